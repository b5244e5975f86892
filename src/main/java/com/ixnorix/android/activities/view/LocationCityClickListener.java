/*
 * Reports a tapped city from the city list to the outer LocationAndSelectView's location listener
 * as a CityEntity.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.CityEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class LocationCityClickListener implements View.OnClickListener {

    final LocationAndSelectView.CityListAdapter parent;
    final LocationAndSelectView.CityModel city;

    LocationCityClickListener(LocationAndSelectView.CityListAdapter parent, LocationAndSelectView.CityModel city) {
        this.parent = parent;
        this.city = city;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // With no listener set, the tap is dropped and no entity is built.
        if (parent.this$0.locationListener != null) {
            // Copies only the city id, country id, name and region id; any other CityEntity field
            // keeps its default.
            CityEntity entity = new CityEntity();
            entity.setCityId(city.getCityId());
            entity.setCountryId(city.getCountryId());
            entity.setCityName(city.getCityName());
            entity.setRegionId(city.getRegionId());
            parent.this$0.locationListener.selectedItem(entity);
        }
    }
}
