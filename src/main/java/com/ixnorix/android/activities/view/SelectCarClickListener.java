/*
 * Starts the car list search once the JieJiView input validates, packing airport, arrival time,
 * hotel, passenger counts and transfer type into intent extras.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixnorix.android.activities.SelectCarListActivity;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SelectCarClickListener implements View.OnClickListener {

    final JieJiView jieJiView;

    SelectCarClickListener(JieJiView jieJiView) {
        this.jieJiView = jieJiView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

        // Everything below dereferences airport and resort, so a true result must mean both are
        // set; false starts nothing.
        if (jieJiView.validateInput()) {
            Intent intent = new Intent(jieJiView.context, SelectCarListActivity.class);
            // Extra keys must match those SelectCarListActivity reads; carCount travels as
            // "transferType" and the counts as "adult", "child" and "baby".
            intent.putExtra("airportCode", jieJiView.airport.getCode());
            intent.putExtra("arriveTime", jieJiView.timeText.getText().toString());
            intent.putExtra("airportLag", jieJiView.airport.getLag());
            intent.putExtra("resortId", jieJiView.resort.getResortId());
            intent.putExtra("resortCode", jieJiView.resort.getCode());
            intent.putExtra("adult", jieJiView.adults);
            intent.putExtra("child", jieJiView.children);
            intent.putExtra("baby", jieJiView.infants);
            intent.putExtra("airportId", jieJiView.airport.getId());
            intent.putExtra("transferType", jieJiView.carCount);
            intent.putExtra("resortName", jieJiView.resort.getName());
            // Prefers the Chinese name and falls back to the plain name when it is null or empty,
            // the same rule AirportSelectedListener uses for display.
            if (!TextUtils.isEmpty(jieJiView.airport.getNameZh())) {
                intent.putExtra("airportName", jieJiView.airport.getNameZh());
            } else {
                intent.putExtra("airportName", jieJiView.airport.getName());
            }
            // Logs the values sent above, except the airport name, comma separated with a trailing
            // comma, before the activity starts.
            LogUtils.i(this.getClass().getName(), "passData==" + jieJiView.airport.getCode() + "," + jieJiView.timeText.getText().toString() + "," + jieJiView.airport.getLag() + "," + jieJiView.resort.getResortId() + "," + jieJiView.resort.getCode() + "," + jieJiView.adults + "," + jieJiView.children + "," + jieJiView.infants
                    + "," + jieJiView.airport.getId() + "," + jieJiView.carCount + "," + jieJiView.resort.getName() + ",");
            jieJiView.context.startActivity(intent);
        }
    }
}
