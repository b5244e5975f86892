/*
 * Handles a tap in ViewLeft's city list: it stores the label to show and the chosen city on
 * ViewLeft, then reports the label to the value listener.
 */
package com.ixnorix.android.activities.view.expandtabview.view;

import android.view.View;

import com.ixnorix.android.activities.view.expandtabview.adapter.TextChooseAdapter;

class CityClickListener implements TextChooseAdapter.OnItemClickListener {
    final ViewLeft owner;
    
    CityClickListener(ViewLeft owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position == 0) { //如果是不限，则显示的是国家/地区
            owner.showText = owner.subRegionName;
        } else {
            owner.showText = owner.rightNames.get(position);//记录选择的城市名称
        }
        
        // Indexes the current subregion's cities directly, so rightNames must list them in the
        // same order, as ViewLeft builds it.
        owner.currentCity = owner.currentSubRegion.getCities().get(position);//记录选择的城市
        if (owner.selectListener != null) {
            owner.selectListener.getValue(owner.showText);
        }
    }
}
