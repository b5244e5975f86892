/*
 * Builds one review card for the product detail screen from a ReviewView. The three-argument
 * constructor inflates the layout, fills it from the first review entry, and then attaches the
 * all-reviews listener. Tapping the card body or the third image opens the review's web address.
 * The first two images open a full-screen picture popup, and the title or all-reviews row start
 * AllReviewActivity for productId. The listener classes in this package read context, rootView,
 * picPopup and productId directly from these package fields.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.view.RoundImageView;
import com.ixnorix.android.activities.view.popwindow.ReviewPicPopWindow;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.ReviewView;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.tp.util.ScreenUtils;

import java.lang.reflect.Field;

import datetime.util.StringUtils;

public class ProductReviewView extends RelativeLayout {
    Context context;
    private TextView titleTv,nameTv,likesTv,gradeTv,checkTimeTv,contentTv,priceTv;
    private RoundImageView avatarView;
    private ImageView imageView1,imageView2,imageView3;
    private RelativeLayout reviewLayout;
    private View allReviewLayout,rewardLayout,threeImagesLayout,image3Layout,titleLayout;
    private ReviewView review;
    View rootView;
    float offsetX,offsetY;
    ReviewPicPopWindow  picPopup;
    String productId;
    /**
     * The XML constructors only call super: they leave context null and inflate nothing. Only the
     * three-argument constructor produces a working card.
     */
    public ProductReviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ProductReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * review must not be null, because initViews passes its view data to the popup and bindData
     * reads it directly.
     */
    public ProductReviewView(Context context, ReviewView review, String productId) {
        super(context);
        this.review=review;
        this.context=context;
        this.productId = productId;
        // initViews must run first, because bindData and bindListeners use the child views it
        // looks up.
        initViews();
        bindData();
        bindListeners();
    }

    private void bindData(){
        // Only the first entry of the view data is shown. With a null or empty list, vi stays null
        // and every child keeps its layout defaults; the all-reviews listener is still attached.
        ReviewView.ViewData vi = null;
        if(review.getViewData() != null && review.getViewData().size() > 0){
            vi = review.getViewData().get(0);
        }
        if(vi != null){
        	// The title is set only when a view name exists, and the review count is appended
        	// after it in brackets.
        	if(!StringUtils.isEmpty(review.getViewName()))
        		titleTv.setText(review.getViewName() + "（" + review.getReviewCount() + " )");
        	if(!StringUtils.isEmpty(vi.getTouristName()))
        		nameTv.setText(vi.getTouristName());
        	// Likes are hidden only when the count is zero. A non-zero count does not set
        	// likesTv's text here.
        	if(vi.getLikes() == 0)
        		likesTv.setVisibility(View.GONE);

        	if(!StringUtils.isEmpty(vi.getGrade()))
        		gradeTv.setText(vi.getGrade());
        	// The check-in time is appended to the text checkTimeTv already holds from the layout,
        	// so binding a second time would append it again.
        	if(!StringUtils.isEmpty(vi.getCheckInTime()))
        		checkTimeTv.setText(checkTimeTv.getText() + vi.getCheckInTime());
        	if(!StringUtils.isEmpty(vi.getContent()))
        		contentTv.setText(vi.getContent());

        	avatarView.setRectAdius(50);
        	RoundedBitmapTransformation.loadGifOrJpg(context, avatarView, vi.getUserAvatar(), 0);
         	// Each image slot is shown only when the list is long enough and that entry is
         	// non-empty; otherwise it keeps its layout visibility. getImages is called without a
         	// null check.
         	if(vi.getImages().size() > 0 && !StringUtils.isEmpty(vi.getImages().get(0))){
         		// The first thumbnail opens the picture popup at position 0 and the second at
         		// position 1.
         		imageView1.setOnClickListener(new ReviewPicFirstClickListener(this,vi));
         		imageView1.setVisibility(View.VISIBLE);
         		RoundedBitmapTransformation.loadGifOrJpg(context, imageView1, vi.getImages().get(0), 0);
        	}
        	if(vi.getImages().size() > 1 && !StringUtils.isEmpty(vi.getImages().get(1))){
        		imageView2.setOnClickListener(new ReviewPicSecondClickListener(this,vi));
        		imageView2.setVisibility(View.VISIBLE);
        		RoundedBitmapTransformation.loadGifOrJpg(context, imageView2, vi.getImages().get(1), 0);

        	}
        	if(vi.getImages().size() > 2 && !StringUtils.isEmpty(vi.getImages().get(2))){
        		image3Layout.setVisibility(View.VISIBLE);
        		imageView3.setVisibility(View.VISIBLE);
        		// The third image opens the review's web address rather than the popup, and it
        		// also records the app_my_comment event.
        		imageView3.setOnClickListener(new MyCommentClickListener(this,vi));
        		RoundedBitmapTransformation.loadGifOrJpg(context, imageView3, vi.getImages().get(2), 0);
        	}

        	reviewLayout.setOnClickListener(new ReviewWebClickListener(this,vi));

        	// Example: a reward of 0 hides the row, while 5.5 shows the symbol followed by 5.5. A
        	// non-numeric reward makes parseFloat throw NumberFormatException, and the exception
        	// leaves the constructor.
        	if(!StringUtils.isEmpty(vi.getReward()) && Float.parseFloat(vi.getReward()) > 0){
        		rewardLayout.setVisibility(View.VISIBLE);
        		priceTv.setText(vi.getSymbol() + vi.getReward());
        	}
        	// Attached only when a review entry exists, unlike the all-reviews listener in
        	// bindListeners.
        	titleLayout.setOnClickListener(new OpenAllReviewsFromTitleClickListener(this));
        }
    }
    private void bindListeners() {
    	allReviewLayout.setOnClickListener(new OpenAllReviewsClickListener(this));
    }

    private void initViews(){

        // The card fills its parent in both directions and has a transparent background.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        setBackgroundColor(Color.TRANSPARENT);
        // Inflating with this card as root attaches the layout as the card's child and returns the
        // card itself. So rootView is this view, and findViewById below searches the inflated
        // layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.review_view_laoyout, this);
        titleTv = (TextView) findViewById(R.id.review_title);
        nameTv = (TextView) findViewById(R.id.review_name_tv);
        likesTv = (TextView) findViewById(R.id.review_likes_tv);
        gradeTv = (TextView) findViewById(R.id.grade_value);
        checkTimeTv = (TextView) findViewById(R.id.check_time);
        contentTv = (TextView) findViewById(R.id.review_title_tv);
        avatarView = (RoundImageView) findViewById(R.id.review_header_iv);

        imageView1 = (ImageView) findViewById(R.id.review_img_1);
        imageView2 = (ImageView) findViewById(R.id.review_img_2);
        titleTv = (TextView) findViewById(R.id.review_title);

        imageView3 = (ImageView) findViewById(R.id.review_img_3);
        allReviewLayout = findViewById(R.id.go_to_all_review_rl);
        allReviewLayout.setVisibility(View.VISIBLE);
        threeImagesLayout =  findViewById(R.id.review_threeiv_ll);
        priceTv = (TextView) findViewById(R.id.symbol_and_price);
        titleLayout = findViewById(R.id.review_title_ll);
        titleLayout.setVisibility(View.VISIBLE);
        image3Layout = findViewById(R.id.image_3_rl);
        rewardLayout = findViewById(R.id.reward_ll);
        reviewLayout = (RelativeLayout) findViewById(R.id.my_reviwe_rl);
        // The popup gets its own content view, inflated without a parent. It also gets the full
        // review view-data list and the screen width and height.
        View contentView = View.inflate(context, R.layout.product_pic_pop_layout, null);
        picPopup = new ReviewPicPopWindow(contentView, context, review.getViewData(), ScreenUtils.getWindowWidth(), ScreenUtils.getWindowHeight());

        // Allowing the popup to lay out in screen coordinates, together with turning off clipping
        // below, lets it cover the whole screen, status bar included.
        fitPopupWindowOverStatusBar(true,picPopup);
        picPopup.setOutsideTouchable(true);
        picPopup.setTouchable(true);
        // A touch interceptor sees touches that reach the popup window before its content does.
        picPopup.setTouchInterceptor(new ProductReviewTouchListener(this));
        picPopup.setFocusable(true);
        picPopup.setClippingEnabled(false);

    }

    /**
     * From API 21 on, sets PopupWindow's private mLayoutInScreen flag by reflection; on older
     * versions the popup is left as it is. If the field is missing or not accessible, the stack
     * trace is printed and the popup keeps its default.
     */
    public void fitPopupWindowOverStatusBar(boolean needFullScreen,PopupWindow win) {
        Class<?> clazz = PopupWindow.class;
        if(Build.VERSION.SDK_INT >= 21)
            try {
                Field field = clazz.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(win, Boolean.valueOf(needFullScreen));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
    }
}
