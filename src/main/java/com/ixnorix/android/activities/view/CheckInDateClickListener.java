/*
 * Opens a departure-time picker configured from the selected airport, or shows a
 * select-airport-first toast when no airport has been picked. A second tap while the picker is
 * showing closes it instead of opening another. The confirmed time comes back through
 * CheckInDateConfirmListener.
 */
package com.ixnorix.android.activities.view;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.ixnorix.android.activities.dialogs.AirPortTimePickerDialog;
import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.common.StringUtils;

class CheckInDateClickListener implements View.OnClickListener {
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);

		// Empty airport label text is treated as no airport chosen, so the else branch reads
		// view.airport for its lag and safety settings.
		if (StringUtils.isEmpty(view.airportText.getText().toString())) {
			Toast toast = Toast.makeText(view.context, R.string.select_airport_first, Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
		} else {
			// The tap acts as a toggle: an open dialog is dismissed and no new one is built.
			if (view.selectionListener != null && view.selectionListener.isShowing()) {
				view.selectionListener.dismiss();
				return;
			}

			AirPortTimePickerDialog.Builder builder = new AirPortTimePickerDialog.Builder(view.context);

			builder.setConfirmListener(new CheckInDateConfirmListener(this));
			builder.setLag(view.airport.getLag());
			builder.setSafetyHour(view.airport.getSafetyHour());
			builder.setSafetyMin(view.airport.getSafetyMin());
			// 180 is passed to the builder as its day count.
			int dayCount = 180;
			builder.setDayCount(dayCount);
			// The dialog is kept on the view so the next tap can find it and dismiss it.
			view.selectionListener = builder.create();
			AirPortTimePickerDialog dialog = view.selectionListener;
			dialog.show();
			VdsAgent.showDialog((Dialog) dialog);
		}
	}

	CheckInDateClickListener(SongJiView songjiview) {
		view = songjiview;
	}

	final SongJiView view;
}
