package com.ixnorix.android.service;

import android.app.IntentService;
import android.content.Intent;

import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the push events (PushManager.registerPushIntentService): a new client id is stored,
 * and an arriving message is recorded as received (status 1) for the current user.
 */
public class GeTuiIntentService extends IntentService {

    public GeTuiIntentService() {
        super("GeTuiIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String clientId = intent.getStringExtra("clientid");
        if (clientId != null) {
            AppPrefs.putPushId(clientId);
        }
        byte[] payload = intent.getByteArrayExtra("payload");
        if (payload != null) {
            try {
                JSONObject message = new JSONObject(new String(payload));
                new StatusUpdateTask(this, message.optString("id")).run();
            } catch (JSONException e) {
                LogUtils.d("push", e.getMessage(), e);
            }
        }
    }
}
