/*
 * Abstract base activity that sets up window, bars, tracking and push services before handing over
 * to a subclass. onCreate makes the status bar transparent on API 21 and above, registers with
 * EventBus, raises the global activity count, registers an exit_ixnorix receiver, initializes chat
 * and push, and calls createActivityImpl last. onDestroy undoes these registrations and then calls
 * destroyActivityImpl before super.onDestroy. onResume and onPause update the global running flag
 * and the analytics sessions. The class also offers helpers to hide the keyboard, detect a
 * navigation bar and read the status bar height.
 */
package com.ixnorix.android.activities.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.service.GeTuiIntentService;
import com.ixnorix.android.service.GetuiService;
import com.ixnorix.android.utils.IxnorixExitReceiver;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.XNChatUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.gyf.barlibrary.ImmersionBar;
import com.igexin.sdk.PushManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.renrovel.analytics.AnalyticsFacade;
import com.tp.util.ScreenUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivityGroup extends FragmentActivity implements View.OnClickListener {
    /**
     * One receiver per activity, so the same object is registered in onCreate and unregistered in
     * onDestroy.
     */
    private final IxnorixExitReceiver exitReceiver = new IxnorixExitReceiver();
    private int statusBar;
    /**
     * Measured once in onCreate, so the getter returns 0 if it is called before then.
     */
    private int navigationBarHight;

    public int getNavigationBarHight() {
        return navigationBarHight;
    }

    @Subscribe
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above, the window drops the translucent flags, lays content out under the
        // status bar and draws a transparent bar background, so content shows behind the status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        ImmersionBar.with(this).navigationBarColor(R.color.white).init();
        ImageUtils.initDM(this.getWindowManager());
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        // Paired with unregister in onDestroy; EventBus throws if the same object registers twice,
        // so each instance registers once here.
        EventBus.getDefault().register(this);
        // Global counter of live activities, lowered again in onDestroy.
        AppGlobals.incrementActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction("exit_ixnorix");
        // Listens for the exit_ixnorix broadcast; it must be unregistered in onDestroy, or the
        // activity stays referenced by the system.
        this.registerReceiver(exitReceiver, filter);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        //颜色透明
        tintManager.setTintAlpha(0);
        // Stored for getNavigationBarHight.
        navigationBarHight = ScreenUtils.getNavigationBarHeight(this);
        XNChatUtils.initXN(this, false);
        // 推送注册
        PushManager.getInstance().initialize(this.getApplicationContext(), GetuiService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(),
                GeTuiIntentService.class);
        // Subclass setup runs last, after window, EventBus, receiver, chat and push setup are
        // done.
        createActivityImpl();
    }

    /**
     * Empty hook that this class never calls; it does nothing unless a subclass overrides it and
     * calls it.
     */
    protected void initImmersionBar() {

    }
    protected abstract void createActivityImpl();

    protected abstract void destroyActivityImpl();

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate; destroyActivityImpl runs after the base registrations are
        // removed but before super.onDestroy.
        unregisterReceiver(exitReceiver);
        AppGlobals.decrementActivity();
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        destroyActivityImpl();
        super.onDestroy();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    @Override
    protected void onResume() {
        // The running flag and current activity are set before super.onResume, so they already
        // point at this activity while it resumes.
        AppGlobals.setIxnorixRunning(true);
        AppGlobals.setCurActivity(this);
        AnalyticsFacade.onResume(this);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        AnalyticsFacade.onPause(this);
        AppGlobals.setIxnorixRunning(false);
        // Hides the soft keyboard whenever the activity leaves the foreground.
        hiddenKeyboard();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void hiddenKeyboard() {
        try {
            // Any failure, such as a missing window token, is swallowed, so hiding the keyboard
            // never crashes the caller.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }


    @TargetApi(21)
    public boolean isNavigationBarShow() {
        // On API 17 and above, a navigation bar counts as shown when the full display height
        // exceeds the usable height: real 1920 and usable 1794 give true. Older devices count it
        // as shown only when they have neither a permanent menu key nor a back key.
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y == size.y ? false : true;
        } else {

            boolean menu = ViewConfiguration.get(this).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            return (menu || back) ? false : true;
        }

    }


    /**
     * 获取系统状态栏高度
     */

    public int getStatusBarHeight() {
        Resources resources = this.getResources();
        // Looks up the platform's status_bar_height dimension by name; if it is missing,
        // getIdentifier returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
        // The value is read again on every call.
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        statusBar = resources.getDimensionPixelSize(resourceId);

        return statusBar;
    }

}
