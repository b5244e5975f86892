package com.tp.timepicker;

import android.content.Context;
import android.util.AttributeSet;

import com.tp.scroll.ScrollableView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * A TimePicker in the airport's time zone (its lag from UTC) that starts the safety time after now.
 */
public class AirPortTimePicker extends TimePicker {

	public AirPortTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new AirPortPickHandler(this);
	}

	@Override
	ScrollableView.OnScrollEndListener createScrollListener() {
		return new AirPortScrollListener(this);
	}

	/**
	 * lag is the airport's offset from UTC in hours ("8", "+8", "-3:30", "5.5", "GMT+8"); null or
	 * empty means the device's zone. dayCount days are offered from the first time that lies
	 * safetyHour hours and safetyMin minutes after now.
	 */
	public void setLagAndDayCount(String lag, int dayCount, int safetyHour, int safetyMin) {
		setRange(zoneOf(lag), safetyHour, safetyMin, dayCount);
	}

	/** The picked time as "yyyy-MM-dd HH:mm", in the airport's time. */
	public String getDateTimeString() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		format.setTimeZone(getSelectedTime().getTimeZone());
		return format.format(getSelectedTime().getTime());
	}

	static TimeZone zoneOf(String lag) {
		if (lag == null || lag.trim().length() == 0) {
			return TimeZone.getDefault();
		}
		String offset = lag.trim();
		if (offset.startsWith("GMT") || offset.startsWith("UTC")) {
			offset = offset.substring(3);
		}
		int sign = 1;
		if (offset.startsWith("-")) {
			sign = -1;
			offset = offset.substring(1);
		} else if (offset.startsWith("+")) {
			offset = offset.substring(1);
		}
		try {
			int minutes;
			if (offset.contains(":")) {
				String[] parts = offset.split(":");
				minutes = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
			} else {
				minutes = Math.round(Float.parseFloat(offset) * 60);
			}
			return new SimpleTimeZone(sign * minutes * 60000, lag);
		} catch (NumberFormatException e) {
			// A zone id such as "Asia/Tokyo".
			return TimeZone.getTimeZone(lag);
		}
	}
}
