/*
 * Applies an airport chosen in the picker to the JieJiView: shows its name and, when it differs
 * from the remembered airport, clears the time, hotel and resort picked before.
 */
package com.ixnorix.android.activities.view;

import android.text.TextUtils;

import com.ixnorix.android.activities.AirportActivity;
import com.ixnorix.android.phone.provider.entity.AirPortEntity;

class AirportSelectedListener implements AirportActivity.ItemSelectedListener {

    final AirportPickClickListener pickListener;

    AirportSelectedListener(AirportPickClickListener pickListener) {
        this.pickListener = pickListener;
    }

    @Override
    public void onItemSelected(AirPortEntity entity) {
        // Null picks and picks whose id matches the current airport are ignored, so choosing the
        // same airport again keeps the time and hotel already entered.
        if (entity != null && (pickListener.jieJiView.airport == null || (pickListener.jieJiView.airport != null && pickListener.jieJiView.airport.getId() != entity.getId()))) {
            pickListener.jieJiView.airport = entity;
            if (!TextUtils.isEmpty(entity.getNameZh())) {
                pickListener.jieJiView.airportText.setText(entity.getNameZh());
            } else {
                pickListener.jieJiView.airportText.setText(entity.getName());
            }
            // backupAirport remembers the airport whose time and hotel are shown; it moves forward
            // only when those fields are cleared.
            if (!entity.equals(pickListener.jieJiView.backupAirport)) {
                pickListener.jieJiView.timeText.setText("");
                pickListener.jieJiView.hotelText.setText("");
                pickListener.jieJiView.resort=null;
                pickListener.jieJiView.backupAirport=pickListener.jieJiView.airport;
            }
        }
    }

}
