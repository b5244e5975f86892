/*
 * Detects a shake from three-axis sensor readings. A confirmed shake posts a message to
 * ShakeHandler, which calls captureScreenshot. That method grabs the current activity's window as
 * a bitmap, lists the visible regions of its views, and hands both to ScreenshotUploadTask on a
 * new thread. The static helpers initScreenInfos and getWindowViewLocations are also used by
 * CustomCircleView to cache screen size and to list regions for its overlay.
 */
package com.renrovel.visiualfunc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.renrovel.analytics.AppTrack;
import com.renrovel.core.AppContext;
import com.renrovel.core.Md5Util;
import com.renrovel.core.ViewTouchUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShakeCapture implements SensorEventListener {

    /**
     * Read by ScreenshotUploadTask at upload time; serverUrl is the base to which /snapshot is
     * appended.
     */
    public String sessionId;
    public String compId;
    public String clientId;
    public String serverUrl = "http://192.168.12.32:8383/siteapp";

    /**
     * 摇晃消息标识
     */
    private final int shakeMessageId = 40;
    private Vibrator vibrator;
    /**
     * Time of the last triggered capture in whole seconds, used for the cooldown between captures.
     */
    private long lastShakeSeconds = 0l;
    /**
     * Millisecond start of the current burst of strong readings, or 0 when no burst is open.
     */
    private long lastShakeMillis = 0l;
    private int shakeCount = 0;
    private Handler handler = new ShakeHandler(this);

    private static int statusBarHeight = 0;


    public ShakeCapture() {
        super();
    }

    public ShakeCapture(String sessionId, String compId, String clientId, String serverUrl) {
        super();
        this.sessionId = sessionId;
        this.compId = compId;
        this.clientId = clientId;
        this.serverUrl = serverUrl;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Serializes updates to the shake count and timestamps.
        synchronized (this) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // A reading counts only if some axis exceeds 17 in magnitude; weaker readings change
            // no state.
            if (Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) {
                if (vibrator == null) {
                    vibrator = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                }

                Message msg = new Message();
                msg.what = shakeMessageId;

                // 判断持续时间超过阈值
                long now = System.currentTimeMillis();
                long timeDiff = now - lastShakeMillis;
                // Example: strong readings at 0, 400 and 900 ms reach a count of 3, but a reading
                // 1200 ms after the burst began resets and starts a new burst at 1.
                if (timeDiff > 1000) {
                    shakeCount = 0;
                    lastShakeMillis = 0;
                }

                if (lastShakeMillis == 0 || timeDiff < 1000) {
                    shakeCount++;
                    if (lastShakeMillis == 0) {
                        lastShakeMillis = now;
                    }
                }

                // The third reading fires only if more than 4 whole seconds have passed since the
                // last capture; otherwise the count keeps growing within the burst and is
                // rechecked on each later strong reading.
                if (shakeCount >= 3) {
                    // 判断触发间隔
                    now = System.currentTimeMillis() / 1000;
                    if (now - lastShakeSeconds > 4) {
                        // Vibrates for 200 ms, resets the burst, and defers the capture to the
                        // handler instead of doing it inside the sensor callback.
                        vibrator.vibrate(200);
                        shakeCount = 0;
                        lastShakeSeconds = now;
                        lastShakeMillis = 0;
                        handler.sendMessage(msg);
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    //通过反射获得状态栏高度
    public static int getStatusHeight(Context context) {
        // The same reflective lookup as CustomCircleView.getStatusHeight; it returns -1 if any
        // step throws.
        int statusHeight = -1;
        try {
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            String heightStr = clazz.getField("status_bar_height").get(object).toString();
            int height = Integer.parseInt(heightStr);
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * Scans the current activity's regions and takes its decor view's drawing cache, then uploads
     * both on a new thread; a null cache means no upload.
     */
    @SuppressWarnings("deprecation")
    final void captureScreenshot() {
        Activity activity = ActivityTracker.getCurrentActivity();
        View decorView = activity.getWindow().getDecorView();

        // 以下是为了获得实时截屏
        List<ClickObjectInfo> viewLocations = new ArrayList<ClickObjectInfo>();
        String activityName = activity.getClass().getName();
        ShakeCapture.initScreenInfos();
        ShakeCapture.getWindowViewLocations(decorView, viewLocations, activityName, "");

        decorView.setDrawingCacheEnabled(true);
        // Destroying the cache before building forces a fresh bitmap of the current screen.
        decorView.destroyDrawingCache();
        decorView.buildDrawingCache();
        Bitmap capturedBitmap = decorView.getDrawingCache();

        if (capturedBitmap != null) {
            try {
                new Thread(new ScreenshotUploadTask(this, capturedBitmap,
                        activityName, viewLocations)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 获取当前显示屏幕信息
     */
    public static void initScreenInfos() {
        // Stores the default display's pixel size in AppContext, where the overlay windows read
        // it, and caches the status bar height.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getMetrics(dm);
        AppContext.screenWidth = dm.widthPixels;
        AppContext.screenHeight = dm.heightPixels;
        statusBarHeight = getStatusHeight(AppContext.getContext());
    }

    /**
     * 递归获取窗体上View的位置和大小
     */
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    public static void getWindowViewLocations(View parent,
                                              List<ClickObjectInfo> viewLocations, String viewClassNamePath,
                                              String parentPath) {
        // 只有路径中包含SZFrameLayout的子View才加入区域列表
        if (parent instanceof ViewGroup) {
            // Walks the children depth-first, skipping any child that cannot receive pointer
            // events together with its whole subtree; groups other than WebView recurse, and
            // everything else, including WebView, is treated as a leaf.
            ViewGroup frameLayout = (ViewGroup) parent;
            int childCount = frameLayout.getChildCount();
            // Sibling index per class, counting only children that pass the pointer check; for
            // example, two TextViews and then a Button give TextView[0], TextView[1] and
            // Button[0].
            Map<String, Integer> childClassNameCount = new HashMap<String, Integer>();

            for (int i = 0; i < childCount; i++) {
                View child = frameLayout.getChildAt(i);

                if (ViewTouchUtil.canViewReceivePointerEvents(child)) {
                    Class<? extends View> childViewClass = child.getClass();
                    String childViewName = childViewClass.getName();
                    Integer childCountNum = 0;
                    if (childClassNameCount.containsKey(childViewName)) {
                        childCountNum = childClassNameCount.get(childViewName) + 1;
                    }
                    childClassNameCount.put(childViewName, childCountNum);

                    if (child instanceof ViewGroup && !(child instanceof WebView)) {
                        // Path segments are joined with "--"; for example, from an empty parent
                        // path a first LinearLayout becomes LinearLayout[0], and its first
                        // TextView child becomes LinearLayout[0]--TextView[0].
                        getWindowViewLocations(child, viewLocations,
                                viewClassNamePath,
                                "".equals(parentPath) ? parentPath
                                        + childViewName + "[" + childCountNum
                                        + "]" : parentPath + "--"
                                        + childViewName + "[" + childCountNum
                                        + "]");
                    } else {
                        if (parentPath.contains("SZFrameLayout")) {
                            Rect rect = new Rect();
                            // 获取矩形区域
                            child.getGlobalVisibleRect(rect);
                            ClickObjectInfo lc = new ClickObjectInfo();

                            lc.x = rect.centerX() - rect.width() / 2;
                            lc.y = rect.centerY() - rect.height() / 2;
                            lc.width = rect.width();
                            lc.height = rect.height();
                            // Views with no visible area are not recorded.
                            if (lc.width > 0 && lc.height > 0) {
                                String childClassPath = parentPath + "--"
                                        + childViewName + "[" + childCountNum
                                        + "]";
                                int sIndex = childClassPath
                                        .indexOf("ContentFrameLayout");
                                // Drops everything before the segment containing
                                // ContentFrameLayout; for example,
                                // A[0]--B[0]--ContentFrameLayout[0]--X[0] becomes
                                // ContentFrameLayout[0]--X[0], and a match at position 0 is left
                                // as is.
                                if (sIndex > 0) {
                                    String rawPath = childClassPath.substring(
                                            0, sIndex);
                                    int preIndex = rawPath.lastIndexOf("--");
                                    childClassPath = childClassPath
                                            .substring(preIndex + 2);
                                }
                                // The key is Md5Util.MD5 of the activity class name joined to the
                                // trimmed path, so one view position maps to one key.
                                String xpath = viewClassNamePath + "--"
                                        + childClassPath;
                                lc.key = Md5Util.MD5(xpath);
                                lc.xpath = xpath;
                                lc.tag = childViewClass.getSimpleName();
                                // 获取标签：优先用clickObjTag标签,次用tag,最后用"-"
                                Object o = child.getTag(AppTrack.clickObjTag); // 页面监控标签优先
                                if (o == null) {
                                    o = child.getTag();
                                }
                                lc.name = "-";
                                if (o != null && o.toString().length() > 0) {
                                    lc.name = o.toString();
                                }

                                if (child instanceof TextView) {
                                    TextView tv = (TextView) child;
                                    if (tv.getText() != null) {
                                        lc.text = tv.getText().toString();
                                        // For example, a 120-character label keeps only its first
                                        // 50 characters.
                                        if (lc.text.length() > 50) {
                                            lc.text = lc.text.substring(0, 50);
                                        }
                                    }
                                }
                                viewLocations.add(lc);
                            }
                        }
                    }
                }

            }
        }
    }
}
