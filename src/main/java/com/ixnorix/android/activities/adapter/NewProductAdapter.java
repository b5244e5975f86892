/*
 * Lays out a product list in rows of two: row n shows entries 2n and 2n+1. getView inflates the
 * row layout once per recycled view and caches its child views in a holder stored as the view's
 * tag. It then fills the left and right cells with title, currency symbol, whole-number price,
 * buyer count and Glide-loaded images, and attaches click handlers that open the product detail. A
 * right-hand entry whose name is null is drawn as an ad banner that opens a web URL instead.
 * addAll appends to the same list and does not notify observers, so callers refresh the list view
 * themselves.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.AdpEntity;
import com.ixnorix.android.phone.provider.entity.MainData.Products;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.TypesettingUtil;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import datetime.util.StringUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewProductAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Maps an image view to a list position; pageImageLoad and loadAllImage reload the image named
	 * by each view's String tag.
	 */
	private volatile Map<ImageView, Integer> imageMap = new HashMap<ImageView, Integer>();
	private List<Products> mProductsEnties;
	/**
	 * Both fields are overwritten on every getView call, so the click listeners read the list by
	 * index rather than these fields.
	 */
	private Products productList1;
	private Products productList2;
	private AdpEntity adpEntity;

	public NewProductAdapter(List<Products> providerEnties, Context context,
			AdpEntity adpEntity) {
		this.mProductsEnties = providerEnties;
		this.mContext = context;
		this.adpEntity = adpEntity;
	}

	@Override
	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	// Each row shows two products side by side.
	public int getRealCount() {
		if (mProductsEnties != null) {
			// Rounds half up, so an odd count gets a final row with an empty right cell: 5 entries
			// give 2.5, which rounds to 3 rows; 4 give 2; 0 give 0.
			return Math.round(mProductsEnties.size() / 2F);
		} else {
			return 0;
		}
	}

	@Override
	public int getCount() {
		return getRealCount();
	}

	@Override
	public Object getItem(final int position) {
		// Looks the list up with the row index itself and returns null only when there are no
		// rows.
		return getRealCount() > 0 ? mProductsEnties.get(position) : null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Matrix matrix;
		HotPorductHolder holder = null;
		// A fresh view gets its children looked up once; a recycled view reuses the holder from
		// its tag, so every field below must be reset for the new row.
		if (convertView == null) {
			matrix = new Matrix();
			matrix.setRotate(45f);
			holder = new HotPorductHolder();
			convertView = View.inflate(mContext,
					R.layout.city_main_autolistview_item, null);
			holder.productImageView1 = (ImageView) convertView
					.findViewById(R.id.productImageView1);
			holder.productImageView2 = (ImageView) convertView
					.findViewById(R.id.productimageview2);
			holder.product_title1 = (TextView) convertView
					.findViewById(R.id.product_title1);
			holder.product_title2 = (TextView) convertView
					.findViewById(R.id.product_title2);
			holder.pricesymbol1 = (TextView) convertView
					.findViewById(R.id.pricesymbol1);
			holder.pricesymbol2 = (TextView) convertView
					.findViewById(R.id.pricesymbol2);
			holder.price1 = (TextView) convertView.findViewById(R.id.price1);
			holder.price2 = (TextView) convertView.findViewById(R.id.price2);
			holder.buy_count1 = (TextView) convertView
					.findViewById(R.id.buy_count1);
			holder.buy_count2 = (TextView) convertView
					.findViewById(R.id.buy_count2);
			holder.product_item_view1 = convertView
					.findViewById(R.id.product_item_view1);
			holder.product_item_view2 = convertView
					.findViewById(R.id.product_item_view2);
			holder.productTag1 = (ImageView) convertView
					.findViewById(R.id.productTag1);
			holder.productTag2 = (ImageView) convertView
					.findViewById(R.id.productTag2);
			holder.iack1 = (ImageView) convertView.findViewById(R.id.iack1);
			holder.iack2 = (ImageView) convertView.findViewById(R.id.iack2);
			holder.product_banner2 = (ImageView) convertView
					.findViewById(R.id.product_banner2);
			convertView.setTag(holder);
		} else {
			holder = (HotPorductHolder) convertView.getTag();
		}
		// Pattern "0" prints no decimals, with DecimalFormat's default half-even rounding: "19.5"
		// shows as 20 and "18.5" as 18. A non-numeric price string makes parseDouble throw out of
		// getView.
		DecimalFormat df = new DecimalFormat("0");
		// The left cell of row n is entry 2n: row 2 shows entry 4.
		if (position * 2 < mProductsEnties.size()) {
			productList1 = mProductsEnties.get(position * 2);
			// Only when iack is 1 does the title get a trailing space, and the helper receives the
			// whole list and this entry's index.
			if ( productList1.getIack()==1) {
					holder.product_title1.setText(productList1.getName() + " ");
					TypesettingUtil.LastIackTextView(holder.product_title1,mContext,mProductsEnties,position * 2);
			}else{
				holder.product_title1.setText(productList1.getName());
			}

			// An empty symbol is set explicitly to "" so a recycled row does not keep the previous
			// product's text.
			if (!StringUtil.isEmpty(productList1.getSymbol())) {
				holder.pricesymbol1.setText(productList1.getSymbol());
			} else {
				holder.pricesymbol1.setText("");
			}
			if (!StringUtil.isEmpty(productList1.getAoPrice())) {
				holder.price1.setText(df.format(Double.parseDouble(productList1
					.getAoPrice())));
			} else {
				holder.price1.setText("");
			}
			
			holder.buy_count1.setText(productList1.getBuyerCount());

			Glide.with(mContext).load(productList1.getThumbnail())
					.placeholder(R.drawable.iv_default_background)
					.crossFade(400).into(holder.productImageView1);
			// Clearing the Glide request and the drawable stops a recycled view from showing, or
			// later receiving, another product's promotion icon.
			if (!StringUtil.isEmpty(productList1.getPromotionIcon())) {
				Glide.with(mContext).load(productList1.getPromotionIcon())
						.into(holder.productTag1);
			} else {
				Glide.clear(holder.productTag1);
				holder.productTag1.setImageDrawable(null);
			}
			// The index is recomputed from the captured row position when tapped.
			holder.product_item_view1.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					AppUtils.goToProductDetail(mContext,
							mProductsEnties.get(position * 2).getProductId());
				}
			});
			
		}

		// The right cell exists only while 2n+1 is inside the list: with 5 entries, row 2 asks for
		// index 5 and falls to the last branch.
		if (position * 2 + 1 < mProductsEnties.size()) {
			productList2 = mProductsEnties.get(position * 2 + 1);
			if (productList2.getName() != null) {
				holder.product_item_view2.setVisibility(View.VISIBLE);
				holder.product_banner2.setVisibility(View.GONE);
				if ( productList2.getIack()==1) {
						holder.product_title2.setText(productList2.getName() + " ");
						TypesettingUtil.LastIackTextView(holder.product_title2,mContext,mProductsEnties,position * 2+1);
				}else{
					holder.product_title2.setText(productList2.getName());
				}
				
				holder.pricesymbol2.setText(productList2.getSymbol());
				if (!StringUtil.isEmpty(productList2.getAoPrice())) {
					holder.price2.setText(df.format(Double
								.parseDouble(productList2.getAoPrice())));
				} else {
					holder.price2.setText("");
				}
				
				holder.buy_count2.setText(productList2.getBuyerCount());
				if (!StringUtil.isEmpty(productList2.getPromotionIcon())) {
					Glide.with(mContext).load(productList2.getPromotionIcon())
							.into(holder.productTag2);
				} else {
					Glide.clear(holder.productTag2);
					holder.productTag2.setImageDrawable(null);
				}

				Glide.with(mContext).load(productList2.getThumbnail())
						.placeholder(R.drawable.iv_default_background)
						.crossFade(400).into(holder.productImageView2);
				holder.product_item_view2
						.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								AppUtils.goToProductDetail(mContext, mProductsEnties.get(
										position * 2 + 1).getProductId());
							}
						});
			
				
			} else {
				// An entry without a name is shown as an ad banner.
				holder.product_item_view2.setVisibility(View.GONE);
				// Only the banner is shown here, so the product cell's previous content stays
				// hidden but untouched.
				holder.product_banner2.setVisibility(View.VISIBLE);
				// The URL is read at tap time and the web page opens only when it is non-empty.
				holder.product_banner2.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(final View v) {
						VdsAgent.onClick(this, v);
						if(!StringUtil.isEmpty(mProductsEnties.get(position*2+1).getAdpEntity().getUrl())){
							AppUtils.goToWebUrl(mContext, mProductsEnties.get(position*2+1).getAdpEntity().getUrl());
						}
					}
				});
				// If starting the banner load throws, the banner is hidden rather than left blank.
				try {
					if (productList2.getAdpEntity() != null&&!StringUtil.isEmpty(productList2.getAdpEntity().getImg())) {
						Glide.with(mContext).load(productList2.getAdpEntity().getImg()).into(holder.product_banner2);
					}
				} catch (Exception e) {
					holder.product_banner2.setVisibility(View.GONE);
				}
			}
		} else {
			// INVISIBLE keeps the right cell's space in the layout, so the lone left product keeps
			// its place in the last row of an odd-sized list.
			holder.product_item_view2.setVisibility(View.INVISIBLE);
			holder.product_banner2.setVisibility(View.INVISIBLE);
		}
		// The row itself is not clickable; taps are handled by the cell and banner listeners set
		// above.
		convertView.setClickable(false);
		return convertView;
	}

	/**
	 * Caches one row's child views; the fields ending in 1 belong to the left cell and those
	 * ending in 2 to the right cell.
	 */
	class HotPorductHolder {
		private ImageView productImageView1;
		private TextView product_title1;
		private TextView buy_count1;
		private ImageView productImageView2;
		private TextView product_title2;
		private TextView buy_count2;
		private TextView pricesymbol1;
		private TextView pricesymbol2;
		private TextView price1;
		private TextView price2;
		private View product_item_view1;
		private View product_item_view2;
		private ImageView product_banner2;
		private ImageView iack1;
		private ImageView iack2;
		private ImageView productTag1;
		private ImageView productTag2;
	}

	/**
	 * Appends to the list passed to the constructor, which must therefore be modifiable, and
	 * replaces the stored ad entity.
	 */
	public void addAll(List<Products> loadProducts, AdpEntity adpEntity) {
		this.mProductsEnties.addAll(loadProducts);
		this.adpEntity = adpEntity;
	}

	/**
	 * Both bounds are inclusive: with start 3 and end 5, views mapped to 3, 4 and 5 are reloaded.
	 */
	public void pageImageLoad(int startPosition, int endPosition) {
		if (imageMap != null) {
			for (ImageView icon : imageMap.keySet()) {
				if (icon != null) {
					Integer bean = imageMap.get(icon);
					if (bean >= startPosition && bean <= endPosition) {
						ImageUtil.setDrawable(icon, (String) icon.getTag());
					}
				}
			}
		}
	}

	/**
	 * Same reload as pageImageLoad with no position filter.
	 */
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
	 * Formats the buyer-count string resource with the count, passes it through the highlight
	 * helper with a fixed colour, and parses the result as HTML.
	 */
	private Spanned getBuyerString(Context context, int buyerCount) {
		return Html.fromHtml(AppUtils.replceHighLight(context.getResources()
				.getString(R.string.product_buyer_count, buyerCount),
				"#F7562B"));
	}

	/**
	 * Same as getBuyerString but with the score resource and a double argument.
	 */
	private Spanned getSroceString(Context context, double score) {
		return Html.fromHtml(AppUtils.replceHighLight(context.getResources()
				.getString(R.string.product_score, score), "#F7562B"));
	}
}
