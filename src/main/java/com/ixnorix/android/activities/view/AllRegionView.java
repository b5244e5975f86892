/*
 * Frame view that shows one city row inflated from a layout and passes the stored city to a
 * listener when the row is tapped. The constructor runs init, which caches the text view so
 * SetData can fill it later. A null city hides the whole view. The click handler reads the city
 * and listener fields at tap time, so either may be set after construction.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.CityEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AllRegionView extends FrameLayout {

    private TextView cityView;

    private Context mContext;
    private CityEntity locationCity;

    private LocationAndSelectView.LocationListener2 locationListener;

    public AllRegionView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * A non-null city only updates the text; it never sets the view visible again after an earlier
     * null call hid it.
     */
    public void SetData(CityEntity locationCity) {

        this.locationCity = locationCity;

        if (locationCity != null) {
            cityView.setText(locationCity.getCityName());
        } else {
            setVisibility(View.GONE);
        }
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Any exception while inflating is printed and swallowed, and cityView then stays unset.
        try {
            View view = inflater.inflate(R.layout.location_region, null);
            addView(view);
            cityView = (TextView) view.findViewById(R.id.location_city);
            view.findViewById(R.id.location_layout).setOnClickListener(new OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // A tap before a listener is set is ignored. If SetData was never called, the
                    // row is still visible and the listener receives null.
                    if (locationListener != null) {
                        locationListener.selectedItem(locationCity);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public LocationAndSelectView.LocationListener2 getLocationListener() {
        return locationListener;
    }

    public void setLocationListener(LocationAndSelectView.LocationListener2 locationListener) {
        this.locationListener = locationListener;
    }
}
