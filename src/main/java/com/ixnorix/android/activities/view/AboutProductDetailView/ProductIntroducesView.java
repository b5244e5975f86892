/*
 * Renders a product's per-day itinerary inside a list row, with a full-screen picture popup shared
 * by every image tap. The three-argument constructor stores the day list and calls initView, which
 * builds the popup and then picks one of two paths: with more than one day it inflates an
 * expandable list whose per-day open state lives in expandedStates and whose group views are
 * cached in groupViews; otherwise it inflates a single-day page with a see-more/see-half toggle.
 * Both paths render their text sections through addInfoRow, which cleans the HTML and passes it to
 * HtmlLoader with the shared link listener and image loader. The attribute constructors skip
 * initView and build nothing.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.view.ProductDetailBodyView;
import com.ixnorix.android.activities.view.popwindow.ProductPicPopWindow;
import com.ixnorix.android.html.HtmlLoader;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.PicList;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.PlayIntroduce;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.bumptech.glide.Glide;
import com.tp.common.ScreenUtils;
import datetime.StringHelper.StringUtils;
import html.render.callback.ImageLoader;
import html.render.callback.LinkClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class ProductIntroducesView extends RelativeLayout {
	/**
	 * Shared by every HtmlLoader call in this view, so link taps in any section reach the same
	 * listener.
	 */
	private LinkClickListener tagClickListener = new IntroducesLinkClickListener(this);
	private ImageLoader imageLoader = new IntroduceImageLoader(this);
	HtmlTextView constantsDetailTwoView;
	private View oneDayInflatedView;
	View inflatedView;

	List<PlayIntroduce> introduces;
	ProductDetailBodyView detailBodyView;
	private LinearLayout expandListLayout;
	Context context;
	private View seeHalfView;
	private View placeholderView;
	HtmlTextView constantsDetailView;
	int windowWidth;
	float touchX;
	float touchY;
	/**
	 * Indexed by day; true shows that day's schedule text and section rows, false leaves only its
	 * header, arrow and pictures.
	 */
	List<Boolean> expandedStates = new ArrayList<Boolean>();
	private List<View> groupViews = new ArrayList<View>();
	private Drawable arrowDrawable;
	ProductPicPopWindow popupWindow;
	RelativeLayout halfLayout;
	View seeHalfContainer;
	private RelativeLayout moreLayout;
	View seeMoreContainer;
	private View seeMoreView;
	/**
	 * Section headings that addInfoRow matches by index, e.g. venue goes under index 2, meals
	 * under index 3 and hotel under index 4.
	 */
	private String[] sectionTitles = {"温馨提示", "优惠信息", "集合安排", "用餐安排", "住宿安排", "出行提醒", "交通信息", "实用攻略", "相关产品"};
	/**
	 * Extra rows appended only after the last day of a multi-day list, covering its activity,
	 * booking reminder and similar products, in that order.
	 */
	private String[] lastSectionTitles = {"优惠信息", "实用攻略", "相关产品"};

	public ProductIntroducesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProductIntroducesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProductIntroducesView(Context context, List<PlayIntroduce> introduces, ProductDetailBodyView detailBodyView) {
		super(context);
		this.context = context;
		this.introduces = introduces;
		this.detailBodyView = detailBodyView;
		initView();
	}

	/**
	 * Sets PopupWindow's private mLayoutInScreen field by reflection to needFullScreen; below
	 * Lollipop it does nothing, and if the field is missing or inaccessible the stack trace is
	 * printed and the popup keeps its default.
	 */
	public void fitPopupWindowOverStatusBar(boolean needFullScreen, PopupWindow popupWindow) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			return;

		try {
			Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
			mLayoutInScreen.setAccessible(true);
			mLayoutInScreen.set(popupWindow, needFullScreen);
		}
		catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}

	}

	private void initView() {
		// AbsListView params let this view be added directly as a list row filling its width and
		// height.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		setBackgroundColor(0x00000000);
		windowWidth = ScreenUtils.getWindowWidth();
		View popupView = View.inflate(context, R.layout.product_introduces_pop_layout, null);
		// Created once at full window size and reused by every picture tap through
		// setPicListWithIndex.
		popupWindow = new ProductPicPopWindow(popupView, context, ScreenUtils.getWindowWidth(), ScreenUtils.getWindowHeight());
		fitPopupWindowOverStatusBar(true, popupWindow);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		// Returning false keeps the event flowing to the popup's normal handling after an outside
		// touch has dismissed it.
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
				}
				return false;
			}
		});
		popupWindow.setFocusable(true);
		// With clipping off, the full-height popup is allowed to extend past the screen bounds.
		popupWindow.setClippingEnabled(false);

		// More than one day gets the expandable list; a single entry uses the one-day layout.
		if (introduces.size() > 1) {
			inflatedView = LayoutInflater.from(context).inflate(R.layout.product_introduces_list_laout, this);
			expandListLayout = (LinearLayout) findViewById(R.id.expand_list);
			initExpandList();

		}
		else {
			inflatedView = LayoutInflater.from(context).inflate(R.layout.product_introduces_one_layout, this);
			halfLayout = (RelativeLayout) findViewById(R.id.haf_layout);
			moreLayout = (RelativeLayout) findViewById(R.id.more_layout);
			seeMoreView = findViewById(R.id.see_more);
			seeHalfContainer = findViewById(R.id.see_half_rl);
			seeMoreContainer = findViewById(R.id.see_more_rl);
			seeHalfView = findViewById(R.id.see_half);
			// see_more reveals halfLayout, which initOneDayView fills with the day's content, and
			// hides moreLayout; see_half undoes both swaps, so each tap switches which toggle
			// container is showing.
			seeMoreView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					halfLayout.setVisibility(View.VISIBLE);
					moreLayout.setVisibility(View.GONE);
					seeHalfContainer.setVisibility(View.VISIBLE);
					seeMoreContainer.setVisibility(View.GONE);
				}
			});
			seeHalfView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					halfLayout.setVisibility(View.GONE);
					moreLayout.setVisibility(View.VISIBLE);
					seeHalfContainer.setVisibility(View.GONE);
					seeMoreContainer.setVisibility(View.VISIBLE);
				}
			});

			// Must run after the lookups above, because it ends by adding its content to
			// halfLayout.
			initOneDayView();
		}

	}

	/**
	 * Builds the single-day page from introduces.get(0) only: the activity block, the picture
	 * strip, the schedule text twice, then one row per section heading.
	 */
	private void initOneDayView() {
		oneDayInflatedView = View.inflate(context, R.layout.one_day_layout, null);
		LinearLayout picListLayout = (LinearLayout) oneDayInflatedView.findViewById(R.id.picList);
		LinearLayout otherInfoLayout = (LinearLayout) oneDayInflatedView.findViewById(R.id.other_info_layout);
		TextView otherTitleTv = (TextView) oneDayInflatedView.findViewById(R.id.other_title);
		HtmlTextView otherInfoTextView = (HtmlTextView) oneDayInflatedView.findViewById(R.id.other_info_tv);
		LinearLayout activityLl = (LinearLayout) oneDayInflatedView.findViewById(R.id.activity_ll);
		// The activity is shown here under sectionTitles[1]; the addInfoRow calls below pass
		// isOneDay true, which skips the activity branch so it is not shown a second time.
		if (!StringUtils.isEmpty(introduces.get(0).getActivity())) {
			otherTitleTv.setText(sectionTitles[1]);
			String otherInfo = introduces.get(0).getActivity();
			if (!StringUtils.isEmpty(otherInfo)) {
				// Drops empty paragraphs and &nbsp;, and strips attributes from p and span tags.
				// For example, <p style="x">a</p> becomes <p>a</p>.
				otherInfo = otherInfo.trim().replaceAll("<p><br></p>", "").replaceAll("<p><br/></p>", "").replaceAll("<p></p>", "").replaceAll("&nbsp;", "")
						.replaceAll("<p[^>]*>", "<p>").replaceAll("<span[^>]*>", "<span>");
				activityLl.setVisibility(VISIBLE);
				otherInfoTextView.setMovementMethod(LinkMovementMethod.getInstance());
				HtmlLoader.from(otherInfo).setOnTagClickListener(tagClickListener).setImageLoader(imageLoader).into(otherInfoTextView);
			}
		}
		else {
			activityLl.setVisibility(GONE);
		}
		// A null or empty picture list hides the strip instead of leaving an empty row.
		if (introduces.get(0).getPicList() == null || introduces.get(0).getPicList().size() <= 0) {
			picListLayout.setVisibility(GONE);

		}
		else {
			addPicList(picListLayout);
			picListLayout.setVisibility(VISIBLE);
		}
		constantsDetailView = (HtmlTextView) oneDayInflatedView.findViewById(R.id.constants_detail);
		constantsDetailTwoView = (HtmlTextView) oneDayInflatedView.findViewById(R.id.constants_detail1);
		// This cleaning also drops strong tags, and the same cleaned HTML is rendered into both
		// constants_detail views.
		if (!StringUtils.isEmpty(introduces.get(0).getScheduling())) {
			String title = introduces.get(0).getScheduling().trim().replaceAll("<p><br></p>", "").replaceAll("<p><br/></p>", "").replaceAll("<br/>", "")
					.replaceAll("&nbsp;", "").replaceAll("<strong>", "").replaceAll("</strong>", "").replaceAll("<p[^>]*>", "<p>").replaceAll("<span[^>]*>", "<span>");
			constantsDetailView.setMovementMethod(LinkMovementMethod.getInstance());

			HtmlLoader.from(title).setOnTagClickListener(tagClickListener).setImageLoader(imageLoader).into(constantsDetailView);

			constantsDetailTwoView.setMovementMethod(LinkMovementMethod.getInstance());

			HtmlLoader.from(title).setOnTagClickListener(tagClickListener).setImageLoader(imageLoader).into(constantsDetailTwoView);
		}

		// Every heading is tried; rows with no matching content are added hidden, and the
		// sectionTitles[0] heading adds its own tips layout only when additionals is non-empty.
		for (int i = 0; i < sectionTitles.length; i++) {
			addInfoRow(otherInfoLayout, R.layout.other_one_day_info, introduces.get(0), sectionTitles[i], true);
		}
		// halfLayout is the container that the see_more tap reveals.
		halfLayout.addView(oneDayInflatedView);

	}

	/**
	 * Builds the open/closed flags and then the first list. For three days the loop gives [true,
	 * false, false, false]: index 0 adds a true before its false, so only the first day starts
	 * expanded and the list holds one more flag than there are days. An empty day list builds
	 * nothing.
	 */
	private void initExpandList() {
		if (introduces.size() > 0) {
			for (int i = 0; i < introduces.size(); i++) {
				if (i == 0) {
					expandedStates.add(true);
				}
				expandedStates.add(false);
			}
			refreshExpandList();
		}
	}

	/**
	 * Rebuilds the whole list on each call, including every toggle from a group's arrow. A cached
	 * group view is reused only when groupViews holds more than i+1 entries; otherwise a new view
	 * is inflated, fully bound and appended to the cache. With three days, the first call caches
	 * three views; on the next call days 0 and 1 are reused (3 > 1, 3 > 2), while day 2 is bound
	 * again from a new view because 3 > 3 fails.
	 */
	final void refreshExpandList() {
		expandListLayout.removeAllViews();
		for (int i = 0; i < introduces.size(); i++) {
			if (groupViews.size() > i + 1 && groupViews.get(i) != null) {
				expandListLayout.addView(createGroupView(groupViews.get(i), i));
				// The last-day rows follow the final day's group in both branches.
				if (i == introduces.size() - 1) {
					for (int j = 0; j < lastSectionTitles.length; j++) {
						expandListLayout.addView(createLastInfoView(introduces.get(introduces.size() - 1), lastSectionTitles[j]));
					}

				}
			}
			else {
				View introduceView = View.inflate(context, R.layout.product_introduces_exlist_group_item, null);
				expandListLayout.addView(bindGroupItem(introduceView, i));
				if (i == introduces.size() - 1) {
					for (int j = 0; j < lastSectionTitles.length; j++) {
						expandListLayout.addView(createLastInfoView(introduces.get(introduces.size() - 1), lastSectionTitles[j]));
					}

				}

				groupViews.add(introduceView);
			}

		}
	}

	/**
	 * Fills one trailing row for the last day, with title choosing the field: lastSectionTitles[0]
	 * shows the activity, [1] the booking reminder, [2] similar products. A matching heading with
	 * an empty field, or no match, leaves the row GONE, though it is still returned and added.
	 */
	private View createLastInfoView(PlayIntroduce introduce, String title) {
		View lastInfoView = View.inflate(context, R.layout.product_introduces_last_info_view, null);
		TextView otherTitleTv = (TextView) lastInfoView.findViewById(R.id.other_title);
		HtmlTextView otherInfoTextView = (HtmlTextView) lastInfoView.findViewById(R.id.other_info_tv);
		String otherInfo = "";
		if (!StringUtils.isEmpty(introduce.getActivity()) && lastSectionTitles[0].equals(title)) {
			otherTitleTv.setText(lastSectionTitles[0]);
			otherInfo = introduce.getActivity();
			if (StringUtils.isEmpty(introduce.getBookingRemind()) && StringUtils.isEmpty(introduce.getSimilarProducts())) {
			}

		}
		else if (!StringUtils.isEmpty(introduce.getBookingRemind()) && lastSectionTitles[1].equals(title)) {
			otherTitleTv.setText(lastSectionTitles[1]);
			otherInfo = introduce.getBookingRemind();
			if (StringUtils.isEmpty(introduce.getSimilarProducts())) {
			}

		}
		else if (!StringUtils.isEmpty(introduce.getSimilarProducts()) && lastSectionTitles[2].equals(title)) {
			otherTitleTv.setText(lastSectionTitles[2]);
			otherInfo = introduce.getSimilarProducts();
		}

		// Same cleaning as in addInfoRow, then rendered with the shared listener and image loader.
		if (!StringUtils.isEmpty(otherInfo)) {

			otherInfo = otherInfo.trim().replaceAll("<p><br></p>", "").replaceAll("<p><br/></p>", "").replaceAll("<br/>", "").replaceAll("&nbsp;", "")
					.replaceAll("<p[^>]*>", "<p>").replaceAll("<span[^>]*>", "<span>");
			otherInfoTextView.setMovementMethod(LinkMovementMethod.getInstance());

			HtmlLoader.from(otherInfo).setOnTagClickListener(tagClickListener).setImageLoader(imageLoader).into(otherInfoTextView);
		}
		else {
			lastInfoView.setVisibility(GONE);
		}
		return lastInfoView;
	}

	/**
	 * Refreshes a reused group view: arrow, expanded rows and schedule text only. Pictures, name
	 * and the toggle listener remain from bindGroupItem. A missing schedule renders nothing.
	 */
	private View createGroupView(View introduceView, int i) {
		final PlayIntroduce introduce = introduces.get(i);
		String title = StringUtils.isEmpty(introduces.get(i).getScheduling()) ? "" : introduces.get(i).getScheduling().trim().replaceAll("<p><br></p>", "").replaceAll("<p><br/></p>", "").replaceAll("<br/>", "")
				.replaceAll("&nbsp;", "").replaceAll("<p[^>]*>", "<p>").replaceAll("<span[^>]*>", "<span>");
		ImageView downIv = (ImageView) introduceView.findViewById(R.id.introduces_down_iv);
		HtmlTextView schedulingTv = (HtmlTextView) introduceView.findViewById(R.id.introduces_scheduling_tv);
		LinearLayout otherInfoLayout = (LinearLayout) introduceView.findViewById(R.id.other_info_layout);

		// Clears the rows from the previous pass so that toggling does not stack duplicate section
		// rows.
		otherInfoLayout.removeAllViews();

		// Arrow and visibility follow the same rules as bindGroupItem, so a reused view matches a
		// freshly bound one.
		if (expandedStates.get(i)) {
			downIv.setBackground(getResources().getDrawable(R.drawable.product_arrow_down));
			schedulingTv.setVisibility(VISIBLE);
			for (int j = 0; j < sectionTitles.length; j++) {
				addInfoRow(otherInfoLayout, R.layout.product_other_info_layout, introduce, sectionTitles[j], false);
			}
			otherInfoLayout.setVisibility(VISIBLE);

		}
		else {
			downIv.setBackground(getResources().getDrawable(R.drawable.product_arrow_up));
			schedulingTv.setVisibility(GONE);
			otherInfoLayout.setVisibility(GONE);
		}
		;
		schedulingTv.setMovementMethod(LinkMovementMethod.getInstance());

		if (!StringUtils.isEmpty(title)) {
			schedulingTv.setMovementMethod(LinkMovementMethod.getInstance());
			HtmlLoader.from(title).setOnTagClickListener(tagClickListener).setImageLoader(imageLoader).into(schedulingTv);
		}

		return introduceView;
	}

	/**
	 * Fully binds a newly inflated group view for day i: open/closed state, day label, name, up to
	 * two pictures, schedule text and the arrow listener that toggles the day.
	 */
	private View bindGroupItem(View introduceView, final int i) {
		ImageView introdicesIv1 = (ImageView) introduceView.findViewById(R.id.introdices_iv1);
		ImageView introdicesIv2 = (ImageView) introduceView.findViewById(R.id.introdices_iv2);
		TextView oneDayNameTv1 = (TextView) introduceView.findViewById(R.id.one_day_name_tv1);
		TextView oneDayNameTv2 = (TextView) introduceView.findViewById(R.id.one_day_name_tv2);
		TextView introducesDayTv = (TextView) introduceView.findViewById(R.id.introduces_day_tv);
		TextView introducesNameTv = (TextView) introduceView.findViewById(R.id.introduces_name_tv);
		HtmlTextView schedulingTv = (HtmlTextView) introduceView.findViewById(R.id.introduces_scheduling_tv);
		ImageView downIv = (ImageView) introduceView.findViewById(R.id.introduces_down_iv);
		LinearLayout otherInfoLayout = (LinearLayout) introduceView.findViewById(R.id.other_info_layout);
		View towPicLayout = introduceView.findViewById(R.id.introduces_towpic_ll);

		final PlayIntroduce introduce = introduces.get(i);
		otherInfoLayout.removeAllViews();

		if (expandedStates.get(i)) {
			downIv.setBackground(getResources().getDrawable(R.drawable.product_arrow_down));
			schedulingTv.setVisibility(VISIBLE);
			for (int j = 0; j < sectionTitles.length; j++) {
				addInfoRow(otherInfoLayout, R.layout.product_other_info_layout, introduce, sectionTitles[j], false);
			}
			otherInfoLayout.setVisibility(VISIBLE);

		}
		else {
			downIv.setBackground(getResources().getDrawable(R.drawable.product_arrow_up));
			schedulingTv.setVisibility(GONE);
			otherInfoLayout.setVisibility(GONE);
		}

		if (introduce.getDay() != 0) {
			// getDay() of 2 gives "第2天"; a day of 0 leaves the layout's own text.
			introducesDayTv.setText("第" + introduce.getDay() + "天");
		}
		if (!StringUtils.isEmpty(introduce.getName())) {
			introducesNameTv.setText(introduce.getName());
			introducesNameTv.setMaxLines(2);// 最多显示两行
			introducesNameTv.setEllipsize(TextUtils.TruncateAt.END);
			// The name width is capped at the window width minus the day label, the arrow and
			// dip2px(20); with a 1080 px window, a 200 px label, a 60 px arrow and a 60 px margin
			// the cap is 760 px.
			introducesNameTv.setMaxWidth(ScreenUtils.getWindowWidth() - ScreenUtils.getWidth(introducesDayTv) - ScreenUtils.getWidth(downIv)
					- ScreenUtils.dip2px(20.0F));

		}
		// Only the first two pictures get slots; tapping one opens the popup on the day's full
		// list at that picture's index.
		if (introduce.getPicList() != null && introduce.getPicList().size() > 0) {

			if (!StringUtils.isEmpty(introduce.getPicList().get(0).getImg())) {
				RoundedBitmapTransformation.loadGifOrJpg(context, introdicesIv1, introduce.getPicList().get(0).getImg(), 0);
				oneDayNameTv1.setText(introduce.getPicList().get(0).getName());
				introdicesIv1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						popupWindow.setPicListWithIndex(introduce.getPicList(), 0, 0);
						popupWindow.showAtLocation(LayoutInflater.from(context).inflate(R.layout.product_introduces_exlist_group_item, null), Gravity.TOP, 0, 0);

					}
				});
			}
			// A second slot with no picture or no image URL is hidden together with its caption.
			if (introduce.getPicList().size() > 1 && !StringUtils.isEmpty(introduce.getPicList().get(1).getImg())) {

				RoundedBitmapTransformation.loadGifOrJpg(context, introdicesIv2, introduce.getPicList().get(1).getImg(), 0);

				oneDayNameTv2.setText(introduce.getPicList().get(1).getName());
				introdicesIv2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						popupWindow.setPicListWithIndex(introduce.getPicList(), 1, 0);
						popupWindow.showAtLocation(LayoutInflater.from(context).inflate(R.layout.product_introduces_exlist_group_item, null), Gravity.TOP, 0, 0);
					}
				});
			}
			else {
				oneDayNameTv2.setVisibility(GONE);
				introdicesIv2.setVisibility(GONE);
			}

		}

		else {
			// A day with no pictures hides the two-picture row entirely.
			towPicLayout.setVisibility(GONE);
		}

		// Unlike the other cleaners, this one keeps p and span attributes; createGroupView strips
		// them when the view is reused on later refreshes.
		if (!StringUtils.isEmpty(introduce.getScheduling())) {
			String title = introduce.getScheduling().trim().replaceAll("<p><br></p>", "").replaceAll("<p><br/></p>", "").replaceAll("<br/>", "").replaceAll("&nbsp;",
					"");
			schedulingTv.setMovementMethod(LinkMovementMethod.getInstance());
			if (!StringUtils.isEmpty(title)) {
				schedulingTv.setMovementMethod(LinkMovementMethod.getInstance());
				HtmlLoader.from(title).setOnTagClickListener(tagClickListener).setImageLoader(imageLoader).into(schedulingTv);
			}
		}

		// i is final, so the listener flips this day's own flag; refreshExpandList then redraws
		// every group.
		downIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean isExpanded = expandedStates.get(i);
				expandedStates.set(i, !isExpanded);
				refreshExpandList();

			}
		});

		return introduceView;
	}

	/**
	 * Adds one section row to parent for title, taking the first branch whose field is non-empty
	 * and whose heading equals title. isOneDay true skips the activity branch, which the one-day
	 * page shows separately, and enables the tips, booking-reminder and similar-products branches
	 * that the multi-day list never shows. For example, title sectionTitles[3] with meals "<p
	 * style=\"a\">x</p>" sets that heading and renders "<p>x</p>".
	 */
	private void addInfoRow(LinearLayout parent, int resId, PlayIntroduce parentIntroduce, String title, boolean isOneDay) {
		View otherInfoView = View.inflate(context, resId, null);
		TextView otherTitleTv = (TextView) otherInfoView.findViewById(R.id.other_title);
		HtmlTextView otherInfoTextView = (HtmlTextView) otherInfoView.findViewById(R.id.other_info_tv);
		String otherInfo = "";
		if (!StringUtils.isEmpty(parentIntroduce.getActivity()) && sectionTitles[1].equals(title) && !isOneDay) {
			otherTitleTv.setText(sectionTitles[1]);
			otherInfo = parentIntroduce.getActivity();

		}
		else if (!StringUtils.isEmpty(parentIntroduce.getMeals()) && sectionTitles[3].equals(title)) {
			otherTitleTv.setText(sectionTitles[3]);
			otherInfo = parentIntroduce.getMeals();

		}
		else if (!StringUtils.isEmpty(parentIntroduce.getVenue()) && sectionTitles[2].equals(title)) {
			otherTitleTv.setText(sectionTitles[2]);
			otherInfo = parentIntroduce.getVenue();

		}
		else if (!StringUtils.isEmpty(parentIntroduce.getHotel()) && sectionTitles[4].equals(title)) {
			otherTitleTv.setText(sectionTitles[4]);
			otherInfo = parentIntroduce.getHotel();

		}
		else if (!StringUtils.isEmpty(parentIntroduce.getCheckInTips()) && sectionTitles[5].equals(title)) {
			otherTitleTv.setText(sectionTitles[5]);
			otherInfo = parentIntroduce.getCheckInTips();
		}
		else if (!StringUtils.isEmpty(parentIntroduce.getTraffic()) && sectionTitles[6].equals(title)) {
			otherTitleTv.setText(sectionTitles[6]);
			otherInfo = parentIntroduce.getTraffic();
		}
		else if (!StringUtils.isEmpty(parentIntroduce.getAdditionals()) && sectionTitles[0].equals(title) && isOneDay) {
			View wenxinInflatedView = View.inflate(context, R.layout.product_wenxintishi_layout, null);
			TextView titleView = (TextView) wenxinInflatedView.findViewById(com.huawei.hms.R.id.title);
			HtmlTextView descView = (HtmlTextView) wenxinInflatedView.findViewById(R.id.desc);
			titleView.setText(sectionTitles[0]);
			String desc = parentIntroduce.getAdditionals();
			if (!StringUtils.isEmpty(desc)) {

				descView.setMovementMethod(LinkMovementMethod.getInstance());
				HtmlLoader.from(desc).setOnTagClickListener(tagClickListener).setImageLoader(imageLoader).into(descView);

			}

			parent.addView(wenxinInflatedView);

		}

		else if (!StringUtils.isEmpty(parentIntroduce.getBookingRemind()) && sectionTitles[7].equals(title) && isOneDay) {
			otherTitleTv.setText(sectionTitles[7]);
			otherInfo = parentIntroduce.getBookingRemind();

		}
		else if (!StringUtils.isEmpty(parentIntroduce.getSimilarProducts()) && sectionTitles[8].equals(title) && isOneDay) {
			otherTitleTv.setText(sectionTitles[8]);
			otherInfo = parentIntroduce.getSimilarProducts();

		}

		else {
			// Unmatched rows are still added but hidden, unless title is sectionTitles[0].
			otherInfoView.setVisibility(GONE);
		}

		// Same cleaning chain as the other sections: empty paragraphs, br tags and &nbsp; removed,
		// p and span attributes stripped.
		if (!StringUtils.isEmpty(otherInfo)) {

			otherInfo = otherInfo.trim().replaceAll("<p><br></p>", "").replaceAll("<p><br/></p>", "").replaceAll("<br/>", "").replaceAll("&nbsp;", "")
					.replaceAll("<p[^>]*>", "<p>").replaceAll("<span[^>]*>", "<span>");

			otherInfoTextView.setMovementMethod(LinkMovementMethod.getInstance());

			HtmlLoader.from(otherInfo).setOnTagClickListener(tagClickListener).setImageLoader(imageLoader).into(otherInfoTextView);
		}
		// The sectionTitles[0] heading never adds the generic row, whether or not tips were shown.
		if (!sectionTitles[0].equals(title)) {
			parent.addView(otherInfoView);
		}

	}

	/**
	 * Adds one tappable item per picture of the first day; a missing URL leaves the image
	 * unloaded, and a missing name leaves the caption at its layout default.
	 */
	private void addPicList(LinearLayout parent) {
		List<PicList> picList = introduces.get(0).getPicList();
		for (int i = 0; i < picList.size(); i++) {
			View picView = View.inflate(context, R.layout.product_oneday_pic_item, null);
			ImageView picIv = (ImageView) picView.findViewById(R.id.one_day);
			TextView oneDayNameTv = (TextView) picView.findViewById(R.id.one_day_name_tv);
			if (!StringUtils.isEmpty(picList.get(i).getImg())) {
				Glide.with(context).load(picList.get(i).getImg()).into(picIv);
			}
			if (!StringUtils.isEmpty(picList.get(i).getName())) {
				oneDayNameTv.setText(picList.get(i).getName());
				oneDayNameTv.setVisibility(VISIBLE);
			}
			// Copied into a final so that each listener opens the popup at its own picture.
			final int index = i;
			picView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					popupWindow.setPicListWithIndex(introduces.get(0).getPicList(), index, 0);

					popupWindow.showAtLocation(LayoutInflater.from(context).inflate(R.layout.product_introduces_one_layout, null), Gravity.BOTTOM, 0, 0);

				}
			});

			parent.addView(picView);
		}

	}

}
