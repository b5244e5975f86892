/*
 * A draggable overlay dot that lets the user pick a view in the foreground activity, then opens
 * either that element's configuration panel or a heat-map settings dialog. On touch-down it
 * rescans the activity's clickable regions into viewRegions. Each move drags the dot through the
 * WindowManager and outlines the first region under the finger. The first move beyond 10 pixels
 * also adds a full-screen ClickMarkerView. A short, nearly still tap shows the element panel plus
 * a close button when a region is selected, otherwise the heat-map dialog. Every overlay window,
 * its layout params and its shown flag are static, and the show and hide methods consult those
 * flags before calling addView or removeView.
 */
package com.renrovel.visiualfunc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.renrovel.core.AppContext;
import com.renrovel.core.ImageResources;

import java.util.ArrayList;
import java.util.List;

public class CustomCircleView extends View {
    public static CustomCircleView circleView;
    /**
     * Shared by createFloatView, showCustomCircleView and moveCircle, so a re-attached dot
     * reappears where it was last dragged.
     */
    public static WindowManager.LayoutParams circleParams = new WindowManager.LayoutParams();
    /**
     * Tracks whether circleView is attached; the show and hide methods check it so addView and
     * removeView stay paired.
     */
    public static boolean circleShown = false;

    public static ElementConfigView infoView;
    public static WindowManager.LayoutParams infoParams = new WindowManager.LayoutParams();
    public static boolean infoShown = false;
    /**
     * A single highlight rectangle reused for every region; it is created lazily by
     * showRectOnClickObjView and only detached, not discarded, by hideRectOnClickObjView.
     */
    public static View rectView;
    public static WindowManager.LayoutParams rectParams = new WindowManager.LayoutParams();
    public static boolean rectShown = false;

    //热图
    public static HeatMapSettingsView heatAlertView;
    public static boolean heatAlertShown = false;
    public static WindowManager.LayoutParams heatAlertParams = new WindowManager.LayoutParams();

    public static HeatMapContainerView heatView;
    public static boolean heatShown = false;
    public static WindowManager.LayoutParams heatParams = new WindowManager.LayoutParams();


    /**
     * Full-screen markers added during drags; this list is the only handle
     * removeRectOnCustomedClickObjView has for taking them off screen.
     */
    public static List<ClickMarkerView> customRects = new ArrayList<>();
    /**
     * Close-button windows created by showCloseButton, all removed together by hideHeatLayout.
     */
    public static List<View> closeButtons = new ArrayList<>();


    private WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
    private Context context;


    /**
     * Region under the finger at the latest move, or null when the finger is over no region; read
     * on release to choose between the element panel and the heat-map dialog.
     */
    public static ClickObjectInfo clickedRegion;

    /**
     * Finger position inside the dot at touch-down, subtracted in moveCircle so the dot keeps the
     * same spot under the finger while dragged.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Screen coordinates at touch-down, compared with later raw coordinates against the 10-pixel
     * drag and tap thresholds.
     */
    private float downRawX;
    private float downRawY;
    private float upRawX;
    private float upRawY;
    /**
     * Set on each touch-down and cleared after the first over-threshold move adds a marker, so
     * each gesture adds at most one marker.
     */
    private boolean rectPending = false;

    /**
     * Millisecond timestamps whose difference must be under 800 for a release to count as a tap.
     */
    private long downTime;
    private long upTime;


    /**
     * Regions of the current activity's views, rebuilt on every touch-down and also passed to the
     * heat-map container by showHeatLayout.
     */
    public static List<ClickObjectInfo> viewRegions = new ArrayList<>();
    /**
     * Status bar height in pixels, refreshed on each touch-down; -1 if the reflective lookup
     * failed.
     */
    private int statusHeight;

    /**
     * Only this constructor stores context, which onTouchEvent passes to getStatusHeight;
     * createFloatView uses it.
     */
    public CustomCircleView(Context context) {
        this(context, null);
        this.context = context;
    }

    public CustomCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#BBFF0000"));
        // A 360-degree sweep with useCenter filling the measured bounds draws a solid oval, which
        // is a circle in the square 140x140 window.
        canvas.drawArc(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight(), 0, 360, true, paint);
    }

    //通过反射获得状态栏高度
    public static int getStatusHeight(Context context) {
        // Resolves the status_bar_height id from the internal dimen class by reflection and
        // converts it to pixels; if any step throws, the result stays -1.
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

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down records the start and rescans regions, move drags and highlights, and up removes
        // the markers and then checks for a tap.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                statusHeight = getStatusHeight(context);
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                // Rescanning on every touch-down means findClickedRegion matches against the
                // layout currently on screen rather than a stale one.
                initViewsInCurrentActivity();
                rectPending = true;
                break;
            case MotionEvent.ACTION_MOVE:
                upRawX = event.getRawX();
                upRawY = event.getRawY();
                // Example: down at (100,200), then a move to (105,215) gives dy 15 > 10, so the
                // first such move adds the marker overlay.
                if (Math.abs(downRawX - upRawX) > 10 || Math.abs(downRawY - upRawY) > 10) {
                    if (rectPending) {
                        CustomCircleView.showRectOnCustomedClickObjView();
                        rectPending = false;
                    }
                }

                moveCircle(event);
                refreshHighlight(event);
                break;

            case MotionEvent.ACTION_UP:
                // Markers are removed on every release, whether the gesture was a tap or a drag.
                CustomCircleView.removeRectOnCustomedClickObjView(windowManager);
                upRawX = event.getRawX();
                upRawY = event.getRawY();
                upTime = System.currentTimeMillis();
                // Example: a release after 500 ms and 3 pixels away is a tap; after 900 ms, or 11
                // pixels away on either axis, nothing more happens.
                if (upTime - downTime < 800
                        && Math.abs(downRawX - upRawX) < 10
                        && Math.abs(downRawY - upRawY) < 10) {

                    CustomViewManager.hideAllCustomViews(windowManager);
                    if (clickedRegion != null) {
                        CustomCircleView.showClickObjCustomLayout(windowManager);
                        CustomCircleView.showCloseButton(windowManager);
                    } else {
                        // With no region selected, shows the heat-map dialog and refreshes its
                        // click totals for whichever option is checked.
                        showHeatAlert();
                        HeatMapSettingsView.updateObjClicksum(HeatMapSettingsView.radioGroup.getCheckedRadioButtonId());
                    }
                }
                break;

            default:
                break;
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initViewsInCurrentActivity() {
        // Cleared first because getWindowViewLocations only appends to the list it is given.
        viewRegions.clear();
        Activity activity = ActivityTracker.getCurrentActivity();
        View rootView = activity.getWindow().getDecorView();
        String activityName = activity.getClass().getName();
        // Refreshes the cached screen size and status bar height before the tree walk.
        ShakeCapture.initScreenInfos();
        ShakeCapture.getWindowViewLocations(rootView, viewRegions, activityName, "");
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void refreshHighlight(MotionEvent event) {
        // Remembering the previous region means the highlight is repositioned only when the finger
        // enters a different region; being over no region detaches it.
        ClickObjectInfo previous = clickedRegion;
        findClickedRegion(event);
        if (clickedRegion != null) {
            if (clickedRegion != previous) {
                showRectOnClickObjView(windowManager, clickedRegion);
            }
        } else {
            hideRectOnClickObjView(windowManager);
        }
    }


    /**
     * Uses strict comparisons on raw screen coordinates, so a point exactly on an edge misses; for
     * example, a region with x=10 and width=50 matches only 10 < x < 60.
     */
    private void findClickedRegion(MotionEvent event) {
        float evX = event.getRawX();
        float evY = event.getRawY();
        clickedRegion = null; // 每次先清空上一次的事件区域信息
        for (ClickObjectInfo region : viewRegions) {
            if (evX > region.x
                    && evX < region.x + region.width
                    && evY > region.y
                    && evY < region.y + region.height) {
                // 区域可能重叠，取首个命中的区域
                clickedRegion = region;
                break;
            }
        }
    }

    /**
     * Converts the raw finger position to the window's top-left corner; example: raw (300,500),
     * offset (70,70) and a 60-pixel status bar give x=230, y=370.
     */
    private void moveCircle(MotionEvent event) {
        float evX = event.getRawX();
        float evY = event.getRawY();
        // 注：这里有个偏移，
        // 1、y方向偏移状态栏；2、触控点非水珠中心（参考createFloatView中设置的宽高）
        circleParams.x = (int) (evX - touchOffsetX);
        circleParams.y = (int) (evY - statusHeight - touchOffsetY);

        // updateViewLayout moves the already attached dot window at once; the view must be
        // attached for this call to succeed.
        windowManager.updateViewLayout(this, circleParams);
    }

    /**
     * Builds the 140x140 dot window at the top-left and attaches it; on API 23+ without overlay
     * permission it first opens the permission settings screen, then still adds the window.
     */
    public static void createFloatView() {

        if (Build.VERSION.SDK_INT >= 23) {
            //只有当前已经获取了 允许“显示在其他应用之上”（注意，是除系统应用之外的其它应用），
            //我们的悬浮窗才可以正常弹出
            boolean isCanDrawOverlays = Settings.canDrawOverlays(AppContext.getContext());
            if (!isCanDrawOverlays) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // Starting an activity from a context that is not an Activity requires NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(intent);
            }
        }

        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        // 设置Window Type，为了弹出凌驾于普通应用window之上，即置顶
        circleParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // 设置Image格式
        circleParams.format = PixelFormat.RGBA_8888;
        // 设置flags
        circleParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 初始坐标
        circleParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Starts at the top-left corner; moveCircle overwrites x and y on every drag.
        circleParams.x = 0;
        circleParams.y = 0;

        // 设置宽/高
        circleParams.width = 140;
        // This size bounds the circle onDraw fills and the range of touch offsets moveCircle
        // subtracts.
        circleParams.height = 140;
        circleView = new CustomCircleView(AppContext.getContext());
        windowManager.addView(circleView, circleParams);
        circleShown = true;
    }

    /**
     * Re-attaches the existing dot with its last params; does nothing if it is already shown or
     * was never created.
     */
    public static void showCustomCircleView(WindowManager windowManager) {
        if (!circleShown && circleView != null && circleParams != null) {
            windowManager.addView(circleView, circleParams);
            circleShown = true;
        }
    }

    /**
     * y is lowered by the status bar height, the same correction moveCircle applies, so the
     * outline lines up with a region measured in global coordinates.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void showRectOnClickObjView(WindowManager windowManager, ClickObjectInfo clickedRegion) {
        rectParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        rectParams.format = PixelFormat.RGBA_8888;
        rectParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        rectParams.gravity = Gravity.LEFT | Gravity.TOP;
        rectParams.x = (int) clickedRegion.x;
        rectParams.y = (int) clickedRegion.y - ShakeCapture.getStatusHeight(AppContext.getContext());
        rectParams.width = clickedRegion.width;
        rectParams.height = clickedRegion.height;
        // The first call creates and attaches the view; later calls re-attach it only if it was
        // hidden, and every call then applies the new bounds.
        if (rectView == null) {
            rectView = new View(AppContext.getContext());
            rectView.setEnabled(false);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#11FFFFFF"));//设置颜色
            shape.setCornerRadius(8);//设置圆角弧度
            shape.setStroke(8, Color.parseColor("#FFFF0000"));
            rectView.setBackground(shape);
            windowManager.addView(rectView, rectParams);
            rectShown = true;
        }
        if (!rectShown) {
            windowManager.addView(rectView, rectParams);
            rectShown = true;
        }
        windowManager.updateViewLayout(rectView, rectParams);

    }

    /*
     * 添加一个全屏的标记图层
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void showRectOnCustomedClickObjView() {
        // Each call adds a new ClickMarkerView sized to the screen dimensions cached by
        // initScreenInfos and records it in customRects for later removal.
        WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = 0;
        params.width = AppContext.screenWidth;
        params.height = AppContext.screenHeight;
        ClickMarkerView rectView = new ClickMarkerView(AppContext.getContext());
        windowManager.addView(rectView, params);
        customRects.add(rectView);
    }

    /**
     * Removes every recorded marker and empties the list; with no markers recorded it does
     * nothing.
     */
    public static void removeRectOnCustomedClickObjView(WindowManager windowManager) {
        for (ClickMarkerView rectView : customRects) {
            windowManager.removeView(rectView);
        }
        customRects.clear();
    }

    /**
     * Shows the full-screen element panel, creating it on first use with its background and
     * padding, and fills it from the static clickedRegion rather than from a parameter.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void showClickObjCustomLayout(WindowManager windowManager) {
        infoParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        infoParams.format = PixelFormat.RGBA_8888;
        // Unlike the dot and the highlight, this window omits FLAG_NOT_FOCUSABLE, so it can take
        // key focus.
        infoParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        infoParams.gravity = Gravity.LEFT | Gravity.TOP;
        infoParams.x = 0;
        infoParams.y = 0;
        infoParams.width = AppContext.screenWidth;
        infoParams.height = AppContext.screenHeight;

        if (infoView == null) {
            infoView = new ElementConfigView(AppContext.getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor("#ADBFE6"));//设置颜色
            infoView.setBackground(shape);
            infoView.setPadding(20, 15, 20, 15);
            windowManager.addView(infoView, infoParams);
            infoShown = true;
        }
        if (!infoShown) {
            windowManager.addView(infoView, infoParams);
            infoShown = true;
        }
        infoView.updateInfo(clickedRegion);
        windowManager.updateViewLayout(infoView, infoParams);
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showHeatAlert() {
        heatAlertParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        heatAlertParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        heatAlertParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Example: on a 1080x1920 screen the dialog sits at x=108, y=384 and measures 864x806.
        heatAlertParams.x = (int) (AppContext.screenWidth * 0.1);
        heatAlertParams.y = (int) (AppContext.screenHeight * 0.2);
        heatAlertParams.width = (int) (AppContext.screenWidth * 0.8);
        heatAlertParams.height = (int) (AppContext.screenHeight * 0.42);

        // Creating the dialog does not attach it; only the shown flag below decides whether
        // addView runs.
        if (heatAlertView == null) {
            heatAlertView = new HeatMapSettingsView(AppContext.getContext());
            heatAlertView.setBackground(ImageResources.getGradientDrawable(Color.parseColor("#EEEEEE")//背景色
                    , Color.RED,//边框色
                    10));//边框粗细
        }
        if (!heatAlertShown) {
            windowManager.addView(heatAlertView, heatAlertParams);
            heatAlertShown = true;
        }
        windowManager.updateViewLayout(heatAlertView, heatAlertParams);
    }


    /**
     * Attaches the full-screen heat-map container if needed, then hands it the regions from the
     * latest touch-down scan.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void showHeatLayout(WindowManager windowManager    ) {
        heatParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        heatParams.format = PixelFormat.RGBA_8888;
        heatParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        heatParams.gravity = Gravity.LEFT | Gravity.TOP;
        heatParams.x = 0;
        heatParams.y = 0;
        heatParams.width = AppContext.screenWidth;
        heatParams.height = AppContext.screenHeight;

        if (heatView == null) {
            heatView = new HeatMapContainerView(AppContext.getContext());
        }
        if (!heatShown) {
            windowManager.addView(heatView, heatParams);
            heatShown = true;
        }
        windowManager.updateViewLayout(heatView, heatParams);
        heatView.updateInfo(windowManager, viewRegions);
    }


    /**
     * Each hide method removes its view only while its flag says it is attached, then clears the
     * flag so the matching show method can re-add the same instance.
     */
    public static void hideCustomClickObjLayout(WindowManager windowManager) {
        if (infoShown && infoView != null) {
            windowManager.removeView(infoView);
            infoShown = false;
        }
    }

    public static void hideRectOnClickObjView(WindowManager windowManager) {
        if (rectShown && rectView != null) {
            windowManager.removeView(rectView);
            rectShown = false;
        }
    }

    public static void hideCustomCircleView(WindowManager windowManager) {
        if (circleShown && circleView != null) {
            windowManager.removeView(circleView);
            circleShown = false;
        }
    }

    public static void hideHeatMapAlert(WindowManager windowManager) {
        if (heatAlertShown && heatAlertView != null) {
            windowManager.removeView(heatAlertView);
            heatAlertShown = false;
        }

    }

    /**
     * Close buttons are removed whether or not the heat view is currently shown.
     */
    public static void hideHeatLayout(WindowManager windowManager) {
        for (View view : closeButtons) {
            windowManager.removeView(view);
        }
        closeButtons.clear();
        if (heatShown && heatView != null) {
            windowManager.removeView(heatView);
            heatShown = false;
        }
    }

    /**
     * Each call adds a new 100x100 close button at the top-right; for example, a 1080-pixel-wide
     * screen places it at x=980.
     */
    public static void showCloseButton(WindowManager windowManager) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // 设置Window Type，为了弹出凌驾于普通应用window之上，即置顶
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        // 设置Image格式
        params.format = PixelFormat.RGBA_8888;
        // 设置flags
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // 初始坐标
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = AppContext.screenWidth - 100;
        params.y = 0;
        // 设置宽/高
        params.width = 100;
        params.height = 100;
        ImageView closeButton = new ImageView(AppContext.getContext());

        byte[] closeImage = ImageResources.getImage("closeImage");
        closeButton.setImageBitmap(BitmapFactory.decodeByteArray(closeImage, 0, closeImage.length));

        // The listener is given this WindowManager so it can remove overlays when tapped.
        closeButton.setOnClickListener(new ManagerCloseClickListener(windowManager));
        windowManager.addView(closeButton, params);
        // Recorded so hideHeatLayout can remove it later.
        closeButtons.add(closeButton);
    }

}
