/*
 * Click handler that shares a prepared web page to WeChat Moments and reports the outcome to the
 * caller's UMShareListener. DialogUtils attaches it to both of its share dialogs.
 */
package com.ixnorix.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

final class WeixinCircleShareListener implements DialogInterface.OnClickListener {
    final Context shareContext;
    final UMShareListener shareListener;
    final UMWeb shareWeb;

    WeixinCircleShareListener(Context shareContext, UMShareListener shareListener, UMWeb shareWeb) {
        this.shareContext = shareContext;
        this.shareListener = shareListener;
        this.shareWeb = shareWeb;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // The return value is discarded; the call is made before the ShareAction is built.
        UMShareAPI.get(shareContext);
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // when the button is clicked.
        new ShareAction((Activity) shareContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                .setCallback(shareListener)//回调监听器
                .withMedia(shareWeb)
                .share();
    }
}
