/*
 * Binds coupons of two kinds into one list-row layout. The first constructor serves CouponEntity
 * items (coupTypeID below 2). The second fixes coupTypeID at 2 and serves CouponTypeTowEntity
 * items, and every count, item and bind method branches on that value to pick the matching list.
 * getView fills a cached ViewHolder, styles the row by the display type (1, 2 or 3), and wires a
 * bottom button that opens a coupon link. For first-kind coupons with conditions, tapping the row
 * opens or closes a rule panel; the open state lives on the entity, and two shared rotate
 * animations turn the arrow to match.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixnorix.android.activities.WanleActivity;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.CouponEntity;
import com.ixnorix.android.phone.provider.entity.CouponTypeTowEntity;
import com.ixnorix.android.request.IxnorixSession;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import datetime.util.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class CouponAdapter extends BaseAdapter {
    /**
     * Hold the coupon most recently fetched in getView; each bind overwrites them, and the same
     * call reads them later to fill the row.
     */
    CouponEntity coupon=null;
    CouponTypeTowEntity couponTypeTowEntity=null;
    private Context mContext;
    /**
     * Display style passed in by the caller: 2 shows the bottom button and a blue bar, while 1 and
     * 3 use a black bar with gray text.
     */
    private int type;
    /**
     * Values below 2 select mCouponList; any other value selects mCoupontowList.
     */
    private int coupTypeID;
    private List<CouponEntity> mCouponList;
    private List<CouponTypeTowEntity> mCoupontowList;
    /**
     * Shared by every row: the forward rotation turns the arrow from 0 to -180 degrees, and the
     * reverse turns it back.
     */
    private RotateAnimation mArrowAnim;
    private RotateAnimation mArrowReverseAnim;

    /**
     * Builds both arrow rotations around the view's center; a non-positive duration falls back to
     * 250 ms. fillAfter keeps the final angle after the animation ends, so a turned arrow stays
     * turned until clearAnimation.
     */
    private void initImageAnimation(final int pAnimDuration) {
        int _Duration;
        if (pAnimDuration > 0) {
            _Duration = pAnimDuration;
        } else {
            _Duration = 250;
        }
        Interpolator _Interpolator = new LinearInterpolator();
        mArrowAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mArrowAnim.setInterpolator(_Interpolator);
        mArrowAnim.setDuration(_Duration);
        mArrowAnim.setFillAfter(true);

        mArrowReverseAnim = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mArrowReverseAnim.setInterpolator(_Interpolator);
        mArrowReverseAnim.setDuration(_Duration);
        mArrowReverseAnim.setFillAfter(true);
    }

    /**
     * Clearing first drops any held rotation, so the new animation starts from its own start
     * angle.
     */
    public void arrowUp(View view) {
        view.clearAnimation();
        view.startAnimation(mArrowAnim);
    }

    public void arrowDown(View view) {
        view.clearAnimation();
        view.startAnimation(mArrowReverseAnim);
    }

    /**
     * Used when a recycled row is rebound in the open state. The shared animation is cut to 60 ms
     * so the arrow snaps almost at once to -180 degrees. The listener puts the 250 ms duration
     * back when it ends, so later taps animate at normal speed.
     */
    public void arrowUpWithoutAnimation(View view) {
        view.clearAnimation();
        mArrowAnim.setDuration(60);
        view.startAnimation(mArrowAnim);
        mArrowAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mArrowAnim.setDuration(250);
            }
        });
    }

    /**
     * Only clears the animation; the rotation was held by fillAfter, so removing it draws the
     * arrow at its unrotated angle.
     */
    public void arrowDownWithoutAnimation(View view) {
        view.clearAnimation();
    }

    /**
     * A null coupons list makes the adapter report zero rows.
     */
    public CouponAdapter(Context context, List<CouponEntity> coupons, int type,int coupTypeID) {
        super();
        this.mCouponList = coupons;
        this.mContext = context;
        this.type = type;
        this.coupTypeID=coupTypeID;
        initImageAnimation(250);
    }

    /**
     * Fixing coupTypeID at 2 routes every lookup to the second-kind list; mCouponList stays null
     * here.
     */
    public CouponAdapter(Context context, List<CouponTypeTowEntity> coupons,int type) {
        super();
        this.mCoupontowList = coupons;
        this.mContext = context;
        this.type = type;
        this.coupTypeID=2;
        initImageAnimation(250);
    }

    /**
     * Empty means the active list is null or has no items.
     */
    @Override
    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    /**
     * Counts only the list chosen by coupTypeID; a null list counts as 0.
     */
    public int getRealCount() {
        int count = 0;
        if(coupTypeID<2){
            if (mCouponList != null) {
                count = mCouponList.size();
            }
        }else{
            if (mCoupontowList != null) {
                count =  mCoupontowList.size();
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    /**
     * Returns null when the active list is null or empty; otherwise a position outside the list
     * throws from List.get.
     */
    @Override
    public Object getItem(int position) {
        Object object = null;
        int count = getRealCount();
        if (count > 0) {
            if(coupTypeID<2){
                object =  mCouponList.get(position);
            }else{
                object =  mCoupontowList.get(position);
            }
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates coupon_item once per new row and stores its child views in a ViewHolder tag, so
     * recycled rows skip findViewById.
     */
    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        View convertView=convertview;
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.coupon_item, null);
            holder = new ViewHolder();
            holder.priceSymbolView = (TextView) convertView
                    .findViewById(R.id.couponPriceSymbolView);
            holder.conponNoView = (TextView) convertView
                    .findViewById(R.id.couponNoView);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.couponDateView);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.couponTitleView);
            holder.labelView = (TextView) convertView
                    .findViewById(R.id.couponLabelView);
            holder.ruleView = (TextView) convertView
                    .findViewById(R.id.rule_view);
            holder.colorView = convertView.findViewById(R.id.color_view);
            holder.detailRuleFatherView = convertView.findViewById(R.id.detail_father);
            holder.detailRuleView = (TextView) convertView.findViewById(R.id.detail_rule);
            holder.showDetailRuleView = convertView.findViewById(R.id.show_detail_rule);
            holder.bottomBtn = (Button) convertView.findViewById(R.id.bottom_btn);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // With type 1 and second-kind coupons the whole row is hidden; any type other than 2 hides
        // the bottom button.
        if(type == 1 && coupTypeID==2){
            convertView.setVisibility(View.GONE);
            holder.bottomBtn.setVisibility(View.GONE);
            holder.showDetailRuleView.setVisibility(View.GONE);
        }else if(type != 2){
            holder.bottomBtn.setVisibility(View.GONE);
        }
        if(coupTypeID<2){
            coupon=mCouponList.get(position);
            // The listener looks the coupon up again by position at click time rather than reading
            // the coupon field, which later getView calls overwrite.
            holder.bottomBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CouponEntity clicked = mCouponList.get(position);
                // An empty url does nothing. An origin product list page of 0 opens the wap host
                // plus the url through AppUtils; any other value passes the bare url to
                // WanleActivity in the "url" extra.
                if(!StringUtil.isEmpty(clicked.getUrl())){
                    if(clicked.getOriginProductListPage() == 0){
                        String couponUrl = IxnorixSession.getsItripWapHost()+mCouponList.get(position).getUrl();
                        AppUtils.goToWebUrl(mContext,couponUrl);
                    }else{
                        Intent intent = new Intent(mContext, WanleActivity.class);
                        intent.putExtra("url", clicked.getUrl());
                        mContext.startActivity(intent);
                    }
                }
                }
            });
        }else{
            couponTypeTowEntity=mCoupontowList.get(position);
            holder.bottomBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the wap host joined with the detail url, and only when that url is
                // non-empty.
                if(!StringUtil.isEmpty(mCoupontowList.get(position).getDetailUrl())){
                    String couponUrl = IxnorixSession.getsItripWapHost()+mCoupontowList.get(position).getDetailUrl();
                    AppUtils.goToWebUrl(mContext, couponUrl);
                }
                }
            });
        }


        // First-kind coupons show the quota after a ¥ sign, the amount limit as title, and the
        // summary as the rule text.
        if(coupTypeID<2){
            holder.priceSymbolView
            .setText("¥"+coupon.getQuota());
            holder.titleView.setText(coupon.getAmountLimit());
            holder.labelView.setText(coupon.getTitle());
            holder.dateView.setText(coupon.getDate());
            holder.conponNoView.setText(coupon.getCouponNo());
            holder.ruleView.setText(coupon.getSummary());
            if (type == 2) {
                holder.colorView.setBackgroundResource(R.drawable.corner_left_blue_bk);
                holder.priceSymbolView.setTextColor(mContext.getResources().getColor(R.color.itrip_red_color));
                holder.dateView.setTextColor(Color.parseColor("#a5a5a5"));
            } else if (type == 1){
                holder.colorView.setBackgroundResource(R.drawable.corner_left_black_bk);
                holder.priceSymbolView.setTextColor(Color.parseColor("#4f4f4f"));
                holder.dateView.setTextColor(Color.parseColor("#a5a5a5"));
            }else if(type == 3){

                holder.colorView.setBackgroundResource(R.drawable.corner_left_black_bk);
                holder.priceSymbolView.setTextColor(Color.parseColor("#4f4f4f"));
                holder.dateView.setTextColor(Color.parseColor("#a5a5a5"));
            }

            // Conditions are joined one per line, each followed by a newline; e.g. ["A","B"] gives
            // "A\nB\n".
            List<String> conditions = coupon.getCondition();
            if(conditions != null && conditions.size() > 0) {
                String strs = "";
                for(String str : conditions) {
                    strs+=str;
                    strs+="\n";
                }
                holder.detailRuleFatherView.setVisibility(View.GONE);
                holder.showDetailRuleView.setVisibility(View.VISIBLE);
                holder.detailRuleView.setText(strs);
                // The entity's flag, not the view, decides open or closed, so a recycled view
                // shows the state of the coupon now bound to it.
                boolean tag=coupon.isShowDetailRule();
                if(tag){
                    holder.detailRuleFatherView.setVisibility(View.VISIBLE);
                    arrowUpWithoutAnimation(holder.showDetailRuleView);
                }else{
                    holder.detailRuleFatherView.setVisibility(View.GONE);
                    arrowDownWithoutAnimation(holder.showDetailRuleView);
                }
                // toggles the rule details of this row's coupon
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View arg0) {
                        VdsAgent.onClick(this, arg0);
                        // Toggling flips both the panel and the entity's flag, so the state
                        // survives scrolling; the captured holder belongs to the clicked view.
                        CouponEntity clicked = mCouponList.get(position);
                        boolean isShowed=clicked.isShowDetailRule();
                        if(!isShowed){
                            holder.detailRuleFatherView.setVisibility(View.VISIBLE);
                            arrowUp(holder.showDetailRuleView);
                            clicked.setShowDetailRule(true);
                        }else{
                            holder.detailRuleFatherView.setVisibility(View.GONE);
                            arrowDown(holder.showDetailRuleView);
                            clicked.setShowDetailRule(false);
                        }
                    }
                });
            }else {
                // Replaces any toggle listener left on a recycled view, so tapping a row without
                // conditions only reports the click to VdsAgent.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View arg0) {
                        VdsAgent.onClick(this, arg0);
                    }
                });
                holder.detailRuleFatherView.setVisibility(View.GONE);
                holder.showDetailRuleView.setVisibility(View.GONE);
            }

        }else{
            // Second-kind coupons: the first digit of the discount type picks how the title and
            // detail are worded.
            String detail="";
            String title="";
            DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
            // The type string is parsed, rounded to one decimal with US symbols and parsed again,
            // so "3" becomes 3.0, whose text starts with "3". A type that is not a number throws
            // NumberFormatException.
            Double d=Double.parseDouble(df.format(Double.parseDouble(couponTypeTowEntity.getDiscountType())));
            if((""+d).substring(0,1).equals("1")){
                // The discount times ten with one decimal, e.g. 0.85 gives "8.5" followed by 折.
                title=df.format(couponTypeTowEntity.getDiscount()*10.0f)+"折";
            }else if((""+d).substring(0,1).equals("2")){
                title=couponTypeTowEntity.getCurrencySymbol()+(int)couponTypeTowEntity.getDiscount();
                detail="无金额门槛";
            }else if((""+d).substring(0,1).equals("3")){
                title=couponTypeTowEntity.getCurrencySymbol()+(int)couponTypeTowEntity.getDiscount();
                // The detail names the currency symbol and the limit amount that must be reached.
                detail="满"+couponTypeTowEntity.getCurrencySymbol()+couponTypeTowEntity.getLimitAmount()+"使用";
            }else if((""+d).substring(0,1).equals("4")){
                // Values below 1 are a rate shown as a rounded percentage, e.g. 0.05 gives 5.
                // Otherwise the discount is shown as a whole currency amount, truncated.
                if(couponTypeTowEntity.getDiscount()<1){
                    title="返现"+Math.round(couponTypeTowEntity.getDiscount()*100.0f)+"%";
                }else{
                    title=couponTypeTowEntity.getCurrencySymbol()+(int)couponTypeTowEntity.getDiscount();
                }
            }
            holder.showDetailRuleView.setVisibility(View.GONE);
            holder.priceSymbolView.setText(title);
            holder.titleView.setText(detail);
            holder.labelView.setText(couponTypeTowEntity.getName());
            // Begin and end times are joined by "~".
            holder.dateView.setText(couponTypeTowEntity.getBeginTime()+"~"+couponTypeTowEntity.getEndTime());
            holder.conponNoView.setText(couponTypeTowEntity.getCouponId());
            if (type == 2) {

                holder.colorView.setBackgroundResource(R.drawable.corner_left_blue_bk);
                holder.priceSymbolView.setTextColor(Color.parseColor("#1295fe"));
                holder.dateView.setTextColor(mContext.getResources().getColor(R.color.itrip_red_color));
            } else if (type == 1) {
                holder.colorView.setBackgroundResource(R.drawable.corner_left_black_bk);
                holder.priceSymbolView.setTextColor(Color.parseColor("#4f4f4f"));
                holder.dateView.setTextColor(Color.parseColor("#a5a5a5"));
            }else if(type == 3){
                holder.colorView.setBackgroundResource(R.drawable.corner_left_black_bk);
                holder.priceSymbolView.setTextColor(Color.parseColor("#4f4f4f"));
                holder.dateView.setTextColor(Color.parseColor("#a5a5a5"));
            }
            holder.showDetailRuleView.setVisibility(View.GONE);
            // Both branches leave the rule panel hidden; only the else branch resets the row click
            // listener.
            if(couponTypeTowEntity.getImgAddr()!=null){
                holder.detailRuleFatherView.setVisibility(View.GONE);

                holder.detailRuleFatherView.setVisibility(View.GONE);
                arrowDownWithoutAnimation(holder.showDetailRuleView);
            }else {
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View arg0) {
                        VdsAgent.onClick(this, arg0);
                    }
                });
                holder.detailRuleFatherView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Drops everything from the first dot on, e.g. "12.50" gives "12". A string with no dot comes
     * back as it is, and null input throws.
     */
    private String getPriceOfDeleteDecimal(String price) {
        String result = price;
        if (price.contains(".")) {
            result = price.substring(0, result.indexOf("."));
        }
        return result;
    }

    /**
     * Child views of one row, cached as that row's tag.
     */
    public static class ViewHolder {
        TextView priceSymbolView;
        TextView conponNoView;
        TextView dateView;
        TextView ruleView;
        TextView titleView;
        TextView labelView;
        View colorView;
        View detailRuleFatherView;
        View showDetailRuleView;
        TextView detailRuleView;
        Button bottomBtn;
    }

    /**
     * Appends to the first-kind list without notifying observers, so the caller must call
     * notifyDataSetChanged to redraw.
     */
    public void addAll(List<CouponEntity> loadCoupons) {
        mCouponList.addAll(loadCoupons);
    }

    /**
     * Appends to the second-kind list; the same notify rule applies.
     */
    public void addAll(List<CouponTypeTowEntity> loadCoupons,int coupTypeID) {
        mCoupontowList.addAll(loadCoupons);
    }


}
