/*
 * Forwards a region tab change to ViewLeft, which rebuilds its subregion and city lists for the
 * chosen region.
 */
package com.ixnorix.android.activities.view.expandtabview.view;

import com.ixnorix.android.activities.view.AllRegionTabView;

class RegionTabListener implements AllRegionTabView.RegionSelectListener {
    final ViewLeft owner;

    RegionTabListener(ViewLeft owner) {
        this.owner = owner;
    }

    @Override
    public void selectItemChange(int position) {
        owner.doWhenTabChangePos(position);
    }
}
