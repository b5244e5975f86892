/*
 * Inflates a fixed layout of selection rows (airport, time, passengers, hotel, car) into itself
 * and gives each row a click-listener object that receives this view. The selections sit in
 * package-visible fields: airport, resort and the three passenger counts. setPassengerCounts
 * stores the counts and fills the passenger row's text, and validateInput checks airport, time,
 * hotel and passengers in that order, showing a toast for the first one missing.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.activities.dialogs.AirPortTimePickerDialog;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.AirPortEntity;
import com.ixnorix.android.phone.provider.entity.ResortEntity;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tp.common.StringUtils;

public class SongJiView extends RelativeLayout {

	private View airportLayout;
	private View departureTimeLayout;
	private View passengerLayout;
	private View hotelLayout;
	private View carSelectView;
	TextView airportText;
	TextView departureTimeText;
	TextView passengerText;
	TextView hotelText;
	Context context;
	AirPortEntity airport;
	ResortEntity resort;
	int adultCount;
	int childCount;
	int infantCount;
	int personCount = 2;
	AirPortEntity selectedAirport;


	AirPortTimePickerDialog selectionListener;

	public SongJiView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public SongJiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SongJiView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot true makes the inflated views children of this view, so the findViewById
		// calls below resolve.
		inflater.inflate(R.layout.select_car_main_song_ji, this, true);
		airportLayout = findViewById(R.id.jie_ji_chang_layout);
		departureTimeLayout = findViewById(R.id.jiang_luo_time_layout);
		airportText = (TextView) findViewById(R.id.jie_ji_chang);
		departureTimeText = (TextView) findViewById(R.id.jiang_luo_time);
		passengerLayout = findViewById(R.id.ren_shu_layout);
		passengerText = (TextView) findViewById(R.id.ren_shu);
		hotelLayout = findViewById(R.id.song_da_hotel_layout);
		hotelText = (TextView) findViewById(R.id.song_da_hotel);
		carSelectView = findViewById(R.id.slect_car);
		bindClickListeners();
	}

	private void bindClickListeners() {
		// Each listener gets this view, so it can reach the package-visible fields and methods
		// here.
		airportLayout.setOnClickListener(new AirportClickListener(this));
		departureTimeLayout.setOnClickListener(new CheckInDateClickListener(this));
		passengerLayout.setOnClickListener(new PassengerClickListener(this));
		hotelLayout.setOnClickListener(new HotelClickListener(this));
		carSelectView.setOnClickListener(new SongJiViewCarClickListener(this));
	}


	/**
	 * Stores the counts and writes them into the passenger row, each count followed by its label.
	 */
	final void setPassengerCounts(int adultCount, int childCount, int infantCount) {
		this.adultCount = adultCount;
		this.childCount = childCount;
		this.infantCount = infantCount;

		String _adultCount = " 成人 ";
		String _childCount = " 儿童 ";
		// Built from the counts alone, so this text is never empty once set; until it is set, the
		// passenger row text comes from the layout.
		String text = adultCount + _adultCount + " " + childCount + _childCount + " " + infantCount + " 婴儿  ";
		passengerText.setText(text);
	}

	/**
	 * Stops at the first missing item: airport, then time text, then hotel, then passenger text;
	 * that failure shows a short toast, passes it to VdsAgent.showToast and returns false.
	 */
	final boolean validateInput() {
		if (airport == null) {
			Toast toast = Toast.makeText(context, R.string.please_select_airport, Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
			return false;
		} else if (StringUtils.isEmpty(departureTimeText.getText().toString())) {
			Toast toast = Toast.makeText(context, R.string.please_select_use_car_time, Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
			return false;
		} else if (resort == null) {
			Toast toast = Toast.makeText(context, R.string.please_select_hotel, Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
			return false;
		} else if (StringUtils.isEmpty(passengerText.getText().toString())) {
			Toast toast = Toast.makeText(context, R.string.please_select_person_num, Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
			return false;
		}
		return true;
	}
}
