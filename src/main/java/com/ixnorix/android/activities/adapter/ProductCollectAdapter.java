/*
 * Drives a swipe-to-delete list of collected products on top of BaseSlideAdapter. Three lists stay
 * index-aligned: products, collectStates and productIds. The constructor and addAll append a true
 * state and a string id for each product, onComputeClick removes the same index from all three,
 * and getProducts walks them together to join the ids whose state is false. getView binds each row
 * for edit mode or normal mode from editStatus. It also gives each row a
 * CollectionItemClickListener and a CollectionSelectClickListener that carry the row's holder and
 * position.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.activities.BottomViewInterface;
import com.ixnorix.android.activities.view.RoundImageView;
import com.ixnorix.android.activities.view.SliderPanel;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.midenix.library.BaseSlideAdapter;
import com.midenix.library.SlideTouchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductCollectAdapter extends BaseSlideAdapter {

	private List<ProductEntity> products = new ArrayList<ProductEntity>();
	/**
	 * Maps an image view to its list position; pageImageLoad and loadAllImage read it.
	 */
	private volatile Map<ImageView, Integer> imagePositions = new HashMap<ImageView, Integer>();

	Context context;
	/**
	 * Only getView reads this, so rows already on screen keep their old mode until they are bound
	 * again.
	 */
	boolean editStatus = false;
	/**
	 * One state per product at the same index; new products start as true, and false entries are
	 * the ones getProducts returns and onComputeClick removes.
	 */
	List<Boolean> collectStates = new ArrayList<>();
	private List<String> productIds = new ArrayList<>();
	private BottomViewInterface bottomListener;

	int currentPos;
	/**
	 * notifyCollectChanged dereferences currentHolder, so it must be assigned before that call.
	 */
	CollectViewHolder currentHolder;

	public boolean isEditStatus() {
		return editStatus;
	}

	public void setEditStatus(boolean editStatus) {
		this.editStatus = editStatus;
	}

	/**
	 * The products are copied into this adapter's own list, so later changes to the caller's list
	 * are not seen; ids are stored as decimal strings.
	 */
	public ProductCollectAdapter(Context context, List<ProductEntity> list, BottomViewInterface bottomListener) {
		this.products.addAll(list);
		this.bottomListener = bottomListener;
		this.context = context;
		for (int i = 0; i < list.size(); i++) {
			collectStates.add(true);
			productIds.add(list.get(i).getProductId() + "");
		}

	}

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
	public Object getItem(int position) {
		return getRealCount() > 0 ? products.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// When convertView is reused, this fresh holder is replaced by the tag, so any non-null
		// convertView must carry a CollectViewHolder.
		CollectViewHolder holder = new CollectViewHolder();
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.product_item_for_collect, null);
			holder.productImage = (RoundImageView) convertView.findViewById(R.id.productImageView);
			holder.productImage.setRectAdius(12.0F);
			holder.name = (TextView) convertView.findViewById(R.id.productNameTextView);
			holder.productTag = (ImageView) convertView.findViewById(R.id.productTag);
			holder.marketPrice = (TextView) convertView.findViewById(R.id.productMarketPriceTextView);
			holder.buyerCount = (TextView) convertView.findViewById(R.id.productBuyerCountTextView);
			holder.score = (TextView) convertView.findViewById(R.id.productScoreTextView);
			holder.aoPrice = (TextView) convertView.findViewById(R.id.productAoPriceTextView);
			holder.bottomIcon = (ImageView) convertView.findViewById(R.id.productBottomIcon);
			holder.dividerView = convertView.findViewById(R.id.view3);
			holder.sliderPanel = (SliderPanel) convertView.findViewById(R.id.panel);
			holder.editImage = (ImageView) convertView.findViewById(R.id.edit_image);

			holder.itemView = convertView.findViewById(R.id.product_item_view);
			holder.typeImage = (ImageView) convertView.findViewById(R.id.product_type_image);
			holder.inventory = (TextView) convertView.findViewById(R.id.product_inventory);
			holder.slideTouchView = (SlideTouchView) convertView.findViewById(R.id.mSlideTouchView);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_del);
			holder.topView = convertView.findViewById(R.id.top_view);
			convertView.setTag(holder);
			// bindSlideState runs once per inflated view, while bindSlidePosition runs on every
			// bind because a recycled view can move to a new position.
			bindSlideState(holder.slideTouchView);
		} else {
			holder = (CollectViewHolder) convertView.getTag();
		}
		bindSlidePosition(holder.slideTouchView, position);
		ProductEntity pd = products.get(position);
		holder.name.setText(pd.getName());
		Glide.with(context).load(pd.getThumbnail()).into(holder.productImage);
		// The top spacer shows only above the first row, and recycled rows hide it again.
		if (position == 0) {
			holder.topView.setVisibility(View.VISIBLE);
		} else {
			holder.topView.setVisibility(View.GONE);
		}

		// INVISIBLE rather than GONE keeps the tag's space, so rows line up whether or not they
		// have an icon.
		if (TextUtils.isEmpty(pd.getPromotionIcon())) {
			holder.productTag.setVisibility(View.INVISIBLE);
		} else {
			holder.productTag.setVisibility(View.VISIBLE);
			holder.productTag.setTag(pd.getPromotionIcon());
			ImageUtil.setDrawable(holder.productTag, pd.getPromotionIcon());
		}

		if (TextUtils.isEmpty(pd.getBottomIcon())) {
			holder.bottomIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.bottomIcon.setVisibility(View.VISIBLE);
			holder.bottomIcon.setTag(pd.getPromotionIcon());
			ImageUtil.setDrawable(holder.bottomIcon, pd.getBottomIcon());
		}

		// The check icon is reset from the state list on every bind, so a recycled row does not
		// keep the previous item's icon.
		setCollected(holder.editImage, collectStates.get(position));
		// Promotion type 1 shows inventory and the promotion price. Other types show buyer count
		// and score, with the price cut at the first dot: symbol "S" and aoPrice "128.50" give
		// "S128", and a price with no dot is shown whole.
		if (pd.getPromotionType() == 1) {
			holder.inventory.setVisibility(View.VISIBLE);
			holder.buyerCount.setVisibility(View.GONE);
			holder.marketPrice.setVisibility(View.GONE);
			if (TextUtils.isEmpty(pd.getPromotionPriceIcon())) {
				holder.typeImage.setVisibility(View.GONE);
			} else {
				holder.typeImage.setVisibility(View.VISIBLE);
				holder.typeImage.setTag(pd.getPromotionPriceIcon());
				ImageUtil.setDrawable(holder.typeImage, pd.getPromotionPriceIcon());
			}
			if (pd.getEnableInventory() == 1) {
				String inventoryNumber = context.getResources().getString(R.string.jin_sheng_ji_jian,
						pd.getInventory());
				holder.inventory.setText(inventoryNumber);
			} else {
				holder.inventory.setText("");
			}
			holder.aoPrice.setText(pd.getSymbol() + pd.getPromotionPrice());

		} else {
			holder.typeImage.setVisibility(View.GONE);
			holder.inventory.setVisibility(View.GONE);
			holder.buyerCount.setVisibility(View.VISIBLE);
			holder.marketPrice.setVisibility(View.VISIBLE);
			holder.buyerCount.setText(formatBuyerCount(context, pd.getBuyerCount()));
			holder.score.setText(formatScore(context, pd.getScore()));
			holder.marketPrice.setVisibility(View.GONE);
			holder.aoPrice.setText(pd.getSymbol() + pd.getAoPrice().split("\\.")[0]);
		}

		holder.itemView.setTag(R.id.productId, Integer.valueOf(pd.getProductId()));
		// Listeners are made on every bind so they capture this row's current position, holder and
		// entity.
		holder.itemView.setOnClickListener(new CollectionItemClickListener(this, holder, position, pd));
		holder.dividerView.setOnClickListener(new CollectionSelectClickListener(this, holder, position));

		// In edit mode the panel is moved with RightViewMove and the swipe delete button is
		// hidden; otherwise the panel returns to its start.
		if (editStatus) {
			holder.sliderPanel.RightViewMove();
			holder.deleteButton.setVisibility(View.GONE);
		} else {
			holder.sliderPanel.moveToBegin();
			holder.deleteButton.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public int[] getBindOnClickViewsIds() {
		// Reports btn_del as the view id the slide base class binds clicks for.
		return new int[] { R.id.btn_del };
	}

	/**
	 * Appends a true state and an id for each new product before the products themselves, so the
	 * three lists stay the same length.
	 */
	public void addAll(List<ProductEntity> paramList) {
		for (int i = 0; i < paramList.size(); i++) {
			collectStates.add(true);
			productIds.add(paramList.get(i).getProductId() + "");
		}
		products.addAll(paramList);
	}

	/**
	 * Reloads each tracked image whose position lies in the inclusive range, taking the URL from
	 * the view's tag; with first 3 and last 7, position 7 reloads and 8 does not.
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
	 * Reloads every tracked image from the URL held in its tag, whatever its position.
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
	 * Counts under 1000 are shown as they are; larger counts are cut to whole thousands by integer
	 * division, so 2500 becomes "2K+" before the suffix.
	 */
	private Spanned formatBuyerCount(Context paramContext, int paramInt) {
		String str = "";
		if (paramInt < 1000) {
			str = paramInt + "人去过";
		} else {
			str = (paramInt / 1000) + "K+" + "人去过";
		}
		paramContext.getResources().getString(R.string.product_buyer_count, paramInt);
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

	@SuppressWarnings("unused")
	void openProductDetail(int productId) {
		AppUtils.goToProductDetail(context, productId);
	}

	public static class CollectViewHolder {
		RoundImageView productImage;
		ImageView productTag;
		ImageView bottomIcon;
		ImageView editImage;
		TextView name;
		TextView buyerCount;
		TextView score;
		TextView marketPrice;
		TextView aoPrice;
		View dividerView;
		View topView;
		SliderPanel sliderPanel;
		View itemView;
		ImageView typeImage;
		SlideTouchView slideTouchView;
		TextView inventory;
		Button deleteButton;
	}

	/**
	 * Removes unchecked entries from collectStates, products and productIds. The i-- revisits the
	 * index that the removal shifted down.
	 */
	public void onComputeClick() {
		// Example: states [true, false, false, true]. At i = 1 the entry is removed and i drops
		// back, so the shifted false entry is checked next, leaving [true, true].
		for (int i = 0; i < collectStates.size(); i++) {
			if (!collectStates.get(i)) {
				collectStates.remove(i);
				products.remove(i);
				productIds.remove(i);
				i--;
			}
		}
	}

	public void setCurrentPos(int currentPos) {
		this.currentPos = currentPos;
	}

	@SuppressWarnings("unused")
	void notifyCollectChanged(boolean collect) {
		if (collect) {
			setCollected(currentHolder.editImage, collect);
			bottomListener.onCountDelete();
		} else {
			setCollected(currentHolder.editImage, collect);
			bottomListener.onCountAdd();
		}
	}

	/**
	 * The mapping is inverted from the names: true shows collect_select_no and false shows
	 * collect_select.
	 */
	public void setCollected(ImageView view, boolean collected) {
		if (collected) {
			view.setImageResource(R.drawable.collect_select_no);
		} else {
			view.setImageResource(R.drawable.collect_select);
		}
	}

	/**
	 * Joins, with commas, the ids whose state is false. Ids ["11", "12", "13"] with states [false,
	 * true, false] give "11,13", and no false state gives "". This relies on collectStates being
	 * at least as long as productIds.
	 */
	public String getProducts() {
		String pids = "";
		for (int i = 0; i < productIds.size(); i++) {
			if (!collectStates.get(i)) {
				pids = datetime.util.StringUtils.isEmpty(pids) ? pids + productIds.get(i) : pids + "," + productIds.get(i);
			}
		}
		return pids;
	}

	/**
	 * Changes only the state list, so visible icons update only when their rows are bound again.
	 */
	public void setAllconvertViewState(boolean s) {
		for (int i = 0; i < collectStates.size(); i++) {
			collectStates.set(i, s);
		}
	}
}
