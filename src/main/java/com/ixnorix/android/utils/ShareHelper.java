/*
 * Builds a UMWeb share card from a ShareEntity or a ShareWapEntity and opens the Umeng share board
 * with only WeChat Moments and WeChat chat. A tap goes to a board listener that finishes the
 * share, and ShareBoardClickListener reads shareEntity and calls ShareMin back, which is why those
 * members are package-visible. Exceptions thrown while building the share, including a context
 * that is not an Activity, are caught and printed instead of thrown.
 */
package com.ixnorix.android.utils;

import android.app.Activity;
import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ShareEntity;
import com.ixnorix.android.phone.provider.entity.ShareWapEntity;
import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 微信分享工具
 */
public class ShareHelper {
    ShareEntity shareEntity;
    Context context;
    UMImage thumbImage;
    UMShareListener callback;
    private ShareWapEntity wapEntity;
    boolean enabled = true;

    public ShareHelper(Context context, ShareWapEntity entity, UMShareListener callback) {
        this.context = context;
        wapEntity = entity;
        this.callback = callback;
    }
    public ShareHelper(Context context, ShareEntity entity, UMShareListener callback) {
        this.context = context;
        shareEntity = entity;
        this.callback = callback;
    }

    /**
     * callback stays null here and is passed unchanged to setCallback.
     */
    public ShareHelper(Context context, ShareEntity entity) {
        this.context = context;
        shareEntity = entity;
    }

    public void StartShare() {
        try {
            // The cast needs an Activity context, and otherwise the ClassCastException is caught
            // below.
            ShareAction shareAction = new ShareAction((Activity) context);

            UMWeb web = new UMWeb(shareEntity.getUrl());
            UMImage image = new UMImage(context, shareEntity.getShareImage());
            web.setTitle(shareEntity.getTitle());
            web.setThumb(image);
            web.setDescription(shareEntity.getWeixinDesc());

            // The same image serves as extra and as the web thumb. The listener receives this web
            // and action so it can set the platform and share once the user picks one.
            shareAction.withExtra(image).withMedia(web).
                    setCallback(callback).
                    setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN).
                    setShareboardclickCallback(new ShareBoardClickListener(this, web, shareAction)).
                    open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ShareMin(String shareTitle, String shareUrl, String shareDesc, String minPath, String minId, String image) {
        // 分享小程序
        Glide.with(context).load(image).asBitmap().listener(new ShareMinListener(this, shareUrl, shareTitle, shareDesc, minPath, minId)).into(new ShareImageTarget(this));
    }

    final UMImage configureImage(UMImage image) {
        // The style left on the image is QUALITY, because the later assignment replaces SCALE.
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        return image;
    }

    /**
     * Uses the parameter rather than the wapEntity field, and hands taps to ShareBoardListener
     * instead of ShareBoardClickListener.
     */
    public void StartShare(ShareWapEntity shareEntity) {
        try {
            ShareAction shareAction = new ShareAction((Activity) context);

            UMWeb web = new UMWeb(shareEntity.getShareurl());
            UMImage image = new UMImage(context, shareEntity.getWeixinimg());
            web.setTitle(shareEntity.getWeixintitle());
            web.setThumb(image);
            web.setDescription(shareEntity.getWeixindesc());

            shareAction.withExtra(image).withMedia(web).
                    setCallback(callback).
                    setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN).
                    setShareboardclickCallback(new ShareBoardListener(this, shareEntity, web, shareAction)).
                    open();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
