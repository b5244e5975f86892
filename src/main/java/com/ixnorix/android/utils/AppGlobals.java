/*
 * Keeps process-wide static state: the application and its context, a main-thread Handler, two
 * background Handlers started on first use, one shared cookie store, a weak link to the current
 * activity, an open-activity count, device and location fields, and cached reply objects. init
 * must run first, since getContext and getResources read the context it sets. The handlers and the
 * channel are created on first use. signKill ties the kill flag to the first background handler by
 * posting killRunnable there.
 */
package com.ixnorix.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ixnorix.android.application.SampleApplicationLike;
import com.ixnorix.android.phone.provider.entity.CityEntity;
import com.ixnorix.android.phone.provider.entity.ShareControlerEntity;
import com.ixnorix.android.phone.provider.result.TravelListDataResult;
import com.ixnorix.android.phone.provider.result.TravelLogResult;
import com.ixnorix.android.phone.provider.result.UserCenterBaseInfoDataResult;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 全局状态：应用上下文、主线程与后台 Handler、共享的 Cookie、设备信息和当前城市。
 * SampleApplicationLike.onCreate 调用 init。
 */
public final class AppGlobals {
    private AppGlobals() {
    }

    public static SampleApplicationLike app;

    private static Context context;
    private static Handler mainHandler;
    private static Handler businessHandler;
    private static Handler business1Handler;
    /**
     * One store for the whole process, created with the class, so every request that uses it
     * shares the same cookies.
     */
    private static final CookieStore cookieStore = new BasicCookieStore();
    private static WeakReference<Activity> curActivity;
    private static int activityNum;
    private static boolean ixnorixRunning;
    private static ShareControlerEntity shareControler;
    private static String curPkgChannel;

    /** Host → address used instead of DNS once useHostMapping is set. */
    public static final Map<String, String> paramsMap = new HashMap<String, String>();
    public static boolean useHostMapping;
    public static boolean dnsUnavailable;

    public static boolean killFlag;
    public static final Runnable killRunnable = new AppKillChecker();

    public static boolean debugFlag;
    public static int intG;
    public static int locationStatus;
    public static int locationResultCode;
    public static int locationErrorCode;
    public static boolean needLocationAlert;

    /**
     * Reads "unknown" until assigned.
     */
    public static String deviceId = "unknown";
    public static String deviceToken;
    public static String imei;
    public static String localIpAddress;
    public static String metaData;
    public static String metaDataString;
    public static String pushId;
    public static String userId;
    public static String strE;

    /**
     * Starts as an empty CityEntity, so it is non-null until code reassigns it.
     */
    public static CityEntity lastCity = new CityEntity();
    public static UserCenterBaseInfoDataResult userCenterBaseInfo;
    public static TravelListDataResult travelListDataResult;
    public static TravelLogResult travelLogResult;
    public static int viewPageHeight;

    public static void init(SampleApplicationLike application) {
        app = application;
        context = application.getApplicationContext();
        // Falls back to the application object itself if getApplicationContext returns null, so
        // context is non-null after init.
        if (context == null) {
            context = application;
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return context;
    }

    public static Resources getResources() {
        // Throws NullPointerException if init has not yet set context.
        return context.getResources();
    }

    public static Handler getMainHandler() {
        // Created here too, so callers that run before init still get a main-thread handler.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** 后台业务线程 */
    public static synchronized Handler getBusinessHandler() {
        // Synchronized so that two first callers can't each start a HandlerThread; the thread is
        // started before its looper is used for the handler.
        if (businessHandler == null) {
            businessHandler = newBackgroundHandler("ixnorix-business");
        }
        return businessHandler;
    }

    /** 第二个后台线程（图片缓存等） */
    public static synchronized Handler getBusiness1Handler() {
        if (business1Handler == null) {
            business1Handler = newBackgroundHandler("ixnorix-business1");
        }
        return business1Handler;
    }

    private static Handler newBackgroundHandler(String name) {
        // HandlerThread.getLooper waits until the started thread has prepared its looper.
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }

    /** 与服务器会话共用的 Cookie（登录状态） */
    public static CookieStore getCookieStore() {
        return cookieStore;
    }

    public static String getCurPkgChannel() {
        // Cached once non-null; a null result from ChannelUtil is asked for again on the next
        // call, and before init this returns null.
        if (curPkgChannel == null && context != null) {
            curPkgChannel = ChannelUtil.getCurPkgChannel(context);
        }
        return curPkgChannel;
    }

    public static ShareControlerEntity getShareControler() {
        return shareControler;
    }

    /**
     * Fixed answer that no setting changes.
     */
    public static boolean isAllowIconAnimation() {
        return true;
    }

    public static boolean isLoadCachedImage() {
        return true;
    }

    public static boolean isGrowingEnable() {
        return false;
    }

    public static synchronized void incrementActivity() {
        // Synchronized on the class so that increments and decrements from different threads
        // aren't lost; the getters read without the lock.
        activityNum++;
    }

    public static synchronized void decrementActivity() {
        activityNum--;
    }

    public static int getActivityNum() {
        return activityNum;
    }

    /** Activities of this app open in the task; the same counter as getActivityNum. */
    public static int getExtActivityNum() {
        return activityNum;
    }

    public static void setCurActivity(Activity activity) {
        // A weak reference lets a finished activity be collected, after which getCurActivity
        // returns null.
        curActivity = new WeakReference<Activity>(activity);
    }

    public static Activity getCurActivity() {
        return curActivity == null ? null : curActivity.get();
    }

    public static void setIxnorixRunning(boolean running) {
        ixnorixRunning = running;
    }

    public static boolean isIxnorixRunning() {
        return ixnorixRunning;
    }

    /** 退出：没有界面在前台后结束进程（AppKillChecker 每分钟检查一次）。 */
    public static void signKill() {
        killFlag = true;
        // Each call posts another killRunnable, so calling signKill twice runs the check twice.
        getBusinessHandler().postDelayed(killRunnable, 60000);
    }
}
