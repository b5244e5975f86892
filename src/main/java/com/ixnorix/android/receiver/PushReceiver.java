/*
 * Receives push broadcasts and acts on their integer "action" extra. For a newly assigned client
 * id, it stores the id and uploads it on a background thread, but only when the user is logged in
 * and the id differs from the last uploaded one. parseData separately turns a JSON payload with
 * openType and openAddr into a view URI in the app's own scheme. If some activity can handle that
 * URI, it launches it on the main handler after a one-second delay. Setting holds the shared
 * state: the current push id, the last uploaded id and the login flag.
 */
package com.ixnorix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.ixnorix.android.phone.provider.UserManageProvider;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.Setting;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;


public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // Bundle.getInt yields 0 when "action" is absent, which falls to the default branch
            // and does nothing.
            switch (bundle.getInt("action")) {
                // push client id assigned
                case 10002:
                    String newCLientId = bundle
                            .getString("clientid");
                    // The id is stored even when empty, and the upload below reads it back through
                    // Setting.getPushId rather than from the local variable.
                    Setting.putPushId(newCLientId);
                    LogUtils.d("push", "Setting.putPushId(newCLientId)=" + newCLientId);

                    String uploadedPushId = Setting.getUploadedPushId();
                    // The upload is skipped for an empty id, for an id equal to the last uploaded
                    // one, or when nobody is logged in, so repeated broadcasts of an already
                    // uploaded id send nothing.
                    if (!TextUtils.isEmpty(newCLientId) && !newCLientId.equals(uploadedPushId) && Setting.isLogin()) {
                        // The upload is a network call, so it runs on a new thread instead of the
                        // main thread that runs onReceive.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                UserManageProvider mUserManageProvider = new UserManageProvider();
                                DataResult msg = mUserManageProvider.updateClientPushId(context);

                                if (msg.isSuccess()) {
                                    // Only a successful upload records the current push id as
                                    // uploaded, so after a failure a later broadcast of the same
                                    // id tries again.
                                    Setting.putUploadedPushId(Setting.getPushId());
                                }
                            }
                        }).start();

                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Maps openType to a target URI. 1000 wraps openAddr as a web page link, 2000 uses openAddr as
     * the URI itself, 2001 and 2005 append openAddr as an id, and 2002, 2003, 2004 and 2006 open
     * fixed list screens. A payload without openType does nothing, and malformed JSON or a missing
     * openAddr raises a JSONException that is swallowed, so nothing launches.
     */
    public void parseData(Context context, String data) {

        String url = "";
        try {
            JSONObject jsobj = new JSONObject(data);

            if (jsobj.has("openType")) {
                int openType = jsobj.getInt("openType");
                String openAddr = jsobj.getString("openAddr");

                switch (openType) {
                    case 1000:
                        try {
                            // openAddr is Base64-encoded with the platform default charset and
                            // then URL-encoded, so any text, including the line breaks
                            // Base64.DEFAULT inserts, travels as one query value; any failure
                            // leaves url empty and nothing launches.
                            url = "itrip://webinfo?url="
                                    + URLEncoder.encode(Base64.encodeToString(
                                    openAddr.getBytes(), Base64.DEFAULT));
                        } catch (Exception e) {
                            url = "";
                        }

                        break;
                    case 2000:
                        url = openAddr;
                        break;
                    case 2001:
                        // Example: openAddr "42" gives the product detail URI ending in id=42.
                        url = "itrip://productdetail?id=" + openAddr;
                        break;
                    case 2002:
                        url = "itrip://couponlist";
                        break;
                    case 2003:
                        url = "itrip://orderlist";
                        break;
                    case 2004:
                        url = "itrip://ticketlist";
                        break;
                    case 2005:
                        url = "itrip://orderdetail?id=" + openAddr;
                        break;
                    case 2006:
                        url = "itrip://commentlist";
                        break;

                    default:
                        break;
                }
                // An unknown openType leaves url empty and skips the launch.
                if (!TextUtils.isEmpty(url)) {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // A receiver's context is not an activity, so starting an activity from it
                    // needs the new-task flag.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    List<ResolveInfo> apps = context.getApplicationContext()
                            .getPackageManager()
                            .queryIntentActivities(intent, 0);
                    final Context launchContext = context;
                    // Launching only when at least one activity resolves the intent avoids the
                    // exception startActivity throws for an unhandled URI.
                    if (apps != null && !apps.isEmpty()) {
                        // The launch is posted to the main handler to run 1000 ms later rather
                        // than started immediately.
                        AppGlobals.getMainHandler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                launchContext.startActivity(intent);
                            }
                        }, 1000);
                    }
                }

            }

        } catch (JSONException e) {
        }
    }
}
