/*
 * Backs the search result list with ProductList rows and holds the search context (words, category
 * name and a JSON array of label arrays) that the click listener and track runnable read on a tap.
 * getView reuses views that carry a ProductViewHolder and tries the in-memory image cache,
 * recording each miss in imagePositions so pageImageLoad or loadAllImage can fetch it later.
 * Promotion rows (type 1) show inventory and the plain price; other rows show buyer count, a
 * struck-through market price, and a rounded price with a fixed suffix. addAll appends results and
 * setData replaces them, and both swap in new labels and category.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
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

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductListEntity.ProductList;
import com.ixnorix.android.utils.AppUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ProductSearchAdapter extends BaseAdapter {
	private final String pageName = "搜索页";
	/**
	 * Replaced by the constructor argument; SearchResultClickListener and SearchClickTrackRunnable
	 * send it with each tracked click.
	 */
	String searchWords = "搜索词";
	private List<ProductList> products;
	/**
	 * Keyed by view, so a recycled view keeps only its latest position; reusing a view from
	 * position 2 for position 12 maps it to 12.
	 */
	private volatile Map<ImageView, Integer> imagePositions = new HashMap<ImageView, Integer>();
	Context context;

	/**
	 * Stays at this default until addAll or setData sets it.
	 */
	String categoryName = "全部";
	/**
	 * Expected to hold arrays of strings; SearchClickTrackRunnable sends one event per inner
	 * string.
	 */
	JSONArray labels = new JSONArray();

	@Override
	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return products != null ? products.size() : 0;
	}

	@Override
	public int getCount() {
		return getRealCount();
	}

	@Override
	public Object getItem(int paramInt) {
		// Returns null only for an empty or null list; otherwise List.get decides the out-of-range
		// case.
		return getRealCount() > 0 ? this.products.get(paramInt) : null;
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder;
		// Views whose tag is not a ProductViewHolder are re-inflated so the cast below cannot
		// fail.
		if ((convertView == null) || (!(convertView.getTag() instanceof ProductViewHolder))) {
			convertView = LayoutInflater.from(context).inflate(R.layout.product_item, null);
			holder = new ProductViewHolder();
			holder.productImage = ((ImageView) convertView.findViewById(R.id.productImageView));
			holder.productName = ((TextView) convertView.findViewById(R.id.productNameTextView));
			holder.productTag = ((ImageView) convertView.findViewById(R.id.productTag));
			holder.marketPrice = ((TextView) convertView.findViewById(R.id.productMarketPriceTextView));
			holder.buyerCount = ((TextView) convertView.findViewById(R.id.productBuyerCountTextView));
			holder.score = ((TextView) convertView.findViewById(R.id.productScoreTextView));
			holder.aoPrice = ((TextView) convertView.findViewById(R.id.productAoPriceTextView));
			holder.aoPrice1 = ((TextView) convertView.findViewById(R.id.productAoPriceTextView1));
			holder.aoPrice2 = ((TextView) convertView.findViewById(R.id.productAoPriceTextView2));

			holder.bottomIcon = ((ImageView) convertView.findViewById(R.id.productBottomIcon));
			holder.typeImage = ((ImageView) convertView.findViewById(R.id.product_type_image));
			holder.inventory = ((TextView) convertView.findViewById(R.id.product_inventory));
			holder.iackIcon = ((ImageView) convertView.findViewById(R.id.product_type_iack));
			convertView.setTag(holder);
		}
		holder = (ProductSearchAdapter.ProductViewHolder) convertView.getTag();
		ProductList pd = this.products.get(position);
		holder.productName.setText(pd.getProductName());
		// The URL tag is what pageImageLoad and loadAllImage later load from.
		holder.productImage.setTag(pd.getImage());

		// On a cache hit the pending entry is dropped so a later page load does not reload this
		// view; a miss records the position for a deferred load.
		if (ImageUtil.setRamCachedDrawable(holder.productImage, pd.getImage())) {
			imagePositions.remove(holder.productImage);
		} else {
			imagePositions.put(holder.productImage, position);
		}
		if (pd.getIack() == 1) {
			holder.iackIcon.setVisibility(View.VISIBLE);
		} else {
			holder.iackIcon.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(pd.getPromotionImage())) {
			holder.productTag.setVisibility(View.INVISIBLE);
		} else {
			holder.productTag.setVisibility(View.VISIBLE);
			holder.productTag.setTag(pd.getPromotionImage());
			ImageUtil.setDrawable(holder.productTag, pd.getPromotionImage());
		}

		if (TextUtils.isEmpty(pd.getBottomIcon())) {
			holder.bottomIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.bottomIcon.setVisibility(View.VISIBLE);
			holder.bottomIcon.setTag(pd.getPromotionImage());
			ImageUtil.setDrawable(holder.bottomIcon, pd.getBottomIcon());
		}

		// The promotion branch clears aoPrice1 and aoPrice2, so a recycled normal row does not
		// keep its symbol and suffix.
		if (pd.getPromotionType() == 1) {
			holder.inventory.setVisibility(View.VISIBLE);
			holder.buyerCount.setVisibility(View.GONE);
			holder.marketPrice.setVisibility(View.GONE);
			if (TextUtils.isEmpty(pd.getPromotionImage())) {
				holder.typeImage.setVisibility(View.GONE);
			} else {
				holder.typeImage.setVisibility(View.VISIBLE);
				holder.typeImage.setTag(pd.getPromotionImage());
				ImageUtil.setDrawable(holder.typeImage, pd.getPromotionImage());
			}
			if (pd.getEnableInventory() == 1) {
				// The inventory is passed to the string resource as a String.
				String inventoryNumber = context.getResources().getString(R.string.jin_sheng_ji_jian, "" + pd.getInventory());
				holder.inventory.setText(inventoryNumber);
			} else {
				holder.inventory.setText("");
			}
			holder.aoPrice.setText(pd.getPriceSymbol() + pd.getPrice());
			holder.aoPrice1.setText("");
			holder.aoPrice2.setText("");

		} else {
			holder.typeImage.setVisibility(View.GONE);
			holder.inventory.setVisibility(View.GONE);

			holder.buyerCount.setVisibility(View.VISIBLE);
			holder.marketPrice.setVisibility(View.GONE);

			holder.buyerCount.setText(formatBuyerCount(context, pd.getPurchaseNum()));
			holder.marketPrice.setText(pd.getPriceSymbol() + pd.getMarketPrice());
			// The market price is drawn struck through.
			holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			String price = pd.getPrice();

			holder.aoPrice1.setText(pd.getPriceSymbol());
			// Example: "99.50" loses its last character to "99.5", rounds to 100, and shows "100".
			// The price must be non-empty and still parse after the cut, or parseDouble throws.
			DecimalFormat df = new DecimalFormat("0");
			// drop the last character of the price before rounding it
			String strPrice = df.format(Math.round(Double.parseDouble(price.substring(0, price.length() - 1))));
			holder.aoPrice.setText(strPrice);
			holder.aoPrice2.setText("起");

		}
		// SearchResultClickListener reads this id back when the row is tapped.
		convertView.setTag(R.id.productId, Integer.valueOf(pd.getProductId()));
		convertView.setOnClickListener(new SearchResultClickListener(this));

		return convertView;
	}

	/**
	 * The list is kept by reference, so addAll and setData change the caller's list and need it to
	 * be mutable. Only the list, context and words are stored here; labels and category keep their
	 * defaults until addAll or setData.
	 */
	public ProductSearchAdapter(List<ProductList> paramList, Context paramContext, String words, String category,
			JSONArray labels) {
		this.products = paramList;
		this.context = paramContext;
		this.searchWords = words;
	}

	/**
	 * A null labels argument becomes an empty array, so a click then sends a single event with an
	 * empty label.
	 */
	public void addAll(List<ProductList> paramList, JSONArray labels, String category) {
		products.addAll(paramList);
		if (labels != null) {
			this.labels = labels;
		} else {
			this.labels = new JSONArray();
		}
		categoryName = category;
	}

	/**
	 * Clears and refills the same list object instead of replacing it.
	 */
	public void setData(List<ProductList> paramList, JSONArray labels, String category) {
		products.clear();
		products.addAll(paramList);
		if (labels != null) {
			this.labels = labels;
		} else {
			this.labels = new JSONArray();
		}
		categoryName = category;
	}

	/**
	 * Loads each deferred image whose recorded position lies in the inclusive range
	 * [firstPosition, lastPosition], using the URL in its tag.
	 */
	public void pageImageLoad(int firstPosition, int lastPosition) {
		if (this.imagePositions != null) {
			for (ImageView alImageView : this.imagePositions.keySet()) {
				if (alImageView != null) {
					Integer pos = this.imagePositions.get(alImageView);
					if ((pos.intValue() >= firstPosition) && (pos.intValue() <= lastPosition)) {
						ImageUtil.setDrawable(alImageView, (String) alImageView.getTag());
					}
				}
			}
		}
	}

	/**
	 * Loads every deferred image regardless of position; entries stay in the map afterwards.
	 */
	public void loadAllImage() {
		if (this.imagePositions != null) {
			for (ImageView tmp : this.imagePositions.keySet()) {
				if (tmp != null) {
					ImageUtil.setDrawable(tmp, (String) tmp.getTag());
				}
			}
		}
	}

	/**
	 * Zero gives an empty Spanned so the row shows nothing. Below 1000 the exact count is used,
	 * and above that whole thousands are truncated, so 1999 becomes "1K+".
	 */
	private Spanned formatBuyerCount(Context paramContext, int paramInt) {
		if (paramInt == 0)
			return Html.fromHtml("");
		String str = "";
		if (paramInt < 1000) {
			str = paramContext.getResources().getString(R.string.product_buyer_count, "" + paramInt);
		} else {
			str = paramContext.getResources().getString(R.string.product_buyer_count, (paramInt / 1000) + "K+");
		}
		String htmlstr = AppUtils.replceHighLight(str, "#F7562B");
		return Html.fromHtml(htmlstr);
	}

	/**
	 * Fills the score into its string resource, highlights it, and parses it as HTML.
	 */
	private Spanned formatScore(Context paramContext, double paramDouble) {
		String htmlstr = AppUtils.replceHighLight(
				paramContext.getResources().getString(R.string.product_score, Double.valueOf(paramDouble)), "#F7562B");
		return Html.fromHtml(htmlstr);
	}

	/**
	 * Caches the row's child views; aoPrice1 and aoPrice2 carry the symbol and suffix around the
	 * rounded price.
	 */
	public static class ProductViewHolder {
		ImageView productImage;
		ImageView productTag;
		ImageView bottomIcon;
		ImageView typeImage;
		ImageView iackIcon;
		TextView productName;
		TextView buyerCount;
		TextView score;
		TextView marketPrice;
		TextView aoPrice;
		TextView aoPrice1;
		TextView aoPrice2;
		TextView inventory;

	}
}
