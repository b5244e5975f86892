/*
 * Builds a web-link share from an entity's URL, title, description and thumbnail image, opens a
 * share board limited to two platforms, and sends every outcome to one listener that shows toasts.
 * The stored context is cast to Activity for the share action and the install check, so it has to
 * be an Activity; otherwise the ClassCastException is caught and only its stack trace is printed.
 * The first StartShare shares fixed content. The overload waits for the board click and rewrites
 * the title and description for the chosen platform before it calls share() itself.
 */
package com.ixnorix.android.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ixnorix.android.phone.provider.entity.ShareEntity;
import com.ixnorix.android.phone.provider.entity.ShareWapEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareUtils {
    /**
     * Cast to Activity in both share methods and also used to create the listener's toasts.
     */
    private Context mContext;
    private ShareEntity shareEntity;

    public ShareUtils(Context context, ShareEntity shareEntity) {
        this.mContext = context;
        this.shareEntity = shareEntity;

    }
    /**
     * Field initializers run before this body, so the passed listener replaces the default
     * shareListener; the two-argument constructor keeps the toast listener.
     */
    public ShareUtils(Context context, ShareEntity shareEntity, UMShareListener socialReqListener) {
        this.mContext = context;
        this.shareEntity = shareEntity;
        this.shareListener = socialReqListener;
    }
    public void StartShare() {
        try {
            UMShareAPI shareAPI = UMShareAPI.get(mContext);
            ShareAction shareAction = new ShareAction((Activity) mContext);
            UMWeb web = new UMWeb(shareEntity.getUrl());
            UMImage image = new UMImage(mContext, shareEntity.getShareImage());
            web.setTitle(shareEntity.getTitle());// 标题
            web.setThumb(image);  // 缩略图
            web.setDescription(shareEntity.getWeixinDesc());// 描述
            // The same image is passed as the extra and as the web thumbnail; setCallback routes
            // start, result, error and cancel to shareListener.
            shareAction.withExtra(image)
                    .withMedia(web)
                    .setCallback(shareListener);
            if(shareAPI.isInstall((Activity) mContext,SHARE_MEDIA.SINA)){
                shareAction.setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN).open();
            }else{
                shareAction.setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN).open();
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * The parameter shadows the shareEntity field, so this overload and its click callback read
     * only the passed ShareWapEntity, never the one given to the constructor.
     */
    public void StartShare(ShareWapEntity shareEntity) {
        try {

            UMShareAPI shareAPI = UMShareAPI.get(mContext);
            ShareAction shareAction = new ShareAction((Activity) mContext);

            if(shareAPI.isInstall((Activity) mContext,SHARE_MEDIA.SINA)){
                shareAction.setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN);
            }else{
                shareAction.setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.WEIXIN);
            }

            // web is final so the board callback below can change its title and description after
            // the user picks a platform.
            final UMWeb web = new UMWeb(shareEntity.getShareurl());
            UMImage image = new UMImage(mContext, shareEntity.getWeixinimg());
            // The weibo title is only the starting value; the click handler overwrites it for
            // either of the two listed platforms.
            web.setTitle(shareEntity.getWeibotitle());// 标题
            web.setThumb(image);  // 缩略图
            web.setDescription(shareEntity.getWeixindesc());// 描述



            shareAction.withExtra(image)
                    .withMedia(web)
                    .setCallback(shareListener)
                    .setShareboardclickCallback(new ShareBoardlistener() {
                        @Override
                        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                            // For WEIXIN the title switches to weixintitle and the description is
                            // set to weixindesc again; a platform matching neither branch leads to
                            // no share() call.
                            if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                                web.setTitle(shareEntity.getWeixintitle());
                                web.setDescription(shareEntity.getWeixindesc()); //描述
                                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                                shareAction.share();

                            }else if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)){
                                web.setTitle(shareEntity.getWeixinpengyoutitle()); //标题
                                web.setDescription(shareEntity.getWeixinpengyoudesc()); //描述
                                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                                shareAction.share();
                            }
                        }

                    });
            // open() shows the board; the click callback above then sets the platform and calls
            // share().
            shareAction.open();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    //  分享回调
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // Shows the same success text, ending in 1, for every platform; toast is a Toast here, so
        // the instanceof test fails and VdsAgent.showToast displays it.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast  toast = Toast.makeText(mContext, "成功了" + "1", Toast.LENGTH_LONG);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Only the two board platforms and SINA produce a not-installed toast; errors on any
            // other platform show nothing.
            if(platform== SHARE_MEDIA.WEIXIN||platform== SHARE_MEDIA.WEIXIN_CIRCLE){
                Toast  toast = Toast.makeText(mContext, "未安装微信", Toast.LENGTH_LONG);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }else if(platform==SHARE_MEDIA.SINA){
                Toast  toast =Toast.makeText(mContext, "未安装新浪微博", Toast.LENGTH_LONG);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Shows one cancel text whatever the platform, again through VdsAgent.showToast.
            Toast  toast =Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
    };
}
