/*
 * Configurable title bar. It inflates product_header into itself, caches the child views, and then
 * offers many init* presets. Each preset sets the title, switches child views between VISIBLE and
 * GONE, and attaches click listeners for one screen. Presets that begin with hideAllViews reset
 * the views it lists and so replace earlier setup, while the others only turn views on and add to
 * what is already showing. Package-private fields such as cartImage, cartBadge and context are
 * read by small helpers like CartBadgeRunnable and HeaderBackClickListener, and setCartNum hands
 * badge updates to a handler instead of applying them directly.
 */
package com.ixnorix.android.activities.view.headerView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.MipcaActivityCapture;
import com.ixnorix.android.activities.view.callback.PopupController;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.DiscoverCataLog.Zones;
import com.ixnorix.android.utils.AppGlobals;
import com.growingio.android.sdk.collection.GrowingIO;
import com.jauker.widget.BadgeView;

import java.util.List;

public class ProductDetailHeaderView extends RelativeLayout {

    private View goBackView;
    ImageView cartImage;
    private ImageView collectImage;
    private TextView headerText;
    private ImageView shareImage;
    private TextView gwcCountText;
    private TextView headerTxtBtn;
    private LinearLayout locationLayout;
    private View headerDownLayout;
    private TextView countryNameView;
    private ImageView actionImage;
    private ImageView orderButton;
    private TextView cancelText;
    private ImageView wanleImage;
    private TextView headerOkText;
    private RelativeLayout wanleLayout;
    private EditText wanleEdit;
    private View mainSearchView;
    private View destSearchView;
    private EditText searchEdit;
    private RelativeLayout headerContainer;
    private ImageView reviewImage;
    private View wanleView;
    private View jdPayView;
    private View userCenterView;
    private View headerPlaceholder;
    private ImageView titleBannerImage;

    /**
     * Package-private, like cartImage, collectionImage, context and cartBadge, so other classes in
     * this package can read and change it directly.
     */
    TextView searchHintText;

    /**
     * Hot-word lists kept by reference from initMainHotsWord and initCityhotsWord; the Random*
     * methods draw the search hint text from them.
     */
    private List<String> mainHotWords;
    private List<String> cityHotWords;

    ImageView collectionImage;
    private RotateAnimation expandAnimation;
    private RotateAnimation collapseAnimation;
    private TextView zonesTitle;
    private ImageView zonesArrow;
    private ImageView couponImage;

    private ImageView headerMsg;

    public ImageView getHeaderMsg() {
        return headerMsg;
    }

    /**
     * Assigned in initView; it is used to start activities, and HeaderBackClickListener casts it
     * to Activity, so that listener needs an Activity context.
     */
    Context context;
    /**
     * CartBadgeRunnable checks this for null and skips the badge update while it is unset.
     */
    BadgeView cartBadge;

    /**
     * All three constructors end in initView, so every instance inflates the same layout and looks
     * up the same views however it is created.
     */
    public ProductDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ProductDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProductDetailHeaderView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The presets and setters dereference the views looked up here, so this must have run before
     * any of them are used.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // the findViewById calls below search among them.
        inflater.inflate(R.layout.product_header, this, true);

        goBackView = findViewById(R.id.header_go_back);
        cartImage = (ImageView) findViewById(R.id.header_cart);
        collectImage = (ImageView) findViewById(R.id.header_collect);
        shareImage = (ImageView) findViewById(R.id.header_share);
        headerText = (TextView) findViewById(R.id.header_text);
        gwcCountText = (TextView) findViewById(R.id.msg_gwc_count);
        headerTxtBtn = (TextView) findViewById(R.id.header_txt_btn);
        locationLayout = (LinearLayout) findViewById(R.id.location_layout);
        actionImage = (ImageView) findViewById(R.id.header_telephone);
        searchHintText = (TextView) findViewById(R.id.search_text);
        headerMsg = (ImageView) findViewById(R.id.header_msg);
        reviewImage = (ImageView) findViewById(R.id.header_review_rules);
        userCenterView = findViewById(R.id.header_setting);
        mainSearchView = findViewById(R.id.header_search_icon);
        searchEdit = (EditText) findViewById(R.id.dest_search_edit_text);
        destSearchView = findViewById(R.id.dest_search_icon);
        wanleView = findViewById(R.id.header_search_icon1);
        cancelText = (TextView) findViewById(R.id.header_cancel_txt_btn);
        orderButton = (ImageView) findViewById(R.id.order_list_btn);
        titleBannerImage = (ImageView) findViewById(R.id.title_banner);
        headerDownLayout = findViewById(R.id.header_down_ll);
        wanleLayout = (RelativeLayout) findViewById(R.id.header_gwc_ll);
        wanleImage = (ImageView) findViewById(R.id.header_gwc);
        wanleEdit = (EditText) findViewById(R.id.wanle_search_edit_text);
    }

    /**
     * The count text is visible only for a positive count, and the GrowingIO people variable
     * cartstatus mirrors that as 1 or 0.
     */
    public void setGwcCount(int gwcCount) {
        if (gwcCount > 0) {
            gwcCountText.setVisibility(VISIBLE);
            GrowingIO.getInstance().setPeopleVariable("cartstatus", 1);
        } else {
            gwcCountText.setVisibility(GONE);
            GrowingIO.getInstance().setPeopleVariable("cartstatus", 0);
        }
        // Counts above 99 show "N" instead of digits: 120 gives "N" and 42 gives "42". Zero and
        // negative counts are still written as text, for example "0", though the view is GONE.
        if (gwcCount > 99) {
            gwcCountText.setText("N");
        } else {
            gwcCountText.setText(gwcCount + "");
        }
    }

    public void setCountryNameViewText(String text) {
        countryNameView.setText(text);
    }

    public String getCountryNameViewText() {
        return countryNameView.getText().toString();
    }

    public void setOnCancelTxtBtnClickListener(OnClickListener cancelTxtBtnListener) {
        cancelText.setOnClickListener(cancelTxtBtnListener);
    }

    public void setHeaderDownLinerLayotClickListener(OnClickListener linerLayotClickListener) {
        headerDownLayout.setOnClickListener(linerLayotClickListener);
    }

    /**
     * This overloads View.setAlpha(float) rather than overriding it. true makes the background
     * transparent; false leaves both the background and the view's alpha as they were.
     */
    public void setAlpha(boolean isMain) {
        if (isMain) {
            this.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void initHeadOk() {
        headerOkText.setVisibility(VISIBLE);
    }

    /**
     * These initWith* presets and initTicket only make views visible and set text and never hide
     * anything, so they build on whatever an earlier preset left showing.
     */
    public void initWithLeftImageMidTextRightText(String midText, String rightText) {
        goBackView.setVisibility(View.VISIBLE);
        headerText.setText(midText);
        headerText.setVisibility(VISIBLE);
        headerTxtBtn.setVisibility(VISIBLE);
        headerTxtBtn.setText(rightText);
    }

    public void initTicket(String text) {
        goBackView.setVisibility(View.VISIBLE);
        headerText.setText(text);
        headerText.setVisibility(VISIBLE);
    }

    public void initWithLeftImageMidTextRightCollect(String midText) {
        goBackView.setVisibility(View.VISIBLE);
        headerText.setText(midText);
        headerText.setVisibility(VISIBLE);
        collectImage.setVisibility(VISIBLE);
    }

    /**
     * Shows cartImage, the view whose visibility CartBadgeRunnable checks, so a badge count can
     * appear only once some preset like this one has made it VISIBLE.
     */
    public void initWithLeftImageMidTextRightCollectAndCart(String midText) {
        goBackView.setVisibility(View.VISIBLE);
        headerText.setText(midText);
        headerText.setVisibility(VISIBLE);
        collectImage.setVisibility(View.VISIBLE);
        cartImage.setVisibility(View.VISIBLE);
    }

    /**
     * The update is posted rather than applied in place, so this may be called off the UI thread.
     * The badge changes only when the handler runs CartBadgeRunnable, which keeps number from now
     * but reads cartImage's visibility at run time.
     */
    public void setCartNum(int number) {
        AppGlobals.getMainHandler().post(new CartBadgeRunnable(this, number));
    }

    /**
     * Takes string resource ids: TextView.setText(int) looks the id up, so a plain number that is
     * not a string resource throws Resources.NotFoundException.
     */
    public void initWithLeftImageMidTextRightText(int midText, int rightText) {
        goBackView.setVisibility(View.VISIBLE);
        headerText.setText(midText);
        headerText.setVisibility(VISIBLE);
        headerTxtBtn.setVisibility(VISIBLE);
        headerTxtBtn.setText(rightText);
    }

    public void initWithLeftImageMidText(String midText) {
        goBackView.setVisibility(View.VISIBLE);
        headerText.setText(midText);
        headerText.setVisibility(VISIBLE);
    }

    /**
     * The int overload treats midText as a string resource id, not as a number to display.
     */
    public void initWithLeftImageMidText(int midText) {
        goBackView.setVisibility(View.VISIBLE);
        headerText.setText(midText);
        headerText.setVisibility(VISIBLE);
    }

    public TextView getHeaderTxtBtn() {
        return headerTxtBtn;
    }

    public TextView getHeaderTxt() {
        return headerText;
    }
    /**
     * Replaces the field, so hideAllViews, the text presets and setHeaderTxtBtnClickListener then
     * act on tv rather than on the inflated header_txt_btn view.
     */
    public void setHeaderTxtBtn(TextView tv) {
        headerTxtBtn = tv;
    }

    /**
     * Only these views are set to GONE. titleBannerImage, headerDownLayout and the wanle views
     * keep whatever state they had, so a preset that needs them hidden must hide them itself, as
     * initForUserCenter does for titleBannerImage.
     */
    private void hideAllViews() {
        cartImage.setVisibility(View.GONE);
        goBackView.setVisibility(View.GONE);
        headerText.setVisibility(View.GONE);
        collectImage.setVisibility(View.GONE);
        headerTxtBtn.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);
        actionImage.setVisibility(View.GONE);
        searchHintText.setVisibility(View.GONE);
        shareImage.setVisibility(View.GONE);
        headerMsg.setVisibility(GONE);
        reviewImage.setVisibility(GONE);
        userCenterView.setVisibility(GONE);
        mainSearchView.setVisibility(GONE);
        searchEdit.setVisibility(GONE);
        destSearchView.setVisibility(GONE);
        wanleView.setVisibility(GONE);
        cancelText.setVisibility(View.GONE);
        orderButton.setVisibility(View.GONE);
    }

    private void initAnimations(int duration) {

        // A non-positive duration falls back to 250 ms, so initAnimations(0) and
        // initAnimations(250) build identical animations.
        if (duration <= 0)
            duration = 250;

        LinearInterpolator lir = new LinearInterpolator();

        // Both rotations pivot on the view's own centre (0.5, 0.5 relative to self) and use
        // fillAfter, so the animated view keeps its final angle. Expand turns from 0 to -180
        // degrees and collapse turns from -180 back to 0.
        expandAnimation = new RotateAnimation(0, -180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnimation.setInterpolator(lir);
        expandAnimation.setDuration(duration);
        expandAnimation.setFillAfter(true);

        collapseAnimation = new RotateAnimation(-180f, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        collapseAnimation.setInterpolator(lir);
        collapseAnimation.setDuration(duration);
        collapseAnimation.setFillAfter(true);

    }

    public void arrowUp() {
    }

    public void arrowDown() {
    }

    /**
     * Starts MipcaActivityCapture from the stored context. FLAG_ACTIVITY_CLEAR_TOP clears any
     * activities above an existing instance in the task instead of stacking another copy on top.
     */
    public void afterPermissionGranted() {
        Intent intent = new Intent();
        intent.setClass(context, MipcaActivityCapture.class);
        intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * titleBannerImage is outside hideAllViews, so it stays visible through later exclusive
     * presets; initForUserCenter is the method here that sets it back to GONE.
     */
    public void initForTitleBanner() {
        titleBannerImage.setVisibility(VISIBLE);
    }

    /**
     * Changes only the hint string and its colour. Visibility and any text already set by a
     * Random* method are left alone, and the hint is drawn only while the text is empty.
     */
    public void initForCityMain() {
        searchHintText.setHint("目的地/景点/产品ID");
        searchHintText.setHintTextColor(getResources().getColor(R.color.color_1ac5fb));
    }

    public void initForMain() {
        hideAllViews();
        // Builds expandAnimation and collapseAnimation with a 250 ms duration each time this
        // preset runs.
        initAnimations(250);
        locationLayout.setVisibility(View.VISIBLE);
        actionImage.setVisibility(View.VISIBLE);
        searchHintText.setVisibility(View.VISIBLE);
        mainSearchView.setVisibility(View.VISIBLE);
        searchHintText.setOnClickListener(new DiscountPopupClickListener(this));
        actionImage.setOnClickListener(new DiscountPopupCloseListener(this));
    }

    public void goSearchActivity(String str) {
        // A view keeps one OnClickListener, so this replaces the hint text's listener set by
        // initForMain with one that carries str.
        searchHintText.setOnClickListener(new PopupDismissListener(this, str));
    }

    public void clearSearchText() {
        searchEdit.setText("");
    }

    /**
     * addTextChangedListener accumulates, so each call registers watcher again and two calls make
     * it fire twice per edit. The key and touch listeners, by contrast, are replaced.
     */
    public void initForDest(View.OnKeyListener onKeyListener, OnTouchListener listener, TextWatcher watcher) {
        hideAllViews();
        actionImage.setVisibility(View.GONE);
        searchEdit.setVisibility(View.VISIBLE);
        destSearchView.setVisibility(View.VISIBLE);
        // actionImage stays GONE after hideAllViews and the line above, so this listener matters
        // only once another call makes the view visible.
        actionImage.setOnClickListener(new LoadMoreScrollRunnable(this));

        searchEdit.setOnKeyListener(onKeyListener);
        searchEdit.setOnTouchListener(listener);
        searchEdit.addTextChangedListener(watcher);

    }

    /**
     * headerDownLayout and the wanle views shown here are not reset by hideAllViews, so a later
     * exclusive preset leaves them visible.
     */
    public void initForWanle(View.OnClickListener listener) {
        hideAllViews();
        goBackView.setVisibility(View.VISIBLE);
        wanleView.setVisibility(View.VISIBLE);
        headerDownLayout.setVisibility(View.VISIBLE);
        wanleImage.setVisibility(VISIBLE);
        wanleLayout.setVisibility(View.VISIBLE);
        wanleEdit.setVisibility(VISIBLE);
        wanleEdit.setHint("目的地/景点/产品ID");
        wanleEdit.setOnClickListener(listener);
        wanleImage.setOnClickListener(new ArrowAnimationListener(this));

    }

    /**
     * setBackgroundResource replaces whatever background this view had, including the transparent
     * one that setAlpha(true) sets.
     */
    public void initForUserCenter(int currentLevelRes) {
        hideAllViews();
        headerMsg.setVisibility(View.VISIBLE);
        userCenterView.setVisibility(VISIBLE);
        actionImage.setVisibility(VISIBLE);
        titleBannerImage.setVisibility(View.GONE);
        setBackgroundResource(R.drawable.header_user_bg);

        userCenterView.setOnClickListener(new CouponRuleToggleListener(this));

        actionImage.setOnClickListener(new CouponClickListener(this));
    }

    public void initForReview(int textRes) {
        hideAllViews();
        goBackView.setVisibility(View.VISIBLE);
        headerText.setText(textRes);
        headerText.setVisibility(VISIBLE);
        reviewImage.setVisibility(VISIBLE);
        reviewImage.setOnClickListener(new CouponTrackRunnable(this));
    }

    public void initForUserManageEdit(int textId, int btnTextId) {
        hideAllViews();
        goBackView.setVisibility(View.VISIBLE);
        headerText.setText(textId);
        headerText.setVisibility(VISIBLE);
        headerTxtBtn.setVisibility(VISIBLE);
        headerTxtBtn.setText(btnTextId);
    }

    /**
     * Returns the search box text with leading and trailing whitespace removed, so input of only
     * spaces yields an empty string.
     */
    public String getSearchKey() {
        return searchEdit.getText().toString().trim();
    }

    public void initForHistoryList(int textRes) {
        hideAllViews();
        goBackView.setVisibility(View.VISIBLE);
        headerText.setText(textRes);
        headerText.setVisibility(VISIBLE);
        headerTxtBtn.setVisibility(VISIBLE);
        headerTxtBtn.setText(R.string.clear_product_history);
    }

    /**
     * From here on, no preset calls hideAllViews, so views made visible by an earlier preset
     * remain visible beside the back button and title.
     */
    public void initForHeaderClose(int textRes) {
        headerText.setText(textRes);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
    }

    /**
     * A click on jdPayView finishes the hosting Activity through HeaderBackClickListener.
     */
    public void initForJDPay(String text) {
        headerText.setText(text);
        jdPayView.setVisibility(VISIBLE);
        headerText.setVisibility(VISIBLE);
        jdPayView.setOnClickListener(new HeaderBackClickListener(this));
    }

    public void initForFindPsw(int textRes, int btnTextRes) {
        headerText.setText(textRes);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
        headerTxtBtn.setVisibility(VISIBLE);
        headerTxtBtn.setText(btnTextRes);
    }

    public void initForTravelDetail(String text) {
        headerText.setText(text);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
        shareImage.setVisibility(VISIBLE);

    }

    public void initForProductList(String text) {
        headerText.setText(text);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
    }

    /**
     * btnVisible goes straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public void initForCollect(int textRes, int btnVisible, int btnTextRes) {
        headerText.setText(textRes);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
        headerTxtBtn.setVisibility(btnVisible);
        headerTxtBtn.setText(btnTextRes);
    }

    public void initForOther(int textRes) {
        headerText.setText(textRes);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
    }

    /**
     * Leaves the back button alone and wires both the order button and the title text;
     * setOrderBtn(false) later hides the button and unhooks the title.
     */
    public void initForOrder(String textRes, PopupController controller) {
        headerText.setText(textRes);

        headerText.setVisibility(VISIBLE);
        orderButton.setOnClickListener(new QiPopupClickListener(this, controller));

        headerText.setOnClickListener(new QiPopupCloseListener(this, controller));
    }

    /**
     * true only shows the button and does not reattach a title listener removed by an earlier
     * false; calling initForOrder again is what restores it.
     */
    public void setOrderBtn(boolean isTrue) {
        if (isTrue) {
            orderButton.setVisibility(VISIBLE);
        } else {
            orderButton.setVisibility(GONE);
            headerText.setOnClickListener(null);
        }
    }

    public void initForMessageList(int textRes) {
        headerText.setText(textRes);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
        headerTxtBtn.setVisibility(VISIBLE);
        headerTxtBtn.setText("全部已读");
    }

    public void initForJieSongJi(int textRes) {
        headerText.setText(textRes);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
    }

    public void initForCoupon(int textRes) {
        headerText.setText(textRes);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
        couponImage.setVisibility(VISIBLE);
        couponImage.setOnClickListener(new QiDismissListener(this));

    }

    /**
     * As in initForCollect, btnVisible must be a View visibility constant.
     */
    public void initForPassenger(int textRes, int btnVisible,
                                 int btnTextRes) {
        headerText.setText(textRes);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
        headerTxtBtn.setVisibility(btnVisible);
        headerTxtBtn.setText(btnTextRes);
    }

    public void initForRegistSms(int textRes) {
        headerText.setText(textRes);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
    }

    public void initForGallery(String text) {
        headerText.setText(text);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
        headerTxtBtn.setVisibility(VISIBLE);
        headerTxtBtn.setText(R.string.complete);
    }

    public void initForOther(String text) {
        headerText.setText(text);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
    }

    public void initGoBack() {
        goBackView.setVisibility(View.VISIBLE);
    }

    public void initReview() {
        headerText.setVisibility(View.VISIBLE);
        headerText.setText(R.string.user_review);
        goBackView.setVisibility(View.VISIBLE);
    }

    public void initForSecondKillWebView(String text) {
        headerText.setText(text);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
    }

    public void initForProductDetail(int textRes) {
    }

    /**
     * Besides the usual back button and title, this forces collectImage to GONE, since other
     * presets may have made it visible.
     */
    public void initForSecondKillProductDetail(int textRes) {
        headerText.setText(textRes);
        goBackView.setVisibility(View.VISIBLE);
        collectImage.setVisibility(GONE);
        headerText.setVisibility(VISIBLE);
    }

    public void initForChangeUrl(String text) {
        headerText.setText(text);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);

    }

    /**
     * Shows cancelText in place of the back button; hidCancelText can switch it off or on later.
     */
    public void initForDest(String text) {
        headerText.setText(text);
        cancelText.setVisibility(VISIBLE);
        headerText.setVisibility(VISIBLE);
    }

    /**
     * setOnClickListener replaces any listener an earlier preset attached to actionImage, so only
     * BannerClickListener responds after this.
     */
    public void initForOrderDetail(int textRes) {
        headerText.setText(textRes);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);

        actionImage.setVisibility(VISIBLE);
        actionImage.setOnClickListener(new BannerClickListener(this));


    }

    public void initForModifyOrderDetail(int textRes) {
        headerText.setText(textRes);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
        actionImage.setVisibility(View.GONE);
        actionImage.setOnClickListener(new LinkClickListener(this));
    }

    public void initForSearchMoney(int textRes) {
        headerText.setText(textRes);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
    }

    public void initForAirPort(String textRes) {
        headerText.setText(textRes);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
    }

    public void initForPayWithCreditCardDetail(int textRes) {
        headerText.setText(textRes);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
    }

    public void initForPayReseltDetail(int textRes) {
        headerText.setText(textRes);
        goBackView.setVisibility(View.VISIBLE);
        actionImage.setVisibility(View.VISIBLE);
        actionImage.setOnClickListener(new LoginCheckClickListener(this));
        headerText.setVisibility(VISIBLE);
    }

    public void initShareGetMoney(int textRes) {
        headerText.setText(textRes);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
    }

    public void initForSearch() {
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
        headerText.setText(R.string.search);
    }

    public void initForSelectCar() {
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
        headerText.setText(R.string.select_car_header_title);
    }

    public void initForQR() {
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
        headerText.setText(R.string.qr_title);
    }

    public void initForOrderCancel(int textId, int txtBtnId) {
        headerText.setText(textId);
        goBackView.setVisibility(View.VISIBLE);
        headerText.setVisibility(VISIBLE);
        headerTxtBtn.setVisibility(VISIBLE);
        headerTxtBtn.setText(txtBtnId);
    }

    /**
     * These setters replace whatever listener the view already had, including one attached by a
     * preset.
     */
    public void setHeaderGoBackClickListener(OnClickListener goBackListener) {
        goBackView.setOnClickListener(goBackListener);
    }

    public void setHeaderOkAndGoBackClickListener(OnClickListener okListener) {
        headerOkText.setOnClickListener(okListener);
    }

    public void setHeaderTxtBtnClickListener(OnClickListener txtBtnListener) {
        headerTxtBtn.setOnClickListener(txtBtnListener);
    }

    /**
     * This can only show the share button: false leaves it as it is, and a null Boolean throws
     * NullPointerException on unboxing.
     */
    public void setHeaderShareBtnShow(Boolean isShow) {
        if (isShow)
            shareImage.setVisibility(VISIBLE);
    }

    public void setHeaderShareBtnClickListener(OnClickListener shareListener) {
        shareImage.setOnClickListener(shareListener);
    }

    public void setCollected(boolean isCollected) {
        if (isCollected) {
            collectImage.setImageResource(R.drawable.product_collected);
        } else {
            collectImage.setImageResource(R.drawable.productinfo_collect_normal);
        }
    }

    public void setHeaderCollectClickListener(OnClickListener collectListener) {
        collectImage.setOnClickListener(collectListener);
    }

    public void setHeaderCartClickListener(OnClickListener cartListener) {
        cartImage.setOnClickListener(cartListener);
    }

    public void setHeaderLocationClickListener(OnClickListener locationListener) {
        locationLayout.setOnClickListener(locationListener);
    }

    /**
     * flag means hide: true sets the cancel text GONE and false makes it VISIBLE.
     */
    public void hidCancelText(boolean flag) {
        if (flag) {
            cancelText.setVisibility(GONE);
        } else {
            cancelText.setVisibility(VISIBLE);
        }
    }

    /**
     * Keeps the caller's list object itself and immediately shows one random entry from it as the
     * hint text.
     */
    public void initMainHotsWord(List<String> mainHots) {
        mainHotWords = mainHots;
        RandomMainHotsWord();
    }

    public void initCityhotsWord(List<String> cityHots) {
        cityHotWords = cityHots;
        RandomCityHotsWord();
    }

    /**
     * Math.random() lies in [0, 1), so truncating it times size gives an index from 0 to size - 1;
     * with 3 words, 0.7 gives 2.1, which is index 2. A null or empty list makes size or get throw,
     * and the catch falls back to the header_search_hint string.
     */
    public void RandomMainHotsWord() {
        try {
            int randomNumber = (int) (Math.random() * mainHotWords.size());
            searchHintText.setText(mainHotWords.get(randomNumber));
        } catch (Exception e) {
            searchHintText.setText(getResources().getText(R.string.header_search_hint));
        }
    }

    /**
     * Uses the same index choice and fallback as RandomMainHotsWord but draws from cityHotWords.
     * Both write searchHintText, so whichever runs last decides the text.
     */
    public void RandomCityHotsWord() {
        try {
            int randomNumber = (int) (Math.random() * cityHotWords.size());
            searchHintText.setText(cityHotWords.get(randomNumber));
        } catch (Exception e) {
            searchHintText.setText(getResources().getText(R.string.header_search_hint));
        }
    }

    public void setHeaderZonesListener(OnClickListener zonesTitleListener) {
        zonesTitle.setOnClickListener(zonesTitleListener);
    }

    /**
     * selectedZoneIndex must be valid for zoneses, or get throws before anything changes. The
     * arrow appears only with two or more zones; a single zone shows its name with no arrow.
     */
    public void initZonesTitle(List<Zones> zoneses, int selectedZoneIndex) {
        zonesTitle.setText(zoneses.get(selectedZoneIndex).getZoneName());
        if (zoneses.size() <= 1) {
            zonesArrow.setVisibility(GONE);
        } else {
            zonesArrow.setVisibility(VISIBLE);
        }
        zonesTitle.setVisibility(VISIBLE);
    }

    /**
     * The title is hidden at once, while LoginFinishedCallback, given headerTitle, runs later
     * through View.post on the UI thread. false does nothing, and a null Boolean throws on
     * unboxing.
     */
    public void setHeaderCollectionBtnShow(Boolean isShow, String headerTitle) {
        if (isShow) {
            headerText.setVisibility(View.GONE);
            post(new LoginFinishedCallback(this, headerTitle));
        }
    }

    public void setHeaderCollectionBtnClickListen(View.OnClickListener collectionClickListener) {
        collectionImage.setOnClickListener(collectionClickListener);
    }

}
