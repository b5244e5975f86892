/*
 * Picks a sharing-SDK platform from loginType and asks the SDK for the user's platform info. A
 * non-empty answer gives the open id and token, read under platform-specific keys. A LoginTask
 * then calls the app's third-party login on a worker thread; on success onPostExecute stores the
 * user, the login flag and the push id and logs an analytics event. Every outcome of the
 * authorisation ends in finish, which reports to the listener if one is set. The listener is read
 * only when finish runs.
 */
package com.ixnorix.android.utils;

import android.app.Activity;
import android.content.Context;

import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Sign-in with a third-party account (1 QQ, 2 Weibo, 3 WeChat): the platform's authorisation,
 * then the app's own login with it (login/sdk); the listener hears the result and the platform name.
 */
public class ThirdPartyLogin {

    public interface LoginCallback {
        void loginResult(boolean result, String loginWay);
    }

    private Context context;
    private int loginType;
    private String loginWay;
    private String openId;
    private String token;
    private String extraParam;
    private LoginCallback listener;

    public void setListener(LoginCallback listener) {
        this.listener = listener;
    }

    /** context must be the Activity that shows the platform's authorisation. */
    public void initData(Context context, int loginType) {
        this.context = context;
        this.loginType = loginType;
        SHARE_MEDIA platform;
        // Any loginType other than 1 or 2, for example 0 or 7, is treated as WeChat.
        if (loginType == 1) {
            platform = SHARE_MEDIA.QQ;
            loginWay = "QQ";
        } else if (loginType == 2) {
            platform = SHARE_MEDIA.SINA;
            loginWay = "微博";
        } else {
            platform = SHARE_MEDIA.WEIXIN;
            loginWay = "微信";
        }
        UMShareAPI.get(context).getPlatformInfo((Activity) context, platform, new AuthListener());
    }

    private void finish(boolean result) {
        if (listener != null) {
            listener.loginResult(result, loginWay);
        }
    }

    private class AuthListener implements UMAuthListener {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data == null || data.isEmpty()) {
                finish(false);
                return;
            }
            // WeChat answers with openid, unionid and access_token; QQ and Weibo use uid and
            // accessToken, and extraParam is only set on the WeChat path.
            if (loginType == 3) {
                openId = data.get("openid");
                extraParam = data.get("unionid");
                token = data.get("access_token");
            } else {
                openId = data.get("uid");
                token = data.get("accessToken");
            }
            // The empty string only fills execute's params; doInBackground reads the fields set
            // above instead.
            new LoginTask().execute("");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            finish(false);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            finish(false);
        }
    }

    private class LoginTask extends IxnorixAsyncTask<String, Void, Boolean> {
        private UserManageDataResult loginData;

        @Override
        protected Boolean doInBackground(String... params) {
            loginData = new UserProvider().userThirdLogin(context, openId, loginType, token, "", "",
                    AppPrefs.getPushId(), extraParam);
            // False both when the call returns null and when it reports failure, so onPostExecute
            // reads loginData only when this is true.
            return loginData != null && loginData.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // result is a Boolean and is checked for null before it is unboxed.
            if (result != null && result) {
                AppPrefs.saveUserInfo(loginData.getUserInfo());
                AppPrefs.putLogin(true);
                AppPrefs.putUploadedPushId(AppPrefs.getPushId());
                AnalyticsEvents.login(true, loginWay);
            }
            finish(result != null && result);
        }
    }
}
