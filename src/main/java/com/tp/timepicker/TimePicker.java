package com.tp.timepicker;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.ixnorix.android.phone.R;
import com.tp.base.BaseLayout;
import com.tp.scroll.ScrollableView;
import com.tp.wheel.WheelView;
import com.tp.wheel.adapter.NumberWheelAdapter;

import java.util.Calendar;
import java.util.TimeZone;

import datetime.DateTime;

/**
 * Day, hour and minute wheels from now on. The days run from the earliest pickable one; on that
 * day the earlier hours, and in its first hour the earlier minutes, are left out.
 */
public class TimePicker extends BaseLayout {
	static final int DEFAULT_DAY_COUNT = 180;

	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;

	/** Midnight of the first pickable day, in the picker's time zone. */
	private Calendar firstDay;
	private int firstHour;
	private int firstMinute;

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new TimePickHandler(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.airport_time_pick_layout;
	}

	@Override
	protected void setUpWheels() {
		dayWheel = (WheelView) findViewById(R.id.wheel_view_date);
		hourWheel = (WheelView) findViewById(R.id.wheel_view_hour);
		minuteWheel = (WheelView) findViewById(R.id.wheel_view_minute);
		setRange(TimeZone.getDefault(), 0, 0, DEFAULT_DAY_COUNT);
	}

	ScrollableView.OnScrollEndListener createScrollListener() {
		return new TimePickScrollListener(this);
	}

	/**
	 * The earliest pickable time is now in zone plus aheadHour hours and aheadMin minutes; dayCount
	 * days from its day are offered.
	 */
	final void setRange(TimeZone zone, int aheadHour, int aheadMin, int dayCount) {
		Calendar earliest = Calendar.getInstance(zone);
		earliest.add(Calendar.HOUR_OF_DAY, aheadHour);
		earliest.add(Calendar.MINUTE, aheadMin);
		firstHour = earliest.get(Calendar.HOUR_OF_DAY);
		firstMinute = earliest.get(Calendar.MINUTE);
		firstDay = (Calendar) earliest.clone();
		firstDay.set(Calendar.HOUR_OF_DAY, 0);
		firstDay.set(Calendar.MINUTE, 0);
		firstDay.set(Calendar.SECOND, 0);
		firstDay.set(Calendar.MILLISECOND, 0);

		dayWheel.setAdapter(new DayWheelAdapter(firstDay, Math.max(1, dayCount)));
		hourWheel.setAdapter(new NumberWheelAdapter(0, 24, 1, "时"));
		minuteWheel.setAdapter(new NumberWheelAdapter(0, 60, 1, "分"));

		ScrollableView.OnScrollEndListener scrollListener = createScrollListener();
		dayWheel.setScrollListener(scrollListener);
		hourWheel.setScrollListener(scrollListener);
		minuteWheel.setScrollListener(scrollListener);
		onSelected(dayWheel);
	}

	/** Re-applies the earliest time after any wheel has stopped. */
	public void onSelected(View v) {
		if (dayWheel.getCurrentValue() == 0) {
			hourWheel.setStartValue(firstHour);
			minuteWheel.setStartValue(hourWheel.getCurrentValue() == firstHour ? firstMinute : 0);
		} else {
			hourWheel.setStartValue(0);
			minuteWheel.setStartValue(0);
		}
	}

	/** The picked day and time, in the picker's time zone. */
	Calendar getSelectedTime() {
		Calendar time = (Calendar) firstDay.clone();
		time.add(Calendar.DAY_OF_MONTH, dayWheel.getCurrentValue());
		time.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentValue());
		time.set(Calendar.MINUTE, minuteWheel.getCurrentValue());
		return time;
	}

	public DateTime getDateTime() {
		Calendar time = getSelectedTime();
		DateTime dt = new DateTime();
		dt.set(time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH));
		return dt;
	}

	OnPickListener pickListener;

	public interface OnPickListener {
		public abstract void onPick(DateTime dt);
	}

	/** Set in the constructor, after setUpWheels has run. */
	Handler handler;

	/** Shows day offsets as dates, e.g. 0 as "3月5日" when the first day is 5 March. */
	static class DayWheelAdapter extends NumberWheelAdapter {
		private final Calendar firstDay;

		DayWheelAdapter(Calendar firstDay, int dayCount) {
			super(0, dayCount, 1, "");
			this.firstDay = firstDay;
		}

		@Override
		public String getItemText(int index) {
			Calendar day = (Calendar) firstDay.clone();
			day.add(Calendar.DAY_OF_MONTH, getValue(index));
			return (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日";
		}
	}
}
