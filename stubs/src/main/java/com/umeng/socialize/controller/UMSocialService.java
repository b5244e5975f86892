// Stand-in for Umeng share's UMSocialService (old API): no platform can be reached, so shares and sign-ins answer cancelled or failed.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMSocialService {

    /** Status handed to share callbacks: not shared. */
    public static final int STATUS_CANCELLED = 40000;

    private final Config config = new Config();
    private String shareContent;
    private UMImage shareImage;
    private Object shareMedia;

    /** The SDK settings; it holds no sign-on handler. */
    public static class Config {
        /**
         * Always null, whereas Umeng gives back the handler registered for that request code.
         */
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }

    public Config getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareImage(UMImage image) {
        shareImage = image;
    }

    public void setShareMedia(Object media) {
        shareMedia = media;
    }

    public void directShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        postShare(context, platform, listener);
    }

    /**
     * Reports STATUS_CANCELLED right after onStart and never sends the stored content, whereas
     * Umeng posts it to the platform first.
     */
    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, STATUS_CANCELLED, new SocializeEntity());
        }
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        if (listener != null) {
            listener.onStart(platform);
            listener.onCancel(platform);
        }
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(STATUS_CANCELLED, null);
        }
    }
}
