/*
 * Builds a dialog that sits at the bottom of the screen, spans its full width and holds a
 * PeoplePicker for adult, child and baby counts. The builder stores a confirm listener and
 * starting counts. create() inflates the layout, seeds the picker, and wires the confirm, cancel
 * and back-key handlers. Confirm passes the three counts to PeopleConfirmListener; cancel and back
 * only dismiss. Values must be set before create(), which copies them into the picker once.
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
import com.tp.timepicker.PeoplePicker;

public class PeoplePickerDialog extends Dialog {
	/**
	 * This receives BUTTON_NEGATIVE on back; when it is null, back gets only Dialog's default
	 * handling.
	 */
	private OnClickListener cancelKeyListener;

	public PeoplePickerDialog(Context context, int theme) {
		super(context, theme);
	}

	public PeoplePickerDialog(Context context) {
		super(context);
	}

	public PeoplePickerDialog setCancelKeyClickListener(OnClickListener listener) {
		cancelKeyListener = listener;
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The listener is called before super.onKeyDown, so the default back handling still
		// follows.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && cancelKeyListener != null) {
			cancelKeyListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public interface PeopleConfirmListener {
		
		public void onConfirmClick(int adultNum,int childNum,int babyNum);
	}

	public static class PeoplePickerDialogBuilder {
		private Context context;
		PeopleConfirmListener confirmListener;
		private int numCount = -1;
		/**
		 * The starting counts default to one adult and no children or babies, and are passed to
		 * initData in create().
		 */
		private int adultCount=1;
		private int childCount=0;
		private int babyCount = 0;

		public PeopleConfirmListener getConfirmListener() {
			return confirmListener;
		}

		public void setConfirmListener(PeopleConfirmListener confirmListener) {
			this.confirmListener = confirmListener;
		}

		public int getNumCount() {
			return numCount;
		}

		public void setNumCount(int numCount) {
			this.numCount = numCount;
		}

		public PeoplePickerDialogBuilder(Context context) {
			this.context = context;
		}
		/**
		 * 用于初始显示默认的人数
		 * @param adultCount
		 * @param childCount
		 * @param babyCount
		 */
		public void initValue(int adultCount,int childCount,int babyCount){
			this.adultCount = adultCount;
			this.childCount = childCount;
			this.babyCount = babyCount;
		}

		public PeoplePickerDialogBuilder setMessage(String message) {
			return this;
		}

		public PeoplePickerDialogBuilder setMessage(int message) {
			return this;
		}

		@SuppressLint("InflateParams")
		public PeoplePickerDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final PeoplePickerDialog dialog = new PeoplePickerDialog(context, R.style.product_share_dialog);
			View layout = inflater.inflate(R.layout.select_people_layout, null);
			PeoplePicker picker = (PeoplePicker) layout.findViewById(R.id.num_picker);
			// Seeds the picker with the counts from initValue, or with 1, 0, 0 if initValue was
			// never called.
			picker.initData(adultCount, childCount, babyCount);
			// With no confirm listener the ok view gets no click handler, so tapping it does
			// nothing.
			if (confirmListener != null) {
				View confirmView = layout.findViewById(R.id.ok);
				confirmView.setOnClickListener(new PeoplePickerConfirmClickListener(this, dialog,picker));
			}

			View cancleView = layout.findViewById(R.id.cancle);
			cancleView.setOnClickListener(new PeoplePickerCancelClickListener(this, dialog));
			dialog.setCancelKeyClickListener(new PeoplePickerCancelListener(this));
			dialog.setContentView(layout);

			// Window setup: bottom gravity, zero decor padding, full width, and a height that
			// wraps the content.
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

	/**
	 * A shorter-named subclass that adds nothing beyond the builder's constructor.
	 */
	public static class Builder extends PeoplePickerDialogBuilder {
		public Builder(Context context) {
			super(context);
		}
	}
}
