/*
 * Handles broadcasts from the push SDK and tells them apart by the int under the action extra. For
 * 10001 it acknowledges the message and turns the payload JSON into a screen to open. For 10002 it
 * stores the new client id and, when needed, uploads it on a worker thread. parseData maps
 * openType either to a custom-scheme link or, for 2010, to a direct start of
 * ProductListActivityV3, and opens a link only if an installed activity can resolve it, one second
 * later on the main handler.
 */
package com.ixnorix.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.igexin.sdk.PushManager;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing action key, which falls to default and does
            // nothing.
            switch (bundle.getInt("action")) {
                // 透传消息
                case 10001:
                    // The feedback call goes out before the payload is checked, so it is sent even
                    // when the payload is null.
                    byte[] payload = bundle.getByteArray("payload");
                    String taskId = bundle.getString("taskid");
                    String messageId = bundle.getString("messageid");
                    // 第三方回执调用接口
                    PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
                    if (payload != null) {
                        // The bytes are decoded with the platform default charset.
                        String data = new String(payload);
                        parseData(context, data);
                    }
                    break;
                // 获取到新的clientid
                case 10002:
                    String newCLientId = bundle.getString("clientid");
                    // The id is stored even when null or empty; only the upload below depends on
                    // the checks.
                    AppPrefs.putPushId(newCLientId);
                    String uploadedPushId = AppPrefs.getUploadedPushId();
                    // Uploads only a non-empty id that differs from the last uploaded one, and
                    // only while logged in; onReceive runs on the main thread, so the work goes to
                    // a new thread.
                    if (!TextUtils.isEmpty(newCLientId) && !newCLientId.equals(uploadedPushId) && AppPrefs.isLogin()) {
                        new Thread(new PushIdUploader(this, context)).start();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void parseData(Context context, String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // A payload without openType is ignored; a missing openAddr or a non-int openType
            // throws, the outer catch swallows it, and nothing opens.
            if (obj.has("openType")) {
                int metrialType = obj.getInt("openType");
                String metrial = obj.getString("openAddr");
                String schema = "";

                switch (metrialType) {
                    case 1000:
                        try {
                            // openAddr is Base64-encoded with DEFAULT flags, which append a
                            // newline, and the result is then URL-encoded: openAddr "ab" becomes
                            // "YWI=\n" and then url=YWI%3D%0A.
                            schema = "itrip://webinfo?url=" + URLEncoder.encode(Base64.encodeToString(metrial.getBytes(), Base64.DEFAULT));
                        } catch (Exception e) {
                            break;
                        }
                        break;
                    case 2000:
                        // openAddr is used as the complete URI.
                        schema = metrial;
                        break;
                    case 2001:
                        schema = "itrip://productdetail?id=" + metrial;
                        break;
                    case 2002:
                        schema = "itrip://couponlist";
                        break;
                    case 2003:
                        schema = "itrip://orderlist";
                        break;
                    case 2004:
                        schema = "itrip://ticketlist";
                        break;
                    case 2005:
                        schema = "itrip://orderdetail?id=" + metrial;
                        break;
                    case 2006:
                        schema = "itrip://commentlist";
                        break;
                    case 2010:
                        // Starts the list screen directly and leaves schema empty, so the view
                        // step below is skipped; FLAG_ACTIVITY_NEW_TASK is required when an
                        // activity is started from a receiver's context.
                        Intent dayIntent = new Intent(context, ProductListActivityV3.class);
                        dayIntent.putExtra("url", metrial);
                        dayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(dayIntent);
                        break;
                    default:
                        break;
                }

                if (!TextUtils.isEmpty(schema)) {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(schema));
                    PackageManager pm = context.getApplicationContext().getPackageManager();
                    List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
                    // With no resolving activity, startActivity would throw
                    // ActivityNotFoundException, so an unresolved link is dropped silently.
                    if (activities != null && !activities.isEmpty()) {
                        AppGlobals.getMainHandler().postDelayed(new StartActivityTask(this, context, intent), 1000);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }
}
