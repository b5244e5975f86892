package com.tp.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.tp.scroll.ScrollableView;
import com.tp.wheel.adapter.NumberWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of the adapter's numbers. Only values from the start value up to, not including, the
 * end value are shown; the current value is kept inside that range.
 */
public class WheelView extends ScrollableView {
	private NumberWheelAdapter adapter;
	private int startValue;
	private int endValue;
	private int currentValue;
	private final List<Integer> shownValues = new ArrayList<Integer>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A new adapter shows all its values and selects its first one. */
	public void setAdapter(NumberWheelAdapter adapter) {
		this.adapter = adapter;
		startValue = Integer.MIN_VALUE;
		endValue = Integer.MAX_VALUE;
		currentValue = adapter.getValue(0);
		refresh();
	}

	public void setStartValue(int startValue) {
		this.startValue = startValue;
		refresh();
	}

	public void setEndValue(int endValue) {
		this.endValue = endValue;
		refresh();
	}

	public void setCurrentValue(int currentValue) {
		this.currentValue = currentValue;
		refresh();
	}

	/** Selects the adapter's value at the zero-based index. */
	public void select(int index) {
		setCurrentValue(adapter.getValue(index));
	}

	public int getCurrentValue() {
		return currentValue;
	}

	@Override
	protected void onRowSelected(int index) {
		currentValue = shownValues.get(index);
	}

	private void refresh() {
		shownValues.clear();
		List<String> texts = new ArrayList<String>();
		int index = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				int value = adapter.getValue(i);
				if (value >= startValue && value < endValue) {
					// The selection is the last shown value not above the current one.
					if (value <= currentValue) {
						index = shownValues.size();
					}
					shownValues.add(value);
					texts.add(adapter.getItemText(i));
				}
			}
		}
		if (!shownValues.isEmpty()) {
			currentValue = shownValues.get(index);
		}
		setRows(texts, index);
	}
}
