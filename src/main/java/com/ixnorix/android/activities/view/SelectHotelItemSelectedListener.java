/*
 * Stores a hotel chosen in the search as the view's resort and shows its name; a null choice
 * changes nothing.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.activities.SelectHotelMainActivity;
import com.ixnorix.android.phone.provider.entity.ResortEntity;

class SelectHotelItemSelectedListener implements SelectHotelMainActivity.ItemSelectedListener {

    final SelectHotelClickListener parent;

    SelectHotelItemSelectedListener(SelectHotelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(ResortEntity entity) {
        if (entity != null) {
            // resort is later read by SelectCarClickListener and cleared by
            // AirportSelectedListener when the airport changes.
            parent.jieJiView.resort = entity;
            parent.jieJiView.hotelText.setText(entity.getName());
        }
    }
}
