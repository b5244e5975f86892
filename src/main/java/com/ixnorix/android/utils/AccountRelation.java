/*
 * Runs two steps in order. First, initData asks the Umeng share SDK for the chosen platform's user
 * info. Then, on a completed authorisation, MergeTask sends the returned openid or uid with its
 * token to UserProvider.userLoginRelationSdk. The platform credentials pass between the steps
 * through the instance fields, so one instance serves one link at a time. Every ending, including
 * cancel, error and empty data, reaches the listener through finish.
 */
package com.ixnorix.android.utils;

import android.app.Activity;

import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 账号关联: links a third-party account (1 QQ, 2 Weibo, 3 WeChat) to the signed-in user. After the
 * platform's authorisation the server merges the accounts (SdkRelationRequest); the callback gets
 * the merged user.
 */
public class AccountRelation {

    /** Told whether the merge succeeded, with the merged user. */
    public interface MergeCallback {
        void mergeResult(boolean result, UserInfoEntity user);
    }

    private Activity activity;
    private int type;
    private String openId;
    private String token;
    private String extraParam;
    private MergeCallback listener;

    public void setListener(MergeCallback listener) {
        this.listener = listener;
    }

    public void initData(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        // Any type other than 1 or 2 selects WEIXIN.
        SHARE_MEDIA platform = type == 1 ? SHARE_MEDIA.QQ : type == 2 ? SHARE_MEDIA.SINA : SHARE_MEDIA.WEIXIN;
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new AuthListener());
    }

    /**
     * Without a listener the outcome is dropped.
     */
    private void finish(boolean result, UserInfoEntity user) {
        if (listener != null) {
            listener.mergeResult(result, user);
        }
    }

    private class AuthListener implements UMAuthListener {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data == null || data.isEmpty()) {
                finish(false, null);
                return;
            }
            // Type 3 reads the lower-case openid, unionid and access_token keys; other types read
            // uid and accessToken and leave extraParam as before.
            if (type == 3) {
                openId = data.get("openid");
                extraParam = data.get("unionid");
                token = data.get("access_token");
            } else {
                openId = data.get("uid");
                token = data.get("accessToken");
            }
            new MergeTask().execute("");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            finish(false, null);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            finish(false, null);
        }
    }

    private class MergeTask extends IxnorixAsyncTask<String, Void, Boolean> {
        private UserManageDataResult mergeData;

        @Override
        protected Boolean doInBackground(String... params) {
            mergeData = new UserProvider().userLoginRelationSdk(activity, openId, type, token, "", "", extraParam);
            // mergeData is kept in a field so onPostExecute can read the merged user.
            return mergeData != null && mergeData.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A null result counts as failure; success also implies that mergeData is non-null, so
            // the calls below are made only when it exists.
            boolean success = result != null && result;
            if (success && mergeData.getUserInfo() != null) {
                // The merged user is saved before the listener is told.
                AppPrefs.saveUserInfo(mergeData.getUserInfo());
            }
            finish(success, success ? mergeData.getUserInfo() : null);
        }
    }
}
