/*
 * A Glide listener for loading the thumbnail of a WeChat mini-program share. On success, the
 * loaded bitmap becomes the thumb. On failure, a bundled default image is used. Either way, a
 * `UMMin` is built with the stored url, title, description, path and user name and shared to
 * WeChat. The share uses the owner's context, which must be an Activity, and the owner's callback.
 * Both callbacks return false, so Glide goes on with its normal handling.
 */
package com.ixnorix.android.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ixnorix.android.phone.R;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

class ShareMinListener implements RequestListener<String, Bitmap> {

    final ShareHelper owner;
    final String url;
    final String title;
    final String description;
    final String path;
    final String userName;

    ShareMinListener(ShareHelper owner, String url, String title, String description, String path, String userName) {
        this.owner = owner;
        this.url = url;
        this.title = title;
        this.description = description;
        this.path = path;
        this.userName = userName;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        // `owner.enabled` limits the fallback to one share; it is cleared below, so later failures
        // send nothing until something sets it again. The success path neither checks nor changes
        // it.
        if (owner.enabled) {
            owner.thumbImage = new UMImage(owner.context, R.drawable.share_defalut_bg);
            UMMin umMin = new UMMin(url);
            umMin.setThumb(owner.configureImage(owner.thumbImage));
            umMin.setTitle(title);
            umMin.setDescription(description);
            umMin.setPath(path);
            umMin.setUserName(userName);
            // The owner's context is cast to `Activity`; any other kind of context throws here.
            new ShareAction((Activity) owner.context).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(owner.callback).share();
            owner.enabled = false;
        }
        // Returning false lets Glide pass the failure on to the target as usual.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // The thumb is stored on the owner before `configureImage` prepares it for the
        // mini-program card.
        owner.thumbImage = new UMImage(owner.context, resource);
        UMMin umMin = new UMMin(url);
        umMin.setThumb(owner.configureImage(owner.thumbImage));
        umMin.setTitle(title);
        umMin.setDescription(description);
        umMin.setPath(path);
        umMin.setUserName(userName);
        new ShareAction((Activity) owner.context).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(owner.callback).share();
        // Returning false lets Glide still deliver the bitmap to the target.
        return false;
    }


}
