/*
 * Handles the callbacks of a UMShareAPI third-party authorization started from PhoneLoginFragment.
 * onStart shows the fragment's wait dialog. onComplete copies token values from the returned map
 * into fragment fields chosen by fragment.loginType, then starts the fragment's
 * ThirdPartyLoginTask. onError and onCancel close the dialog, and onError also shows a tip first.
 * For the WEIXIN platform, AppPrefs under wxCacheOkKey records whether the last authorization
 * completed or failed.
 */
package com.ixnorix.android.activities.fragment;

import android.app.Dialog;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ThirdPartyLoginListener implements UMAuthListener {
    final PhoneLoginFragment fragment;

    ThirdPartyLoginListener(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        fragment.waitDialog.setMessage(fragment.getString(R.string.third_login_loading));
        // The dialog is shown only while the host activity exists and is not finishing, because
        // showing a dialog on a finishing activity can fail.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.waitDialog.show();
            VdsAgent.showDialog((Dialog) fragment.waitDialog);
        }

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {


        try {

            // loginType picks the platform: 1, 2 and 3 each set a fixed savedUserName label and
            // read that platform's map keys. Any other value changes no field, but the task below
            // still starts.
            if (fragment.loginType == 2) {
                fragment.savedUserName = "微博";
                // A null or empty map skips the copy, so the token fields keep any values left
                // from an earlier attempt.
                if (null != data && data.size() > 0) {

                    fragment.accessToken = data.get("uid");
                    fragment.thirdPartyUid = data.get("accessToken");
                    if (fragment.waitDialog.isShowing()) {
                        fragment.waitDialog.dismiss();
                    }

                }
            } else if (fragment.loginType == 1) {
                fragment.savedUserName = "QQ";
                if (null != data && data.size() > 0) {

                    fragment.accessToken = data.get("uid");
                    fragment.thirdPartyUid = data.get("accessToken");

                }
            } else if (fragment.loginType == 3) {
                fragment.savedUserName = "微信";
                if (null != data && data.size() > 0) {

                    // WEIXIN results are read with different keys (openid, unionid and
                    // access_token) and are the only branch that also fills extraParam.
                    fragment.accessToken = data.get("openid");
                    fragment.extraParam = data.get("unionid");
                    fragment.thirdPartyUid = data.get("access_token");

                    // Marks the WEIXIN authorization as completed; onError stores false under the
                    // same key.
                    AppPrefs.putBoolean(fragment.wxCacheOkKey, true);
                    AppPrefs.commit();

                }
            }


        } catch (Exception e) {
            // Any exception while copying shows a tip with the exception text and the three
            // collected values, and execution still goes on to start the task.
            DialogUtils.showTipDialog(fragment.context, fragment.savedUserName+"2131624470---------" + e.toString() + "\nopenId==" + fragment.accessToken + "\nunionId==" + fragment.extraParam + "\ntoken==" + fragment.thirdPartyUid);

        }
        try {

            // Runs on every completion, whether or not the map had data; if the task fails to
            // start, that failure gets its own tip.
            fragment.new ThirdPartyLoginTask().execute(new String[]{""});

        } catch (Exception e) {
            DialogUtils.showTipDialog(fragment.context, fragment.savedUserName+"2131624468-----------" + e.toString() + "\nopenId==" + fragment.accessToken + "\nunionId==" + fragment.extraParam + "\ntoken==" + fragment.thirdPartyUid);

        }

    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        if (platform.equals(SHARE_MEDIA.SINA) && !UMShareAPI.get(fragment.context).isInstall(fragment.getActivity(), SHARE_MEDIA.SINA)) {
            DialogUtils.showTipDialog(fragment.context,
                    R.string.wb_not_installed);
        }
        // The else belongs only to this WEIXIN check. Any case other than WEIXIN-not-installed,
        // SINA included, also shows the generic tip with the error's message.
        if (platform.equals(SHARE_MEDIA.WEIXIN) && !UMShareAPI.get(fragment.context).isInstall(fragment.getActivity(), SHARE_MEDIA.WEIXIN)) {
            DialogUtils.showTipDialog(fragment.context,
                    R.string.wx_not_installed);
        } else {
            DialogUtils.showTipDialog(fragment.context, "2131624471---------" + t.getMessage());
        }
        // A WEIXIN error resets the cached flag that onComplete set to true.
        if (platform.equals(SHARE_MEDIA.WEIXIN)) {

            AppPrefs.putBoolean(fragment.wxCacheOkKey, false);
            AppPrefs.commit();
        }

        // The dialog is closed only when it exists and the activity is still alive.
        if (fragment.waitDialog != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.waitDialog.dismiss();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        // Cancelling only closes the dialog: no tip is shown and AppPrefs is left unchanged.
        if (fragment.waitDialog != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.waitDialog.dismiss();
        }
    }

}
