package com.renrovel.analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands in-app events on to AppsFlyer and records them with the facade's events.
 */
public class AppsFlyerTracker {

    public static void trackEvent(Context context, String eventName, Map<String, ?> eventValues) {
        Map<String, Object> values = new HashMap<String, Object>(eventValues);
        AnalyticsFacade.record("appsflyer", "", eventName, values);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, values);
    }
}
