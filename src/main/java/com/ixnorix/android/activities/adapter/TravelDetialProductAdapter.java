/*
 * Binds ProductEntity rows into recycled row views and opens ProductDetailActivity with a row's
 * product id when the row is tapped. getView fills each row through a ViewHolder kept in the
 * view's tag. Thumbnails that ImageUtil.setRamCachedDrawable does not set at once are queued in
 * imageMap with their row position. Later, pageImageLoad (for a position range) or loadAllImage
 * loads those queued thumbnails from the URL kept in each ImageView's tag.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.activities.ProductDetailActivity;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TravelDetialProductAdapter extends BaseAdapter{
	
	private List<ProductEntity> mProductsEnties;
	private Context mContext;
	/**
	 * Pending thumbnails keyed by ImageView. Because views are recycled, each key keeps only the
	 * last position it was bound to, and a later bind that sets the image at once drops the entry.
	 */
	private volatile Map<ImageView, Integer> imageMap = new HashMap<>();
	
	public TravelDetialProductAdapter(Context context,List<ProductEntity> productEnties){
		this.mProductsEnties = productEnties;
		this.mContext = context;
	}

	/**
	 * A null list counts as zero rows, so getCount and isEmpty also report empty instead of
	 * throwing.
	 */
	public int getRealCount() {
		return mProductsEnties != null ? mProductsEnties.size() : 0;
	}

	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	
	@Override
	public int getCount() {
		return getRealCount();
	}

	@Override
	public Object getItem(int position) {
		return getRealCount() > 0 ? mProductsEnties.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Reuses convertview when one is given, so each inflated view gets its holder only once. Every
	 * field is then rebound for this position, because a recycled view still shows its previous
	 * row.
	 */
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View mConvertView=convertview;
		if(mConvertView==null){
			mConvertView=LayoutInflater.from(mContext).inflate(R.layout.travel_detail_product_layout, null);
			ViewHolder holder=new ViewHolder();
			holder.imageView=(ImageView) mConvertView.findViewById(R.id.productImageView);
			holder.nameTextView=(TextView)mConvertView.findViewById(R.id.productNameTextView);
			holder.productTag=(ImageView)mConvertView.findViewById(R.id.productTag);
			holder.marketPriceTextView=(TextView)mConvertView.findViewById(R.id.productMarketPriceTextView);
			holder.buerCountTextView=(TextView)mConvertView.findViewById(R.id.productBuyerCountTextView);
			holder.scoreTextView=(TextView)mConvertView.findViewById(R.id.productScoreTextView);
			holder.aoPriceTextView=(TextView)mConvertView.findViewById(R.id.productAoPriceTextView);
			holder.productBottomIcon=(ImageView)(mConvertView.findViewById(R.id.productBottomIcon));
			mConvertView.setTag(holder);
		}
		ViewHolder holder=(ViewHolder) mConvertView.getTag();
		ProductEntity product=mProductsEnties.get(position);
		holder.nameTextView.setText(product.getName());
		// The thumbnail URL is kept in the ImageView's tag. The later loaders read it back as a
		// String, so they load the image of whatever row the view shows at that moment.
		holder.imageView.setTag(product.getThumbnail());
		// A true result means the image is already set and nothing is queued. A false result
		// queues the view under this position; for example, row 12 maps its view to 12 until
		// pageImageLoad(10, 15) covers it.
		if (ImageUtil.setRamCachedDrawable(holder.imageView,
				product.getThumbnail())) {
			imageMap.remove(holder.imageView);
		} else {
			imageMap.put(holder.imageView, position);
		}
		if(TextUtils.isEmpty(product.getPromotionIcon())){
			holder.productTag.setVisibility(View.INVISIBLE);
		}else{
			holder.productTag.setVisibility(View.VISIBLE);
			holder.productTag.setTag(product.getPromotionIcon());
			ImageUtil.setDrawable(holder.productTag, product.getPromotionIcon());
		}
		
		if(TextUtils.isEmpty(product.getBottomIcon())){
			holder.productBottomIcon.setVisibility(View.INVISIBLE);
		}else{
			holder.productBottomIcon.setVisibility(View.VISIBLE);
			holder.productBottomIcon.setTag(product.getPromotionIcon());
			ImageUtil.setDrawable(holder.productBottomIcon, product.getBottomIcon());
		}
		holder.buerCountTextView.setText(getBuyerString(mContext, product.getBuyerCount()));	
		holder.scoreTextView.setText(getSroceString(mContext, product.getScore()));
		holder.marketPriceTextView.setText(product.getSymbol()+" "+product.getMarketPrice());
		holder.marketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  
		holder.aoPriceTextView.setText(product.getSymbol()+" "+product.getAoPrice());
		// The product id is stored on the row view and read back in onClick, so a recycled row
		// opens the product it currently shows. The id must be an Integer for the cast there.
		mConvertView.setTag(R.id.productId, product.getProductId());
		mConvertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int productId=(Integer)v.getTag(R.id.productId);
				goToDetailActivity(productId);
			}
		});
		return mConvertView;
	}
	

	/**
	 * Appends to the list given at construction, which is shared with the caller. It does not
	 * notify the view, so a list shows the new rows only after notifyDataSetChanged.
	 */
	public void addAll(List<ProductEntity> loadProducts){
		mProductsEnties.addAll(loadProducts);
	}
	
	public static class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
		ImageView productTag;
		TextView marketPriceTextView;
		TextView buerCountTextView;
		TextView scoreTextView;
		TextView aoPriceTextView;
		ImageView productBottomIcon;
	}
	
	
	/**
	 * Loads queued thumbnails whose last bound position lies in start..end, with both ends
	 * inclusive. Loaded entries stay in imageMap.
	 */
	public void pageImageLoad(int start, int end) {
		if (imageMap != null) {
			for (ImageView icon : imageMap.keySet()) {
				if (icon != null) {
					Integer pos = imageMap.get(icon);
					if (pos >= start && pos <= end) {
						ImageUtil.setDrawable(icon, (String) icon.getTag());
					}
				}
			}
		}
	}

	public void loadAllImage() {
		if (imageMap != null) {
			for (ImageView icon : imageMap.keySet()) {
				if (icon != null) {
					ImageUtil.setDrawable(icon, (String) icon.getTag());
				}
			}
		}
	}
	
	/**
	 * Formats the buyer-count string resource and passes it through AppUtils.replceHighLight with
	 * a highlight colour. The result is rendered as HTML; getSroceString does the same for the
	 * score.
	 */
	private Spanned getBuyerString(Context context, int buyerCount) {
		return Html
				.fromHtml(AppUtils
						.replceHighLight(context.getResources().getString(
								R.string.product_buyer_count, buyerCount),
								"#F7562B"));
	}
	
	private Spanned getSroceString(Context context, double score) {
		return Html
				.fromHtml(AppUtils.replceHighLight(
								context.getResources().getString(
										R.string.product_score, score),
								"#F7562B"));
	}
	
	/**
	 * The id travels in the "productId" extra. Because no FLAG_ACTIVITY_NEW_TASK is set, mContext
	 * needs to be an Activity context.
	 */
	private void goToDetailActivity(int productId){
		Intent intent=new Intent(mContext,ProductDetailActivity.class);
		intent.putExtra("productId",productId);
		mContext.startActivity(intent);
	}
}
