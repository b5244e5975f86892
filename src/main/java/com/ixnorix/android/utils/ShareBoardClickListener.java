/*
 * Handles a tap on the share board opened by ShareHelper.StartShare(). It reads the entity from
 * the owning ShareHelper and finishes with the ShareAction and UMWeb that StartShare prepared.
 * WeChat chat gets a mini-program share when its path, name and image are all present and the web
 * page otherwise, WeChat Moments always gets the web page, and any other platform does nothing.
 */
package com.ixnorix.android.utils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import datetime.util.StringUtil;

class ShareBoardClickListener implements ShareBoardlistener {

    final ShareHelper owner;
    final ShareAction action;
    final UMWeb web;

    ShareBoardClickListener(ShareHelper owner, UMWeb web, ShareAction action) {
        this.owner = owner;
        this.web = web;
        this.action = action;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
            // All three mini-program fields must be non-empty, and a missing one falls back to the
            // plain web share.
            if (!StringUtil.isEmpty(owner.shareEntity.getWxMiniPath()) && !StringUtil.isEmpty(owner.shareEntity.getWxMiniName()) && !StringUtil.isEmpty(owner.shareEntity.getWxMiniImage())) {
                owner.ShareMin(owner.shareEntity.getTitle(), owner.shareEntity.getUrl(), owner.shareEntity.getWeixinDesc(), owner.shareEntity.getWxMiniPath(),
                        owner.shareEntity.getWxMiniName(), owner.shareEntity.getWxMiniImage());
            } else {
                web.setTitle(owner.shareEntity.getTitle());
                // For chat the title also serves as the description, while Moments uses
                // getWeixinDesc.
                web.setDescription(owner.shareEntity.getTitle());
                action.setPlatform(SHARE_MEDIA.WEIXIN);
                action.share();
            }
        } else {
            if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
                web.setTitle(owner.shareEntity.getTitle());
                web.setDescription(owner.shareEntity.getWeixinDesc());
                action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                action.share();
            }
        }
    }

}
