/*
 * Dismiss callback for the zone popup that reads the chosen zone from the popup, updates the
 * header title, and reloads the catalog for that zone.
 */
package com.ixnorix.android.activities.view;

import razerdp.basepopup.BasePopupWindow;

/**
 * @See PopupShowClickListener
 */
class PopupDismissListener extends BasePopupWindow.OnDismissListener {

    final PopupShowClickListener parentListener;

    PopupDismissListener(PopupShowClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onDismiss() {
        // The zone index is taken from the popup at dismiss time, and it must be stored before the
        // header title and the reload use it.
        parentListener.discoverView.zoneIndex = parentListener.discoverView.popWindow.getZoneID();
        parentListener.discoverView.headerView.initZonesTitle(parentListener.discoverView.zones, parentListener.discoverView.zoneIndex);
        // 重新加载数据
        parentListener.discoverView.new LoadCatalogTask().execute(new String[0]);
    }
}
