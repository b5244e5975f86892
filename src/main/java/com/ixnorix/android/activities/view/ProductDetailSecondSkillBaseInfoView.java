/*
 * Fills a product header for a second-kill offer. The constructors only inflate the layout, and
 * initViewAndData must come before any other call, since it looks up every child view and then
 * writes the entity's gallery, name, prices, id, promotion icons, first privilege, offer icon and
 * discount rows into them. The owner then drives the countdown through setTimeCount,
 * setTimeLayoutVisiblity and setTimeShowLableText, and forwards onResume to the gallery.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.view.detailgallery.DetailGalleryView;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductDetailBaseInfoEntity;
import com.ixnorix.android.phone.provider.entity.ProductSecondKillBaseInfoEntity;

import java.util.List;

public class ProductDetailSecondSkillBaseInfoView extends FrameLayout{
	
	private DetailGalleryView gallery;
	private TextView productName,marketPrice,aoPrice;
	private View shareView;
	/**
	 * Public so callers can reach the countdown fields; they stay null until initViewAndData has
	 * run findViews.
	 */
	public TextView  timeHour,timeMinutes,timeSeconds;
	private View timeColon1,timeColon2;
	private TextView timeShowLabel;
	private Context context;
	private View  privilegeLayout,discountView;
	private TextView privilegeTitle,privilegeContent,discountTitle,discountCount;
	private ImageView privilegeIcon,secondKillIcon;
	ImageView discountImage;
	private ViewGroup promotionGroup;
	private TextView productIdText;
	private ProductSecondKillBaseInfoEntity secondKillInfo;
	private View divideLine;
	LinearLayout discountDetailContainer;


	public ProductDetailSecondSkillBaseInfoView(Context context) {
		super(context);
		this.context = context;
		createView();
	}
	
	public ProductDetailSecondSkillBaseInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		createView();
	}
	
	public ProductDetailSecondSkillBaseInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
        createView();
    }
	
	
	/**
	 * Only inflates; child lookups wait for initViewAndData, so the view fields are null after
	 * construction.
	 */
	public void createView(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			inflater.inflate(R.layout.product_detail_seconds_skill_base_info, this,true);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The entity is stored first because fillData reads it, and findViews must come before
	 * fillData, which writes into the found views.
	 */
	public void initViewAndData(ProductSecondKillBaseInfoEntity secondKillInfo){
		this.secondKillInfo = secondKillInfo;
		findViews();
		fillData();
	}
	
	/**
	 * Runs at the end of fillData, after findViews, so both views exist; the discount listener is
	 * attached even when the discount row was hidden.
	 */
	private void bindClickListeners(){
		shareView.setOnClickListener(new SecondSkillEmptyClickListener(this));
		discountView.setOnClickListener(new SecondSkillDiscountToggleListener(this));
	}
	

	private void findViews(){
		gallery = (DetailGalleryView)findViewById(R.id.productdetail_gallery);
		productName = (TextView)findViewById(R.id.product_name);
		aoPrice = (TextView)findViewById(R.id.product_ao_price);
		marketPrice = (TextView)findViewById(R.id.product_market_price);
		// The element is cast to MyViewGroup, but only ViewGroup methods are used on it here.
		promotionGroup = (MyViewGroup)findViewById(R.id.promotion_view_group);
		shareView = findViewById(R.id.share_view);
		productIdText = (TextView)findViewById(R.id.tv_product_id);
		
		timeHour =  (TextView)findViewById(R.id.time_hour);
		timeMinutes = (TextView)findViewById(R.id.time_minutes);
		timeSeconds = (TextView)findViewById(R.id.time_seconds);
		timeShowLabel = (TextView)findViewById(R.id.time_show_lable);
		secondKillIcon = (ImageView)findViewById(R.id.second_kill_icon);
		timeColon1 = findViewById(R.id.maohao1);
		timeColon2 = findViewById(R.id.maohao2);
		
		privilegeLayout = findViewById(R.id.privilege_layout);
		privilegeTitle = (TextView)findViewById(R.id.privilege_title);
		privilegeContent = (TextView) findViewById(R.id.privilege_content);
		privilegeIcon = (ImageView)findViewById(R.id.privilege_icon);
		
		//折扣
		discountView = findViewById(R.id.discount_ll);
		discountDetailContainer = (LinearLayout)findViewById(R.id.discount_detail_ll);
		discountCount = (TextView)findViewById(R.id.discount_count);
		discountTitle = (TextView)findViewById(R.id.discount_title);
		discountImage = (ImageView)findViewById(R.id.discount_image);
		
		divideLine = findViewById(R.id.divide_line3);
		
	}
	
	
	private void fillData(){
		
		gallery.init(secondKillInfo,null);
		//设置分数
		Double score = secondKillInfo.getScore();
		// The score is unboxed from a Double, so the entity needs a non-null score.
		gallery.setRating(score.floatValue());
		productName.setText(secondKillInfo.getName());
		// Both prices read as the symbol, a space and the value; a symbol S with price 99 shows "S
		// 99".
		aoPrice.setText(secondKillInfo.getSymbol()+" "+secondKillInfo.getSnippingPrice());
		marketPrice.setText(secondKillInfo.getSymbol()+" "+secondKillInfo.getMarketPrice());
		// 设置中划线
		marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		
		productIdText.setText(getResources().getString(R.string.product_detail_id, secondKillInfo.getProductId()));
		
		//促销图标
		List<String> promotionList = secondKillInfo.getPromotionList();
		// Each promotion string becomes a new ImageView loaded through ImageUtil. The group and
		// the divider line are made visible only when at least one icon exists, so an empty list
		// leaves them as the layout set them.
		for(int i=0;i<promotionList.size();i++){
			if(i == 0) promotionGroup.setVisibility(View.VISIBLE);
			 ImageView promotionIcon  = new ImageView(context);
			ImageUtil.setDrawable(promotionIcon, promotionList.get(i));
			promotionGroup.addView(promotionIcon);
			
			//显示分割线
			divideLine.setVisibility(View.VISIBLE); 
			
		}
		
		// 特权
		List<ProductDetailBaseInfoEntity.Privilege> privilegeList = secondKillInfo.getPrivilegeList();
		// Only the first privilege is shown, even when the list holds several; a null or empty
		// list leaves the privilege layout untouched.
		if(privilegeList != null && privilegeList.size()>0){
			privilegeLayout.setVisibility(View.VISIBLE);
			ProductDetailBaseInfoEntity.Privilege privilege = privilegeList.get(0);
			this.privilegeTitle.setText(privilege.getTitle());
			this.privilegeContent.setText(privilege.getContext());
			if(!TextUtils.isEmpty(privilege.getIcon())){
				// The icon string is set as the view's tag before ImageUtil loads it; an empty
				// string skips the icon.
				privilegeIcon.setTag(privilege.getIcon());
				ImageUtil.setDrawable(privilegeIcon, privilege.getIcon());
			}
		}
		//秒杀图标
		if(!TextUtils.isEmpty(this.secondKillInfo.getSnippingIcon())){
			secondKillIcon.setTag(secondKillInfo.getSnippingIcon());
			ImageUtil.setDrawable(secondKillIcon, secondKillInfo.getSnippingIcon());
		}
		
		//折扣信息
		ProductDetailBaseInfoEntity.Discount  discount = secondKillInfo.getDiscount();
		if(discount != null){
			discountTitle.setText(discount.getTitle());
			discountCount.setText(discount.getCount());
			List<ProductDetailBaseInfoEntity.DiscountDetail> details = discount.getDetails();
			
			// One DiscountDetailItemView is appended for each detail entry, in list order.
			for(int i=0 ; i<details.size(); i++){
				DiscountDetailItemView discountDetailView = new DiscountDetailItemView(context);
				discountDetailView.setData(details.get(i));
				discountDetailContainer.addView(discountDetailView);
			}
			
		}else{
			// Without a discount, both the header row and the detail container are hidden.
			discountView.setVisibility(View.GONE);
			this.discountDetailContainer.setVisibility(View.GONE);
		}
		
		bindClickListeners();
		
	}

	public void onResume() {
		gallery.onResume();
	}

	/**
	 * Splits a count of seconds into hours, minutes and seconds, each written with at least two
	 * digits. For example, 3725 gives 3725/3600 = 1 hour with 125 left, then 125/60 = 2 minutes
	 * with 5 left, so the fields read 01, 02 and 05. Hours are not capped, so 360000 shows 100.
	 */
	public void setTimeCount( long timeCount) {
		final long secondTime = 3600;
		long hour = timeCount / secondTime;
		timeCount = timeCount % secondTime;
		long minutes = timeCount / (secondTime/60) ;
		timeCount = timeCount % (secondTime/60) ;
		long second = timeCount ;
		if(hour<10)	timeHour.setText("0"+hour);
		else timeHour.setText(hour+"");
		
		if(minutes<10) timeMinutes.setText("0"+minutes);
		else timeMinutes.setText(minutes+"");
		
		if(second<10) timeSeconds.setText("0"+second);
		else timeSeconds.setText(second+"");
	}

	/**
	 * Shows or hides both colons and all three number fields together; the label and the
	 * second-kill icon are not affected.
	 */
	public void setTimeLayoutVisiblity(boolean isVisibility) {
		if(isVisibility){
			timeColon1.setVisibility(View.VISIBLE);
			timeColon2.setVisibility(View.VISIBLE);
			timeHour.setVisibility(View.VISIBLE); 
			timeMinutes.setVisibility(View.VISIBLE); 
			timeSeconds.setVisibility(View.VISIBLE); 
		}else{
			timeColon1.setVisibility(View.GONE);
			timeColon2.setVisibility(View.GONE);
			timeHour.setVisibility(View.GONE); 
			timeMinutes.setVisibility(View.GONE); 
			timeSeconds.setVisibility(View.GONE); 
		}
	}

	public void setTimeShowLableText(String timeLableShow) {
		timeShowLabel.setText(timeLableShow);
		
	}


}
