/*
 * Lists the user's collected articles in swipeable rows and tracks which ones the user has
 * un-collected. Three lists run in step by index: newsList holds the articles, checkedStates says
 * whether each is still collected (true at first), and productIds holds each article's id as a
 * string. The constructor and addAll append to all three together, and onComputeClick removes from
 * all three together, so their sizes stay equal. getView binds a row from these lists and the
 * editing flag, getProducts reports the ids marked false, and the BottomViewInterface listener is
 * told when the count changes.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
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
import com.ixnorix.android.phone.provider.entity.DiscoverNewsEntity.News;
import com.ixnorix.android.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.midenix.library.SlideTouchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectedArticlesAdapter extends com.midenix.library.BaseSlideAdapter {
	private List<News> newsList = new ArrayList<>();
	/**
	 * Maps each ImageView to its list position so pageImageLoad can load just a range of rows;
	 * each view's tag is read as its image URL.
	 */
	private volatile Map<ImageView, Integer> imageViews = new HashMap<ImageView, Integer>();
	Context context;
	boolean editing = false;
	/**
	 * Runs parallel to newsList: true means the article at that index is still collected.
	 */
	List<Boolean> checkedStates = new ArrayList<>();
	int position;
	ArticleViewHolder holder;
	private float cornerRadius = 0;
	/**
	 * Runs parallel to newsList; ids are kept as strings so getProducts can join them.
	 */
	private List<String> productIds = new ArrayList<>();
	private BottomViewInterface listener;

	public boolean isEditStatus() {
		return editing;
	}

	public void setEditStatus(boolean isEditStatus) {
		this.editing = isEditStatus;
	}

	public CollectedArticlesAdapter(Context context, List<News> data,
			BottomViewInterface listener) {
		newsList.addAll(data);
		this.context = context;
		this.listener = listener;
		for (int i = 0; i < data.size(); i++) {
			checkedStates.add(true);// 默认收藏 ，则初始全为true
			productIds.add(data.get(i).getId() + "");
		}
	}

	public List<News> getDataList() {
		return newsList;
	}

	@Override
	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return newsList != null ? newsList.size() : 0;
	}

	@Override
	public int getCount() {
		return getRealCount();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is empty; otherwise the position must be in range.
		return getRealCount() > 0 ? newsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh holder is filled only when a row is inflated; a recycled row swaps in the holder
		// stored in its tag, so every field below is rebound on each call.
		CollectedArticlesAdapter.ArticleViewHolder holder = new CollectedArticlesAdapter.ArticleViewHolder();
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.collected_articles_item, null);
			holder.topTag = (TextView) convertView.findViewById(R.id.tv_zhiding);
			holder.bookingTag = (TextView) convertView.findViewById(R.id.tv_keding);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.authorView = (TextView) convertView.findViewById(R.id.tv_author);
			holder.likesView = (TextView) convertView.findViewById(R.id.tv_likes);
			holder.image = (RoundImageView) convertView.findViewById(R.id.single_iv);
			holder.image.setRectAdius(12f);
			holder.collectIcon = (ImageView) convertView.findViewById(R.id.edit_image);
			holder.dividerView = convertView.findViewById(R.id.view3);
			holder.slider = (SliderPanel) convertView.findViewById(R.id.panel);
			holder.contentView = convertView.findViewById(R.id.product_item_view);
			holder.slideView = (SlideTouchView) convertView.findViewById(R.id.mSlideTouchView);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_del);
			holder.topView = convertView.findViewById(R.id.top_view);
			convertView.setTag(holder);
			// bindSlideState runs once per inflated row, while bindSlidePosition below runs on
			// every bind so a reused row reports its current position.
			bindSlideState(holder.slideView);
		} else {
			holder = (ArticleViewHolder) convertView.getTag();
		}
		bindSlidePosition(holder.slideView, position);
		News entity = newsList.get(position);
		setCollected(holder.collectIcon, checkedStates.get(position));
		// Only the first row shows the top spacer view.
		if (position == 0) {
			holder.topView.setVisibility(View.VISIBLE);
		} else {
			holder.topView.setVisibility(View.GONE);
		}
		if (entity.getIsTop() == 1) {
			holder.topTag.setVisibility(View.VISIBLE);
		} else {
			holder.topTag.setVisibility(View.GONE);
		}
		if (entity.getIsBooking() == 1) {
			holder.bookingTag.setVisibility(View.VISIBLE);
		} else {
			holder.bookingTag.setVisibility(View.GONE);
		}
		if (entity.getIsBooking() == 1) {
			holder.bookingTag.setVisibility(View.VISIBLE);
			holder.bookingPrefix = "       ";
		} else {
			holder.bookingTag.setVisibility(View.GONE);
			holder.bookingPrefix = "";
		}
		// Each visible tag adds seven spaces in front of the title: with both flags equal to 1 the
		// title starts after fourteen spaces, and with neither it has no padding.
		if (entity.getIsTop() == 1) {
			holder.topTag.setVisibility(View.VISIBLE);
			holder.topPrefix = "       ";
		} else {
			holder.topTag.setVisibility(View.GONE);
			holder.topPrefix = "";
		}

		holder.titleView.setText(holder.topPrefix + holder.bookingPrefix + entity.getTitle());
		holder.authorView.setText(entity.getAuthor());
		if (entity.getLikes() > 0) {
			holder.likesView.setText(entity.getLikes() + "");
			holder.likesView.setVisibility(View.VISIBLE);
		} else {
			holder.likesView.setVisibility(View.GONE);
		}
		// Takes the first image URL, so each entity needs at least one image.
		Glide.with(context).load(entity.getImages().get(0)).into(holder.image);
		holder.dividerView.setOnClickListener(new ExpandItemClickListener(this, holder, position));
		// In edit mode the slider is moved with RightViewMove and the delete button is hidden;
		// otherwise the slider returns to its start and the button shows.
		if (editing) {
			holder.slider.RightViewMove();
			holder.deleteButton.setVisibility(View.GONE);
		} else {
			holder.slider.moveToBegin();
			holder.deleteButton.setVisibility(View.VISIBLE);
		}
		holder.contentView.setOnClickListener(new NewsItemClickListener(this, holder, position, entity)
		);
		return convertView;
	}

	/**
	 * Lists the view ids reported to the base adapter for click binding: here only the delete
	 * button.
	 */
	@Override
	public int[] getBindOnClickViewsIds() {
		return new int[]{R.id.btn_del};
	}

	public static class ArticleViewHolder {
		RoundImageView image;
		ImageView collectIcon;
		SliderPanel slider;
		View contentView;
		TextView topTag;
		TextView bookingTag;
		TextView titleView;
		TextView authorView;
		TextView likesView;
		View dividerView;
		View topView;
		SlideTouchView slideView;
		Button deleteButton;
		private String bookingPrefix = "";
		private String topPrefix = "";
	}

	/**
	 * Appends states and ids before the articles themselves, each new article starting as
	 * collected, so the three lists stay the same length.
	 */
	public void addAll(List<News> data) {
		for (int i = 0; i < data.size(); i++) {
			checkedStates.add(true);// 默认收藏 ，则初始全为true
			productIds.add(data.get(i).getId() + "");
		}
		newsList.addAll(data);
	}

	/**
	 * Loads drawables for mapped views whose stored position lies in the inclusive range begin to
	 * end; with begin 3 and end 5, rows 3, 4 and 5 load.
	 */
	public void pageImageLoad(int begin, int end) {
		if (imageViews != null) {
			for (ImageView image : imageViews.keySet()) {
				if (image != null) {
					Integer val = imageViews.get(image);
					if (val >= begin && val <= end) {
						ImageUtil.setDrawable(image, (String) image.getTag());
					}
				}
			}
		}
	}

	/**
	 * Loads every mapped view, whatever its position.
	 */
	public void loadAllImage() {
		if (imageViews != null) {
			for (ImageView image : imageViews.keySet()) {
				if (image != null) {
					ImageUtil.setDrawable(image, (String) image.getTag());
				}
			}
		}
	}

	/**
	 * Puts the buyer count into the string resource, highlights it in #F7562B through AppUtils,
	 * then parses the result as HTML.
	 */
	private Spanned buildBuyerCountText(Context context, int buyerCount) {
		Resources res = context.getResources();
		String format = res.getString(R.string.product_buyer_count, buyerCount);
		return Html.fromHtml(AppUtils.replceHighLight(format, "#F7562B"));
	}

	/**
	 * Works like buildBuyerCountText, but with the score resource and a double value.
	 */
	private Spanned buildScoreText(Context context, double score) {
		Resources res = context.getResources();
		String format = res.getString(R.string.product_score, score);
		return Html.fromHtml(AppUtils.replceHighLight(format, "#F7562B"));
	}

	/**
	 * An id of 0 opens nothing; any other id opens the product detail link through
	 * AppUtils.goToWebUrl.
	 */
	private void openProduct(int productId) {
		if (productId != 0) {
			AppUtils.goToWebUrl(context, "itrip://productdetail?id=" + productId);
		}
	}

	/**
	 * Drops entries marked false from checkedStates, newsList and productIds. The i-- re-examines
	 * the index that the removal shifted into place.
	 */
	public void onComputeClick() {
		// Example: with states [false, false, true], index 0 is removed twice in a row because i
		// drops back to 0, leaving one entry.
		for (int i = 0; i < checkedStates.size(); i++) {
			if (checkedStates.get(i) == false) {
				checkedStates.remove(i);
				newsList.remove(i);
				productIds.remove(i);
				i--;
			}
		}
	}

	/**
	 * Sets the icon held by the holder field, then tells the listener: onCountDelete when
	 * isCollected is true, onCountAdd when it is false.
	 */
	void updateCollectCount(boolean isCollected) {
		if (isCollected == true) {
			setCollected(holder.collectIcon, isCollected);
			listener.onCountDelete();
		} else {
			setCollected(holder.collectIcon, isCollected);
			listener.onCountAdd();
		}
	}

	/**
	 * true shows collect_select_no; false shows collect_select.
	 */
	public void setCollected(ImageView iconView, boolean isCollected) {
		if (isCollected) {
			iconView.setImageResource(R.drawable.collect_select_no);
		} else {
			iconView.setImageResource(R.drawable.collect_select);
		}
	}
	/**
	 * Joins the ids whose state is false with commas, with no comma before the first; ids 11, 12,
	 * 13 with states true, false, false give "12,13", and no false state gives an empty string.
	 */
	public String getProducts() {
		String products="";
		for(int i=0;i<productIds.size();i++){
			if(checkedStates.get(i)==false)
				products=datetime.util.StringUtils.isEmpty(products)?products+productIds.get(i):products+","+productIds.get(i);
		}
		return products;
	}

	/**
	 * Sets every row's collected state at once; rows show the change only when getView runs again.
	 */
	public void setAllconvertViewState(boolean checked) {
		for (int i = 0; i < checkedStates.size(); i++) {
			checkedStates.set(i, checked);
		}
	}
}
