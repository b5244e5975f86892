/*
 * Year, month and day wheels for picking a date up to the current year. setData stores the range
 * and a preset, then initWheels builds the adapters, selects positions and attaches one listener
 * per wheel. Each scroll end narrows the month and day ranges, capping them at today's values in
 * the current year. It then restarts a 200 ms timer whose handler message reports the date to
 * pickListener.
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

public class YearMonthDayPicker extends BaseLayout {
	/**
	 * A selected value of 0 means no preset, so a preset year of 0 falls back to the default
	 * position.
	 */
	private static final int defaultValue = 0;
	@ViewInject(id = R.id.wheel_view_date)
	private WheelView yearWheel;

	@ViewInject(id = R.id.wheel_view_hour)
	private WheelView monthWheel;

	@ViewInject(id = R.id.wheel_view_minute)
	private WheelView dayWheel;

	private NumberWheelAdapter yearAdapter;
	private NumberWheelAdapter monthAdapter;
	private NumberWheelAdapter dayAdapter;

	/**
	 * Number of years before the current one that the year wheel shows.
	 */
	private int maxYearsBack = 100;
	private int offCurrentYear = 30;

	public int getOffCurrentYear() {
		return offCurrentYear;
	}

	public void setOffCurrentYear(int offCurrentYear) {
		this.offCurrentYear = offCurrentYear;
	}

	private int selectedYear = defaultValue;
	private int selectedMonth = defaultValue;
	private int selectedDay = defaultValue;

	public YearMonthDayPicker(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.airport_time_pick_layout;
	}

	@Override
	protected void setUpWheels() {

	}

	public void setData(int maxYearBack, int offcurrentYear, int selectedYear, int selectedMonth, int selectedDay) {
		this.maxYearsBack = maxYearBack;
		this.offCurrentYear = offcurrentYear;
		this.selectedYear = selectedYear;
		this.selectedMonth = selectedMonth;
		this.selectedDay = selectedDay;

		initWheels();
	}



	protected void initWheels() {
		initAdapters();
		yearWheel.setAdapter(yearAdapter);
		monthWheel.setAdapter(monthAdapter);
		dayWheel.setAdapter(dayAdapter);

		if (selectedYear != defaultValue) {
			// Wheel positions are indices: the year minus the first adapter year, and the month or
			// day minus 1.
			int start = yearAdapter.getValue(0);
			yearWheel.select(selectedYear - start);
			monthWheel.select(selectedMonth - 1);
			dayWheel.select(selectedDay - 1);
		} else {

			// With the defaults of 100 and 30 and current year Y, the list starts at Y-100, so
			// index 70 selects Y-30.
			int offset = maxYearsBack - offCurrentYear;

            yearWheel.select(offset);
            monthWheel.select(0);
            dayWheel.select(0);
		}
		// Clamps the month and day for the selected year, then cancels the pick message it just
		// posted, so setting data does not notify the listener.
		onYearChanged();
		handler.removeMessages(0);

		yearWheel.setScrollListener(new YearMonthDayYearListener(this));
		monthWheel.setScrollListener(new YearMonthDayMonthListener(this));
		dayWheel.setScrollListener(new YearMonthDayDayListener(this));
	}




	/**
	 * In today's year, the month end follows today's month, and in today's month, the day end
	 * follows today's day. Otherwise, months end at 13 and days at the month's length. A value
	 * past a new end is pulled back to it and read again.
	 */
	final void onYearChanged() {
		int year = getSelectedYear();
		int month = getSelectedMonth();
		int day = getSelectedDay();

		DateTime dt = newDateTime();
		if (dt.getYear() == year) {

			monthWheel.setEndValue(dt.getMonth() + 1);
			if (month > dt.getMonth()) {
				monthWheel.setCurrentValue(dt.getMonth());
				month = getSelectedMonth();
			}

			if (month == dt.getMonth()) {
				int maxDays = dt.getDay();
				dayWheel.setEndValue(maxDays + 1);
				if (day > maxDays) {
					dayWheel.setCurrentValue(maxDays);
					day = getSelectedDay();
				}

			} else {

				int maxDays = daysInMonth(year, month);
				dayWheel.setEndValue(maxDays + 1);
				if (day > maxDays) {
					dayWheel.setCurrentValue(maxDays);
					day = getSelectedDay();
				}

			}
		} else {

			monthWheel.setEndValue(13);

			// For example, February of a non-leap year gives 28, so the end becomes 29 and a
			// selected day of 31 moves to 28.
			int maxDays = daysInMonth(year, month);
			dayWheel.setEndValue(maxDays + 1);
			if (day > maxDays) {
				dayWheel.setCurrentValue(maxDays);
				day = getSelectedDay();
			}
		}

		// Removing before sending keeps only the newest message, so the listener fires once, 200
		// ms after the last change.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 200);

	}

	/**
	 * Repeats the day clamping of onYearChanged for the new month and leaves the month range
	 * unchanged.
	 */
	final void onMonthChanged() {
		int year = getSelectedYear();
		int month = getSelectedMonth();
		int day = getSelectedDay();

		DateTime dt = newDateTime();
		if (dt.getYear() == year && dt.getMonth() == month) {
			int maxDays = dt.getDay();
			dayWheel.setEndValue(maxDays + 1);
			if (day > maxDays) {
				dayWheel.setCurrentValue(maxDays);
				day = getSelectedDay();
			}

		} else {

			int maxDays = daysInMonth(year, month);
			dayWheel.setEndValue(maxDays + 1);
			if (day > maxDays) {
				dayWheel.setCurrentValue(maxDays);
				day = getSelectedDay();
			}
		}

		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 200);
	}

	final void onDayChanged() {
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 200);
	}

	private int daysInMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based, hence month - 1; day 1 exists in every month, so the date
		// cannot roll over.
		cal.set(year, month - 1, 1);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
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

	private int getSelectedDay() {
		return dayWheel.getCurrentValue();
	}

	private void initAdapters() {

		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		int start = currentYear - maxYearsBack;

		yearAdapter = new NumberWheelAdapter(start, currentYear + 1, 1, "年");

		monthAdapter = new NumberWheelAdapter(1, 13, 1, "月");

		dayAdapter = new NumberWheelAdapter(1, 31 + 1, 1, "日");

	}

	public DateTime getDateTime() {
		DateTime dt = new DateTime();
		dt.set(getSelectedYear(), getSelectedMonth(), getSelectedDay());
		return dt;
	}

	public String getSelectDateString() {
		int year = getSelectedYear();
		int month = getSelectedMonth();
		int day = getSelectedDay();
		return String.format("%d-%02d-%02d", year, month, day);
	}

	OnPickListener pickListener;

	public interface OnPickListener {
		public abstract void onPick(DateTime dt);
	}

	/**
	 * The implicit no-argument Handler constructor binds to the constructing thread's Looper, so
	 * pick messages run on that thread.
	 */
	private Handler handler = new YearMonthDayHandler(this);

}
