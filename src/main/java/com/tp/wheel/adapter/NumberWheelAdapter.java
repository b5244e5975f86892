package com.tp.wheel.adapter;

/**
 * The numbers from begin up to, not including, end in steps of step, each shown with unit after it.
 */
public class NumberWheelAdapter {
	private final int begin;
	private final int end;
	private final int step;
	private final String unit;

	public NumberWheelAdapter(int begin, int end, int step, String unit) {
		this.begin = begin;
		this.end = end;
		this.step = step;
		this.unit = unit == null ? "" : unit;
	}

	public int getCount() {
		return step <= 0 || end <= begin ? 0 : (end - begin + step - 1) / step;
	}

	public int getValue(int index) {
		return begin + index * step;
	}

	public String getItemText(int index) {
		return getValue(index) + unit;
	}
}
