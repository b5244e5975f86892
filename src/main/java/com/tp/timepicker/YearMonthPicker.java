/*
 * Year and month wheels for picking the current month or a later one. setData stores how many
 * years to offer and a preset. initWheels then builds the adapters, selects positions and sets the
 * month wheel's lower bound. A scroll end on the year wheel reapplies that bound, and every scroll
 * end restarts a 200 ms timer whose handler reports the pick to pickListener.
 */
package com.tp.timepicker;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.ixnorix.android.phone.R;
import com.tp.base.BaseLayout;
import com.tp.wheel.WheelView;
import com.tp.wheel.adapter.NumberWheelAdapter;

import net.tsz.afinal.annotation.view.ViewInject;

import java.util.Calendar;

import datetime.DateTime;

public class YearMonthPicker extends BaseLayout {
	private static final int defaultValue = 0;
	@ViewInject(id = R.id.wheel_view_date)
	private WheelView yearWheel;

	@ViewInject(id = R.id.wheel_view_hour)
	private WheelView monthWheel;

	private NumberWheelAdapter yearAdapter;
	private NumberWheelAdapter monthAdapter;

	/**
	 * Number of years offered, counting from the current year; the adapter's end is the current
	 * year plus this value.
	 */
	private int yearsAhead = 30;

	private int selectedYear = defaultValue;
	private int selectedMonth = defaultValue;

	public YearMonthPicker(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.year_month_time_pick_layout;
	}

	@Override
	protected void setUpWheels() {

	}

	public void setData(int yearsAhead, int selectedYear, int selectedMonth) {
		this.yearsAhead = yearsAhead;
		this.selectedYear = selectedYear;
		this.selectedMonth = selectedMonth;

		initWheels();
	}



	protected void initWheels() {
		initAdapters();
		yearWheel.setAdapter(yearAdapter);
		monthWheel.setAdapter(monthAdapter);

		if (selectedYear != defaultValue) {
			int begin = yearAdapter.getValue(0);

            // A preset becomes indices by subtracting the first year from the year and 1 from the
            // month; with no preset, index 0 gives the current year and the first month.
            yearWheel.select(selectedYear - begin);
            monthWheel.select(selectedMonth - 1);
		} else {
            yearWheel.select(0);
            monthWheel.select(0);
		}

		// initialize monthWheel range
		DateTime dt = newDateTime();
		// In the current year, months before today's month are cut off through the start value,
		// and an earlier selection is moved up to today's month. Unlike onYearChanged, this posts
		// no pick message.
		int year = getSelectedYear();
		if (dt.getYear() == year) {
			monthWheel.setStartValue(dt.getMonth());
			if (getSelectedMonth() < dt.getMonth()) {
				monthWheel.setCurrentValue(dt.getMonth());
			}
		} else {
			monthWheel.setStartValue(1);
		}

		yearWheel.setScrollListener(new YearMonthYearListener(this));
		monthWheel.setScrollListener(new YearMonthMonthListener(this));
	}


	final void onYearChanged() {
		int year = getSelectedYear();
		int month = getSelectedMonth();

		DateTime dt = newDateTime();
		if (dt.getYear() == year) {
			monthWheel.setStartValue(dt.getMonth());
			if (month < dt.getMonth()) {
				monthWheel.setCurrentValue(dt.getMonth());
			}
		} else {
			monthWheel.setStartValue(1);
		}

		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 200);

	}

	final void onMonthChanged() {

		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 200);
	}

	private DateTime newDateTime() {
		return new DateTime();
	}

	private int getSelectedYear() {
		return yearWheel.getCurrentValue();
	}

	private int getSelectedMonth() {
		return monthWheel.getCurrentValue();
	}

	private void initAdapters() {

		int begin = Calendar.getInstance().get(Calendar.YEAR);
		// For current year Y, the end is Y + yearsAhead, so the default gives Y + 30.
		int end = begin + yearsAhead ;

		yearAdapter = new NumberWheelAdapter(begin, end, 1, "年");

		monthAdapter = new NumberWheelAdapter(1, 13, 1, "月");

	}

	public DateTime getDateTime() {
		DateTime dt = new DateTime();
		dt.set(getSelectedYear(), getSelectedMonth(), 1);
		return dt;
	}

	public String getSelectDateString() {
		int year = getSelectedYear();
		int month = getSelectedMonth();
		// %02d pads the month, so month 3 gives year-03.
		return String.format("%d-%02d", year, month);
	}

	OnPickListener pickListener;

	public interface OnPickListener {
		public abstract void onPick(DateTime dt);
	}

	private Handler handler = new YearMonthHandler(this);
}
