// Stand-in for Umeng share's WeChat handler (old API).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    private boolean toCircle;
    private boolean refreshTokenAvailable;

    /**
     * The app id and secret are dropped, whereas Umeng keeps them for WeChat sign-in.
     */
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public UMWXHandler setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
        return this;
    }

    public void setRefreshTokenAvailable(boolean available) {
        refreshTokenAvailable = available;
    }
}
