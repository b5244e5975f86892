/*
 * Opens the airport picker screen when the bound view is tapped. The title is a localized label,
 * and the selection callback writes the chosen airport back into the owning SongJiView.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.AirportActivity;
import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class AirportClickListener implements View.OnClickListener {
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);

		Intent intent = new Intent(view.context, AirportActivity.class);
		intent.putExtra("title", view.context.getResources().getString(R.string.song_ji_airport_label));
		// The callback is set through a static setter before startActivity is called, so it is
		// registered ahead of the new screen.
		AirportActivity.setItemSelectedListener(new AirportSelectedListener2(this));
		view.context.startActivity(intent);

	}

	AirportClickListener(SongJiView songjiview) {
		view = songjiview;
	}

	final SongJiView view;
}
