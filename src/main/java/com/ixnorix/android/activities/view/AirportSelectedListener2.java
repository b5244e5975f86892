/*
 * Applies an airport chosen in the picker to the owning SongJiView. It records the airport and
 * shows its name. When the airport differs from the previously selected one, it also clears the
 * departure time, hotel text and resort.
 */
package com.ixnorix.android.activities.view;

import android.text.TextUtils;

import com.ixnorix.android.activities.AirportActivity;
import com.ixnorix.android.phone.provider.entity.AirPortEntity;

class AirportSelectedListener2 implements AirportActivity.ItemSelectedListener {
	@Override
	public void onItemSelected(AirPortEntity item) {
		// Acts only on a non-null item when no airport is set yet or when the current airport has
		// a different id, so picking the same airport again changes nothing.
		if (item != null && (clickListener.view.airport == null || (clickListener.view.airport != null && clickListener.view.airport.getId() != item.getId()))) {
			clickListener.view.airport = item;
			// Falls back to the plain name when the Chinese name is empty or null.
			if (!TextUtils.isEmpty(item.getNameZh()))
				clickListener.view.airportText.setText(item.getNameZh());
			else
				clickListener.view.airportText.setText(item.getName());
			
			// The dependent fields are reset only when the item is not equal to selectedAirport,
			// which is then synced to the new airport.
			if(!item.equals(clickListener.view.selectedAirport)) {
				clickListener.view.departureTimeText.setText("");
				clickListener.view.hotelText.setText("");
				clickListener.view.resort = null;
				clickListener.view.selectedAirport = clickListener.view.airport;
			}
		}
	}

	AirportSelectedListener2(AirportClickListener airportclicklistener) {
		clickListener = airportclicklistener;
	}

	final AirportClickListener clickListener;
}
