/*
 * Opens the hotel search screen for the selected airport, or shows a select-airport-first toast
 * when none is set. The hotel picked there is written back to SongJiView through
 * HotelSelectedListener.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixnorix.android.activities.SelectHotelMainActivity;
import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.common.StringUtils;

class HotelClickListener implements View.OnClickListener {
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);

		// Same guard as the check-in picker: empty airport text means no airport, and otherwise
		// view.airport is read for its id.
		if (StringUtils.isEmpty(view.airportText.getText().toString())) {
			Toast toast = Toast.makeText(view.context, R.string.select_airport_first, Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
		} else {
			Intent intent = new Intent(view.context, SelectHotelMainActivity.class);
			intent.putExtra("title", view.context.getResources().getString(R.string.search_hotel_String));
			intent.putExtra("airportId", view.airport.getId());
			// The callback is set statically before startActivity, following the same order as the
			// airport picker.
			SelectHotelMainActivity.setItemSelectedListener(new HotelSelectedListener(this));
			view.context.startActivity(intent);
		}
	}

	HotelClickListener(SongJiView songjiview) {
		view = songjiview;
	}

	final SongJiView view;
}
