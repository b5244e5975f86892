/*
 * A reusable title bar that inflates the header_view layout into itself and offers one preset
 * method per screen. Each preset turns a chosen set of child views on, sets the title from a
 * string or a string resource id, and sometimes wires click listeners. Only some presets call
 * hideAllViews first; the rest just switch views on, so whatever an earlier preset showed can stay
 * visible and the order of calls decides the final look. Besides the views, the bar keeps a little
 * state: the last collect status and share URL, the hot-word lists that pick the search hint at
 * random, and the public aliases mTitle and ecvFrame.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.content.Intent;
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
import com.ixnorix.android.activities.WanleActivity;
import com.ixnorix.android.activities.view.callback.PopupController;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.DiscoverCataLog.Zones;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.collection.GrowingIO;
import com.jauker.widget.BadgeView;
import com.tp.common.ScreenUtils;
import com.umeng.socialize.UMShareListener;

import java.util.List;

public class HeaderView extends RelativeLayout {
	/**
	 * Built by initAnimations as a mirrored pair: one turns 0 to -180 degrees and the other turns
	 * back.
	 */
	private RotateAnimation arrowUpAnim, arrowDownAnim;

	public ImageView getHeaderMsg() {
		return msgIcon;
	}

	/**
	 * Kept from the constructor for inflation, the cart badge and starting the scan screen.
	 */
	Context context;

	/**
	 * Every constructor ends in initView, so the child fields are set however the view is created.
	 */
	public HeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HeaderView(Context context) {
		super(context);
		initView(context);
	}

	private View goBackView, closeView;
	private TextView headerText;
	private ImageView shareIcon, collectIcon, telephoneIcon;
	private TextView headerTxtBtnView;
	private ImageView msgIcon, reviewRulesIcon;
	ImageView cartIcon;
	BadgeView cartBadge;
	private LinearLayout locationLayout;
	private RelativeLayout headerLayout;
	private View searchIcon, settingIcon ,destSearchIcon,searchIcon1;
	TextView searchText;
	private TextView cancelTxtBtn;
	private EditText destSearchEdit,wanleSearchEdit;

	
	private RelativeLayout gwcLayout;
	private TextView gwcCountText;
	private TextView countryNameView;
	private TextView okText;
	private View downLayout;
	private ImageView gwcIcon;
	private ImageView addCouponIcon;
	
	private ImageView titleBanner;//首页标题栏
	
	private ImageView orderListBtn;
	private View spacerView;
	private TextView zonesText;//区域和活动标题
	private ImageView zonesIcon;//区域和活动标题图标
	
	/**
	 * Looks up every child once, so the setters and presets below can reach them without further
	 * lookups.
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children become children of this view, and the
		// findViewById calls below can only succeed after this line.
		inflater.inflate(R.layout.header_view, this, true);
		goBackView = findViewById(R.id.header_go_back);
		closeView=findViewById(R.id.header_close);
		headerText = (TextView) findViewById(R.id.header_text);
		collectIcon = (ImageView) findViewById(R.id.header_collect);
		cartIcon = (ImageView) findViewById(R.id.header_cart);

		headerTxtBtnView = (TextView) findViewById(R.id.header_txt_btn);
		shareIcon = (ImageView) findViewById(R.id.header_share);
		collectionIcon=(ImageView) findViewById(R.id.header_collection);
		addCouponIcon=(ImageView) findViewById(R.id.header_add_coupon);
		locationLayout = (LinearLayout) findViewById(R.id.location_layout);
		telephoneIcon = (ImageView) findViewById(R.id.header_telephone);

		searchText = (TextView) findViewById(R.id.search_text);
		gwcLayout = (RelativeLayout) findViewById(R.id.header_gwc_ll);
		searchIcon = findViewById(R.id.header_search_icon);
		msgIcon = (ImageView) findViewById(R.id.header_msg);
		settingIcon = findViewById(R.id.header_setting);
		reviewRulesIcon = (ImageView) findViewById(R.id.header_review_rules);
		destSearchEdit=(EditText)findViewById(R.id.dest_search_edit_text);
		downLayout=findViewById(R.id.header_down_ll);
		wanleSearchEdit=(EditText)findViewById(R.id.wanle_search_edit_text);
		destSearchIcon=findViewById(R.id.dest_search_icon);
		searchIcon1=findViewById(R.id.header_search_icon1);
		countryNameView=(TextView) findViewById(R.id.country_name_view);
		cancelTxtBtn = (TextView) findViewById(R.id.header_cancel_txt_btn);
		okText=(TextView) findViewById(R.id.header_ok);
		gwcIcon = (ImageView) findViewById(R.id.header_gwc);

		// The badge attaches itself to the cart icon at its top-right corner, and
		// setHideOnNull(true) keeps it hidden while it has no count.
		cartBadge = new BadgeView(context);
		cartBadge.setTargetView(cartIcon);
		cartBadge.setBadgeGravity(Gravity.TOP | Gravity.RIGHT);
		cartBadge.setHideOnNull(true);

		gwcCountText = (TextView) findViewById(R.id.msg_gwc_count);
		
		titleBanner = (ImageView) findViewById(R.id.title_banner);
		orderListBtn = (ImageView)findViewById(R.id.order_list_btn);
		zonesText=(TextView)findViewById(R.id.header_zones_txt_btn);
		zonesIcon=(ImageView)findViewById(R.id.header_zones_iv);
		headerLayout=(RelativeLayout) findViewById(R.id.header_rl);
		// Both aliases point at inflated views, so setTitleLableViewText and setTitleColor act on
		// the normal title unless a caller reassigns the public field.
		mTitle = headerText;
		ecvFrame = wanleSearchEdit;
		// Only when hosted by Main, the header's existing layout params get an 18dp top margin,
		// converted to pixels, which pushes the bar down inside its parent.
		if(context instanceof Main){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
	        params.setMargins(0,ScreenUtils.dip2px(18.0f),0,0);
		}

	}

	/**
	 * A positive count shows the counter and reports cartstatus 1 to GrowingIO; zero or a negative
	 * count hides it and reports 0. The text is set either way, so count 3 shows "3".
	 */
	public void setGwcCount(int count) {
		if (count > 0) {
			gwcCountText.setVisibility(View.VISIBLE);
            GrowingIO.getInstance().setPeopleVariable("cartstatus", Integer.valueOf(1));
		} else {
			gwcCountText.setVisibility(View.GONE);
            GrowingIO.getInstance().setPeopleVariable("cartstatus", Integer.valueOf(0));
		}
		gwcCountText.setText("" + count);
	}
	
	public void setCountryNameViewText(String countryName){
		countryNameView.setText(countryName);
	}
	public String getCountryNameViewText(){
		return countryNameView.getText().toString();
	}
	public void setOnCancelTxtBtnClickListener(OnClickListener l){
		cancelTxtBtn.setOnClickListener(l);
	}
	public void setHeaderDownLinerLayotClickListener(OnClickListener l){
		downLayout.setOnClickListener(l);
	}
   /**
    * Overloads View.setAlpha(float) with a boolean; true gives a fully transparent background, and
    * false leaves the current background as it is.
    */
   public void setAlpha(boolean isMainIndexHeader){
	   if(isMainIndexHeader){
		   this.setBackgroundColor(0x00000000);
	   }
   }
	public void initHeadOk(){
		okText.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 初始化左图片中text中textBtn的控件
	 * 
	 * @param id
	 *            中间的文字
	 * @param btnResourceId
	 *            右边按钮的文字
	 */
	public void initWithLeftImageMidTextRightText(String id,
			String btnResourceId) {
		goBackView.setVisibility(View.VISIBLE);
		headerText.setText(id);
		headerText.setVisibility(View.VISIBLE);
		headerTxtBtnView.setVisibility(View.VISIBLE);
		headerTxtBtnView.setText(btnResourceId);
	}
	public void initTicket(String id){
		goBackView.setVisibility(View.VISIBLE);
		headerText.setText(id);
		headerText.setVisibility(View.VISIBLE);
	}
	/**
	 * 初始化左图片，中间文字和右边的收藏
	 * 
	 * @param id
	 *            中间的文字
	 */
	public void initWithLeftImageMidTextRightCollect(String id) {
		goBackView.setVisibility(View.VISIBLE);
		headerText.setText(id);
		headerText.setVisibility(View.VISIBLE);
		collectIcon.setVisibility(View.VISIBLE);
	}

	public void initWithLeftImageMidTextRightCollectAndCart(String id) {
		goBackView.setVisibility(View.VISIBLE);
		headerText.setText(id);
		headerText.setVisibility(View.VISIBLE);
		collectIcon.setVisibility(View.VISIBLE);
		cartIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Posts to the main handler, so callers on any thread can update the badge; the runnable
	 * receives this view and the count.
	 */
	public void setCartNum(int cartNum) {
		AppGlobals.getMainHandler().post(new BadgeCountRunnable(this, cartNum));
	}

	/**
	 * 初始化左图片中text中textBtn的控件
	 * 
	 * @param id
	 *            中间的文字
	 * @param btnResourceId
	 *            右边的文字
	 */
	public void initWithLeftImageMidTextRightText(int id, int btnResourceId) {
		goBackView.setVisibility(View.VISIBLE);
		headerText.setText(id);
		headerText.setVisibility(View.VISIBLE);
		headerTxtBtnView.setVisibility(View.VISIBLE);
		headerTxtBtnView.setText(btnResourceId);
	}

	/**
	 * 初始化左图片中text控件
	 * 
	 * @param id
	 *            中间的文字
	 */
	public void initWithLeftImageMidText(String id) {
		goBackView.setVisibility(View.VISIBLE);
		headerText.setText(id);
		headerText.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化左图片中text控件
	 * 
	 * @param id
	 *            中间的文字
	 */

	public void initWithLeftImageMidText(int id) {
		goBackView.setVisibility(View.VISIBLE);
		headerText.setText(id);
		headerText.setVisibility(View.VISIBLE);
	}

	/**
	 * 右侧文字控件
	 */
	public TextView getHeaderTxtBtn() {
		return headerTxtBtnView;
	}

	public TextView getHeaderTxt() {
		return headerText;
	}

	/**
	 * 右侧文字控件内容
	 * 
	 * @param headerTxtBtnView
	 */
	public void setHeaderTxtBtn(TextView headerTxtBtnView) {
		// Replaces the stored reference, so later presets and setHeaderTxtBtnClickListener act on
		// the given view and no longer on the inflated one.
		this.headerTxtBtnView = headerTxtBtnView;
	}

	/**
	 * Resets most children to GONE; closeView, gwcLayout, gwcIcon, downLayout, wanleSearchEdit,
	 * titleBanner, addCouponIcon, collectionIcon, okText and the zones views keep their current
	 * visibility.
	 */
	private void hideAllViews() {
		cartIcon.setVisibility(View.GONE);
		goBackView.setVisibility(View.GONE);
		headerText.setVisibility(View.GONE);
		collectIcon.setVisibility(View.GONE);
		headerTxtBtnView.setVisibility(View.GONE);
		locationLayout.setVisibility(View.GONE);
		telephoneIcon.setVisibility(View.GONE);
		searchText.setVisibility(View.GONE);
		shareIcon.setVisibility(View.GONE);

		msgIcon.setVisibility(View.GONE);
		reviewRulesIcon.setVisibility(View.GONE);
		settingIcon.setVisibility(View.GONE);
		searchIcon.setVisibility(View.GONE);
		
		destSearchEdit.setVisibility(View.GONE);
		destSearchIcon.setVisibility(View.GONE);
		searchIcon1.setVisibility(View.GONE);
		cancelTxtBtn.setVisibility(View.GONE);
		orderListBtn.setVisibility(View.GONE);
	
	}

	/**
	 * A zero or negative duration falls back to 250 ms. Both rotations pivot on the view's centre
	 * (0.5 of its own size), run linearly, and use fillAfter to keep their end angle.
	 */
	private void initAnimations(int durationMillis) {
		if (durationMillis <= 0) {
			durationMillis = 250;
		}
		float ff = 0.5f;
		float tt = -180f;
		LinearInterpolator lin = new LinearInterpolator();

		arrowUpAnim = new RotateAnimation(0, tt, RotateAnimation.RELATIVE_TO_SELF, ff, RotateAnimation.RELATIVE_TO_SELF, ff);
		arrowUpAnim.setInterpolator(lin);
		arrowUpAnim.setDuration(durationMillis);
		arrowUpAnim.setFillAfter(true);

		arrowDownAnim = new RotateAnimation(tt, 0, RotateAnimation.RELATIVE_TO_SELF, ff, RotateAnimation.RELATIVE_TO_SELF, ff);
		arrowDownAnim.setInterpolator(lin);
		arrowDownAnim.setDuration(durationMillis);
		arrowDownAnim.setFillAfter(true);
	}

	public void arrowUp() {
	}

	public void arrowDown() {
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP means that if the capture activity is already in the task, the
	 * activities above it are closed instead of a second copy being stacked.
	 */
	public void afterPermissionGranted() {
		Intent intent = new Intent();
		intent.setClass(context, MipcaActivityCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public void initForTitleBanner(){
		titleBanner.setVisibility(View.VISIBLE);
	}
	/**
	 * Changes only the hint text and hint colour of the search text; visibility and listeners stay
	 * as a previous preset left them.
	 */
	public void initForCityMain(){
		searchText.setHint("目的地/景点/产品ID");
		int titleColor=this.getResources().getColor(R.color.color_1ac5fb);
		searchText.setHintTextColor(titleColor);
	}
	
	/**
	 * Starts from hideAllViews, so only the location, telephone and search views remain, and it
	 * builds the arrow animations with a 250 ms duration.
	 */
	public void initForMain() {
		hideAllViews();
		initAnimations(250);
		locationLayout.setVisibility(View.VISIBLE);
		telephoneIcon.setVisibility(View.VISIBLE);
		
		searchText.setVisibility(View.VISIBLE);
		searchIcon.setVisibility(View.VISIBLE);
		searchText.setOnClickListener(new SearchClickListener(this));
		telephoneIcon.setOnClickListener(new HomeClickListener(this));
	}
	/**
	 * Replaces the click listener that initForMain set on the search text with one that carries
	 * the given titles.
	 */
	public void goSearchActivity(String titles){
		searchText.setOnClickListener(new PinyinSearchClickListener(this,titles));
		
	}
	public void clearSearchText(){
		destSearchEdit.setText("");
	}
	/**
	 * The key, touch and text listeners come from the caller; addTextChangedListener adds rather
	 * than replaces, so calling this twice registers the watcher twice.
	 */
	public void initForDest(OnKeyListener onKeyListener, OnTouchListener onTouchListener,TextWatcher textWatcher){
		hideAllViews();
		telephoneIcon.setVisibility(View.GONE);
		destSearchEdit.setVisibility(View.VISIBLE);
		destSearchIcon.setVisibility(View.VISIBLE);
		telephoneIcon.setOnClickListener(new DestinationClickListener(this));
		destSearchEdit.setOnKeyListener(onKeyListener);
		destSearchEdit.setOnTouchListener(onTouchListener);
		destSearchEdit.addTextChangedListener(textWatcher);

		
		
	}
	
	/**
	 * The search box is an EditText, yet taps on it go to the caller's listener, and the cart icon
	 * gets its own listener.
	 */
	public void initForWanle(OnClickListener searchOnClickListener){
		hideAllViews();
		goBackView.setVisibility(View.VISIBLE);
		searchIcon1.setVisibility(View.VISIBLE);
		downLayout.setVisibility(View.VISIBLE);
		gwcIcon.setVisibility(View.VISIBLE);
		gwcLayout.setVisibility(View.VISIBLE);
		wanleSearchEdit.setVisibility(View.VISIBLE);
		wanleSearchEdit.setHint("目的地/景点/产品ID");
		wanleSearchEdit.setOnClickListener(searchOnClickListener);
		gwcIcon.setOnClickListener(new CartClickListener(this));
	}
	
	/**
	 * The background resource replaces any colour set earlier through setAlpha or
	 * isBackgroundStatus, and the title banner is hidden explicitly because hideAllViews leaves it
	 * alone.
	 */
	public void initForUserCenter(int id) {
		hideAllViews();
		msgIcon.setVisibility(View.VISIBLE);
		settingIcon.setVisibility(View.VISIBLE);
		telephoneIcon.setVisibility(View.VISIBLE);
		titleBanner.setVisibility(View.GONE);
		setBackgroundResource(R.drawable.header_user_bg);
		settingIcon.setOnClickListener(new SettingClickListener(this));
		telephoneIcon.setOnClickListener(new PersonalCenterClickListener(this));
	}

	public void initForReview(int id) {
		hideAllViews();
		goBackView.setVisibility(View.VISIBLE);
		headerText.setText(id);
		headerText.setVisibility(View.VISIBLE);
		reviewRulesIcon.setVisibility(View.VISIBLE);
		reviewRulesIcon
				.setOnClickListener(new ReviewRulesClickListener(this));
	}

	public void initForUserManageEdit(int id, int btnId) {
		hideAllViews();
		goBackView.setVisibility(View.VISIBLE);
		headerText.setText(id);
		headerText.setVisibility(View.VISIBLE);
		headerTxtBtnView.setVisibility(View.VISIBLE);
		headerTxtBtnView.setText(btnId);
	}

	/**
	 * Keeps the header icon and the tab indicator in step: MainTab.SetMsg receives VISIBLE when
	 * there is a new message and GONE when there is not.
	 */
	public void setUserHasMessage(boolean hasNewMessage) {
		if (hasNewMessage) {
			msgIcon.setImageResource(R.drawable.msg_has);
			MainTab.SetMsg(View.VISIBLE);
		} else {
			msgIcon.setImageResource(R.drawable.msg_default);
			MainTab.SetMsg(View.GONE);
		}
	}
	/**
	 * Returns the destination box text with surrounding spaces trimmed, so "  Tokyo " gives
	 * "Tokyo".
	 */
	public String getSearchKey(){
		return destSearchEdit.getText().toString().trim();
	}

	public void initForHistoryList(int id) {
		hideAllViews();
		goBackView.setVisibility(View.VISIBLE);
		headerText.setText(id);
		headerText.setVisibility(View.VISIBLE);
		headerTxtBtnView.setVisibility(View.VISIBLE);
		headerTxtBtnView
				.setText(R.string.clear_product_history);
	}
	public void initForHeaderClose(int id){
		headerText.setText(id);
		goBackView.setVisibility(VISIBLE);
		headerText.setVisibility(VISIBLE);
	}
    /**
     * Uses the close view in place of the back view and wires it to a HeaderBackClickListener that
     * holds this view.
     */
    public void initForJDPay(String title){
    	headerText.setText(title);
    	closeView.setVisibility(VISIBLE);
    	headerText.setVisibility(VISIBLE);
    	closeView.setOnClickListener(new HeaderBackClickListener(this));
    }
	public void initForFindPsw(int id,int btnId) {
		headerText.setText(id);
		goBackView.setVisibility(View.VISIBLE);
		headerText.setVisibility(View.VISIBLE);
		headerTxtBtnView.setVisibility(View.VISIBLE);
		headerTxtBtnView.setText(btnId);
	}

	public void initForTravelDetail(String title) {
		headerText.setText(title);
		goBackView.setVisibility(View.VISIBLE);
		headerText.setVisibility(View.VISIBLE);
		shareIcon.setVisibility(View.VISIBLE);
	}

	public void initForProductList(String title) {
		headerText.setText(title);
		goBackView.setVisibility(View.VISIBLE);
		headerText.setVisibility(View.VISIBLE);
	}

	/**
	 * visible is passed straight to setVisibility, so callers pass VISIBLE, INVISIBLE or GONE;
	 * resource is a string resource id.
	 */
	public void initForCollect(int id, int visible, int resource) {
		headerText.setText(id);
		goBackView.setVisibility(View.VISIBLE);
		headerText.setVisibility(View.VISIBLE);
		headerTxtBtnView.setVisibility(visible);
		headerTxtBtnView.setText(resource);
	}

	public void initForOther(int id) {
		headerText.setText(id);
		goBackView.setVisibility(View.VISIBLE);
		headerText.setVisibility(View.VISIBLE);
	}

	/**
	 * Both listeners share the given PopupController, but the order list button's visibility is
	 * left to setOrderBtn.
	 */
	public void initForOrder(String id, PopupController popupController) {
		headerText.setText(id);
		headerText.setVisibility(View.VISIBLE);
		orderListBtn.setOnClickListener(new HeaderSharePopupClickListener(this,popupController));
		headerText.setOnClickListener(new HeaderMorePopupClickListener(this,popupController));
	}
	/**
	 * Hiding also removes the title's click listener; showing does not restore it, so initForOrder
	 * must run again for the title to respond.
	 */
	public void setOrderBtn(boolean isShow){
		
		if(isShow){
			orderListBtn.setVisibility(View.VISIBLE);
		}else{
			orderListBtn.setVisibility(View.GONE);
			headerText.setOnClickListener(null);
		}
	}

	public void initForMessageList(int id) {
		headerText.setText(id);
		goBackView.setVisibility(View.VISIBLE);
		headerText.setVisibility(View.VISIBLE);
		headerTxtBtnView.setVisibility(View.VISIBLE);
		headerTxtBtnView.setText("全部已读");
	}

	public void initForJieSongJi(int id) {
		headerText.setText(id);
		goBackView.setVisibility(View.VISIBLE);
		headerText.setVisibility(View.VISIBLE);
	}
	
	

	public void initForCoupon(int id) {
		headerText.setText(id);
		goBackView.setVisibility(View.VISIBLE);
		headerText.setVisibility(View.VISIBLE);
		addCouponIcon.setVisibility(View.VISIBLE);
		addCouponIcon.setOnClickListener(new HeaderCouponClickListener(this));
	}

	public void initForPassenger(int id, int visible, int resource) {
		headerText.setText(id);
		goBackView.setVisibility(View.VISIBLE);
		headerText.setVisibility(View.VISIBLE);
		headerTxtBtnView.setVisibility(visible);
		headerTxtBtnView.setText(resource);
	}

	public void initForRegistSms(int id) {
		headerText.setText(id);
		goBackView.setVisibility(View.VISIBLE);
		headerText.setVisibility(View.VISIBLE);
	}

	public void initForGallery(String str) {
		headerText.setText(str);
		goBackView.setVisibility(View.VISIBLE);
		headerText.setVisibility(View.VISIBLE);
		headerTxtBtnView.setVisibility(View.VISIBLE);
		headerTxtBtnView.setText(R.string.complete);
	}

	public void initForOther(String str) {
		headerText.setText(str);
		goBackView.setVisibility(View.VISIBLE);
		headerText.setVisibility(View.VISIBLE);
	}

	public void initGoBack() {
		goBackView.setVisibility(VISIBLE);
	}

	public void initReview() {
		headerText.setVisibility(VISIBLE);
		headerText.setText(R.string.user_review);
		goBackView.setVisibility(VISIBLE);
	}

	public void initForSecondKillWebView(String stirng) {
		headerText.setText(stirng);
		goBackView.setVisibility(VISIBLE);
		headerText.setVisibility(VISIBLE);
	}

	public void initForProductDetail(int id) {
		headerText.setText(id);
		goBackView.setVisibility(VISIBLE);
		collectIcon.setVisibility(VISIBLE);
		gwcIcon.setVisibility(VISIBLE);
		shareIcon.setVisibility(VISIBLE);
		headerText.setVisibility(VISIBLE);
	}

	/**
	 * Hides the collect icon itself, because this preset does not call hideAllViews and an earlier
	 * preset may have shown it.
	 */
	public void initForSecondKillProductDetail(int id) {
		headerText.setText(id);
		goBackView.setVisibility(VISIBLE);
		collectIcon.setVisibility(GONE);
		headerText.setVisibility(VISIBLE);
	}

	public void initForChangeUrl(String strings) {
		headerText.setText(strings);
		goBackView.setVisibility(VISIBLE);
		headerText.setVisibility(VISIBLE);
	}

	public void initForDest(String strings) {
		headerText.setText(strings);
		cancelTxtBtn.setVisibility(VISIBLE);
		headerText.setVisibility(VISIBLE);
	}

	public void initForOrderDetail(int id) {
		headerText.setText(id);
		goBackView.setVisibility(VISIBLE);
		headerText.setVisibility(VISIBLE);
		telephoneIcon.setVisibility(VISIBLE);
		telephoneIcon.setOnClickListener(new OrderInfoClickListener(this));
		
	}
	
	public void initForModifyOrderDetail(int id) {
		headerText.setText(id);
		goBackView.setVisibility(VISIBLE);
		headerText.setVisibility(VISIBLE);
		telephoneIcon.setVisibility(GONE);
		telephoneIcon.setOnClickListener(new ModifyOrderClickListener(this));
		
	}

	public void initForSearchMoney(int id) {
		headerText.setText(id);
		goBackView.setVisibility(VISIBLE);
		headerText.setVisibility(VISIBLE);
	}

	public void initForAirPort(String string) {
		headerText.setText(string);
		goBackView.setVisibility(VISIBLE);
		headerText.setVisibility(VISIBLE);
	}

	public void initForPayWithCreditCardDetail(int id) {
		headerText.setText(id);
		goBackView.setVisibility(VISIBLE);
		headerText.setVisibility(VISIBLE);
	}

	public void initForPayReseltDetail(int id) {
		headerText.setText(id);
		goBackView.setVisibility(VISIBLE);
		telephoneIcon.setVisibility(VISIBLE);
		telephoneIcon.setOnClickListener(new PaymentSuccessClickListener(this));
		headerText.setVisibility(VISIBLE);
	}

	public void initShareGetMoney(int id) {
		headerText.setText(id);
		goBackView.setVisibility(VISIBLE);
		headerText.setVisibility(VISIBLE);
	}
	
	public void initForSearch(){
		goBackView.setVisibility(VISIBLE);
		headerText.setVisibility(VISIBLE);
		headerText.setText(R.string.search);
	}
	
	public void initForSelectCar(){
		goBackView.setVisibility(VISIBLE);
		headerText.setVisibility(VISIBLE);
		headerText.setText(R.string.select_car_header_title);
	}
	
	public void initHeaderText(String title){
		headerText.setVisibility(VISIBLE);
		headerText.setText(title);
	}

	public void initForQR() {
		goBackView.setVisibility(VISIBLE);
		headerText.setVisibility(VISIBLE);
		headerText.setText(R.string.qr_title);
	}

	public void initForOrderCancel(int title, int rightText) {
		headerText.setText(title);
		goBackView.setVisibility(VISIBLE);
		headerText.setVisibility(VISIBLE);
		headerTxtBtnView.setVisibility(VISIBLE);
		headerTxtBtnView.setText(rightText);
	}

	public void setHeaderGoBackClickListener(OnClickListener onClickListener) {
		goBackView.setOnClickListener(onClickListener);
	}
   
	
	public void setHeaderOkAndGoBackClickListener(OnClickListener onClickListener){
		okText.setOnClickListener(onClickListener);
	}

	public void setHeaderTxtBtnClickListener(OnClickListener onClickListener) {
		headerTxtBtnView.setOnClickListener(onClickListener);
	}

	/**
	 * Only ever shows the icon: false changes nothing, and a null Boolean throws on unboxing. Use
	 * setVisibleShareButton or setHeaderShareViewShow to hide it.
	 */
	public void setHeaderShareBtnShow(Boolean isShow) {
		if(isShow){
			shareIcon.setVisibility(VISIBLE);
		}
		
	}

	public void setHeaderShareBtnClickListener(OnClickListener onClickListener) {
		shareIcon.setOnClickListener(onClickListener);
	}

	/**
	 * Only swaps the drawable; the click handler is set separately through
	 * setHeaderCollectClickListener.
	 */
	public void setCollected(boolean collected) {
		if (collected) {
			collectIcon.setImageResource(R.drawable.navi_favor_on);
		} else {
			collectIcon.setImageResource(R.drawable.navi_favor_off);
		}
	}

	public void setHeaderCollectClickListener(OnClickListener onClickListener) {
		collectIcon.setOnClickListener(onClickListener);
	}
	public void setHeaderCartClickListener(OnClickListener onClickListener) {
		cartIcon.setOnClickListener(onClickListener);
	}

	public void setHeaderLocationClickListener(OnClickListener onClickListener) {
		locationLayout.setOnClickListener(onClickListener);
	}
	
	/**
	 * The flag means hide: true sets GONE and false sets VISIBLE.
	 */
	public void hidCancelText(boolean flag){
		if(flag){
			cancelTxtBtn.setVisibility(View.GONE);
		}else{
			cancelTxtBtn.setVisibility(View.VISIBLE);
		}
	}
	private List<String> mainHotWords;
	private List<String> cityHotWords;
	public void initMainHotsWord (List<String> hotsWordList){
		mainHotWords=hotsWordList;
		RandomMainHotsWord();
	}
	public void initCityhotsWord(List<String> cityList){
		cityHotWords=cityList;
		RandomCityHotsWord();
	}
	/**
	 * Math.random() lies in [0,1), so the product floors to 0..size-1; with 4 words and 0.9 the
	 * index is 3. A null list or an empty one (get(0) throws) lands in the catch, which shows the
	 * default hint.
	 */
	public void RandomMainHotsWord(){
		try{
			
			int index=(int)(Math.random()*mainHotWords.size());
			 searchText.setText(mainHotWords.get(index));
		}catch(Exception e){
			searchText.setText(getResources().getText(R.string.header_search_hint));
		}
	}
	
	public void RandomCityHotsWord(){
		try{
			
			int index=(int)(Math.random()*cityHotWords.size());
			 searchText.setText(cityHotWords.get(index));
		}catch(Exception e){
			searchText.setText(getResources().getText(R.string.header_search_hint));
		}
	}
	
	//设置banner可点击区域和活动标题的点击监听
	public void setHeaderZonesListener(OnClickListener onClickListener){
		zonesText.setOnClickListener(onClickListener);
	}
	
	/**
	 * currentIndex must be valid for zones, since get is not guarded here. The drop-down icon
	 * shows only when there is more than one zone, so a single zone hides it.
	 */
	public void initZonesTitle(List<Zones> zones,int currentIndex){
		zonesText.setText(zones.get(currentIndex).getZoneName());
		if(zones.size()<=1){
			zonesIcon.setVisibility(View.GONE);
		}else{
			zonesIcon.setVisibility(View.VISIBLE);
		}
		zonesText.setVisibility(View.VISIBLE);
	}
     ImageView collectionIcon;
     
     /**
      * When isShow is false nothing changes, not even collectStatus. When it is true the title is
      * hidden, and the icon update is posted so it runs later on the UI thread.
      */
     public void setHeaderCollectionBtnShow(Boolean isShow,String collected) {
    	 if(isShow){
    		 collectStatus = collected;
    		 headerText.setVisibility(View.GONE);
    	     post(new CollectIconUpdater(this, collected));
    	 }
 		
 	}
 	public void setHeaderCollectionBtnClickListen(OnClickListener onClickListener) {
 		collectionIcon.setOnClickListener(onClickListener);
 	}
	

	/**
	 * Callbacks of the web and wanle screens; each screen overrides the ones it needs.
	 */
	public static abstract class OnHeaderViewClickListener {
		public void onHeaderGoBackClick() {
		}

		public void onCollectionClick(String collectStatus) {
		}

		public void onShareClick(String shareUrl) {
		}
	}

	public TextView mTitle;
	public View ecvFrame;
	/**
	 * Starts at "0", so a collection click before any status has been set forwards "0".
	 */
	String collectStatus = "0";
	String shareUrl;
	private String headerConnId;

	/**
	 * A view holds one click listener, so this replaces any listener set through the
	 * OnClickListener overload.
	 */
	public void setHeaderGoBackClickListener(OnHeaderViewClickListener listener) {
		goBackView.setOnClickListener(new HeaderViewClickForwarder(this, listener, HeaderViewClickForwarder.GO_BACK));
	}

	/**
	 * The listener gets the collect status last shown, "1" for collected.
	 */
	public void setHeaderCollectionBtnClickListen(OnHeaderViewClickListener listener) {
		collectionIcon.setOnClickListener(new HeaderViewClickForwarder(this, listener, HeaderViewClickForwarder.COLLECTION));
	}

	/**
	 * The URL is stored even when the icon is hidden, so a later share click uses the latest
	 * value.
	 */
	public void setHeaderShareViewShow(boolean isShow, String shareUrl) {
		this.shareUrl = shareUrl;
		shareIcon.setVisibility(isShow ? VISIBLE : GONE);
	}

	public void setHeaderShareViewClickListen(OnHeaderViewClickListener listener) {
		shareIcon.setOnClickListener(new HeaderViewClickForwarder(this, listener, HeaderViewClickForwarder.SHARE));
	}

	public void setHeaderShop(boolean isShow) {
		cartIcon.setVisibility(isShow ? VISIBLE : GONE);
	}

	/**
	 * The right text slot carries the price of a web product page.
	 */
	public void setPriceViewShow(boolean isShow) {
		headerTxtBtnView.setVisibility(isShow ? VISIBLE : GONE);
	}

	/**
	 * Returns an empty string in place of null, so callers can use the title without a null check.
	 */
	public String getPageTitle() {
		return headerText.getText() == null ? "" : headerText.getText().toString();
	}

	public void initForTravelLogRecommentList(int id) {
		headerText.setText(id);
		goBackView.setVisibility(VISIBLE);
		headerText.setVisibility(VISIBLE);
	}

	/**
	 * true makes the bar see-through over the page, false gives it its white background.
	 */
	public void isBackgroundStatus(boolean transparent) {
		setBackgroundColor(transparent ? 0x00000000 : 0xFFFFFFFF);
	}

	/**
	 * mutate() gives this view its own drawable state, so the alpha (0 to 255) does not change
	 * other views that share the same drawable; without a background this does nothing.
	 */
	public void setBackgroundAlpha(int alpha) {
		if (getBackground() != null) {
			getBackground().mutate().setAlpha(alpha);
		}
	}

	/**
	 * The solid state marks the bar selected, so its state-dependent icons switch.
	 */
	public void setState(boolean solid) {
		headerLayout.setSelected(solid);
	}

	public void initLoadmoreMenuHide() {
		orderListBtn.setVisibility(GONE);
	}

	public void setHeaderConnId(String connId) {
		headerConnId = connId;
	}

	public void setVisibleBackButton(int visibility) {
		goBackView.setVisibility(visibility);
	}

	/**
	 * The layout and the icon inside it are switched together so they never disagree.
	 */
	public void setVisibleLayerSwitchButton(int visibility) {
		gwcLayout.setVisibility(visibility);
		gwcIcon.setVisibility(visibility);
	}

	public void setLayerSwitchButtonImage(int resId) {
		gwcIcon.setImageResource(resId);
	}

	public void setVisibleShareButton(int visibility) {
		shareIcon.setVisibility(visibility);
	}

	public void setVisibleViewClginog1(int visibility) {
		searchIcon1.setVisibility(visibility);
	}

	public void setImageBackground(int resId) {
		headerLayout.setBackgroundResource(resId);
	}

	/**
	 * Writes through the public mTitle alias, which is headerText unless a caller has reassigned
	 * it.
	 */
	public void setTitleLableViewText(String text) {
		mTitle.setText(text);
	}

	public void setTitleColor(int color) {
		mTitle.setTextColor(color);
	}

	/**
	 * The wanle preset whose look the screen switches itself: the search box opens search, and the
	 * bar starts in its white state.
	 */
	public void initForWanle(WanleActivity.onSoutjkImp switcher) {
		initForWanle(new SearchClickListener(this));
		switcher.show();
	}

	/**
	 * Shares the page through the app's share dialog; type is the page kind the web page names.
	 */
	public void showShareDialog(UMShareListener listener, String title, String url, short type) {
		// Passes the stored context, url, listener and title on to DialogUtils, which takes the
		// url before the listener.
		DialogUtils.showShareDialog(context, url, listener, title);
	}
}
