/*
 * Receives the share SDK's authorization callbacks for thirdPartyLogin and drives the fragment
 * through the third-party flow. onStart shows the loading dialog, and onComplete copies the
 * platform's uid and token into the fragment and then starts ThirdLoginTask. onError and onCancel
 * show tips and close the dialog. All state lives in the fragment's package-private fields, so
 * thirdPartyLogin must have created thirdLoginDialog before any callback arrives.
 */
package com.ixnorix.android.activities.fragment;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ThirdPartyAuthListener implements UMAuthListener {
    
    final LoginFragment fragment;

    ThirdPartyAuthListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        // The message is set unconditionally, but the dialog is shown only while the activity
        // exists and is not finishing.
        fragment.thirdLoginDialog.setMessage(fragment.getString(R.string.third_login_loading));
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.thirdLoginDialog.show();
            VdsAgent.showDialog(fragment.thirdLoginDialog);
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
        try {
            // Map keys differ by platform: SINA and QQ return uid and accessToken, while WEIXIN
            // returns openid, unionid and access_token. A null or empty map leaves earlier values
            // in place, yet ThirdLoginTask still starts below.
            if (fragment.thirdPartyType == 2) {
                fragment.thirdPartyName = "微博";
                if (map != null && map.size() > 0) {
                    fragment.thirdPartyUid = map.get("uid");
                    fragment.accessToken = map.get("accessToken");
                    // Only the SINA branch closes the dialog here; ThirdLoginTask.onPreExecute
                    // shows it again, and onThirdLoginResult dismisses it.
                    if(fragment.thirdLoginDialog.isShowing()){
                        fragment.thirdLoginDialog.dismiss();
                    }
                }
            } else if (fragment.thirdPartyType == 1) {
                fragment.thirdPartyName = "QQ";
                if (map != null && map.size() > 0) {
                    fragment.thirdPartyUid = map.get("uid");
                    fragment.accessToken = map.get("accessToken");
                }
            } else if (fragment.thirdPartyType == 3) {
                fragment.thirdPartyName = "微信";
                if (map != null && map.size() > 0) {
                    fragment.thirdPartyUid = map.get("openid");
                    fragment.unionId = map.get("unionid");
                    fragment.accessToken = map.get("access_token");
                    // Records a successful WEIXIN authorization under wxCacheKey, and commit
                    // persists it.
                    AppPrefs.putBoolean(fragment.wxCacheKey, true);
                    AppPrefs.commit();
                }
            }
        } catch (Exception e) {
            // If reading the map throws, a tip built from the platform name and a fixed suffix is
            // shown, and the login task is still attempted.
            DialogUtils.showTipDialog(fragment.context, fragment.thirdPartyName + "2131624470");
        }

        try {
            // Creating the inner task needs the fragment instance; it starts even when the map
            // supplied no uid.
            fragment.new ThirdLoginTask().execute(new String[]{""});
        } catch (Exception e) {
            DialogUtils.showTipDialog(fragment.context, fragment.thirdPartyName + "2131624468");
        }

    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        // A SINA error with no SINA client installed shows an extra tip; the generic SDK-error tip
        // below also appears, because SINA falls into the else branch.
        if (platform.equals(SHARE_MEDIA.SINA)) {
            if (!UMShareAPI.get(fragment.context).isInstall(fragment.getActivity(), SHARE_MEDIA.SINA)) {
                DialogUtils.showTipDialog(fragment.context, R.string.wb_not_installed);
            }
        }

        // WEIXIN gets a single tip, either not-installed or SDK error; every other platform gets
        // the SDK-error tip.
        if (platform.equals(SHARE_MEDIA.WEIXIN)) {
            if (!UMShareAPI.get(fragment.context).isInstall(fragment.getActivity(), SHARE_MEDIA.WEIXIN)) {
                DialogUtils.showTipDialog(fragment.context, R.string.wx_not_installed);
            } else {
                DialogUtils.showTipDialog(fragment.context, R.string.third_server_sdk_error);
            }
        } else {
            //登录出错
            DialogUtils.showTipDialog(fragment.context, R.string.third_server_sdk_error);
        }

        // Clears the wxCacheKey flag that onComplete sets.
        if (platform.equals(SHARE_MEDIA.WEIXIN)) {
            AppPrefs.putBoolean(fragment.wxCacheKey, false);
            AppPrefs.commit();
        }
        // The dialog is dismissed only while it exists and the activity is alive, the same guard
        // onCancel uses.
        if (fragment.thirdLoginDialog != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.thirdLoginDialog.dismiss();
        }

    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        // Cancelling only closes the dialog: no tip is shown and no login task starts.
        if (fragment.thirdLoginDialog != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            fragment.thirdLoginDialog.dismiss();
        }
    }
}
