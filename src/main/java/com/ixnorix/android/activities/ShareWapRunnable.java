/*
 * Starts a Umeng web-link share for a JS request. It replaces the activity's loading dialog, saves
 * the JS callback name, parses the JSON payload into a ShareWapEntity and copies four fields into
 * a ShareEntity. From these it builds a UMWeb with title, thumbnail and description. The type
 * picks the platform: 1 WeChat, 2 WeChat Moments, 3 QQ; any other value shares nothing. Results go
 * to activity.shareListener, which uses the dialog and callback name stored here.
 */
package com.ixnorix.android.activities;

import android.app.Activity;

import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.phone.provider.entity.ShareEntity;
import com.ixnorix.android.phone.provider.entity.ShareWapEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

class ShareWapRunnable implements Runnable {
    final WebInfoActivity activity;
    final String jsMethod;
    final String jsonParams;
    final short type;

    ShareWapRunnable(WebInfoActivity activity, String jsMethod, String jsonParams, short type) {
        this.activity = activity;
        this.jsMethod = jsMethod;
        this.jsonParams = jsonParams;
        this.type = type;
    }

    @Override
    public void run() {
        // A new dialog for each run; ShareListener shows and dismisses this instance.
        activity.thirdLoginDialog = new LoadingDialog(activity.mContext);
        // Saved so that ShareListener reports the result to the JS function that asked for this
        // share.
        activity.jsMethodParmes = jsMethod;
        ShareWapEntity entity = activity.parseParams(jsonParams);
        ShareEntity shareWapEntity = new ShareEntity();
        // The Weibo title and image and the Moments description are used for every platform, QQ
        // included.
        shareWapEntity.setTitle(entity.getWeibotitle());
        shareWapEntity.setUrl(entity.getShareurl());
        shareWapEntity.setShareImage(entity.getWeiboimg());
        shareWapEntity.setWeixinDesc(entity.getWeixinpengyoudesc());
        // Types 1 and 3 share this branch and the inner test splits them: 1 goes to WeChat, 3 to
        // QQ.
        if (type == 1 || type == 3) {
            if (type == 1) {
                try {
                    UMWeb web = new UMWeb(shareWapEntity.getUrl());
                    UMImage image = new UMImage(activity.mContext, shareWapEntity.getShareImage());
                    web.setTitle(shareWapEntity.getTitle());// 标题
                    web.setThumb(image);
                    web.setDescription(shareWapEntity.getWeixinDesc());// 描述
                    // ShareAction needs an Activity, so mContext is cast; a context that is not an
                    // Activity throws a ClassCastException, which is caught below.
                    new ShareAction((Activity) activity.mContext).withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(activity.shareListener)
                            .share();
                } catch (Exception e1) {
                    // The exception is only printed; the catch itself sends no status to the page.
                    e1.printStackTrace();
                }
            } else {
                try {
                    UMWeb web = new UMWeb(shareWapEntity.getUrl());
                    UMImage image = new UMImage(activity.mContext, shareWapEntity.getShareImage());
                    web.setTitle(shareWapEntity.getTitle());// 标题
                    web.setThumb(image);
                    web.setDescription(shareWapEntity.getWeixinDesc());// 描述
                    new ShareAction((Activity) activity.mContext).withMedia(web)
                            .setPlatform(SHARE_MEDIA.QQ).setCallback(activity.shareListener)
                            .share();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else if (type == 2) {
            try {
                // Type 2 sends the same link to WeChat Moments.
                UMWeb web = new UMWeb(shareWapEntity.getUrl());
                UMImage image = new UMImage(activity.mContext, shareWapEntity.getShareImage());
                web.setTitle(shareWapEntity.getTitle());// 标题
                web.setThumb(image);
                web.setDescription(shareWapEntity.getWeixinDesc());// 描述
                new ShareAction((Activity) activity.mContext).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(activity.shareListener)
                        .share();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

}
