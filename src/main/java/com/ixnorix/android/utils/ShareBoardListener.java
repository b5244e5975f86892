/*
 * Handles a tap on a Umeng share-board entry for a page described by a `ShareWapEntity`. A WeChat
 * friend share goes either through the prepared web link or, when all three mini-program fields
 * are present, to `ShareHelper.ShareMin`. WeChat Moments always shares the web link with its own
 * title and description. Other platforms are ignored. The same `UMWeb` and `ShareAction` are
 * changed on each tap.
 */
package com.ixnorix.android.utils;

import com.ixnorix.android.phone.provider.entity.ShareWapEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import datetime.util.StringUtils;

class ShareBoardListener implements ShareBoardlistener {

    final ShareHelper owner;
    final ShareWapEntity entity;
    final UMWeb web;
    final ShareAction action;

    ShareBoardListener(ShareHelper owner, ShareWapEntity entity, UMWeb web, ShareAction action){
        this.owner = owner;
        this.entity = entity;
        this.web = web;
        this.action = action;
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
            // If any of the mini-program path, name or image is empty, the share falls back to the
            // plain web link.
            if (StringUtils.isEmpty(entity.getWxMiniPath()) || StringUtils.isEmpty(entity.getWxMiniName()) || StringUtils.isEmpty(entity.getWxMiniImage())) {
                web.setTitle(entity.getWeixintitle());//标题
                web.setDescription(entity.getWeixindesc());//描述
                // The platform must be set on the shared action before `share()`, since the action
                // was built without one.
                action.setPlatform(SHARE_MEDIA.WEIXIN);
                action.share();
            } else {
                // Arguments are passed in the order title, share url, description, path, name,
                // image.
                owner.ShareMin(entity.getWeixintitle(),entity.getShareurl(), entity.getWeixindesc(), entity.getWxMiniPath(), entity.getWxMiniName(), entity.getWxMiniImage());
            }
        } else if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
            // Writes the Moments title and description into the shared `UMWeb`, replacing any set
            // by an earlier WeChat tap.
            web.setTitle(entity.getWeixinpengyoutitle());//标题
            web.setDescription(entity.getWeixinpengyoudesc());//描述
            action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            action.share();
        }
    }
}
