/*
 * Builds a flash-sale card from a FlashSale model. The constructor that takes the model inflates
 * view_flashsale, then uses the first attribute to show either a countdown or a text notice, and
 * adds one inflated row per product. The countdown keeps hours, minutes and seconds in fields and
 * runs a java.util.Timer with a CountdownTask. Detaching cancels the timer and records the time.
 * Reattaching subtracts the whole seconds that passed and starts a fresh timer.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.MainData.FlashSale;
import com.ixnorix.android.phone.provider.entity.MainData.Products;
import com.ixnorix.android.utils.IackTextViewUtils;
import com.bumptech.glide.Glide;
import datetime.StringHelper;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Timer;

public class FlashSaleView extends RelativeLayout {
    /**
     * These countdown parts are shared by updateCountdown and onAttachedToWindow, and
     * CountdownTask can reach them through the view it is given.
     */
    long hours;
    long minutes;
    long seconds;
    private long lastUpdateMillis;
    private long lastTickMillis;
    private LinearLayout productContainer;// 商品组
    TextView hourText, minutesText, secondText;
    private Timer countdownTimer = new Timer();
    /**
     * Set only when updateCountdown started a timer; onAttachedToWindow restarts the timer only
     * when it is true.
     */
    private boolean countdownScheduled;
    /**
     * Wall-clock millis of the last detach; it stays zero until the first detach, so the first
     * attach skips the elapsed-time subtraction.
     */
    private long detachedAt;
    Context context;
    private FlashSale flashSale;
    private View titleDetailView;
    private TextView detailText, flashDetailText;
    // context：上下文 flashSale是秒杀模态
    public FlashSaleView(Context context, FlashSale flashSale) {
        super(context);
        this.context = context;
        this.flashSale = flashSale;
        // initView reads context and flashSale, so both must be assigned first; the XML
        // constructors skip this and leave the view empty.
        initView();
    }
    public FlashSaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public FlashSaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Pads to two digits, so 5 becomes "05" and 12 stays "12".
     */
    DecimalFormat twoDigitFormat = new DecimalFormat("00");
    private final String homeTitle = "首页";
    private final String flashSaleTitle = "首页限时特卖";
    private void initView() {
        this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater.from(context).inflate(R.layout.view_flashsale, this);
        titleDetailView = findViewById(R.id.title_detail);
        detailText = (TextView) findViewById(R.id.detail_2);
        hourText = (TextView) findViewById(R.id.hour);
        minutesText = (TextView) findViewById(R.id.minutes);
        secondText = (TextView) findViewById(R.id.second);
        productContainer = (LinearLayout) findViewById(R.id.flash_gv);
        flashDetailText = (TextView) findViewById(R.id.flash_detail);
        updateCountdown();
        fillProductList();
    }

    // 倒计时的时分秒
    private void updateCountdown() {
        // A cancelled Timer rejects new tasks with IllegalStateException, which is why a new Timer
        // is created before scheduling.
        countdownTimer.cancel();
        if (flashSale.getAttrs().get(0).getValue() > 0) {
            titleDetailView.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.GONE);
            // ms holds whole seconds, not millis. For example, 3,725,000 gives 3725, hours 1,
            // minutes (3725-3600)/60 = 2, seconds 125%60 = 5, shown as 01:02:05.
            long ms = flashSale.getAttrs().get(0).getValue() / 1000;
            hours = (int) (ms / 60 / 60);
            minutes = (ms - hours * 60 * 60) / 60;
            seconds = (ms - hours * 60 * 60) % 60;
            secondText.setText("" + twoDigitFormat.format(seconds));
            hourText.setText("" + twoDigitFormat.format(hours));
            minutesText.setText("" + twoDigitFormat.format(minutes));
            countdownTimer = new Timer();
            // The first tick comes one second after scheduling, then one every second.
            countdownTimer.schedule(new CountdownTask(FlashSaleView.this), 1000, 1000);
            countdownScheduled = true;
        } else {
            titleDetailView.setVisibility(View.GONE);
            detailText.setText(flashSale.getAttrs().get(0).getName());
            detailText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countdownScheduled) {
            countdownTimer.cancel();
            // 扣除离开窗口期间过去的秒数
            if (detachedAt > 0) {
                // Example: 01:02:05 is 3725 s, and after 10 s detached that leaves 3715 s, or 1 h
                // 1 m 55 s. Math.max stops the result from going below zero after a long absence.
                long left = Math.max(0, hours * 3600 + minutes * 60 + seconds - (System.currentTimeMillis() - detachedAt) / 1000);
                hours = left / 3600;
                minutes = left % 3600 / 60;
                seconds = left % 60;
            }
            countdownTimer = new Timer();
            countdownTimer.schedule(new CountdownTask(FlashSaleView.this), 1000, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The timer is stopped before detaching and the time is recorded for the next attach to
        // subtract.
        countdownTimer.cancel();
        detachedAt = System.currentTimeMillis();
        super.onDetachedFromWindow();
    }

    /**
     * 填充商品列表，使用LinearLayout
     */
    private void fillProductList() {
        final List<Products> productList = flashSale.getProducts();
        for(int i = 0;i < productList.size();i++) {
            // Each row is inflated without a parent and appended in list order, so rows appear in
            // the order of getProducts.
            View productView = View.inflate(context, R.layout.flash_sale_item, null);
            RoundImageView image=(RoundImageView)productView.findViewById(R.id.productImageView1);
        	CardView cardView=(CardView)productView.findViewById(R.id.card_view);
            TextView productTag = (TextView) productView.findViewById(R.id.productTag1);
			ImageView markImage=(ImageView)productView.findViewById(R.id.product_buycount_over);
        	ImageView markImage1=(ImageView)productView.findViewById(R.id.product_buycount);
            //-------------圆角图
        	image.setRectAdius(10);
            TextView title = (TextView) productView.findViewById(R.id.product_title1);
            TextView pricesymbol = (TextView) productView.findViewById(R.id.pricesymbol1);
            TextView price = (TextView) productView.findViewById(R.id.price1);
            TextView buyRecord = (TextView) productView.findViewById(R.id.buy_count1);

            // A thumbnail is loaded only when its URL is non-empty; otherwise the image view keeps
            // whatever the layout gives it.
            if (!StringHelper.StringUtils.isEmpty(productList.get(i).getThumbnail())) {
                Glide.with(context).load(productList.get(i).getThumbnail()).into(image);
            }
            if (!StringHelper.StringUtils.isEmpty(productList.get(i).getPromotionTip())) {
                productTag.setText(productList.get(i).getPromotionTip());
                productTag.setVisibility(View.VISIBLE);
            } else {
            	productTag.setVisibility(View.GONE);
            }
            // When Iack is 1, a trailing space is added before IackTextViewUtils gets the list and
            // the index.
            if (productList.get(i).getIack() == 1){
	            title.setText(productList.get(i).getName() + " ");
				IackTextViewUtils.LastIackTextView(title,context,productList,i);
            }else{
				title.setText(productList.get(i).getName());
			}
        	// Both sold-out marks are made visible only when inventory is zero or below; otherwise
        	// they keep their inflated visibility.
        	if (productList.get(i).getInventory() <= 0) {
        		 markImage.setVisibility(View.VISIBLE);
        		 markImage1.setVisibility(View.VISIBLE);
			}
            pricesymbol.setText(productList.get(i).getSymbol());
            // The price is parsed as a float and truncated, so "19.9" shows 19; text that is not a
            // number makes parseFloat throw NumberFormatException.
            price.setText(""+(int) Float.parseFloat(productList.get(i).getAoPrice()));
            buyRecord.getPaint().setAntiAlias(true);
            // setFlags replaces the paint flags with strike-through plus anti-alias, so the market
            // price is drawn crossed out.
            buyRecord.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            buyRecord.setText(productList.get(i).getMarketPrice());
            // The row and its card each get a listener with the same list and index; touches
            // inside the card are taken by the card's listener.
            productView.setOnClickListener(new FlashSaleProductClickListener(this, productList, i));
            cardView.setOnClickListener(new FlashSaleProductTrackClickListener(this, productList, i));
            productContainer.addView(productView);
        }
    }
}
