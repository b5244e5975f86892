/*
 * Shows recommended products from an order, two per row: row n binds results 2n and 2n+1, with a
 * click listener on each half that holds its Result. Rows are inflated once and reused through a
 * ViewHolder kept in the view's tag. A flag set through setChangeToDay decides whether each half
 * shows a booking-day label taken from its Result.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OderProductListEntity.Result;
import com.ixnorix.android.utils.IackTextViewUtils;
import com.ixnorix.android.utils.RoundedBitmapTransformation;

import java.text.DecimalFormat;
import java.util.List;

import datetime.util.StringUtils;

public class OrderProductListAdapter extends BaseAdapter {

	/**
	 * Read by the click listeners to start the detail screen.
	 */
	Context context;
	private List<Result> results;
	
	/**
	 * Defaults to showing the booking-day labels. A change is seen only by rows bound after it, so
	 * visible rows must be redrawn to update.
	 */
	private boolean changeToDay = true;

	public void setChangeToDay(boolean changeToDay) {
		this.changeToDay = changeToDay;
	}

	public OrderProductListAdapter(Context context, List<Result> results) {
		this.context = context;
		this.results = results;
	}

	@Override
	public int getCount() {
		// Counts whole rows only: 5 results give 5/2 = 2 rows, and the fifth result is never
		// shown. Because the count rounds down, index position*2+1 in getView is always within the
		// list. A null list throws here.
		return results.size()/2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Views are looked up only for a newly inflated row; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			Matrix matrix = new Matrix();
			matrix.setRotate(45f);
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.oder_product_list_item, null);
			viewHolder.leftImage = (ImageView) convertView.findViewById(R.id.productImageView1);
			viewHolder.rightImage = (ImageView) convertView.findViewById(R.id.productimageview2);
			viewHolder.leftTitle = (TextView) convertView.findViewById(R.id.product_title1);
			viewHolder.rightTitle = (TextView) convertView.findViewById(R.id.product_title2);
			viewHolder.leftPriceSymbol = (TextView) convertView.findViewById(R.id.pricesymbol1);
			viewHolder.rightPriceSymbol = (TextView) convertView.findViewById(R.id.pricesymbol2);
			viewHolder.leftPrice = (TextView) convertView.findViewById(R.id.price1);
			viewHolder.rightPrice = (TextView) convertView.findViewById(R.id.price2);
			viewHolder.leftBuyCount = (TextView) convertView.findViewById(R.id.buy_count1);
			viewHolder.rightBuyCount = (TextView) convertView.findViewById(R.id.buy_count2);
			viewHolder.leftTag = (ImageView) convertView.findViewById(R.id.productTag1);
			viewHolder.rightTag = (ImageView) convertView.findViewById(R.id.productTag2);

			viewHolder.leftChangeText = (TextView) convertView.findViewById(R.id.text_can_change_1);
			viewHolder.rightChangeText = (TextView) convertView.findViewById(R.id.text_can_change_2);

			viewHolder.leftContainer = convertView.findViewById(R.id.product_item_view1);
			viewHolder.rightContainer = convertView.findViewById(R.id.product_item_view2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Pads to at least two whole digits with half-even rounding, so "5" shows as "05" and
		// "123.4" as "123". A non-numeric price makes Double.parseDouble throw.
		DecimalFormat formater = new DecimalFormat("00");
		
		final Result leftResult = results.get(position*2);
		final Result rightResult = results.get((position*2)+1);
		
		if(!StringUtils.isEmpty(leftResult.getProductName())){
			viewHolder.leftTitle.setText(leftResult.getProductName());
		}
		if(!StringUtils.isEmpty(rightResult.getProductName())){
			viewHolder.rightTitle.setText(rightResult.getProductName());
		}
		if(!StringUtils.isEmpty(leftResult.getImage())){
			RoundedBitmapTransformation.loadGifOrJpg(context,viewHolder.leftImage, leftResult.getImage(),R.drawable.discover_iv_background);
		}
		if(!StringUtils.isEmpty(rightResult.getImage())){
			RoundedBitmapTransformation.loadGifOrJpg(context,viewHolder.rightImage, rightResult.getImage(),R.drawable.discover_iv_background);
		}
		
		if(!StringUtils.isEmpty(leftResult.getPrice())){
			viewHolder.leftPrice.setText(formater.format(Double.parseDouble(leftResult.getPrice())));
		}
		if(!StringUtils.isEmpty(rightResult.getPrice())){
			viewHolder.rightPrice.setText(formater.format(Double.parseDouble(rightResult.getPrice())));
		}
		if(!StringUtils.isEmpty(leftResult.getPriceSymbol())){
			viewHolder.leftPriceSymbol.setText(leftResult.getPriceSymbol());
		}
		if(!StringUtils.isEmpty(rightResult.getPriceSymbol())){
			viewHolder.rightPriceSymbol.setText(rightResult.getPriceSymbol());
		}
		viewHolder.leftBuyCount.setText(leftResult.getPurchaseNum());
		viewHolder.rightBuyCount.setText(rightResult.getPurchaseNum());

		// The tag is both shown and hidden, so a recycled row never keeps a promotion image for a
		// product that has none. INVISIBLE keeps the tag's layout space.
		if(!StringUtils.isEmpty(leftResult.getPromotionImage())){
			viewHolder.leftTag.setVisibility(View.VISIBLE);
			RoundedBitmapTransformation.loadGifOrJpg(context,viewHolder.leftTag, leftResult.getPromotionImage(),R.drawable.discover_iv_background);
		} else {
			viewHolder.leftTag.setVisibility(View.INVISIBLE);
		}
		if(!StringUtils.isEmpty(rightResult.getPromotionImage())){
			viewHolder.rightTag.setVisibility(View.VISIBLE);
			RoundedBitmapTransformation.loadGifOrJpg(context,viewHolder.rightTag, rightResult.getPromotionImage(),R.drawable.discover_iv_background);
		} else {
			viewHolder.rightTag.setVisibility(View.INVISIBLE);
		}

		if(rightResult.getIack() == 1) {
			IackTextViewUtils.LastIackTextViewCityMain(viewHolder.rightTitle, context);
		}

		if(leftResult.getIack() == 1) {
			IackTextViewUtils.LastIackTextViewCityMain(viewHolder.leftTitle, context);
		}

		//设置是否可选择为当天或明天
		if(changeToDay == true){
			if(rightResult.getBookingDayLimit() == 0){
				viewHolder.rightChangeText.setVisibility(View.GONE);
			} else if(rightResult.getBookingDayLimit() == 1){
				viewHolder.rightChangeText.setVisibility(View.VISIBLE);
				viewHolder.rightChangeText.setText("可订今日");
			} else if(rightResult.getBookingDayLimit() == 2){
				viewHolder.rightChangeText.setVisibility(View.VISIBLE);
				viewHolder.rightChangeText.setText("可订明日");
			}
		}else{
			viewHolder.rightChangeText.setVisibility(View.GONE);
		}

		if(changeToDay == true){
			if(leftResult.getBookingDayLimit() == 0){
				viewHolder.leftChangeText.setVisibility(View.GONE);
			} else if(leftResult.getBookingDayLimit() == 1){
				viewHolder.leftChangeText.setVisibility(View.VISIBLE);
				viewHolder.leftChangeText.setText("可订今日");
			} else if(leftResult.getBookingDayLimit() == 2){
				viewHolder.leftChangeText.setVisibility(View.VISIBLE);
				viewHolder.leftChangeText.setText("可订明日");
			}
		}else{
			viewHolder.leftChangeText.setVisibility(View.GONE);
		}


		// New listeners are attached on every bind, so a recycled row opens the products it now
		// shows, not the ones it was first bound to.
		viewHolder.leftContainer.setOnClickListener(new OrderProductLeftClickListener(this,leftResult));
		viewHolder.rightContainer.setOnClickListener(new OrderProductRightClickListener(this,rightResult));
		return convertView;
	}
	
	
	/**
	 * Cached views of one two-product row, including the two booking-day labels.
	 */
	class ViewHolder {
		private View leftContainer;
		private View rightContainer;
		private ImageView leftImage;
		private ImageView rightImage;
		private ImageView leftTag;
		private ImageView rightTag;
		private TextView leftTitle;
		private TextView rightTitle;
		private TextView leftPriceSymbol;
		private TextView rightPriceSymbol;
		private TextView leftPrice;
		private TextView rightPrice;
		private TextView leftBuyCount;
		private TextView rightBuyCount;
		private TextView leftChangeText;
		private TextView rightChangeText;
	}
	
}
