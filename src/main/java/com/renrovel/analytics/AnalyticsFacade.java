/*
 * Gives the app one entry point for tracking: each count or set method first records the call as
 * an Event in a bounded in-memory list and then forwards it to AppTrack's method of the same name.
 * onResume, onPause and initWebView forward without recording. The static block hands the report
 * addresses to AppTrack once, on first use of the class. The event list is shared across threads
 * and guarded by its own lock; getEvents hands out copies.
 */
package com.renrovel.analytics;

import android.app.Activity;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
  AppTrack入口
  提供从开启app/页面浏览/点击/事件的录入方法；每次调用记入内存中的事件列表后交给AppTrack上报
 */
public class AnalyticsFacade extends AppTrack {

    /*
        上报地址，类第一次被使用时交给AppTrack
     */
    static String _OPEN_URL_ = "http://stats.example/acnt;A1;APP_ID;*;VIEW_SIGNATURE_PLACEHOLDER;";
    static String _CLICK_URL_ = "http://stats.example/ajcnt;A1;APP_ID;*;CLICK_SIGNATURE_PLACEHOLDER;";
    static String _ERROR_URL_ = "http://stats.example/aerr;A1;APP_ID;*;ERROR_SIGNATURE_PLACEHOLDER;";
    static String _RECOMMEND_URL_ = "http://reco.example/arec;C1;APP_ID;*;RECOMMEND_SIGNATURE_PLACEHOLDER;";

    static {
        // This runs once, on first use of the class, before any static method here runs.
        setOpenBaseUrl(_OPEN_URL_);
        // Events are page-level counts and go to the same address as views.
        setEventBaseUrl(_OPEN_URL_);
        setClickBaseUrl(_CLICK_URL_);
        setErrorBaseUrl(_ERROR_URL_);
        setRecoBaseUrl(_RECOMMEND_URL_);
    }

    /** One call made through the facade (or GrowingTracker / AppsFlyerTracker), as it was made. */
    public static class Event {
        /** open, view, click, event, order, sku, growingio or appsflyer */
        public final String type;
        public final String page;
        public final String name;
        public final Map<String, String> params;

        /**
         * Stores params as given; record always passes an unmodifiable map.
         */
        Event(String type, String page, String name, Map<String, String> params) {
            this.type = type;
            this.page = page;
            this.name = name;
            this.params = params;
        }

        @Override
        public String toString() {
            // For example, view, "Home", "Welcome" and {ozprm=} give "view:Home:Welcome{ozprm=}".
            return type + ":" + page + ":" + name + params;
        }
    }

    /** The record keeps the latest calls only. */
    private static final int MAX_EVENTS = 1000;
    private static final List<Event> events = new ArrayList<Event>();

    /**
     * Params are copied with String.valueOf, so a null value becomes the text "null", and a null
     * map becomes an empty map. The copy is built outside the lock, so the lock covers only the
     * list change.
     */
    static void record(String type, String page, String name, Map<String, ?> params) {
        Map<String, String> copy = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                copy.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        synchronized (events) {
            // At 1000 entries the oldest is dropped before the new one is added, so the size never
            // exceeds MAX_EVENTS.
            if (events.size() >= MAX_EVENTS) {
                events.remove(0);
            }
            // The unmodifiable wrapper sits over a private copy, so neither the caller's map nor a
            // getEvents reader can change a recorded event.
            events.add(new Event(type, page, name, Collections.unmodifiableMap(copy)));
        }
    }

    /** The calls recorded so far, oldest first. */
    public static List<Event> getEvents() {
        synchronized (events) {
            // The snapshot is taken under the lock, so callers can iterate it while other threads
            // keep recording.
            return new ArrayList<Event>(events);
        }
    }

    public static void clearEvents() {
        synchronized (events) {
            events.clear();
        }
    }

    /**
     * Takes keys and values in pairs; a trailing key without a value is dropped, e.g.
     * ("a","1","b") gives {a=1}.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> map = new HashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static void countAppOpen(Activity activity) {
        // Recorded with the activity's simple class name as page, an empty name and no params.
        record("open", activity.getClass().getSimpleName(), "", null);
        AppTrack.countAppOpen(activity);
    }

    public static void onResume(Activity activity) {
        AppTrack.onResume(activity);
    }

    public static void onPause(Activity activity) {
        AppTrack.onPause(activity);
    }

    public static void initWebView(WebView webView) {
        AppTrack.initWebView(webView);
    }

    /*
        页面浏览信息
        @pageTopic：页面分类主题
        @pageTitle：页面标题
        @pageOzPrm：页面自定义参数
     */
    public static void countView(String pageTopic) {
        // The short form sends empty strings for the title and custom page parameter, never null.
        countView(pageTopic, "", "");
    }

    public static void countView(String pageTopic, String pageTitle, String pageOzPrm) {
        // The title is recorded as the event name and the custom parameter under "ozprm".
        record("view", pageTopic, pageTitle, params("ozprm", pageOzPrm));
        AppTrack.countView(pageTopic, pageTitle, pageOzPrm);
    }

    /*
        点击事件数据录入
        @pageTopic：页面分类主题
        @clkObjName：点击对象名称
     */
    public static void countClick(String pageTopic, String clkObjName) {
        // Routed through the five-argument form so the short call is recorded too.
        countClick(pageTopic, "", "", clkObjName, "");
    }

    public static void countClick(String pageTopic, String pageTitle, String pageOzPrm, String clkObjName, String clkOzPrm) {
        // The click object name becomes the event name; the page title and both parameters go into
        // the map.
        record("click", pageTopic, clkObjName, params("title", pageTitle, "ozprm", pageOzPrm, "clickprm", clkOzPrm));
        AppTrack.countClick(pageTopic, pageTitle, pageOzPrm, clkObjName, clkOzPrm);
    }

    public static void countEvent(String activityName, Map<String, String> ozprm) {
        // A null ozprm is recorded as an empty map.
        record("event", activityName, "", ozprm);
        AppTrack.countEvent(activityName, ozprm);
    }

    /*
        订单与商品信息，随下一次浏览或事件一起上报
     */
    public static void setOrder(Map<String, String> orders) {
        // Recorded against currentViewName as it stands at this call.
        record("order", currentViewName, "", orders);
        AppTrack.setOrder(orders);
    }

    public static void setSku(Map<String, String> sku) {
        record("sku", currentViewName, "", sku);
        AppTrack.setSku(sku);
    }
}
