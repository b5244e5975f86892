/*
 * Click handler that shows the zone selection popup under the discover header. It builds the popup
 * once and keeps it on discoverView for later clicks.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.activities.view.popwindow.ZonePopWindow;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 点击后弹出地区选择弹层，仅在地区多于一个时显示。
 *
 * @See DiscoverView
 */
class PopupShowClickListener implements View.OnClickListener {

    final DiscoverView discoverView;

    PopupShowClickListener(DiscoverView discoverView) {
        this.discoverView = discoverView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        try {
            // Created from the current zone list on the first click, then reused.
            if (discoverView.popWindow == null) {
                discoverView.popWindow = new ZonePopWindow(discoverView.context, discoverView.zones);
            }
            // One zone or none leaves the popup hidden; a list of two zones shows it.
            if (discoverView.zones.size() > 1) {
                discoverView.popWindow.showPopupWindow(discoverView.headerView);

                // The dismiss listener is registered on every show, after the popup is displayed.
                discoverView.popWindow.setOnDismissListener(new PopupDismissListener(PopupShowClickListener.this));// 注册dismiss事件

            }
        } catch (Exception e) {
        }
    }
}
