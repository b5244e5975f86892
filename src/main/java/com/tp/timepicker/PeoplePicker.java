/*
 * Three number wheels hold adult, child and baby counts, taken from a layout whose wheels afinal
 * injects by id. setUpWheels gives each wheel an adapter ending at the shared peopleCount, and
 * gives all three one shared scroll-end listener. initData then sets start values and current
 * counts, and the getters read the wheels back.
 */
package com.tp.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixnorix.android.phone.R;
import com.tp.base.BaseLayout;
import com.tp.scroll.ScrollableView;
import com.tp.wheel.WheelView;
import com.tp.wheel.adapter.NumberWheelAdapter;

import net.tsz.afinal.annotation.view.ViewInject;

public class PeoplePicker extends BaseLayout {
	/**
	 * Because this is static, setPeopleCount changes the limit for every instance, and only
	 * adapters built later by setUpWheels see the new value.
	 */
	private static int peopleCount = 11;

	@ViewInject(id = R.id.wheel_view_date)
	private WheelView adultWheel;

	@ViewInject(id = R.id.wheel_view_hour)
	private WheelView childWheel;

	@ViewInject(id = R.id.wheel_view_minute)
	private WheelView babyWheel;

	private NumberWheelAdapter adultAdapter;
	private NumberWheelAdapter childAdapter;
	private NumberWheelAdapter babyAdapter;

	public int getPeopleCount() {
		return peopleCount;
	}

	public void setPeopleCount(int peopleCount) {
		PeoplePicker.peopleCount = peopleCount;
	}

	public PeoplePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.number_picker_layout;
	}

	@Override
	protected void setUpWheels() {

		createAdapters();

		adultWheel.setAdapter(adultAdapter);
		childWheel.setAdapter(childAdapter);
		babyWheel.setAdapter(babyAdapter);

		ScrollableView.OnScrollEndListener scrollListener = createScrollListener();

		babyWheel.setScrollListener(scrollListener);
		adultWheel.setScrollListener(scrollListener);
		childWheel.setScrollListener(scrollListener);
	}

	private ScrollableView.OnScrollEndListener createScrollListener() {
		return new PeopleScrollListener(this);
	}

	/**
	 * Runs for each scroll end on any of the three wheels and writes each wheel's current value
	 * back into that wheel.
	 */
	public void onSelected(View v) {

		babyWheel.setCurrentValue(getBabyNum());
		childWheel.setCurrentValue(getChildNum());
		adultWheel.setCurrentValue(getAdultNum());

	}

	/**
	 * The arguments are wheel values, not indices; the adult wheel starts at 1, while the child
	 * and baby wheels start at 0.
	 */
	public void initData(int adult, int child, int baby) {

		initBabyWheel(baby);
		initChildWheel(child);
		initAdultWheel(adult);

	}


	private void initBabyWheel(int num) {
		babyWheel.setStartValue(0);
		babyWheel.setCurrentValue(num);
	}

	private void initChildWheel(int num) {
		childWheel.setStartValue(0);
		childWheel.setCurrentValue(num);
	}

	private void initAdultWheel(int num) {
		adultWheel.setStartValue(1);
		adultWheel.setCurrentValue(num);
	}

	private void createAdapters() {
		// Adults start at 1 and children and babies at 0; all three use peopleCount as the end
		// argument.
		adultAdapter = new NumberWheelAdapter(1, peopleCount, 1, "");
		childAdapter = new NumberWheelAdapter(0, peopleCount, 1, "");
		babyAdapter = new NumberWheelAdapter(0, peopleCount, 1, "");
	}

	public int getAdultNum(){
		return adultWheel.getCurrentValue();
	}

	public int getBabyNum(){
		return babyWheel.getCurrentValue();
	}

	public int getChildNum(){
		return childWheel.getCurrentValue();
	}

}
