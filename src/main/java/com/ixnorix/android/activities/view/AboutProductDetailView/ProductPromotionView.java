/*
 * Shows a promotion's remaining stock and a live countdown, either to booking start, with the
 * promotional price, or to booking end. The constructor inflates the layout, then updateState
 * reads the promotion's times and calls startCountdown, which splits the remaining milliseconds
 * into day, hour, minute and second fields. A Timer fires each second, posts the decrement to
 * updateHandler and then sends it message 0; the owner calls destory to cancel the timer and clear
 * the handler.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.PromotionView;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class ProductPromotionView extends RelativeLayout {

	private Context context;
	private PromotionView promotion;
	TextView inventoryTv;
	TextView dayTv;
	TextView hourTv;
	TextView minuteTv;
	TextView secondTv;
	private long bookingStart;
	TextView priceTv;
	TextView symbolTv;
	long bookingEnd;
	long currentTime;
	TextView tipsTv;
	Handler updateHandler = new PromotionCountdownHandler(this);

	long days;
	long hours;
	long minutes;
	long seconds;
	Timer countdownTimer;

	public ProductPromotionView(Context context, PromotionView promotion) {
		super(context);
		this.context = context;
		this.promotion = promotion;

		initView();

		updateState();

	}

	private void updateState() {

		// A stock of zero or less hides the count.
		if (promotion.getInventory() > 0) {
			inventoryTv.setText("仅剩" + promotion.getInventory() + "件");
		}
		else {
			inventoryTv.setVisibility(GONE);
		}

		bookingStart = promotion.getBookingStart();
		bookingEnd = promotion.getBookingEnd();
		currentTime = promotion.getCurrent();

		// Compares against the promotion's own current time rather than the device clock. Before
		// start, it shows the price, hides the stock and counts to the start; before end, it
		// counts to the end; once past the end, no countdown starts.
		if (bookingStart > currentTime) {
			symbolTv.setVisibility(VISIBLE);
			symbolTv.setText(promotion.getPriceSymbol());
			priceTv.setVisibility(VISIBLE);
			priceTv.setText(promotion.getPrice());
			tipsTv.setText("距开始还有");
			inventoryTv.setVisibility(GONE);
			startCountdown(bookingStart - currentTime);
		}
		else if (bookingEnd > currentTime) {

			tipsTv.setText("距结束还有");

			startCountdown(bookingEnd - currentTime);
		}

	}

	/**
	 * Example: a time of 90061000 ms is 90061 s, giving 1 day, 1 hour, 1 minute and 1 second, each
	 * shown as "01" by the "00" format.
	 */
	final void startCountdown(long time) {
		countdownTimer = new Timer();
		days = time / 1000 / 3600 / 24;
		hours = (time / 1000 - days * 24 * 3600) / 3600;
		minutes = (time / 1000 - days * 24 * 3600 - hours * 3600) / 60;
		seconds = (time / 1000 - days * 24 * 3600 - hours * 3600 - minutes * 60);
		DecimalFormat decimalFormat = new DecimalFormat("00");
		dayTv.setText(decimalFormat.format(days));
		hourTv.setText(decimalFormat.format(hours));
		minuteTv.setText(decimalFormat.format(minutes));
		secondTv.setText(decimalFormat.format(seconds));
		// The first tick comes after one second and then every second, so the initially formatted
		// values stay on screen for a full second.
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The field updates run through updateHandler rather than on the Timer's
				// background thread.
				updateHandler.post(new Runnable() {

					@Override
					public void run() {
						// Stops at zero, or once bookingEnd is behind the device clock, which also
						// ends a countdown to the start if the device clock is already past the
						// end.
						if ((days == 0 && hours == 0 && minutes == 0 && seconds == 0) || bookingEnd < System.currentTimeMillis()) {
							countdownTimer.cancel();
							return;
						}
						// Borrows like clock digits: 1d 0h 0m 0s becomes 0d 23h 59m 59s.
						if (seconds == 0) {
							if (minutes == 0) {
								if (hours == 0) {
									days--;
									hours = 23;
								}
								else {
									hours--;
								}
								minutes = 59;
							}
							else {
								minutes--;
							}
							seconds = 59;
						}
						else {
							seconds--;
						}
						updateHandler.sendEmptyMessage(0);
					}

				});
			}
		}, 1000, 1000);

	}

	private void initView() {
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		setBackgroundColor(0x00000000);

		LayoutInflater.from(context).inflate(R.layout.product_promotionview_layout, this);
		inventoryTv = (TextView) findViewById(R.id.inventory_tv);
		dayTv = (TextView) findViewById(R.id.tv_day);
		hourTv = (TextView) findViewById(R.id.tv_h);
		minuteTv = (TextView) findViewById(R.id.tv_m);
		secondTv = (TextView) findViewById(R.id.tv_s);
		priceTv = (TextView) findViewById(R.id.price);
		symbolTv = (TextView) findViewById(R.id.symbol);
		tipsTv = (TextView) findViewById(R.id.promotion_tips);
	}

	public ProductPromotionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProductPromotionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Stops the countdown timer and drops any pending updates.
	 */
	public void destory() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		updateHandler.removeCallbacksAndMessages(null);
	}
}
