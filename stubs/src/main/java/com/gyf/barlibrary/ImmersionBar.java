// Stand-in for ImmersionBar (com.gyf.barlibrary): colours an activity's status and navigation bars and sets its soft-input mode.
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();

    private final Activity activity;
    private int statusBarColorRes;
    private int navigationBarColorRes;
    private boolean keyboardEnable;
    private int keyboardMode;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static synchronized ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColorRes = colorRes;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColorRes = colorRes;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable, int softInputMode) {
        keyboardEnable = enable;
        keyboardMode = softInputMode;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // Below API 21 nothing is coloured in this stub, unlike ImmersionBar, which on Android 4.4
        // also colours the status bar through a view it adds.
        if (Build.VERSION.SDK_INT >= 21) {
            if (statusBarColorRes != 0) {
                window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColorRes));
            }
            if (navigationBarColorRes != 0) {
                window.setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColorRes));
            }
        }
        if (keyboardEnable) {
            window.setSoftInputMode(keyboardMode);
        }
    }

    public void destroy() {
        synchronized (ImmersionBar.class) {
            BARS.remove(activity);
        }
    }
}
