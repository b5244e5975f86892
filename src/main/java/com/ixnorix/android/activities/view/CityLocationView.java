/*
 * Shows one city name inside a frame. The constructor inflates the location_region layout and
 * routes clicks on its location_layout area to a CategoryItemClickListener built with this view.
 * SetData then fills in the name, or hides the whole view when it gets null. The chosen entity and
 * a LocationAndSelectView.LocationListener2 are kept in fields for other code to read.
 */
package com.ixnorix.android.activities.view;

import android.app.Service;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.CityEntity;

public class CityLocationView extends FrameLayout {
    private Context context = null;
    private TextView cityText;
    CityEntity cityEntity;
    com.ixnorix.android.activities.view.LocationAndSelectView.LocationListener2 locationListener;

    public CityLocationView(Context context) {
        super(context);
        this.context = context;
        // initView reads this.context, so the assignment above has to run first.
        initView();
    }

    public void SetData(CityEntity entity) {
        this.cityEntity = entity;
        if (entity != null) {
            this.cityText.setText(entity.getCityName());
        } else {
            // A null entity hides the view with GONE, so it takes no layout space either. A later
            // call with a non-null entity sets the text but never makes the view visible again.
            setVisibility(GONE);
        }
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        try {
            View view = inflater.inflate(R.layout.location_region, null);
            addView(view);
            this.cityText = (TextView) view.findViewById(R.id.location_city);
            view.findViewById(R.id.location_layout).setOnClickListener(new CategoryItemClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public com.ixnorix.android.activities.view.LocationAndSelectView.LocationListener2 getLocationListener() {
        return this.locationListener;
    }

    public void setLocationListener(com.ixnorix.android.activities.view.LocationAndSelectView.LocationListener2 locationListener) {
        this.locationListener = locationListener;
    }
}
