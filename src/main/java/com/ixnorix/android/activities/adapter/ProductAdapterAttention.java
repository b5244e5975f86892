/*
 * Shows a list of AttentionProductEntity items as rows built from product_item_for_attention,
 * filling in the title, name, image and price text, and opens the product detail screen when a row
 * is tapped. getView reuses a recycled row only when its tag is a ViewHolder. It sizes the image
 * through BitmapUtil only when a row is first inflated. It stores the product id on the row so the
 * click listener reads the id back at click time. Images come from the in-memory cache through
 * setRamCachedDrawable, and setDrawable is called only when that returns false.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.AttentionProductEntity;
import com.ixnorix.android.utils.BitmapUtil;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class ProductAdapterAttention extends BaseAdapter {
	/**
	 * Kept by reference, not copied; a null list counts as empty in getRealCount.
	 */
	private List<AttentionProductEntity> mProductsEnties;

	private Context mContext;



	public ProductAdapterAttention(Context context, List<AttentionProductEntity> productEnties) {
		mProductsEnties = productEnties;
		mContext = context;
	}

	/**
	 * Empty both when the list is null and when it has no items.
	 */
	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return mProductsEnties != null ? mProductsEnties.size() : 0;
	}

	public int getCount() {
		return getRealCount();
	}

	public Object getItem(int position) {
		// Returns null only for a null or empty list; otherwise an out-of-range position throws
		// from List.get.
		return getRealCount() > 0 ? mProductsEnties.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertview, ViewGroup parent) {
		View mConvertView = convertview;
		// A recycled view whose tag is not a ViewHolder is discarded and a new row is inflated, so
		// the cast below cannot fail.
		if (mConvertView == null || !(mConvertView.getTag() instanceof ViewHolder)) {
			mConvertView = (LayoutInflater.from(mContext)).inflate(R.layout.product_item_for_attention, null);

			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) mConvertView.findViewById(R.id.productImageView);
			holder.nameTextView = (TextView) mConvertView.findViewById(R.id.productNameTextView);
			holder.titleTextView = (TextView) mConvertView.findViewById(R.id.titleTextView);
			holder.aoPriceTextView = (TextView) mConvertView.findViewById(R.id.productAoPriceTextView);
			// The cast requires the image's parent in this layout to be a RelativeLayout; recycled
			// rows keep this size, so it is set only here.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.imageView.getLayoutParams();
			layoutParams.width = BitmapUtil.getAttentionProductWidth(mContext);
			layoutParams.height= BitmapUtil.getAttentionProductHeight(mContext);
			holder.imageView.setLayoutParams(layoutParams);

			mConvertView.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) mConvertView.getTag();
		final AttentionProductEntity product = mProductsEnties.get(position);

			holder.titleTextView.setText(product.getTitle());

			holder.nameTextView.setText(product.getName());
			// The image URL is stored as the image view's tag before loading begins.
			holder.imageView.setTag(product.getImgUrl());
			
			// setDrawable runs only when setRamCachedDrawable returns false, so a cached image is
			// applied without a second load.
			if(!ImageUtil.setRamCachedDrawable(holder.imageView, product.getImgUrl())){
				ImageUtil.setDrawable(holder.imageView, product.getImgUrl());
			}
			holder.aoPriceTextView.setText(product.getPriceTxt());

		// The id is kept on the row view and read back in onClick, so a recycled row opens the
		// product it is currently bound to.
		mConvertView.setTag(R.id.productId, product.getProductId());
		mConvertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View view) {
				// Reports the click to the analytics agent, then navigates.
				VdsAgent.onClick(this, view);
				int productId=(Integer) view.getTag(R.id.productId);
				AppUtils.goToProductDetail(mContext, productId);
			}
		});
		
		
	
		return mConvertView;
	}






	/**
	 * Holds the row's child views so findViewById runs only once per inflated row.
	 */
	public static class ViewHolder {
		ImageView imageView;
		TextView nameTextView;
		TextView aoPriceTextView;
		TextView titleTextView;
	}
	
	
	
	private Spanned getBuyerString(Context context,int buyerCount){
		String orginStr=context.getResources().getString(R.string.product_buyer_count, buyerCount);
		return Html.fromHtml(AppUtils.replceHighLight(orginStr, "#F7562B"));
	}
	private Spanned getSroceString(Context context,double score){
		String orginStr=context.getResources().getString(R.string.product_score, score);
		return  Html.fromHtml(AppUtils.replceHighLight(orginStr, "#F7562B"));
	}




}
