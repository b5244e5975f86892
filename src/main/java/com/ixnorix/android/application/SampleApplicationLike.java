package com.ixnorix.android.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.request.IxnorixSession;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.Setting;
import com.ixnorix.android.utils.XNChatUtils;

import java.lang.ref.WeakReference;

/**
 * The app's Application (declared in the manifest): sets up the global state, the preferences and
 * the hosts before any screen runs, and keeps the current Main for permission requests.
 */
public class SampleApplicationLike extends Application {

    /** AppPrefs and the legacy Setting read the same file, so hosts set through one reach the other. */
    public static final String PREFS_NAME = "ixnorix_prefs";

    private static SampleApplicationLike instance;
    private static WeakReference<Activity> mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppGlobals.init(this);
        AppPrefs.init(this, PREFS_NAME);
        Setting.init(this, PREFS_NAME);
        ItripClient.initIxnorix(this);
        IxnorixSession.initIxnorix(this);
        XNChatUtils.initXN(this, false);
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Activity getMainActivity() {
        return mainActivity == null ? null : mainActivity.get();
    }

    public static void setMainActivity(Activity activity) {
        mainActivity = new WeakReference<Activity>(activity);
    }

    /** Any screen still open keeps the process alive after Main asked to exit (AppKillChecker). */
    public boolean isAnyWorkGoing() {
        return AppGlobals.getActivityNum() > 0;
    }
}
