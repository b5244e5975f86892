/*
 * Builds a year-and-month picker dialog anchored to the bottom of the screen from the
 * year_month_timepick layout. The builder holds the year count, the starting year and month, and a
 * confirm callback. create() seeds the YearMonthPicker with those values, wires the OK button only
 * when a callback is set, and always wires the cancel button and the back key to a plain dismiss.
 * On OK, the picked date reaches the caller as a string through YearMonthConfirmListener.
 */
package com.ixnorix.android.activities.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixnorix.android.phone.R;
import com.tp.timepicker.YearMonthPicker;

public class YearMonthPickerDialog extends Dialog {

	/**
	 * onKeyDown calls this for the back key; create() sets it to YearMonthCancelKeyListener.
	 */
	private OnClickListener cancelKeyListener;
	public YearMonthPickerDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public YearMonthPickerDialog(Context context) {
		super(context);
	}

	public YearMonthPickerDialog setCancelKeyClickListener(OnClickListener cancelKeyListener) {
		this.cancelKeyListener=cancelKeyListener;
		return this;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The callback runs before super.onKeyDown, whose result is returned in either case.
		if(event.getKeyCode()==android.view.KeyEvent.KEYCODE_BACK&&cancelKeyListener!=null) {
			cancelKeyListener.onClick(this, BUTTON_NEGATIVE);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public static class YearMonthPickerBuilder {
		private Context context;
		YearMonthConfirmListener confirmListener;
		
		/**
		 * These three go to picker.setData in create(); their defaults are 30, 0 and 0, and what
		 * they mean is decided by YearMonthPicker.
		 */
		private int yearCount=30;
		private int year=0;
		private int month=0; 
		public YearMonthPickerBuilder(Context context) {
			this.context=context;
		}
		
		public void setYearCount(int yearCount) {
			this.yearCount=yearCount;
		}
		
		public int getYearCount() {
			return yearCount;
		}
		
		/**
		 * Must be set before create(), which attaches the OK handler only when this is non-null.
		 */
		public void setConfirmListener(YearMonthConfirmListener confirmListener) {
			this.confirmListener = confirmListener;
		}
		
		public YearMonthConfirmListener getConfirmListener() {
			return this.confirmListener;
		}
		
		public YearMonthPickerBuilder setMessage(String message) {
			
			return this;
		}
		public YearMonthPickerBuilder setMessage(int message) {
			
			return this;
		}
		
		/**
		 * The year count, year and month are copied into the picker once here, so changing them
		 * later does not affect a dialog already built.
		 */
		public YearMonthPickerDialog create() {
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final YearMonthPickerDialog dialog=new YearMonthPickerDialog(context, R.style.product_share_dialog);
			View layout=inflater.inflate(R.layout.year_month_timepick, null);
			final YearMonthPicker picker = (YearMonthPicker)layout.findViewById(R.id.time_picker);
			picker.setData(yearCount, year, month);
			if(confirmListener!=null) {
				layout.findViewById(R.id.ok).setOnClickListener(new YearMonthConfirmClickListener(this,dialog,picker));
			}
			layout.findViewById(R.id.cancle).setOnClickListener(new YearMonthCancelClickListener(this,dialog));
			// Installed on every create(), so the back key always dismisses through
			// YearMonthCancelKeyListener.
			dialog.setCancelKeyClickListener(new YearMonthCancelKeyListener(this));
			
			
			
			dialog.setContentView(layout);
			
			
			
			// Bottom gravity, zero decor padding and a MATCH_PARENT width stretch the picker
			// across the screen bottom, and WRAP_CONTENT fits its height to the layout.
			Window window = dialog.getWindow();
		    window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置

		    window.getDecorView().setPadding(0, 0, 0, 0);

		    WindowManager.LayoutParams lp = window.getAttributes();
		    lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		    lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

		    // The size set on lp applies only after it is written back here.
		    window.setAttributes(lp);

			return dialog;
		}

		public int getYear() {
			return this.year;
		}

		public void setYear(int year) {
			this.year = year;
		}

		public int getMonth() {
			return this.month;
		}

		public void setMonth(int month) {
			this.month = month;
		}
		
	}
	
	/**
	 * Receives the string from YearMonthPicker.getSelectDateString, so its format is whatever that
	 * picker produces.
	 */
	public interface YearMonthConfirmListener {
		public void onConfirmClick(String date);
	}
	
}
