/*
 * Shows the user's current city, a location-failure prompt or a no-product notice, chosen by the
 * LocationHelper result code. Construction inflates the layout, finds its child views, fetches the
 * shared helper, reads its cached city, registers an update listener and renders once through
 * showCity. Taps on the city row go to a LocationLayoutClickListener, and openLocationSettings
 * opens the system location settings. The owner supplies a LocationListener2 through
 * setLocationListener.
 */
package com.ixnorix.android.activities.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.CityEntity;
import com.ixnorix.android.utils.LocationHelper;

public class LocationCityView extends FrameLayout {

    private Context context;
    private TextView cityText;
    private TextView msgText;
    private ImageView firstIcon;
    private ImageView tailIcon;
    private View layoutView;
    /**
     * Package-private, like locationManager and city, so classes in this package that hold this
     * view can read them.
     */
    LocationAndSelectView.LocationListener2 locationListener;
    LocationHelper locationManager;
    CityEntity city;

    /*
     * Construtors
     */
    public LocationCityView(Context context) {
        super(context);
        this.context = context;
        initViews();

    }

    /**
     * A null city leaves every view as it was; otherwise the helper's code, not the city, picks
     * the branch.
     */
    final void showCity(CityEntity cityEntity) {
        if (cityEntity != null) {
            int code = locationManager.getLocationcode();
            // CODE_GPS_DISABLED and CODE_UNSET, and CODE_SUCCESS with a non-zero city id, all show
            // the city name with the leading icon.
            if (code == LocationHelper.CODE_GPS_DISABLED) {
                layoutView.setVisibility(VISIBLE);
                firstIcon.setVisibility(VISIBLE);
                tailIcon.setVisibility(GONE);
                msgText.setVisibility(GONE);
                cityText.setText(cityEntity.getCityName());
            } else if (code == LocationHelper.CODE_SUCCESS) {
                // Under CODE_SUCCESS, a city id of 0 hides the city row and shows the no-product
                // message instead.
                if (cityEntity.getCityId() == 0) {
                    layoutView.setVisibility(GONE);
                    msgText.setVisibility(VISIBLE);
                    msgText.setText(R.string.no_product_on_your_place);
                } else {
                    layoutView.setVisibility(VISIBLE);
                    firstIcon.setVisibility(VISIBLE);
                    tailIcon.setVisibility(GONE);
                    msgText.setVisibility(GONE);
                    cityText.setText(cityEntity.getCityName());
                }
            } else if (code == LocationHelper.CODE_UNSET) {
                layoutView.setVisibility(VISIBLE);
                firstIcon.setVisibility(VISIBLE);
                tailIcon.setVisibility(GONE);
                msgText.setVisibility(GONE);
                cityText.setText(cityEntity.getCityName());
            } else {
                layoutView.setVisibility(VISIBLE);
                firstIcon.setVisibility(GONE);
                tailIcon.setVisibility(VISIBLE);
                msgText.setVisibility(VISIBLE);
                cityText.setText(R.string.retry_get_location);
                msgText.setText(R.string.get_location_failed);
            }

        }
    }

    final void openLocationSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void initLocation() {
        // The helper is fetched only when none is held yet; city copies its cached entity, and if
        // that is null the first showCity call leaves the views untouched.
        if (locationManager == null)
            locationManager = LocationHelper.getMyLocation(context);
        city = locationManager.cityEntity;
        // The key is the class name, so every LocationCityView passes the same key.
        locationManager.addListener(getClass().getName(), new LocationCityUpdateListener(this));




    }

    /*
     * Initialize weidgt
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            // Inflated with no parent, so the root's layout attributes are ignored and addView
            // applies FrameLayout defaults.
            View view = inflater.inflate(R.layout.location_city, null);
            addView(view);
            cityText = (TextView) view.findViewById(R.id.location_city);
            msgText = (TextView) view.findViewById(R.id.location_msg);
            firstIcon = (ImageView) view.findViewById(R.id.location_first);
            tailIcon = (ImageView) view.findViewById(R.id.location_tail);
            layoutView = view.findViewById(R.id.location_layout);
            // Child views must be found before these two calls, because showCity writes to them.
            initLocation();
            showCity(city);

            view.findViewById(R.id.location_layout).setOnClickListener(new LocationLayoutClickListener(this));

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
