/*
 * Builds a dialog that sits at the bottom of the screen, spans its full width and holds an
 * AirPortTimePicker. The builder collects a confirm listener, a day limit, a lag string and safety
 * hour and minute values. create() then inflates the layout, configures the picker with those
 * values and wires the confirm, cancel and back-key handlers. Confirm reads the picker's date-time
 * string and passes it to AirPortConfirmListener; cancel and back only dismiss. Setters must be
 * called before create(), because create() copies the values into the picker once.
 */
package com.ixnorix.android.activities.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.ixnorix.android.phone.R;
import com.tp.timepicker.AirPortTimePicker;

public class AirPortTimePickerDialog extends Dialog {
	/**
	 * This is called with BUTTON_NEGATIVE when back is pressed; when it is null, back gets only
	 * Dialog's default handling.
	 */
	private OnClickListener cancelKeyListener;

	public AirPortTimePickerDialog(Context context, int theme) {
		super(context, theme);
	}

	public AirPortTimePickerDialog(Context context) {
		super(context);
	}

	public AirPortTimePickerDialog setCancelKeyClickListener(OnClickListener listener) {
		cancelKeyListener = listener;
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The listener runs first and the event still goes to super, so back both notifies the
		// listener and keeps the default dialog behaviour.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && cancelKeyListener != null) {
			cancelKeyListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public interface AirPortConfirmListener {
		
		public void onConfirmClick(String timeString);
	}

	public static class AirPortTimePickerDialogBuilder {
		private Context context;
		AirPortConfirmListener confirmListener;
		/**
		 * The defaults are 180 days, 50 safety hours and 0 safety minutes, all passed unchanged to
		 * setLagAndDayCount.
		 */
		private int dayCount = 180;
		private String lag;
		private int safetyMin=0;
		private int safetyHour = 50;
		
		
		public AirPortConfirmListener getConfirmListener() {
			return confirmListener;
		}

		public void setConfirmListener(AirPortConfirmListener confirmListener) {
			this.confirmListener = confirmListener;
		}

		public int getDayCount() {
			return dayCount;
		}
		/**
		 * 可选的天数上限
		 * @param dayCount
		 */
		public void setDayCount(int dayCount) {
			this.dayCount = dayCount;
		}

		public AirPortTimePickerDialogBuilder(Context context) {
			this.context = context;
		}
		/**
		 * 设置时区
		 * @param lag
		 */
		public void setLag(String lag) {
			this.lag = lag;
		}

		public void setSafetyHour(int safetyHour) {
			this.safetyHour = safetyHour;
		}

		public void setSafetyMin(int safetyMin) {
			this.safetyMin = safetyMin;
		}

		public AirPortTimePickerDialogBuilder setMessage(String message) {
			return this;
		}

		public AirPortTimePickerDialogBuilder setMessage(int message) {
			return this;
		}

		@SuppressLint("InflateParams")
		public AirPortTimePickerDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final AirPortTimePickerDialog dialog = new AirPortTimePickerDialog(context, R.style.product_share_dialog);
			View layout = inflater.inflate(R.layout.select_time_layout, null);
			AirPortTimePicker picker = (AirPortTimePicker) layout.findViewById(R.id.time_picker);
			picker.setLagAndDayCount(lag, dayCount, safetyHour, safetyMin);
			// Without a confirm listener the ok view gets no click handler, so tapping it does
			// nothing.
			if (confirmListener != null) {
				View confirmView = layout.findViewById(R.id.ok);
				confirmView.setOnClickListener(new AirPortConfirmClickListener(this, dialog,picker));
			}

			View cancleView = layout.findViewById(R.id.cancle);
			cancleView.setOnClickListener(new AirPortCancelClickListener(this, dialog));
			dialog.setCancelKeyClickListener(new AirPortCancelListener(this));
			dialog.setContentView(layout);

			// Anchors the window at the bottom, removes the decor padding, and makes the window
			// span the screen width with a height that wraps the layout.
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.getDecorView().setPadding(0, 0, 0, 0);
			LayoutParams lp = window.getAttributes();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);

			return dialog;
		}
	}

	public static class Builder extends AirPortTimePickerDialogBuilder {
		public Builder(Context context) {
			super(context);
		}
	}
}
