// Stand-in for the GrowingIO analytics client: no data leaves the device; calls are written to the log.
package com.growingio.android.sdk.collection;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GrowingIO {

    private static final String TAG = "GrowingIO";
    private static final GrowingIO INSTANCE = new GrowingIO();

    private String channel;

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores context and projectId; GrowingIO's startTracing starts the SDK for that project,
     * while this only returns the shared instance.
     */
    public static GrowingIO startTracing(Context context, String projectId) {
        return INSTANCE;
    }

    public GrowingIO setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public GrowingIO track(String eventName, JSONObject properties) {
        Log.d(TAG, "track " + eventName + " " + properties + " channel=" + channel);
        return this;
    }

    public GrowingIO setPeopleVariable(String key, Object value) {
        Log.d(TAG, "people " + key + "=" + value);
        return this;
    }

    public GrowingIO setCS1(String key, String value) {
        Log.d(TAG, "cs1 " + key + "=" + value);
        return this;
    }

    public GrowingIO setEvar(String key, String value) {
        Log.d(TAG, "evar " + key + "=" + value);
        return this;
    }
}
