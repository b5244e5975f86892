/*
 * Shows followed products (AttentionProductEntity) in a list. getView inflates the row layout only
 * when it cannot reuse a view, caches the child views in an AttentionViewHolder kept as the view's
 * tag, and sizes the image from ImageUtils. It then fills the title, name, image and price, and
 * stores the product id under R.id.productId for AttentionItemClickListener. The entity list is
 * kept by reference, and a null list counts as empty.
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
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.ImageUtils;

import java.util.List;

public class AttentionProductAdapter extends BaseAdapter {
	private List<AttentionProductEntity> entities;
	Context context;

	public AttentionProductAdapter(Context context, List<AttentionProductEntity> entities) {
		this.entities = entities;
		this.context = context;
	}

	@Override
	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return entities != null ? entities.size() : 0;
	}

	@Override
	public int getCount() {
		return getRealCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is empty or null; otherwise an out-of-range position
		// still throws from List.get.
		return getRealCount() > 0 ? entities.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		AttentionViewHolder holder;
		// A recycled view whose tag is not an AttentionViewHolder is replaced, so the cast below
		// never meets a view from another layout.
		if ((convertView == null) || (!(convertView.getTag() instanceof AttentionViewHolder))) {
			// With a null parent, the layout root's XML layout params are not resolved against the
			// list.
			convertView = LayoutInflater.from(context).inflate(R.layout.product_item_for_attention, null);
			holder = new AttentionViewHolder();
			holder.productImage = ((ImageView) convertView.findViewById(R.id.productImageView));
			holder.name = ((TextView) convertView.findViewById(R.id.productNameTextView));
			holder.title = ((TextView) convertView.findViewById(R.id.titleTextView));
			holder.aoPrice = (TextView) convertView.findViewById(R.id.productAoPriceTextView);
			// Assumes the image sits in a RelativeLayout; the size is applied once per inflated
			// view, not on every bind.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.productImage.getLayoutParams();
			params.width = ImageUtils.getAttentionProductWidth(context);
			params.height = ImageUtils.getAttentionProductHeight(context);
			holder.productImage.setLayoutParams(params);
			convertView.setTag(holder);
		}
		holder = (AttentionViewHolder) convertView.getTag();
		AttentionProductEntity pd = this.entities.get(position);
		holder.title.setText(pd.getTitle());
		holder.name.setText(pd.getName());
		// The image URL is kept as the view's tag before loading starts.
		holder.productImage.setTag(pd.getImgUrl());
		// Tries the in-memory cache first; a false result means a miss, and only then is
		// setDrawable asked to load the URL.
		if (!ImageUtil.setRamCachedDrawable(holder.productImage, pd.getImgUrl()))
			ImageUtil.setDrawable(holder.productImage, pd.getImgUrl());
		holder.aoPrice.setText(pd.getPriceTxt());
		// AttentionItemClickListener reads this tag back, and a new listener is set on every bind.
		convertView.setTag(R.id.productId, Integer.valueOf(pd.getProductId()));
		convertView.setOnClickListener(new AttentionItemClickListener(this));

		return convertView;
	}

	/**
	 * Fills the count into a string resource, highlights it in the given colour through
	 * replceHighLight, and parses the result as HTML into a Spanned.
	 */
	private Spanned formatBuyerCount(Context paramContext, int paramInt) {
		String str = paramContext.getResources().getString(R.string.product_buyer_count, paramInt);
		Spanned htmlstr = Html.fromHtml(AppUtils.replceHighLight(str, "#F7562B"));
		return htmlstr;
	}

	private Spanned formatScore(Context paramContext, double paramDouble) {
		String htmlstr = AppUtils.replceHighLight(
				paramContext.getResources().getString(R.string.product_score, Double.valueOf(paramDouble)), "#F7562B");
		return Html.fromHtml(htmlstr);
	}

	/**
	 * Holds the child views looked up once per inflated row so rebinding skips findViewById.
	 */
	public static class AttentionViewHolder {
		ImageView productImage;
		TextView name;
		TextView title;
		TextView aoPrice;
	}
}
