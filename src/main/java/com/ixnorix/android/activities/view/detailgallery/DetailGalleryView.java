/*
 * Builds a product-detail header: init inflates the detail_image layout, wires the DetailGallery
 * to the product ListView and binds a GalleryAdapter over the product's picture URLs. The adapter
 * reports a huge count, so the gallery is started near the middle and wraps in both directions.
 * Click and selection listeners get this view as owner and read picList, adapter, productInfo and
 * context from it. Auto-scroll runs only while three flags agree: page, adapter and
 * attached-to-window.
 */
package com.ixnorix.android.activities.view.detailgallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductDetailBaseInfoEntity;
import com.ixnorix.android.utils.ImageUtils;

import java.util.List;

public class DetailGalleryView extends FrameLayout {
	List<String> picList;
	GalleryAdapter adapter;
	Context context;
	ProductDetailBaseInfoEntity productInfo;
	private DetailGallery gallery;
	private RatingBar ratingBar;
	private TextView pageIndicator;

	public DetailGalleryView(Context context) {
		super(context);
		this.context = context;
	}

	public DetailGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public DetailGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Must run before setAdList, setRating or bindIndicator, because it creates gallery, ratingBar
	 * and pageIndicator and stores productInfo.
	 */
	public void init(ProductDetailBaseInfoEntity product,
			ListView productListview) {
		this.productInfo = product;
		int height = ImageUtils.getDefaultBitmapHeight(context);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		setupView(context, lp, productListview);
		setAdList(product.getPicList());
	}

	private void setupView(Context context, ViewGroup.LayoutParams lp,
			ListView productListview) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View bannerPartView = inflater.inflate(R.layout.detail_image, null);
		addView(bannerPartView, lp);
		gallery = (DetailGallery) bannerPartView.findViewById(R.id.detail_image);
		gallery.setListView(productListview);
		ratingBar = (RatingBar) bannerPartView.findViewById(R.id.product_ratingbar);
		// Searched on this view rather than on bannerPartView, which only works because addView
		// has already attached the inflated layout.
		pageIndicator = (TextView) findViewById(R.id.page_indi);
		FrameLayout.LayoutParams dockerFL = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		gallery.setLayoutParams(dockerFL);
		gallery.requestLayout();
	}

	/**
	 * Needs init to have run first, since it uses gallery, pageIndicator and productInfo. Each
	 * call replaces the adapter.
	 */
	public void setAdList(List<String> pics) {
		this.picList = pics;
		adapter = new GalleryAdapter(this.picList, getContext());
		bindAdapter();
		bindIndicator();
	}

	public void setRating(float score) {
		ratingBar.setRating(score);
	}

	private void bindAdapter() {
		gallery.setAdapter(adapter);
		// With an empty list nothing is selected, which also avoids dividing by zero here.
		if (adapter.getRealCount() > 0) {
			// Picks the largest multiple of the real count not above Integer.MAX_VALUE / 2, so the
			// start lands on picture 0 with room to fling either way. For example, 4 pictures
			// gives 268435455 * 4 = 1073741820, and 1073741820 % 4 = 0.
			int position = 1073741823 / adapter.getRealCount()
					* adapter.getRealCount() + 0;
			gallery.setSelection(position);
		}
		gallery.setOnItemClickListener(new ItemClickListener(this));
		gallery.setOnItemSelectedListener(new ItemSelectedListener(this));
	}

	public void syncViewLinerLayout(int position) {
		// No-op.
	}

	private void bindIndicator() {
		// Shows the product id through a string-resource format, not a page number.
		pageIndicator.setText(getResources().getString(R.string.product_detail_id, productInfo.getProductId())); 
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops auto-scroll before detaching so the gallery does not keep scrolling off-window.
		setAutoScrollForFragment(false);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		setAutoScrollForFragment(true);
		super.onAttachedToWindow();
	}

	/**
	 * Both flags start true, so scrolling begins on attach unless a caller turns one off first.
	 */
	private boolean adapterAutoScroll = true;
    private boolean pageAutoScroll = true;
	/**
	 * The fragment flag is not stored. Each call decides only from the two fields and the value
	 * passed in, and does nothing before init has created the gallery.
	 */
	public void setAutoScrollForFragment(boolean autoScrollForFragment) {
        if (gallery != null) {
            if (pageAutoScroll && adapterAutoScroll && autoScrollForFragment) {
                gallery.setAutoScroll(true);
            } else {
                gallery.setAutoScroll(false);
            }
        }
    }

    public void setAutoScrollForAdpter(boolean autoScrollForAdpter) {
        adapterAutoScroll = autoScrollForAdpter;
        // The same value also stands in for the fragment flag, so passing true re-enables
        // scrolling if the page flag is also true.
        setAutoScrollForFragment(autoScrollForAdpter);
    }

    public void setAutoScrollForPage(boolean autoScrollForPage) {
        pageAutoScroll = autoScrollForPage;
        setAutoScrollForFragment(autoScrollForPage);
    }

	/**
	 * Refreshes the adapter so the visible items are rebound and their images set again.
	 */
	public void onResume() {
		if (null != adapter) {
			adapter.notifyDataSetChanged();
		}
	}
}
