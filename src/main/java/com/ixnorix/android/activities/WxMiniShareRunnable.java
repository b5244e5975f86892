/*
 * Starts a share through ShareHelper for a JS request. It replaces the loading dialog, saves the
 * JS callback name and parses the payload. A payload that parses to null ends the run with a short
 * error toast and no share. If the entity has no mini image, an "app_product_share" GrowingIO
 * event is tracked first. The share then starts with the activity's shareListener.
 */
package com.ixnorix.android.activities;

import android.widget.Toast;

import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ShareWapEntity;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.ShareHelper;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;

import datetime.StringHelper.StringUtils;

import org.json.JSONObject;

class WxMiniShareRunnable implements Runnable {
    final WebInfoActivity activity;
    final String jsMethod;
    final String jsonParams;

    WxMiniShareRunnable(WebInfoActivity activity, String jsMethod, String jsonParams) {
        this.activity = activity;
        this.jsMethod = jsMethod;
        this.jsonParams = jsonParams;
    }

    @Override
    public void run() {
        activity.thirdLoginDialog = new LoadingDialog(activity.mContext);
        activity.jsMethodParmes = jsMethod;
        ShareWapEntity entity = activity.parseParams(jsonParams);
        // Returns before sharing, so no status reaches the page for a payload that cannot be
        // parsed.
        if (entity == null) {
            Toast toast = Toast.makeText(activity.mContext, R.string.share_for_wap_load_erroe,
                    Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
            return;
        }
        // Tracking happens only when the mini image is empty; entities with an image share without
        // the event.
        if (StringUtils.isEmpty(entity.getWxMiniImage())) {
            JSONObject growJson = new JSONObject();
            try {
                // The empty-string prefix stores each value as a string; user_id is added only
                // when user info exists.
                growJson.put("push_id", "" + AppPrefs.getPushId());
                if (AppPrefs.getUserInfo() != null) {
                    growJson.put("user_id", "" + AppPrefs.getUserInfo().getUserId());
                }
                // product_id is the text after the first '=', e.g. "detail?id=42" gives "42". A
                // path with no '=' throws; the exception is caught, and the event is still tracked
                // without product_id.
                growJson.put("product_id", entity.getWxMiniPath().split("=")[1]);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            GrowingIO.getInstance().track("app_product_share", growJson);
        }
        // Reached whether or not the event was tracked; results come back through shareListener.
        new ShareHelper(activity.mContext, entity, activity.shareListener).StartShare(entity);
    }
}
