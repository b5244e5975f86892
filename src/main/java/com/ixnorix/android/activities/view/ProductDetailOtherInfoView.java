/*
 * Hosts four product detail sections (introduction, fees, booking notice and reviews) in one
 * inflated layout and shows one at a time. switchView maps a tab index to a section, hides the
 * other three, and calls the chosen section's init with the product id before making it visible.
 * The introduction, fee and booking notice sections load only on their first init, so returning to
 * one of those tabs shows the earlier content without reloading.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnorix.android.phone.R;

public class ProductDetailOtherInfoView extends FrameLayout {
    private ProductDetailIntroduceView introduceView;
    private ProductDetailFeeView feeView;
    private ProductDetailBookingNoticeView bookingNoticeView;
    private ProductDetailRecommentReviewView reviewView;
    private int productId;
    /**
     * -1 matches no tab, so the first switchView call with an index from 0 to 3 always changes the
     * visible section.
     */
    int currentTab = -1;

    public ProductDetailOtherInfoView(Context context) {
        super(context);
        createView();
    }

    public ProductDetailOtherInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView();
    }

    public ProductDetailOtherInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createView();
    }

    public void createView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            inflater.inflate(R.layout.product_detail_other_info_layout, this, true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        findViews();
        initDefaults();
    }

    private void initDefaults() {

    }

    private void findViews() {
        // These casts need the layout ids to refer to views of these classes. A mismatch throws
        // ClassCastException out of createView, since only the inflation is wrapped in try.
        introduceView = (ProductDetailIntroduceView) findViewById(R.id.introduce_view);
        feeView = (ProductDetailFeeView) findViewById(R.id.fee_view);
        bookingNoticeView = (ProductDetailBookingNoticeView) findViewById(R.id.booking_view);
        reviewView = (ProductDetailRecommentReviewView) findViewById(R.id.review_view);
    }

    /**
     * The product id is stored even when the tab is unchanged. A repeated index changes no
     * visibility. An index outside 0 to 3 records currentTab and invalidates, but shows and hides
     * nothing.
     */
    public void switchView(int tabIndex, int productId) {
        this.productId = productId;
        if (currentTab != tabIndex) {
            currentTab = tabIndex;
            if (tabIndex == 0) {
                feeView.setVisibility(View.GONE);
                bookingNoticeView.setVisibility(View.GONE);
                reviewView.setVisibility(GONE);
                introduceView.init(this.productId);
                introduceView.setVisibility(View.VISIBLE);
            } else if (tabIndex == 1) {
                introduceView.setVisibility(View.GONE);
                bookingNoticeView.setVisibility(View.GONE);
                reviewView.setVisibility(GONE);
                feeView.init(this.productId);
                feeView.setVisibility(View.VISIBLE);
            } else if (tabIndex == 2) {
                introduceView.setVisibility(View.GONE);
                feeView.setVisibility(View.GONE);
                reviewView.setVisibility(GONE);
                bookingNoticeView.init(this.productId);
                bookingNoticeView.setVisibility(View.VISIBLE);
            } else if (tabIndex == 3) {
                introduceView.setVisibility(View.GONE);
                feeView.setVisibility(View.GONE);
                bookingNoticeView.setVisibility(View.GONE);
                reviewView.init(productId);
                reviewView.setVisibility(View.VISIBLE);

            }
            // Requests a redraw after any tab change.
            invalidate();
        }
    }

    /**
     * Forwards the count to the review section, whether or not that section is currently visible.
     */
    public void setAllReviewViewCount(int count) {
        reviewView.setAllCount(count);
    }
}
