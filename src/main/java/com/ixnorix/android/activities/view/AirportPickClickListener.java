/*
 * Opens the airport picker for a JieJiView and wires the picked airport back into that view
 * through an AirportSelectedListener.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.AirportActivity;
import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class AirportPickClickListener implements View.OnClickListener {

    final JieJiView jieJiView;

    AirportPickClickListener(JieJiView jieJiView) {
        this.jieJiView = jieJiView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Intent intent = new Intent(jieJiView.context, AirportActivity.class);
        intent.putExtra("title", jieJiView.context.getResources().getString(R.string.jie_ji_airpout_title));
        // The listener is registered statically on AirportActivity before the activity starts, so
        // the pick made there reaches this view even though no activity result is used.
        AirportActivity.setItemSelectedListener(new AirportSelectedListener(this));
        jieJiView.context.startActivity(intent);
    }
}
