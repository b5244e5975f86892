/*
 * Shows a share-for-bonus banner for an order. Every constructor inflates the layout and wires the
 * share button, and then the view waits for setData. setData stores the share info and text and
 * fills two text lines and the button label according to the info's status. Amounts come from the
 * poster entity as strings, and in status 2 the remaining bonus is computed from them. Clicks on
 * the share button, and in status 2 on the second line, are handled by listener objects built with
 * this view.
 */
package com.ixnorix.android.activities.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OrderShareInfoEntity;
import com.ixnorix.android.phone.provider.entity.PosterEntity;
import com.tp.common.StringUtils;
import com.umeng.socialize.UMShareListener;

import java.text.DecimalFormat;

public  class OrderDetailShareOwnView extends LinearLayout {

    Context context;
    OrderShareInfoEntity shareInfo;
    LoadingDialog shareHelper;
    private TextView maxBonusView;
    private TextView unitBonusView;
    private TextView shareButton;
    String shareText;
    /**
     * Built once per view, with a reference back to it.
     */
    UMShareListener shareListener = new OrderShareListener(this);

    public OrderDetailShareOwnView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public OrderDetailShareOwnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public OrderDetailShareOwnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Must run after construction, which has already looked up the three TextViews. shareInfo must
     * not be null, and for statuses 1 to 3 bindStatusViews reads its poster.
     */
    public void setData(OrderShareInfoEntity shareInfo, String shareText){
        this.shareInfo = shareInfo;
        this.shareText = shareText;
        bindStatusViews();

    }

    /**
     * Statuses 1, 2 and 3 each fill the views differently, and any other status leaves them as
     * they were. Nothing is reset between calls, so a line hidden for status 3 or a color set for
     * status 2 stays after a later setData with another status.
     */
    private void bindStatusViews() {
        int status = this.shareInfo.getStatus();
        if (status == 1) {
            PosterEntity posterEntity = this.shareInfo.getPoster();
            String text = "找人砍价立返" + posterEntity.getMaxBonus() + "元";
            String spanString = posterEntity.getMaxBonus() + "元";
            // indexOf finds the first match, and the fixed prefix holds no digits, so the match is
            // the amount. With max bonus "5", spanString is "5元", start is 6 and end is 8, so only
            // the amount and its unit are colored.
            int start = text.indexOf(spanString);
            int end = start + spanString.length();
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fcff00")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            maxBonusView.setText(ss);
            text = "每位新用户可砍" + posterEntity.getUnitBonus() + "元";
            spanString = posterEntity.getUnitBonus() + "元";
            start = text.indexOf(spanString);
            end = start + spanString.length();
            SpannableString ss1 = new SpannableString(text);
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#fcff00")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            unitBonusView.setText(ss1);
            shareButton.setText("立即分享");
        } else if (status == 2) {
            PosterEntity posterEntity = this.shareInfo.getPoster();
            String text = "每位新用户可砍" + posterEntity.getUnitBonus() + "元";
            String spanString = posterEntity.getUnitBonus() + "元";
            int start = text.indexOf(spanString);
            int end = start + spanString.length();
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fcff00")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // In this status the first line shows the per-user amount, not the maximum.
            maxBonusView.setText(ss);
            text = "已获得" + posterEntity.getAcumBonus() + "元返现>>";
            unitBonusView.setTextColor(Color.parseColor("#fcff00"));
            unitBonusView.setText(text);
            // Empty amounts count as zero, and a non-numeric string makes parseDouble throw. With
            // max "10" and acum "3.5", the label shows the remaining 6.50, always with two
            // decimals.
            double max = 0.00;
            if (!StringUtils.isEmpty(posterEntity.getMaxBonus())) {
                max = Double.parseDouble(posterEntity.getMaxBonus());
            }
            double acum = 0.00;
            if (!StringUtils.isEmpty(posterEntity.getAcumBonus())) {
                acum = Double.parseDouble(posterEntity.getAcumBonus());
            }
            DecimalFormat df = new DecimalFormat("0.00");
            text = "还能砍" + df.format(max - acum) + "元";
            shareButton.setText(text);
            // Only status 2 makes the second line clickable.
            unitBonusView.setOnClickListener(new WinClickListener(this));
        } else if (status == 3) {
            PosterEntity posterEntity = this.shareInfo.getPoster();
            String text = "已获得" + posterEntity.getMaxBonus() + "元返现";
            String spanString = posterEntity.getMaxBonus() + "元";
            int start = text.indexOf(spanString);
            int end = start + spanString.length();
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fcff00")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            maxBonusView.setText(ss);
            // The second line is hidden instead of filled.
            unitBonusView.setVisibility(GONE);
            shareButton.setText("查看奖金");
        }
    }

    /**
     * Called from every constructor. The layout is attached to this view, so the lookups below
     * search its own children.
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.order_detail_share_own, this, true);
        shareButton = (TextView) findViewById(R.id.share);
        maxBonusView = (TextView) findViewById(R.id.max);
        unitBonusView = (TextView) findViewById(R.id.unit);
        bindClickListeners();
    }

    private void bindClickListeners() {
        shareButton.setOnClickListener(new OrderShareClickListener(this));
    }



}
