/*
 * Click handler for the WeChat-friend button in the share dialogs built by DialogUtils. When the
 * ShareEntity carries a mini-program path, name and image, it shares a mini-program through
 * ShareHelper.ShareMin. Otherwise it shares the prepared UMWeb page to WeChat with the caller's
 * listener as callback.
 */
package com.ixnorix.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ixnorix.android.phone.provider.entity.ShareEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import datetime.util.StringUtils;

final class WeixinShareClickListener implements DialogInterface.OnClickListener {
    final ShareEntity shareEntity;
    final Context context;
    final UMShareListener shareListener;
    final UMWeb shareWeb;
    final ShareHelper shareHelper;

    WeixinShareClickListener(ShareEntity shareEntity, Context context, UMShareListener shareListener, UMWeb shareWeb, ShareHelper shareHelper) {
        this.shareEntity = shareEntity;
        this.context = context;
        this.shareListener = shareListener;
        this.shareWeb = shareWeb;
        this.shareHelper = shareHelper;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // 小程序信息齐全时以小程序形式分享
        if (!StringUtils.isEmpty(shareEntity.getWxMiniPath())
                && !StringUtils.isEmpty(shareEntity.getWxMiniName())
                && !StringUtils.isEmpty(shareEntity.getWxMiniImage())) {
            // Passes the title, URL and WeChat description, then the path, name and image, in that
            // order. The caller's listener reaches this branch only through the ShareHelper it was
            // built with.
            shareHelper.ShareMin(shareEntity.getTitle(), shareEntity.getUrl(),
                    shareEntity.getWeixinDesc(),
                    shareEntity.getWxMiniPath(),
                    shareEntity.getWxMiniName(),
                    shareEntity.getWxMiniImage());
        } else {
            // Reached when any of the three mini-program values is empty. As with the Moments
            // listener, the context must be an Activity for the cast below.
            UMShareAPI.get(context);
            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(shareListener)
                    .withMedia(shareWeb)
                    .share();
        }
    }
}
