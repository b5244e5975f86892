/*
 * Opens the arrival-time dialog for a JieJiView once an airport has been chosen, keeping the open
 * dialog in the view's carListener field.
 */
package com.ixnorix.android.activities.view;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.ixnorix.android.activities.dialog.ArriveTimeDialog;
import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.util.StringHelper;

class DatePickerClickListener implements View.OnClickListener {

    final JieJiView jieJiView;

    DatePickerClickListener(JieJiView jieJiView) {
        this.jieJiView = jieJiView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Checks the displayed airport name rather than the airport field; the else branch reads
        // jieJiView.airport, so the two must be set together, as AirportSelectedListener does.
        if (StringHelper.isEmpty(jieJiView.airportText.getText().toString())) {
            Toast toast = Toast.makeText(jieJiView.context, R.string.select_jieji_airport_first, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }else if (jieJiView.carListener != null && jieJiView.carListener.isShowing()) {
            jieJiView.carListener.dismiss();
        } else {
            ArriveTimeDialog.Builder builder = new ArriveTimeDialog.Builder(jieJiView.context);
            builder.setConfirmListener(new DatePickerConfirmListener(this));
            builder.setLag(jieJiView.airport.getLag());
            builder.setSafetyHour(jieJiView.airport.getSafetyHour());
            builder.setSafetyMin(jieJiView.airport.getSafetyMin());
            builder.setDayCount(180);
            // Stored on the view so the next click can detect and dismiss it.
            jieJiView.carListener = builder.create();
            jieJiView.carListener.show();
            VdsAgent.showDialog((Dialog) jieJiView.carListener);
        }
    }
}
