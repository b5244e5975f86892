/*
 * Stores the resort chosen on the hotel search screen on the owning SongJiView and shows its name;
 * a null item leaves both unchanged.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.activities.SelectHotelMainActivity;
import com.ixnorix.android.phone.provider.entity.ResortEntity;

class HotelSelectedListener implements SelectHotelMainActivity.ItemSelectedListener {
	@Override
	public void onItemSelected(ResortEntity item) {
		if (item != null) {
			clickListener.view.resort = item;
			clickListener.view.hotelText.setText(item.getName());
		}
	}

	HotelSelectedListener(HotelClickListener hotelclicklistener) {
		clickListener = hotelclicklistener;
	}

	final HotelClickListener clickListener;
}
