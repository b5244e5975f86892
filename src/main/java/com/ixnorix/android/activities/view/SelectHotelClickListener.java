/*
 * Opens the hotel search for the chosen airport, or asks the user to pick an airport first when
 * none is shown.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixnorix.android.activities.SelectHotelMainActivity;
import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.util.StringHelper;

class SelectHotelClickListener implements View.OnClickListener {

    final JieJiView jieJiView;

    SelectHotelClickListener(JieJiView jieJiView) {
        this.jieJiView = jieJiView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

        // The check is on the displayed name, while the else branch reads jieJiView.airport;
        // AirportSelectedListener sets both together.
        if (StringHelper.isEmpty(jieJiView.airportText.getText().toString())) {
            Toast toast = Toast.makeText(jieJiView.context, R.string.select_jieji_airport_first, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else {
            Intent intent = new Intent(jieJiView.context, SelectHotelMainActivity.class);
            intent.putExtra("title", jieJiView.context.getResources().getString(R.string.search_hotel_String));
            intent.putExtra("airportId", jieJiView.airport.getId());
            // Registered statically before the activity starts, so the chosen hotel comes back
            // through SelectHotelItemSelectedListener rather than an activity result.
            SelectHotelMainActivity.setItemSelectedListener(new SelectHotelItemSelectedListener(this));
            jieJiView.context.startActivity(intent);
        }

    }
}
