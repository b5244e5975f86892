/*
 * Sets the header's visibility and share button for a product page, and runs on the UI thread
 * because it changes views. A positive product id is saved first. When the header is visible,
 * isNeedShowShare turns the share button on or off. Only the on case attaches a
 * HeaderShareClickListener, which reads the share fields held here.
 */
package com.ixnorix.android.activities;

import android.view.View;

import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;

class HeaderShareRunnable implements Runnable {
    final WebInfoActivity activity;
    final String productId;
    final boolean headerShow;
    final boolean isNeedShowShare;
    final String jsonParams;
    final String jsMethod;
    final boolean showWeiXin;
    final boolean showWeiXinCircle;
    final boolean showWeiBo;

    HeaderShareRunnable(WebInfoActivity activity, String productId, boolean headerShow, boolean isNeedShowShare,
            String jsonParams, String jsMethod, boolean showWeixin, boolean showWeixinCircle, boolean showWeibo) {
        this.activity = activity;
        this.productId = productId;
        this.headerShow = headerShow;
        this.isNeedShowShare = isNeedShowShare;
        this.jsonParams = jsonParams;
        this.jsMethod = jsMethod;
        this.showWeiXin = showWeixin;
        this.showWeiXinCircle = showWeixinCircle;
        this.showWeiBo = showWeibo;
    }

    @Override
    public void run() {
        // Only ids above zero after conversion are saved, so "0" is skipped.
        if (AppUtils.convertInteger(productId) > 0) {
            AppPrefs.putProductId(String.valueOf(productId));
        }
        if (headerShow) {
            activity.headerView.setVisibility(View.VISIBLE);
            if (isNeedShowShare) { //显示分享
                // Here the flag is true, so the button is shown and gets a click handler.
                activity.headerView.setHeaderShareBtnShow(isNeedShowShare);
                activity.headerView.setHeaderShareBtnClickListener(new HeaderShareClickListener(this));
            } else {
                // Here the flag is false, so the button is hidden and no listener is attached.
                activity.headerView.setHeaderShareBtnShow(isNeedShowShare);
            }
        } else {
            activity.headerView.setVisibility(View.GONE);
        }
    }
}
