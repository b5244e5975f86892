/*
 * Binds one of two coupon lists to rows of a shared coupon_item layout, choosing the list by
 * listType: values below 2 read the CouponEntity list, 2 or more read the CouponTypeTowEntity
 * list. getView reuses a CouponViewHolder kept in each row's tag, fills texts and colors per
 * displayStyle, and attaches new click listeners from this package on every bind. Two
 * RotateAnimation objects are built once and shared by all rows to turn the detail arrow.
 * CouponDetailToggleListener calls arrowUp and arrowDown, and RotateEndListener resets the up
 * rotation's duration. Expanded state lives on each CouponEntity, so recycled rows are restored
 * from the data.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.CouponEntity;
import com.ixnorix.android.phone.provider.entity.CouponTypeTowEntity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class CouponListAdapter extends BaseAdapter {
    /**
     * Read only when listType is below 2; package-private so CouponUrlClickListener can look a
     * coupon up by position.
     */
    List<CouponEntity> coupons;
    /**
     * Read only when listType is 2 or more; TypeTwoClickListener reads detail URLs from it by
     * position.
     */
    List<CouponTypeTowEntity> typeTwoEntities;
    Context context;
    private int displayStyle;
    private int listType;
    private RotateAnimation arrowDownAnimation;
    /**
     * Package-private because RotateEndListener writes its duration back.
     */
    RotateAnimation arrowUpAnimation;

    /**
     * Builds both arrow rotations, each a half turn about the view's centre; a non-positive
     * duration falls back to 250 ms, so initAnimations(0) acts like initAnimations(250).
     */
    private void initAnimations(int duration) {
        if(duration <= 0) {
            duration = 250;
        }

        LinearInterpolator interpolator = new LinearInterpolator();
        this.arrowUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.arrowUpAnimation.setInterpolator(interpolator);
        this.arrowUpAnimation.setDuration((long)duration);
        // fillAfter keeps the arrow at its end angle after the run, so it stays turned until the
        // next clearAnimation.
        this.arrowUpAnimation.setFillAfter(true);
        this.arrowDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.arrowDownAnimation.setInterpolator(interpolator);
        this.arrowDownAnimation.setDuration((long)duration);
        this.arrowDownAnimation.setFillAfter(true);
    }

    public void arrowUp(View view) {
        // Clearing first stops any rotation still running on the view before the shared animation
        // restarts.
        view.clearAnimation();
        view.startAnimation(this.arrowUpAnimation);
    }

    public void arrowDown(View view) {
        view.clearAnimation();
        view.startAnimation(this.arrowDownAnimation);
    }

    /**
     * Runs the shared up rotation at 60 ms and registers RotateEndListener, which sets the
     * duration back to 250 ms when this run ends; because the object is shared, an arrowUp started
     * before that end also runs at 60 ms.
     */
    public void arrowUpWithoutAnimation(View view) {
        view.clearAnimation();
        this.arrowUpAnimation.setDuration(60L);
        view.startAnimation(this.arrowUpAnimation);
        this.arrowUpAnimation.setAnimationListener(new RotateEndListener(this));
    }

    /**
     * Only clears the animation: the down rotation ends at angle 0, so removing the kept transform
     * leaves the arrow in the same down position.
     */
    public void arrowDownWithoutAnimation(View view) {
        view.clearAnimation();
    }

    /**
     * listType is stored as given; a value of 2 or more here makes the adapter read
     * typeTwoEntities, which this constructor leaves null, so getCount returns 0.
     */
    public CouponListAdapter(Context context, List<CouponEntity> coupons, int displayStyle,int listType) {
        this.coupons = coupons;
        this.context = context;
        this.displayStyle = displayStyle;
        this.listType = listType;
        initAnimations(250);
    }

    /**
     * Fixes listType to 2 so every count, item and view lookup uses typeTwoEntities.
     */
    public CouponListAdapter(Context context, List<CouponTypeTowEntity> typeTwoEntities, int displayStyle) {
        this.typeTwoEntities = typeTwoEntities;
        this.context = context;
        this.displayStyle = displayStyle;
        this.listType = 2;
        initAnimations(250);
    }

    @Override
    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    /**
     * Counts whichever list listType selects; a null list counts as 0, so isEmpty and getCount
     * return 0 rather than failing before data arrives.
     */
    public int getRealCount() {
        int count = 0;
        if (listType < 2) {
            if (coupons != null) {
                count = coupons.size();
            }
        } else {
            if (typeTwoEntities != null) {
                count = typeTwoEntities.size();
            }
        }
        return count;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the selected list is empty or null; otherwise position goes straight
        // to List.get.
        Object obj = null;
        int size = getRealCount();
        if (size > 0) {
            if (listType < 2) {
                obj = coupons.get(position);
            } else {
                obj = typeTwoEntities.get(position);
            }
        }
        return obj;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow list order, not item identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent; the holder is stored as the tag so later binds skip the
            // findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.coupon_item, null);
            CouponViewHolder holder = new CouponViewHolder();
            holder.priceSymbolView = (TextView) convertView.findViewById(R.id.couponPriceSymbolView);
            holder.couponNoView = (TextView) convertView.findViewById(R.id.couponNoView);
            holder.dateView = (TextView) convertView.findViewById(R.id.couponDateView);
            holder.titleView = (TextView) convertView.findViewById(R.id.couponTitleView);
            holder.labelView = (TextView) convertView.findViewById(R.id.couponLabelView);
            holder.ruleView = (TextView) convertView.findViewById(R.id.rule_view);
            holder.colorView = convertView.findViewById(R.id.color_view);
            holder.detailFather = convertView.findViewById(R.id.detail_father);
            holder.detailRule = (TextView) convertView.findViewById(R.id.detail_rule);
            holder.showDetailButton = convertView.findViewById(R.id.show_detail_rule);
            holder.bottomButton = (Button) convertView.findViewById(R.id.bottom_btn);
            convertView.setTag(holder);
        }

        CouponViewHolder tag = (CouponViewHolder) convertView.getTag();

        // With displayStyle 1 and listType 2 the whole row and both buttons are hidden; any
        // displayStyle other than 2 hides the bottom button.
        if (displayStyle == 1&&listType == 2) {
            convertView.setVisibility(View.GONE);
            tag.bottomButton.setVisibility(View.GONE);
            tag.showDetailButton.setVisibility(View.GONE);
        } else if (displayStyle != 2) {
            tag.bottomButton.setVisibility(View.GONE);
        }
        if (listType < 2) {
            final CouponEntity coupon = coupons.get(position);
            tag.priceSymbolView.setText(coupon.getPriceTag());
            tag.titleView.setText(coupon.getAmountLimit());
            tag.labelView.setText(coupon.getTitle());
            tag.dateView.setText(coupon.getDate());//代金券date时间区间
            tag.couponNoView.setText(coupon.getCouponNo());//代金券编号
            tag.ruleView.setText(coupon.getSummary());
            // Strip, price and date colors follow displayStyle; a value other than 1, 2 or 3
            // leaves whatever the recycled row last had.
            if (displayStyle == 2) {
                tag.colorView.setBackgroundResource(R.drawable.corner_left_blue_bk);
                tag.priceSymbolView.setTextColor(context.getResources().getColor(R.color.itrip_red_color));
                tag.dateView.setTextColor(Color.parseColor("#a5a5a5"));
            } else if (displayStyle == 1) {
                tag.colorView.setBackgroundResource(R.drawable.corner_left_black_bk);
                tag.priceSymbolView.setTextColor(Color.parseColor("#4f4f4f"));
                tag.dateView.setTextColor(Color.parseColor("#a5a5a5"));
            } else if (displayStyle == 3) {
                tag.colorView.setBackgroundResource(R.drawable.corner_left_black_bk);
                tag.priceSymbolView.setTextColor(Color.parseColor("#4f4f4f"));
                tag.dateView.setTextColor(Color.parseColor("#a5a5a5"));
            }

            List<String> conditions = coupon.getCondition();
            if (conditions != null && conditions.size()  > 0) {
                // Puts a newline after each condition, so ["A", "B"] becomes "A\nB\n" with a
                // trailing break.
                String rule = "";
                //将数据转换成String
                for (String temp : conditions) {
                    temp = rule + temp;
                    rule = temp + '\n';
                }
                //代金券details隐藏
                tag.detailFather.setVisibility(View.GONE);
                //代金券detail展示按钮显示
                tag.showDetailButton.setVisibility(View.VISIBLE);
                tag.detailRule.setText(rule);

                // Expanded state is read from the coupon, so a recycled row shows the state of the
                // coupon now bound to it; the arrow gets the short 60 ms run rather than the 250
                // ms one.
                if (coupon.isShowDetailRule()) {
                    tag.detailFather.setVisibility(View.VISIBLE);
                    arrowUpWithoutAnimation(tag.showDetailButton);
                } else {
                    tag.detailFather.setVisibility(View.GONE);
                    arrowDownWithoutAnimation(tag.showDetailButton);
                }
                //添加代金券点击事件
                convertView.setOnClickListener(new CouponDetailToggleListener(this,coupon,tag));

            } else {
                // Replaces any toggle listener left on the recycled row, so tapping a coupon
                // without conditions only reports the tap.
                convertView.setOnClickListener(new EmptyClickListener(this));
                //代金券details隐藏
                tag.detailFather.setVisibility(View.GONE);
                //代金券detail展示按钮隐藏
                tag.showDetailButton.setVisibility(View.GONE);
            }
            // position is kept so the listener can look the coupon up in the adapter's list at tap
            // time.
            tag.bottomButton.setOnClickListener(new CouponUrlClickListener(this,coupon,position));
        } else {

            final CouponTypeTowEntity entity = typeTwoEntities.get(position);
            tag.bottomButton.setOnClickListener(new TypeTwoClickListener(this,entity,position));
            // title and price stay empty when the type's first character is not 1, 2, 3 or 4.
            String title = "";
            String price = "";
            // Locale.US symbols make the separator a dot in every device locale, which the
            // parseDouble on the next line needs.
            DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
            // Normalises the discount type through one decimal place, then the branches below look
            // only at the first character: "3" becomes 3.0, whose string "3.0" starts with "3";
            // "12" becomes "12.0" and is handled like "1". A non-numeric type makes parseDouble
            // throw NumberFormatException.
            Double couponCode = Double.parseDouble(df.format(Double.parseDouble(entity.getDiscountType())));
            if (("" + couponCode).substring(0, 1).equals("1")) {
                // The discount is scaled by 10 and printed with one decimal: 0.85 gives "8.5折".
                price = df.format(10 * entity.getDiscount()) + "折";
            } else if (("" + couponCode).substring(0, 1).equals("2")) {
                title = "无金额门槛";
                // The discount is cut to an int, so 20.9 shows as the currency symbol followed by
                // 20.
                price = entity.getCurrencySymbol() + (int) entity.getDiscount();
            } else if (("" + couponCode).substring(0, 1).equals("3")) {
                price = entity.getCurrencySymbol() + (int) entity.getDiscount();
                title = "满" + entity.getCurrencySymbol() + entity.getLimitAmount() + "使用";
            } else if (("" + couponCode).substring(0, 1).equals("4")) {
                // Values below 1 show as a percentage: 0.05 times 100 rounds to 5, giving "返现5%";
                // 1 or more shows as a truncated amount.
                if (entity.getDiscount() < 1) {
                    price = "返现" + Math.round(entity.getDiscount() *100) +"%";
                } else {
                    price = entity.getCurrencySymbol() + (int) entity.getDiscount();
                }
            }
            tag.showDetailButton.setVisibility(View.GONE);
            tag.priceSymbolView.setText(price);
            tag.titleView.setText(title);
            tag.labelView.setText(entity.getName());
            tag.dateView.setText(entity.getBeginTime() + "~" + entity.getEndTime());//代金券date时间区间
            tag.couponNoView.setText(entity.getCouponId());//代金券编号
            // In this branch displayStyle 2 uses a literal price color and the red color resource
            // for the date, the reverse of the first branch.
            if (displayStyle == 2) {
                tag.colorView.setBackgroundResource(R.drawable.corner_left_blue_bk);
                tag.priceSymbolView.setTextColor(Color.parseColor("#1295fe"));
                tag.dateView.setTextColor(context.getResources().getColor(R.color.itrip_red_color));
            }else if (displayStyle == 1) {
                tag.colorView.setBackgroundResource(R.drawable.corner_left_black_bk);
                tag.priceSymbolView.setTextColor(Color.parseColor("#4f4f4f"));
                tag.dateView.setTextColor(Color.parseColor("#a5a5a5"));
            }else if (displayStyle == 3) {
                tag.colorView.setBackgroundResource(R.drawable.corner_left_black_bk);
                tag.priceSymbolView.setTextColor(Color.parseColor("#4f4f4f"));
                tag.dateView.setTextColor(Color.parseColor("#a5a5a5"));
            }

            tag.showDetailButton.setVisibility(View.GONE);
            // Rows with an image address only hide the detail area and clear the arrow, with no
            // listener set here; rows without one get NoOpClickListener.
            if(entity.getImgAddr()!=null){
                tag.detailFather.setVisibility(View.GONE);
                //代金券details隐藏
                tag.detailFather.setVisibility(View.GONE);
                arrowDownWithoutAnimation(tag.showDetailButton);
            }else{
                convertView.setOnClickListener(new NoOpClickListener(this));
                tag.detailFather.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Keeps the text before the first dot: "12.50" gives "12", and "12" is returned as is.
     */
    private String stripDecimal(String discount) {
        if (discount.contains(".")) {
            return discount.substring(0, discount.indexOf("."));
        }
        return discount;
    }

    /**
     * Appends to the same list object given to the first constructor, so the caller's list grows
     * too; no observer notification happens here.
     */
    public void addAll(List<CouponEntity> coupons) {
        this.coupons.addAll(coupons);
    }

    /**
     * Appends to typeTwoEntities, the list object given to the second constructor.
     */
    public void addAll(List<CouponTypeTowEntity> couponTypeTows, int listType) {
        this.typeTwoEntities.addAll(couponTypeTows);
    }

    /**
     * View references found once per inflated row and reused through the row's tag;
     * CouponDetailToggleListener reads detailFather and showDetailButton from it.
     */
    public static class CouponViewHolder {
        TextView priceSymbolView;
        TextView couponNoView;
        TextView dateView;
        TextView titleView;
        TextView labelView;
        TextView ruleView;
        View colorView;
        View detailFather;
        TextView detailRule;
        View showDetailButton;
        Button bottomButton;
    }

}
