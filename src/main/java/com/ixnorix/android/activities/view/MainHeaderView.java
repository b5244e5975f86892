/*
 * Implements a reusable header bar that each screen reshapes by toggling which of its many child
 * views are visible, setting their text and attaching click handlers. initView inflates the layout
 * and caches every child in a field, so it must finish before any other method runs. Screen
 * presets follow two patterns: some call hideAllViews first and then show their own set, while the
 * rest only switch views on, so their result also depends on what an earlier call left visible.
 * Other methods update the cart count, message icon, hot-word search hint, zone title, banner
 * image and the colour scheme chosen by headerIsTop.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.MipcaActivityCapture;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.DiscoverCataLog.Zones;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.growingio.android.sdk.collection.GrowingIO;
import com.jauker.widget.BadgeView;
import com.tp.common.ScreenUtils;
import datetime.StringHelper.StringUtils;

import java.util.List;

public class MainHeaderView extends RelativeLayout {
	BadgeView cartBadge;
	private ImageView collectIcon, zonesIcon;
	ImageView cartIcon;
	private TextView titleText, headerTxtBtn, zonesText;
	private ImageView shareIcon, telephoneIcon, 
			addCouponIcon;
	private RelativeLayout headerLayout;
	private View goBack, closeView, downLayout, settingView, spareView;
	private LinearLayout locationLayout;
	private ImageView destSearchIcon;
	/**
	 * Kept from initView so afterPermissionGranted can start an activity and initTitle can load
	 * the banner image.
	 */
	Context context;
	private ImageView reviewRulesIcon;
	private EditText destSearchEdit, wanleSearchEdit;
	private TextView cancelTxtBtn, okBtn;
	TextView searchText;
	private RotateAnimation arrowUpAnimation, arrowDownAnimation;
	private ImageView titleBanner;
	private TextView gwcCountText, countryNameView;
	private RelativeLayout gwcLayout;
	private ImageView searchIcon, wanleSearchIcon1;

	private ImageView gwcIcon;
	ImageView collectionIcon;
	/**
	 * Hot-word lists stay null until initMainHotsWord or initCityhotsWord stores them; the Random
	 * methods read them and fall back to a fixed hint when a list is null or empty.
	 */
	private List<String> mainHotWords;
	private List<String> cityHotWords;
	private ImageView msgIcon;

	/**
	 * Hands out the message icon so callers can change it directly; setUserHasMessage swaps its
	 * image.
	 */
	public ImageView getHeaderMsg(){
		return msgIcon;
	}

	/**
	 * All three constructors end in initView, so the child fields are filled whichever constructor
	 * the inflater or caller uses.
	 */
	public MainHeaderView(Context context, AttributeSet paramAttributeSet,
			int paramInt) {
		super(context, paramAttributeSet, paramInt);
		initView(context);
	}

	public MainHeaderView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
		initView(context);
	}

	public MainHeaderView(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Inflating with attachToRoot true makes the layout's views children of this header, which is
	 * why the following findViewById calls on this view find them.
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.main_header_view, this, true);
		goBack = findViewById(R.id.header_go_back);
		closeView = findViewById(R.id.header_close);
		titleText = (TextView) findViewById(R.id.header_text);
		collectIcon = (ImageView) findViewById(R.id.header_collect);
		cartIcon = (ImageView) findViewById(R.id.header_cart);
		headerTxtBtn = (TextView) findViewById(R.id.header_txt_btn);
		shareIcon = (ImageView) findViewById(R.id.header_share);
		collectionIcon = (ImageView) findViewById(R.id.header_collection);
		addCouponIcon = (ImageView) findViewById(R.id.header_add_coupon);
		locationLayout = (LinearLayout) findViewById(R.id.location_layout);
		telephoneIcon = (ImageView) findViewById(R.id.header_telephone);
		searchText = (TextView) findViewById(R.id.search_text);
		gwcLayout = (RelativeLayout) findViewById(R.id.header_gwc_ll);
		searchIcon = (ImageView) findViewById(R.id.header_search_icon);
		msgIcon = (ImageView) findViewById(R.id.header_msg);
		settingView = findViewById(R.id.header_setting);
		reviewRulesIcon = (ImageView) findViewById(R.id.header_review_rules);
		destSearchEdit = (EditText) findViewById(R.id.dest_search_edit_text);
		downLayout = findViewById(R.id.header_down_ll);
		wanleSearchEdit = (EditText) findViewById(R.id.wanle_search_edit_text);
		destSearchIcon = (ImageView) findViewById(R.id.dest_search_icon);
		wanleSearchIcon1 = (ImageView) findViewById(R.id.header_search_icon1);
		countryNameView = (TextView) findViewById(R.id.country_name_view);
		cancelTxtBtn = (TextView) findViewById(R.id.header_cancel_txt_btn);
		okBtn = (TextView) findViewById(R.id.header_ok);
		gwcIcon = (ImageView) findViewById(R.id.header_gwc);
		// The badge is built in code rather than inflated and is anchored to the top-right corner
		// of the cart icon.
		cartBadge = new BadgeView(context);
		cartBadge.setTargetView(cartIcon);
		cartBadge.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
		cartBadge.setHideOnNull(true);
		gwcCountText = (TextView) findViewById(R.id.msg_gwc_count);
		titleBanner = (ImageView) findViewById(R.id.title_banner);
		zonesText = (TextView) findViewById(R.id.header_zones_txt_btn);
		zonesIcon = (ImageView) findViewById(R.id.header_zones_iv);
		headerLayout = (RelativeLayout) findViewById(R.id.header_rl);
		// Only when hosted by the Main activity is the header row pushed down by 18dp; the margin
		// is written into the existing layout params object, and other hosts keep the layout's own
		// margins.
		if (context instanceof Main) {
			RelativeLayout.LayoutParams params = (LayoutParams) headerLayout
					.getLayoutParams();
			params.setMargins(0, ScreenUtils.dip2px(18.0F), 0, 0);
		}
	}

	/**
	 * A positive count shows the number and reports cartstatus 1 to GrowingIO; zero or a negative
	 * count hides the text and reports 0. The text is set in both cases, so 3 shows "3", while 0
	 * stores "0" in a hidden view.
	 */
	public void setGwcCount(int count) {
		if (count > 0) {
			gwcCountText.setVisibility(View.VISIBLE);
			GrowingIO.getInstance().setPeopleVariable("cartstatus",1);
		} else {
			gwcCountText.setVisibility(View.GONE);
			GrowingIO.getInstance().setPeopleVariable("cartstatus",0);
		}
		gwcCountText.setText(count + "");
	}

	public void setCountryNameViewText(String paramString) {
		countryNameView.setText(paramString);
	}

	public String getCountryNameViewText() {
		return countryNameView.getText().toString();
	}

	public void setOnCancelTxtBtnClickListener(
			View.OnClickListener paramOnClickListener) {
		cancelTxtBtn.setOnClickListener(paramOnClickListener);
	}

	public void setHeaderDownLinerLayotClickListener(
			View.OnClickListener paramOnClickListener) {
		downLayout.setOnClickListener(paramOnClickListener);
	}

	/**
	 * Passing true sets the background to colour 0, which is fully transparent; false leaves the
	 * current background as it is and does not restore an earlier one.
	 */
	public void setAlpha(boolean paramBoolean) {
		if (paramBoolean)
			setBackgroundColor(0);
	}

	public void initHeadOk() {
		okBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Only switches views on and never hides anything, so views shown by an earlier preset stay
	 * visible next to the back button, title and right text button.
	 */
	public void initWithLeftImageMidTextRightText(String paramString1,
			String paramString2) {
		goBack.setVisibility(View.VISIBLE);
		titleText.setText(paramString1);
		titleText.setVisibility(View.VISIBLE);
		headerTxtBtn.setVisibility(View.VISIBLE);
		headerTxtBtn.setText(paramString2);
	}

	public void initTicket(String paramString1) {
		goBack.setVisibility(View.VISIBLE);
		titleText.setText(paramString1);
		titleText.setVisibility(View.VISIBLE);
	}

	public void initWithLeftImageMidTextRightCollect(String paramString) {
		goBack.setVisibility(View.VISIBLE);
		titleText.setText(paramString);
		titleText.setVisibility(View.VISIBLE);
		collectIcon.setVisibility(View.VISIBLE);
	}

	public void initWithLeftImageMidTextRightCollectAndCart(String paramString) {
		goBack.setVisibility(View.VISIBLE);
		titleText.setText(paramString);
		titleText.setVisibility(View.VISIBLE);
		collectIcon.setVisibility(View.VISIBLE);
		cartIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Posts the update to the main handler, so callers may be on any thread; the change happens
	 * after this method returns, not during it.
	 */
	public void setCartNum(int paramInt) {
		AppGlobals.getMainHandler().post(
				new CartNumUpdater(MainHeaderView.this, paramInt));
	}

	/**
	 * The int overload takes string resource IDs, which TextView.setText(int) looks up, so a
	 * number that is not a valid resource ID throws Resources.NotFoundException.
	 */
	public void initWithLeftImageMidTextRightText(int paramInt1, int paramInt2) {
		goBack.setVisibility(View.VISIBLE);
		titleText.setText(paramInt1);
		titleText.setVisibility(View.VISIBLE);
		headerTxtBtn.setVisibility(View.VISIBLE);
		headerTxtBtn.setText(paramInt2);
	}

	public void initWithLeftImageMidText(String paramString) {
		goBack.setVisibility(View.VISIBLE);
		titleText.setText(paramString);
		titleText.setVisibility(View.VISIBLE);
	}

	public void initWithLeftImageMidText(int paramInt) {
		goBack.setVisibility(View.VISIBLE);
		titleText.setText(paramInt);
		titleText.setVisibility(View.VISIBLE);
	}

	public TextView getHeaderTxtBtn() {
		return headerTxtBtn;
	}

	/**
	 * Replaces only the field; the inflated button stays in the layout, and later calls that use
	 * headerTxtBtn act on the view passed here.
	 */
	public void setHeaderTxtBtn(TextView headerTxtBtn) {
		this.headerTxtBtn = headerTxtBtn;
	}

	/**
	 * Hides a fixed set of views only; titleBanner, closeView, downLayout, the cart views, okBtn,
	 * collectionIcon, addCouponIcon, the zone views and wanleSearchEdit keep whatever state they
	 * had before.
	 */
	private void hideAllViews() {
		cartIcon.setVisibility(View.GONE);
		goBack.setVisibility(View.GONE);
		titleText.setVisibility(View.GONE);
		collectIcon.setVisibility(View.GONE);
		headerTxtBtn.setVisibility(View.GONE);
		locationLayout.setVisibility(View.GONE);
		telephoneIcon.setVisibility(View.GONE);
		searchText.setVisibility(View.GONE);
		shareIcon.setVisibility(View.GONE);
		msgIcon.setVisibility(View.GONE);
		reviewRulesIcon.setVisibility(View.GONE);
		settingView.setVisibility(View.GONE);
		searchIcon.setVisibility(View.GONE);
		destSearchEdit.setVisibility(View.GONE);
		destSearchIcon.setVisibility(View.GONE);
		wanleSearchIcon1.setVisibility(View.GONE);
		cancelTxtBtn.setVisibility(View.GONE);
	}

	/**
	 * Sets the search text's top margin to margin pixels and resets its other margins to 0; the
	 * other header views are left as they are.
	 */
	public void NotchScreenAdapter(Context context, int margin) {
		RelativeLayout.LayoutParams searchTextParams = (LayoutParams) searchText
				.getLayoutParams();
		searchTextParams.setMargins(0, margin, 0, 0);
		searchText.setLayoutParams(searchTextParams);
	}

	private void initRotateAnimations(int duration) {
		int millis = duration;
		if (duration <= 0) {
			millis = 250;
		}
		LinearInterpolator arrowAnimationInterpolator = new LinearInterpolator();
		arrowUpAnimation = new RotateAnimation(0, -180f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowUpAnimation.setInterpolator(arrowAnimationInterpolator);
		arrowUpAnimation.setDuration(millis);
		arrowUpAnimation.setFillAfter(true);
		arrowDownAnimation = new RotateAnimation(-180f, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowDownAnimation.setInterpolator(arrowAnimationInterpolator);
		arrowDownAnimation.setDuration(millis);
		arrowDownAnimation.setFillAfter(true);
	}

	public void arrowUp() {

	}

	public void arrowDown() {

	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP means that if the capture activity is already in the task, the
	 * activities above it are closed rather than a second copy being stacked.
	 */
	public void afterPermissionGranted() {
		Intent intent = new Intent();
		intent.setClass(context, MipcaActivityCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public void initForTitleBanner() {
		titleBanner.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts from hideAllViews so leftovers from another preset do not show. Each
	 * setOnClickListener replaces the view's earlier listener, because a view holds only one.
	 */
	public void initForCityMain() {
		hideAllViews();
		initRotateAnimations(250);
		locationLayout.setVisibility(View.VISIBLE);
		telephoneIcon.setVisibility(View.VISIBLE);
		searchText.setVisibility(View.VISIBLE);
		searchIcon.setVisibility(View.VISIBLE);
		searchText.setOnClickListener(new CityMainSearchClickListener(this));
		telephoneIcon.setOnClickListener(new CityMainTelephoneClickListener(this));
		searchText.setHint("目的地/景点/产品ID");
		searchText.setHintTextColor(getResources().getColor(R.color.color_1ac5fb));
	}

	/**
	 * Same layout as initForCityMain, but with its own click handlers and no hint or hint colour
	 * change.
	 */
	public void initForMain() {
		hideAllViews();
		initRotateAnimations(250);
		locationLayout.setVisibility(View.VISIBLE);
		telephoneIcon.setVisibility(View.VISIBLE);
		searchText.setVisibility(View.VISIBLE);
		searchIcon.setVisibility(View.VISIBLE);
		searchText.setOnClickListener(new MainSearchClickListener(this));
		telephoneIcon.setOnClickListener(new MainTelephoneClickListener(this));
	}

	/**
	 * Does not open anything now; it replaces the search text's click listener with one built from
	 * keyword, so the keyword is used only on the next tap.
	 */
	public void goSearchActivity(String keyword) {
		searchText.setOnClickListener(new SearchKeyClickListener(this, keyword));
	}

	public void clearSearchText() {
		destSearchEdit.setText("");
	}

	/**
	 * setOnKeyListener and setOnTouchListener replace earlier listeners, but
	 * addTextChangedListener appends, so calling this twice with the same watcher registers it
	 * twice.
	 */
	public void initForDest(View.OnKeyListener keyListen,OnTouchListener touchListener,TextWatcher watcher) {
		hideAllViews();
		telephoneIcon.setVisibility(View.GONE);
		destSearchEdit.setVisibility(View.VISIBLE);
		destSearchIcon.setVisibility(View.VISIBLE);
		telephoneIcon.setOnClickListener(new DestTelephoneClickListener(this));
		destSearchEdit.setOnKeyListener(keyListen);
		destSearchEdit.setOnTouchListener(touchListener);
		destSearchEdit.addTextChangedListener(watcher);
	}

	/**
	 * Turns on the back button, cart and wanle search views, several of which hideAllViews never
	 * touches, so those stay visible after a later preset that does not hide them itself.
	 */
	public void initForWanle(View.OnClickListener listener) {
		hideAllViews();
		goBack.setVisibility(View.VISIBLE);
		wanleSearchIcon1.setVisibility(View.VISIBLE);
		downLayout.setVisibility(View.VISIBLE);
		gwcIcon.setVisibility(View.VISIBLE);
		gwcLayout.setVisibility(View.VISIBLE);
		wanleSearchEdit.setVisibility(View.VISIBLE);
		wanleSearchEdit.setHint("目的地/景点/产品ID");
		wanleSearchEdit.setOnClickListener(listener);
		gwcIcon.setOnClickListener(new WanleCartClickListener(this));
	}

	/**
	 * titleBanner is hidden explicitly because hideAllViews leaves it alone; the background is
	 * switched to the user-centre drawable.
	 */
	public void initForUserCenter(int type) {
		hideAllViews();
		msgIcon.setVisibility(View.VISIBLE);
		settingView.setVisibility(View.VISIBLE);
		telephoneIcon.setVisibility(View.VISIBLE);
		titleBanner.setVisibility(View.GONE);
		setBackgroundResource(R.drawable.header_user_bg);
		settingView.setOnClickListener(new UserCenterSettingClickListener(this));

		telephoneIcon.setOnClickListener(new UserCenterTelephoneClickListener(this));

	}

	public void initForReview(int paramInt) {
		hideAllViews();
		goBack.setVisibility(View.VISIBLE);
		titleText.setText(paramInt);
		titleText.setVisibility(View.VISIBLE);
		this.reviewRulesIcon.setVisibility(View.VISIBLE);
		this.reviewRulesIcon
				.setOnClickListener(new ReviewRulesClickListener2(this));
	}

	public void initForUserManageEdit(int paramInt1, int paramInt2) {
		hideAllViews();
		goBack.setVisibility(View.VISIBLE);
		titleText.setText(paramInt1);
		titleText.setVisibility(View.VISIBLE);
		headerTxtBtn.setVisibility(View.VISIBLE);
		headerTxtBtn.setText(paramInt2);
	}

	/**
	 * Besides swapping the icon image, passes VISIBLE or GONE to MainTab.SetMsg depending on
	 * isNew.
	 */
	public void setUserHasMessage(boolean isNew) {
		if (isNew) {
			msgIcon.setImageResource(R.drawable.msg_has);
			MainTab.SetMsg(View.VISIBLE);
		} else {
			msgIcon.setImageResource(R.drawable.msg_default);
			MainTab.SetMsg(View.GONE);
		}
	}

	/**
	 * Trims surrounding whitespace, so "  paris " returns "paris" and a field holding only spaces
	 * returns an empty string.
	 */
	public String getSearchKey() {
		return destSearchEdit.getText().toString().trim();
	}

	/**
	 * The right button text always comes from R.string.clear_product_history; only the title is
	 * chosen by the caller.
	 */
	public void initForHistoryList(int paramInt) {
		hideAllViews();
		goBack.setVisibility(View.VISIBLE);
		titleText.setText(paramInt);
		titleText.setVisibility(View.VISIBLE);
		headerTxtBtn.setVisibility(View.VISIBLE);
		headerTxtBtn.setText(R.string.clear_product_history);
	}

	/**
	 * From here most presets skip hideAllViews and only switch views on, so their final look also
	 * depends on the header's earlier state.
	 */
	public void initForHeaderClose(int paramInt) {
		titleText.setText(paramInt);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses the close view instead of the back button and attaches its own click handler to it.
	 */
	public void initForJDPay(String paramString) {
		titleText.setText(paramString);
		closeView.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		closeView.setOnClickListener(new JDPayClickListener(this));
	}

	public void initForFindPsw(int paramInt1, int paramInt2) {
		titleText.setText(paramInt1);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		headerTxtBtn.setVisibility(View.VISIBLE);
		headerTxtBtn.setText(paramInt2);
	}

	public void initForTravelDetail(String paramString) {
		titleText.setText(paramString);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		shareIcon.setVisibility(View.VISIBLE);
	}

	public void initForProductList(String paramString) {
		titleText.setText(paramString);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
	}

	/**
	 * paramInt2 goes straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE or
	 * View.GONE; paramInt3 is a string resource ID.
	 */
	public void initForCollect(int paramInt1, int paramInt2, int paramInt3) {
		titleText.setText(paramInt1);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		headerTxtBtn.setVisibility(paramInt2);
		headerTxtBtn.setText(paramInt3);
	}

	public void initForOther(int paramInt) {
		titleText.setText(paramInt);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the title only, with no back button, unless an earlier call already made the back
	 * button visible.
	 */
	public void initForOrder(int paramInt) {
		titleText.setText(paramInt);
		titleText.setVisibility(View.VISIBLE);
	}

	public void initForMessageList(int paramInt) {
		titleText.setText(paramInt);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		headerTxtBtn.setVisibility(View.VISIBLE);
		headerTxtBtn.setText("全部已读");
	}

	public void initForJieSongJi(int paramInt) {
		titleText.setText(paramInt);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
	}

	public void initForCoupon(int paramInt) {
		titleText.setText(paramInt);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		addCouponIcon.setVisibility(View.VISIBLE);
		addCouponIcon.setOnClickListener(new CouponClickListener(this));
	}

	public void initForPassenger(int paramInt1, int paramInt2, int paramInt3) {
		titleText.setText(paramInt1);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		headerTxtBtn.setVisibility(paramInt2);
		headerTxtBtn.setText(paramInt3);
	}

	public void initForRegistSms(int paramInt) {
		titleText.setText(paramInt);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
	}

	public void initForGallery(String paramString) {
		titleText.setText(paramString);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		headerTxtBtn.setVisibility(View.VISIBLE);
		headerTxtBtn.setText(R.string.complete);
	}

	public void initForOther(String paramString) {
		titleText.setText(paramString);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
	}

	public void initGoBack() {
		goBack.setVisibility(View.VISIBLE);
	}

	public void initForSecondKillWebView(String paramString) {
		titleText.setText(paramString);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
	}

	public void initForProductDetail(int paramInt) {
		titleText.setText(paramInt);
		goBack.setVisibility(View.VISIBLE);
		collectIcon.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the collect icon explicitly so it does not stay visible after an earlier
	 * initForProductDetail on the same header.
	 */
	public void initForSecondKillProductDetail(int paramInt) {
		titleText.setText(paramInt);
		goBack.setVisibility(View.VISIBLE);
		collectIcon.setVisibility(View.GONE);
		titleText.setVisibility(View.VISIBLE);
	}

	public void initForChangeUrl(String paramString) {
		titleText.setText(paramString);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike the listener overload, this one neither calls hideAllViews nor shows the search
	 * field; it shows a title with the cancel button.
	 */
	public void initForDest(String paramString) {
		titleText.setText(paramString);
		cancelTxtBtn.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		telephoneIcon.setVisibility(View.GONE);
	}

	public void initForOrderDetail(int paramInt) {
		titleText.setText(paramInt);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		telephoneIcon.setVisibility(View.VISIBLE);
		telephoneIcon.setOnClickListener(new OrderDetailClickListener(this));
	}

	public void initForModifyOrderDetail(int paramInt) {
		titleText.setText(paramInt);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		telephoneIcon.setVisibility(View.GONE);
		telephoneIcon.setOnClickListener(new ModifyOrderClickListener2(this));
	}

	public void initForSearchMoney(int paramInt) {
		titleText.setText(paramInt);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
	}

	public void initForAirPort(String paramString) {
		titleText.setText(paramString);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
	}

	public void initForPayWithCreditCardDetail(int paramInt) {
		titleText.setText(paramInt);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
	}

	public void initForPayReseltDetail(int paramInt) {
		titleText.setText(paramInt);
		goBack.setVisibility(View.VISIBLE);
		telephoneIcon.setVisibility(View.VISIBLE);
		telephoneIcon.setOnClickListener(new PayResultClickListener(this));
		titleText.setVisibility(View.VISIBLE);
	}

	public void initShareGetMoney(int paramInt) {
		titleText.setText(paramInt);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
	}

	/**
	 * The title comes from a fixed string resource, so callers choose no text here; the same holds
	 * for initForSelectCar and initForQR.
	 */
	public void initForSearch() {
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.search);
	}

	public void initForSelectCar() {
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.select_car_header_title);
	}

	public void initForQR() {
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.qr_title);
	}

	public void initForOrderCancel(int paramInt1, int paramInt2) {
		titleText.setText(paramInt1);
		goBack.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		headerTxtBtn.setVisibility(View.VISIBLE);
		headerTxtBtn.setText(paramInt2);
	}

	/**
	 * Each listener setter replaces any listener the view had, including those set by presets such
	 * as initForMain.
	 */
	public void setHeaderGoBackClickListener(View.OnClickListener paramOnClickListener) {
		goBack.setOnClickListener(paramOnClickListener);
	}

	/**
	 * Only the OK button receives this listener; the back button's listener is left as it is.
	 */
	public void setHeaderOkAndGoBackClickListener(View.OnClickListener paramOnClickListener) {
		okBtn.setOnClickListener(paramOnClickListener);
	}

	public void setHeaderTxtBtnClickListener(View.OnClickListener paramOnClickListener) {
		headerTxtBtn.setOnClickListener(paramOnClickListener);
	}

	/**
	 * true shows the share icon; false leaves its visibility as it is and does not hide it.
	 */
	public void setHeaderShareBtnShow(Boolean paramBoolean) {
		if (paramBoolean)
			shareIcon.setVisibility(View.VISIBLE);
	}

	public void setHeaderShareBtnClickListener(View.OnClickListener paramOnClickListener) {
		shareIcon.setOnClickListener(paramOnClickListener);
	}

	/**
	 * Only the icon image changes; the collect icon's visibility and listener stay as they are.
	 */
	public void setCollected(boolean paramBoolean) {
		if (paramBoolean) {
			collectIcon.setImageResource(R.drawable.navi_favor_on);
			return;
		}
		collectIcon.setImageResource(R.drawable.navi_favor_off);
	}

	public void setHeaderCollectClickListener(View.OnClickListener paramOnClickListener) {
		collectIcon.setOnClickListener(paramOnClickListener);
	}

	public void setHeaderCartClickListener(View.OnClickListener paramOnClickListener) {
		cartIcon.setOnClickListener(paramOnClickListener);
	}

	public void setHeaderLocationClickListener(View.OnClickListener paramOnClickListener) {
		locationLayout.setOnClickListener(paramOnClickListener);
	}

	/**
	 * true hides the cancel button and false shows it, the opposite of a plain visibility flag.
	 */
	public void hidCancelText(boolean paramBoolean) {
		if (paramBoolean) {
			cancelTxtBtn.setVisibility(View.GONE);
			return;
		}
		cancelTxtBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * Stores the list and at once shows one random word, so the search text changes as soon as
	 * this is called.
	 */
	public void initMainHotsWord(List<String> paramList) {
		mainHotWords = paramList;
		RandomMainHotsWord();
	}

	public void initCityhotsWord(List<String> paramList) {
		cityHotWords = paramList;
		RandomCityHotsWord();
	}

	/**
	 * Math.random() is in [0,1), so the index runs from 0 to size-1; for four words and 0.62 the
	 * index is (int) 2.48 = 2. An empty list gives index 0 and get throws, and a null list throws
	 * too; the catch then shows the header_search_hint string.
	 */
	public void RandomMainHotsWord() {
		try {
			int i1 = (int) (Math.random() * mainHotWords.size());
			searchText.setText((CharSequence) mainHotWords.get(i1));
			return;
		} catch (Exception localException) {
			searchText.setText(getResources().getText(R.string.header_search_hint));
		}
	}

	/**
	 * Same selection and fallback as RandomMainHotsWord, but reading cityHotWords.
	 */
	public void RandomCityHotsWord() {
		try {
			int i1 = (int) (Math.random() * cityHotWords.size());
			searchText.setText((CharSequence) cityHotWords.get(i1));
			return;
		} catch (Exception localException) {
			searchText.setText(getResources().getText(R.string.header_search_hint));
		}
	}

	/**
	 * An empty paramString2 hides the banner, and otherwise the image at paramString2 is loaded
	 * into it. The click listener is attached either way and gets paramString3, paramInt and
	 * paramString1 in that order.
	 */
	public void initTitle(String paramString1, String paramString2,
			int paramInt, String paramString3) {
		if (!StringUtils.isEmpty(paramString2)) {
			titleBanner.setVisibility(View.VISIBLE);
			RoundedBitmapTransformation.loadGifOrJpg(context, titleBanner,
					paramString2, 0);
		} else {
			titleBanner.setVisibility(View.GONE);
		}
		titleBanner
				.setOnClickListener(new TitleBannerClickListener(this, paramString3, paramInt, paramString1));
	}

	public void setHeaderZonesListener(View.OnClickListener paramOnClickListener) {
		zonesText.setOnClickListener(paramOnClickListener);
	}

	/**
	 * paramInt indexes into paramList, so it must be in 0..size-1 or get throws. With three zones
	 * and index 1 the second zone's name is shown with the arrow icon; a single zone hides the
	 * icon.
	 */
	public void initZonesTitle(List<Zones> paramList, int paramInt) {
		zonesText.setText(paramList.get(paramInt).getZoneName());
		if (paramList.size() <= 1)
			zonesIcon.setVisibility(View.GONE);
		else
			zonesIcon.setVisibility(View.VISIBLE);
		zonesText.setVisibility(View.VISIBLE);
	}

	/**
	 * When true, the title is hidden at once and the runnable is posted to this view's queue, so
	 * it runs later on the UI thread; false changes nothing.
	 */
	public void setHeaderCollectionBtnShow(Boolean paramBoolean,
			String paramString) {
		if (paramBoolean) {
			titleText.setVisibility(View.GONE);
			post(new CollectionPostRunnable(this, paramString));
		}
	}

	public void setHeaderCollectionBtnClickListen(
			View.OnClickListener paramOnClickListener) {
		collectionIcon.setOnClickListener(paramOnClickListener);
	}

	/**
	 * true gives the phone and search views white tint and text with 10dp elevation; false gives
	 * dark tint and text with no elevation. setElevation is guarded because it exists only from
	 * Lollipop onward, so older devices get the colour change alone.
	 */
	public void headerIsTop(boolean isTop) {
		if (isTop) {
			telephoneIcon.setColorFilter(getResources().getColor(
					R.color.white));
			searchIcon.setImageResource(R.drawable.default_search_icon);
			searchIcon.setColorFilter(getResources().getColor(
					R.color.white));
			searchText.setTextColor(getResources().getColor(
					R.color.white));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				telephoneIcon.setElevation(ScreenUtils.dip2px(10.0F));
				searchText.setElevation(ScreenUtils.dip2px(10.0F));
				searchIcon.setElevation(ScreenUtils.dip2px(10.0F));
			}
		} else {
			telephoneIcon.setColorFilter(getResources().getColor(
					R.color.itrip_black_color1));
			searchIcon.setImageResource(R.drawable.search_icon);
			searchIcon.setColorFilter(getResources().getColor(
					R.color.itrip_black_color1));
			searchText.setTextColor(getResources().getColor(
					R.color.itrip_black_color1));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				telephoneIcon.setElevation(0);
				searchText.setElevation(0);
				searchIcon.setElevation(0);
			}
		}
	}

}
