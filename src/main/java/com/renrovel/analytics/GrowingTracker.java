/*
 * Connects the app to GrowingIO while mirroring each sent event into AnalyticsFacade's record.
 * Every send goes through Tracker.track, which records first and then calls GrowingIO. trackJson
 * is one shared, mutable property object that track(eventName) sends as is. evarJson mirrors the
 * conversion variables handed to GrowingIO, so clearEvarJson can set each one to null there. None
 * of the static state is synchronized.
 */
package com.renrovel.analytics;

import android.net.Uri;

import com.growingio.android.sdk.collection.GrowingIO;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * GrowingIO埋点：trackJson 收集事件属性，track 时随事件发送；evarJson 记录转化轨迹（页面、模块、模块内容）。
 * Properties stay in trackJson until a page clears them with clearTrackJson.
 */
public class GrowingTracker {

    /**
     * Fetched once, when the class is first initialized.
     */
    public static GrowingIO growingIO = GrowingIO.getInstance();

    /** Properties sent with every track(eventName). */
    public static JSONObject trackJson = new JSONObject();

    /** The conversion trajectory last handed to GrowingIO as evar. */
    static JSONObject evarJson = new JSONObject();

    public static final Tracker tracker = new Tracker();

    public static class Tracker {
        public static void track(String eventName, JSONObject properties) {
            // The properties are flattened by toMap, and record then stores each value as text.
            AnalyticsFacade.record("growingio", "", eventName, toMap(properties));
            growingIO.track(eventName, properties);
        }
    }

    /** The event properties, for the caller to add to before track. */
    public static JSONObject initUserInfo() {
        // Returns the shared object itself, so keys the caller puts are sent by the next track;
        // after clearTrackJson, an earlier reference no longer reaches track.
        return trackJson;
    }

    public static void track(String eventName) {
        // Sends the shared object itself, not a copy.
        Tracker.track(eventName, trackJson);
    }

    /** 转化轨迹：页面、模块、模块内容 */
    public static void TrajectoryBuild(String convertPage, String convertModule, String convertModuleContent) {
        // Each value is stored in evarJson and set in GrowingIO, so clearEvarJson can later reset
        // it.
        setEvar("convert_page", convertPage);
        setEvar("convert_module", convertModule);
        setEvar("convert_module_content", convertModuleContent);
    }

    /** H5 页面带来的订单轨迹：每个查询参数作为一个转化变量 */
    public static void trackOrderTrajectory(Set<String> names, Uri data) throws JSONException {
        for (String name : names) {
            // A name missing from the URI yields null, and org.json's put with a null value
            // removes that key from evarJson.
            evarJson.put(name, data.getQueryParameter(name));
            growingIO.setEvar(name, data.getQueryParameter(name));
        }
    }

    /**
     * An event given as a query string, e.g. "?home_dc_banner_id=7&event=click_home_dc_banner": the
     * "event" parameter names it, the others are its properties.
     */
    public static void enQueue(String query) {
        // Adds a leading "?" when it is missing, so "a=1&event=x" parses as "?a=1&event=x" and
        // both parameters are found.
        Uri uri = Uri.parse(query.startsWith("?") ? query : "?" + query);
        String eventName = uri.getQueryParameter("event");
        // Without an "event" parameter nothing is recorded or sent.
        if (eventName == null) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            for (String name : uri.getQueryParameterNames()) {
                // For "?home_dc_banner_id=7&event=click_home_dc_banner" the properties are
                // {home_dc_banner_id: "7"}.
                if (!"event".equals(name)) {
                    properties.put(name, uri.getQueryParameter(name));
                }
            }
        } catch (JSONException e) {
            // The event is still sent, with the properties gathered before the failure.
            e.printStackTrace();
        }
        Tracker.track(eventName, properties);
    }

    public static void clearEvarJson() {
        // Walks the old object's keys before it is replaced, so every evar set through this class
        // is cleared in GrowingIO.
        Iterator<String> keys = evarJson.keys();
        while (keys.hasNext()) {
            growingIO.setEvar(keys.next(), null);
        }
        evarJson = new JSONObject();
    }

    public static void clearTrackJson() {
        trackJson = new JSONObject();
    }

    private static void setEvar(String key, String value) {
        try {
            // If the put fails, GrowingIO still receives the evar, so evarJson can miss a key that
            // clearEvarJson would then not reset.
            evarJson.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        growingIO.setEvar(key, value);
    }

    static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<String, Object>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt keeps raw values, so nested JSON objects stay objects here until record
                // turns them into their JSON text.
                map.put(key, json.opt(key));
            }
        }
        return map;
    }
}
