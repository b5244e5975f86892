/*
 * Handles a tap in ViewLeft's subregion list by swapping the city list to that subregion's cities
 * and recording it as the current subregion.
 */
package com.ixnorix.android.activities.view.expandtabview.view;

import android.view.View;

import com.ixnorix.android.activities.view.expandtabview.adapter.TextChooseAdapter;

import java.util.LinkedList;

class SubRegionClickListener implements TextChooseAdapter.OnItemClickListener {
	final ViewLeft owner;

	SubRegionClickListener(ViewLeft owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(View view, int position) {
		if (position < owner.citiesByIndex.size()) {
			owner.rightNames.clear();
			LinkedList<String> list = owner.citiesByIndex.get(position);
			// With no cities to pick, the city is cleared, the parent region name is reported and
			// the city list is hidden.
			if (list.size() == 0) {
				owner.currentCity = null;
				owner.currentSubRegion = owner.subRegions.get(position);
				if (owner.selectListener != null) {
					owner.selectListener.getValue(owner.regionName);
				}
				owner.secondListView.setVisibility(View.GONE);
			} else {
				owner.secondListView.setVisibility(View.VISIBLE);
				owner.currentSubRegion = owner.subRegions.get(position);
			}
			
			owner.subRegionName = owner.leftNames.get(position);//城市列表之上的国家/地区
			// rightNames is the list rightAdapter holds, so it is refilled in place before the
			// refresh.
			owner.rightNames.addAll(list);//城市名称列表
			owner.rightAdapter.notifyDataSetChanged();
		}

	}
}
