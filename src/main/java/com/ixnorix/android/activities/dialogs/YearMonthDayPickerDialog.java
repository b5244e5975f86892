/*
 * Builds a dialog that sits at the bottom of the screen, spans its full width and holds a
 * YearMonthDayPicker. The builder stores a confirm listener, a year count, an offset from the
 * current year, and an optional starting year, month and day. create() inflates the layout, passes
 * those five values to picker.setData, and wires the confirm, cancel and back-key handlers.
 * Confirm passes the picker's selected date string to YearMonthDayConfirmListener. Values must be
 * set before create(), because they are copied into the picker once.
 */
package com.ixnorix.android.activities.dialogs;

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
import com.tp.timepicker.YearMonthDayPicker;

public class YearMonthDayPickerDialog extends Dialog {

    /**
     * This is called with BUTTON_NEGATIVE on back; when it is null, back gets only Dialog's
     * default handling.
     */
    private OnClickListener cancelKeyListener;

    public YearMonthDayPickerDialog(Context contextparam, int theme) {
        super(contextparam, theme);
    }

    public YearMonthDayPickerDialog(Context context) {
        super(context);
    }

    public YearMonthDayPickerDialog setCancelKeyClickListener(OnClickListener listener) {
        cancelKeyListener = listener;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener runs before super.onKeyDown, so the default back handling still follows.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && cancelKeyListener != null) {
            cancelKeyListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface YearMonthDayConfirmListener {

        public void onConfirmClick(String selectDateString);
    }

    public static class YearMonthDayPickerDialogBuilder {
        private Context context;
        YearMonthDayConfirmListener confirmListener;
        /**
         * The defaults of 100 for yearCount and 30 for offCurrentYear are passed unchanged to
         * setData.
         */
        private int yearCount = 100;
        private int offCurrentYear = 30;
        /**
         * The start date fields default to 0 and go to setData as they are; setData decides how
         * the picker treats 0.
         */
        private int year = 0;
        private int month = 0;
        private int day = 0;

        public YearMonthDayConfirmListener getConfirmListener() {
            return confirmListener;
        }

        public int getYearCount() {
            return yearCount;
        }

        public void setYearCount(int yearCount) {
            this.yearCount = yearCount;
        }

        public int getOffCurrentYear() {
            return offCurrentYear;
        }

        public void setOffCurrentYear(int offCurrentYear) {
            this.offCurrentYear = offCurrentYear;
        }

        public void setConfirmListener(YearMonthDayConfirmListener confirmListener) {
            this.confirmListener = confirmListener;
        }

        public YearMonthDayPickerDialogBuilder(Context context) {
            this.context = context;
        }

        public YearMonthDayPickerDialogBuilder setMessage(String message) {
            return this;
        }

        public YearMonthDayPickerDialogBuilder setMessage(int message) {
            return this;
        }

        public YearMonthDayPickerDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final YearMonthDayPickerDialog dialog = new YearMonthDayPickerDialog(context, R.style.product_share_dialog);
            View layout = inflater.inflate(R.layout.year_mont_day_timepick, null);
            YearMonthDayPicker picker = (YearMonthDayPicker) layout.findViewById(R.id.time_picker);
            picker.setData(yearCount, offCurrentYear, year, month, day);
            // Without a confirm listener the ok view gets no click handler, so tapping it does
            // nothing.
            if (confirmListener != null) {
                View confirmView = layout.findViewById(R.id.ok);
                confirmView.setOnClickListener(new YearMonthDayConfirmClickListener(this, dialog,
                        picker));
            }

            View cancleView = layout.findViewById(R.id.cancle);
            // The cancel view uses DismissOnClickListener, given this builder and the dialog. The
            // back key uses DismissDialogListener, given only this builder.
            cancleView.setOnClickListener(new DismissOnClickListener(this, dialog));
            dialog.setCancelKeyClickListener(new DismissDialogListener(this));
            dialog.setContentView(layout);

            // Anchors the window at the bottom with no decor padding, at full screen width and
            // with a height that wraps the layout.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            LayoutParams lp = window.getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            return dialog;
        }

        public int getYear() {
            return year;
        }

        /**
         * setYear, setMonth and setDay affect only dialogs created after they are called.
         */
        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }
    }
}
