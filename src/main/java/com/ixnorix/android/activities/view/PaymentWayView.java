/*
 * Builds a vertical list of selectable payment options, one inflated row per entry, and tracks
 * which row is checked. setData replaces the list, clears the old rows and holders, and calls
 * renderPayWays. That method filters the entries down to the nine supported payType codes, or to a
 * single fallback entry. It then inflates a row for each entry and records a holder per row in
 * list order, so row, holder and list indexes line up. selectItem checks a row, stores checkedPos
 * and reports that entry's discount to the optional listener. getPayWay later turns checkedPos
 * into a key string.
 */
package com.ixnorix.android.activities.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.PaymentPromotionEntity;
import com.ixnorix.android.phone.provider.entity.PaymentWay;
import com.ixnorix.android.utils.AppGlobals;
import datetime.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PaymentWayView extends LinearLayout {

    /**
     * Entries shown as rows. After renderPayWays this is the filtered list, so its indexes match
     * holders and checkedPos.
     */
    private List<PaymentWay> paymentWays;
    /**
     * These view fields point at the most recently inflated row only. The per-row references that
     * later selection needs live in holders.
     */
    private TextView nameView;
    private TextView descView;
    private RadioButton alipayRadio;
    private ImageView iconView;
    private TextView promotionView;
    private TextView hintView;
    private TextView noteView;
    private TextView tipView;
    private TextView extraView;

    private View divider;
    /**
     * One holder per rendered row, in the same order as paymentWays. It is replaced, not appended
     * to, on each setData.
     */
    private List<PaymentWayHolder> holders = new ArrayList<PaymentWayHolder>();
    /**
     * Text form of the selected entry's discount, set by selectItem. It stays null until some row
     * is selected.
     */
    private String discountAmount;

    /**
     * Index into paymentWays of the selected row. It defaults to 0, so getPayWay reads the first
     * entry when nothing was selected.
     */
    int checkedPos = 0;
    /**
     * Last value produced by getPayWay. A payType with no matching branch returns this earlier
     * value, which starts as an empty string.
     */
    private String payWay = "";
    Context context;

    public PaymentWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PaymentWayView(Context context) {
        super(context);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public PaymentWayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Rows are built only here, because the constructors inflate nothing. Clearing the views and
     * holders first keeps holder indexes aligned with the new rows.
     */
    public void setData(List<PaymentWay> Data) {
        paymentWays = Data;
        this.removeAllViews();
        holders = new ArrayList<PaymentWayView.PaymentWayHolder>();
        renderPayWays();
    }

    public int getCheckedPos() {
        return checkedPos;
    }

    public List<PaymentWay> getPaymentWay() {
        return paymentWays;
    }

    /**
     * Only swaps the list reference. Unlike setData, it does not rebuild rows or holders.
     */
    public void setPaymentWay(List<PaymentWay> paymentWays) {
        this.paymentWays = paymentWays;
    }

    /**
     * Changes only the index that getPayWay reads. The radio and selected states of the rows are
     * left as they are.
     */
    public void setCheckedPos(int checkedPos) {
        this.checkedPos = checkedPos;
    }

    /**
     * Reads the entry at checkedPos and maps its payType code to a key, e.g. code 36 gives
     * "alipay" and code 33 gives "wxpay". It throws if paymentWays is null or checkedPos is out of
     * range.
     */
    public String getPayWay() {
        PaymentWay way = paymentWays.get(checkedPos);
        if (way.getPayType() == 1) {
            payWay = "jd";
        } else if (way.getPayType() == 36) {
            payWay = "alipay";
        } else if (way.getPayType() == 51) {
            payWay = "unionPay";
        } else if (way.getPayType() == 4) {
            payWay = "creditCard";
        } else if (way.getPayType() == 39) {
            payWay = "ayden";
        } else if (way.getPayType() == 33) {
            payWay = "wxpay";
        } else if (way.getPayType() == 7) {
            payWay = "unionPay7";
        } else if (way.getPayType() == 8) {
            payWay = "unionPay8";
        }
        return payWay;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    /**
     * Any exception during filtering or inflation is caught and printed. A failure then leaves
     * only the rows added so far, with no check listeners bound.
     */
    private void renderPayWays() {
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.setOrientation(LinearLayout.VERTICAL);
        try {
            // Runs first so that the loop, the holders and cnt all index the filtered list, which
            // filterPayWays leaves non-empty.
            filterPayWays();
            int cnt = 0;
            for (PaymentWay way : paymentWays) {
                // With a null parent, the row root's XML layout params are not applied. The row is
                // added to this layout right after inflation.
                View itemView = inflater.inflate(R.layout.pay_way_view, null);
                addView(itemView);
                AutoNewLineLayout tagsLayout = (AutoNewLineLayout) itemView.findViewById(R.id.shit);
                nameView = (TextView) itemView.findViewById(R.id.name);
                descView = (TextView) itemView.findViewById(R.id.desc);
                alipayRadio = (RadioButton) itemView.findViewById(R.id.alipay);
                iconView = (ImageView) itemView.findViewById(R.id.image_icon);
                promotionView = (TextView) itemView.findViewById(R.id.promotion);

                // Captures this row's views now, because the shared view fields are overwritten on
                // the next iteration.
                PaymentWayHolder holder = new PaymentWayHolder();
                holder.descView = descView;
                holder.nameView = nameView;
                holder.iconView = iconView;
                holder.radio = alipayRadio;

                this.holders.add(holder);
                // cnt is this row's index in holders and in paymentWays.
                bindItemClick(itemView, cnt);
                String label = way.getLabel();
                // When StringUtils.isEmpty reports the label empty, tags stays an empty array.
                // Otherwise both ';' and ',' act as separators, so "A;B,C" yields A, B and C.
                String[] tags = new String[] {};
                if (!StringUtils.isEmpty(label)) {
                    tags = label.replaceAll(";", ",").split(",");
                }
                // Each supported code picks an icon selector and sets the name, and most also show
                // the raw label as the description.
                if (way.getPayType() == 1) {
                    iconView.setImageResource(R.drawable.pay_way_jd_icon_selector);
                    nameView.setText(way.getName());
                    descView.setText(label);
                    // selectItem needs the holder at cnt, which was added above, so this call must
                    // stay after holders.add.
                    if (way.isDefault())
                        selectItem(cnt);
                    PaymentPromotionEntity PaymentPromotionEntity = way.getPaymentPromotion();
                    // The promotion line is shown only when the entry has a non-empty promotion
                    // description. Otherwise it keeps the visibility from the layout.
                    if (PaymentPromotionEntity != null && !TextUtils.isEmpty(PaymentPromotionEntity.getDesc())) {
                        promotionView.setVisibility(VISIBLE);
                        promotionView.setText(PaymentPromotionEntity.getDesc());
                    }
                } else if (way.getPayType() == 36) {
                    iconView.setImageResource(R.drawable.pay_way_zhifubao_icon_selector);
                    nameView.setText(way.getName());
                    descView.setText(label);
                    if (way.isDefault())
                        selectItem(cnt);
                    PaymentPromotionEntity PaymentPromotionEntity = way.getPaymentPromotion();
                    if (PaymentPromotionEntity != null && !TextUtils.isEmpty(PaymentPromotionEntity.getDesc())) {
                        promotionView.setVisibility(VISIBLE);
                        promotionView.setText(PaymentPromotionEntity.getDesc());
                    }
                } else if (way.getPayType() == 33) {
                    iconView.setImageResource(R.drawable.pay_way_wx_icon_selector);
                    nameView.setText(way.getName());
                    descView.setText(label);
                    if (way.isDefault())
                        selectItem(cnt);
                    PaymentPromotionEntity PaymentPromotionEntity = way.getPaymentPromotion();
                    if (PaymentPromotionEntity != null && !TextUtils.isEmpty(PaymentPromotionEntity.getDesc())) {
                        promotionView.setVisibility(VISIBLE);
                        promotionView.setText(PaymentPromotionEntity.getDesc());
                    }
                } else if (way.getPayType() == 51) {
                    iconView.setImageResource(R.drawable.pay_way_yl_icon_selector);
                    nameView.setText(way.getName());
                    // For code 51 the label is shown as tags instead of a description. Posting to
                    // the handler runs the fill as a later message rather than inside this loop.
                    if (tags != null && tags.length > 0) {
                        AppGlobals.getMainHandler().post(new TagsFillRunnable(this, tags, tagsLayout));
                    }

                    if (way.isDefault())
                        selectItem(cnt);
                    PaymentPromotionEntity PaymentPromotionEntity = way.getPaymentPromotion();
                    if (PaymentPromotionEntity != null && !TextUtils.isEmpty(PaymentPromotionEntity.getDesc())) {
                        promotionView.setVisibility(VISIBLE);
                        promotionView.setText(PaymentPromotionEntity.getDesc());
                    }
                } else if (way.getPayType() == 4) {
                    iconView.setImageResource(R.drawable.pay_way_aobi_icon_selector);
                    nameView.setText(way.getName());
                    descView.setText(label);
                    if (way.isDefault())
                        selectItem(cnt);
                    PaymentPromotionEntity PaymentPromotionEntity = way.getPaymentPromotion();
                    if (PaymentPromotionEntity != null && !TextUtils.isEmpty(PaymentPromotionEntity.getDesc())) {
                        promotionView.setVisibility(VISIBLE);
                        promotionView.setText(PaymentPromotionEntity.getDesc());
                    }
                } else if (way.getPayType() == 39) {
                    iconView.setImageResource(R.drawable.pay_way_jd_icon_selector);
                    nameView.setText(way.getName());
                    descView.setText(label);
                    if (way.isDefault())
                        selectItem(cnt);
                    PaymentPromotionEntity PaymentPromotionEntity = way.getPaymentPromotion();
                    if (PaymentPromotionEntity != null && !TextUtils.isEmpty(PaymentPromotionEntity.getDesc())) {
                        promotionView.setVisibility(VISIBLE);
                        promotionView.setText(PaymentPromotionEntity.getDesc());
                    }
                }
                // 银联
                else if (way.getPayType() == 7) {
                    iconView.setImageResource(R.drawable.pay_way_yl_icon_selector);
                    nameView.setText(way.getName());
                    descView.setText(label);
                    if (way.isDefault())
                        selectItem(cnt);
                    PaymentPromotionEntity PaymentPromotionEntity = way.getPaymentPromotion();
                    if (PaymentPromotionEntity != null && !TextUtils.isEmpty(PaymentPromotionEntity.getDesc())) {
                        promotionView.setVisibility(VISIBLE);
                        promotionView.setText(PaymentPromotionEntity.getDesc());
                    }
                }
                // 银联
                else if (way.getPayType() == 8) {
                    iconView.setImageResource(R.drawable.pay_way_yl_icon_selector);
                    nameView.setText(way.getName());
                    descView.setText(label);
                    if (way.isDefault())
                        selectItem(cnt);
                    PaymentPromotionEntity PaymentPromotionEntity = way.getPaymentPromotion();
                    if (PaymentPromotionEntity != null && !TextUtils.isEmpty(PaymentPromotionEntity.getDesc())) {
                        promotionView.setVisibility(VISIBLE);
                        promotionView.setText(PaymentPromotionEntity.getDesc());
                    }
                } else if (way.getPayType() == 52) {
                    iconView.setImageResource(R.drawable.pay_way_yl_icon_selector);
                    nameView.setText(way.getName());
                    if (!TextUtils.isEmpty(label)) {
                    }
                    if (way.isDefault()) {
                        selectItem(cnt);
                    }
                    PaymentPromotionEntity PaymentPromotionEntity = way.getPaymentPromotion();
                    if (PaymentPromotionEntity != null && !TextUtils.isEmpty(PaymentPromotionEntity.getDesc())) {
                        promotionView.setVisibility(VISIBLE);
                        promotionView.setText(PaymentPromotionEntity.getDesc());
                    }
                }

                cnt++;
            }

            // Listeners are bound only after the loop. The setChecked calls that selectItem makes
            // for default rows during rendering therefore fire no check listener.
            bindCheckListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doNothingPair(String first, String second) {
    }

    // Keeps only the supported payment ways and makes sure one of them is the default.
    private void filterPayWays() {
        if (paymentWays != null && paymentWays.size() != 0) {
            List<PaymentWay> filtered = new ArrayList<PaymentWay>();
            boolean newDefaultHasSeted = false;
            boolean hasShown = false;
            for (PaymentWay way : paymentWays) {
                // Entries with any of these nine codes are kept in their original order, and all
                // others are dropped.
                if (way.getPayType() == 1 || way.getPayType() == 36 || way.getPayType() == 51 || way.getPayType() == 4
                        || way.getPayType() == 39 || way.getPayType() == 33 || way.getPayType() == 7
                        || way.getPayType() == 8 || way.getPayType() == 52) {
                    if (way.isDefault())
                        newDefaultHasSeted = true;
                    filtered.add(way);
                    hasShown = true;
                }
            }
            paymentWays = null;
            paymentWays = filtered;
            // If nothing was kept, the single fallback entry replaces the list. If entries were
            // kept but none was default, the first becomes default, e.g. [4, 33] with no defaults
            // makes the code-4 entry default. Several defaults stay marked, and renderPayWays
            // selects each of them in turn, so checkedPos ends on the last.
            if (!hasShown)
                addDefaultPayWay();
            else if (!newDefaultHasSeted)
                paymentWays.get(0).setIsDefault(true);
        } else {
            // A null or empty input list also gets the fallback entry.
            addDefaultPayWay();
        }
    }

    // Falls back to a single default Alipay entry.
    private void addDefaultPayWay() {
        // Builds a fresh one-entry list marked as default, so renderPayWays selects it as row 0.
        paymentWays = new ArrayList<PaymentWay>();
        PaymentWay paymentWay = new PaymentWay();
        paymentWay.setId(2);
        paymentWay.setIsDefault(true);
        paymentWay.setName("支付宝");
        paymentWay.setOrder(36);
        paymentWay.setPayType(36);
        paymentWays.add(paymentWay);
    }

    private void bindItemClick(View item, int position) {
        // The listener receives this view and the row index, which matches the holder and entry at
        // that index.
        item.setOnClickListener(new PaymentWayClickListener(this, position));
    }

    private void bindCheckListeners() {
        for (int cnt = 0; cnt < holders.size(); cnt++) {
            // cnt matches the row index because holders were added in row order.
            holders.get(cnt).radio.setOnCheckedChangeListener(new PaymentWayCheckListener(this, cnt));
        }
    }

    /**
     * Marks the row at position as checked and selected, so its selector drawables switch, and
     * stores position as checkedPos. It does not uncheck other rows, which deselectOthers does.
     * position must be valid in both holders and paymentWays.
     */
    final void selectItem(int position) {
        PaymentWayHolder holder = holders.get(position);
        holder.radio.setChecked(true);
        holder.descView.setSelected(true);
        holder.nameView.setSelected(true);
        holder.iconView.setSelected(true);

        checkedPos = position;

        PaymentWay paymentWay = paymentWays.get(position);

        PaymentPromotionEntity promotionEntity = paymentWay.getPaymentPromotion();
        if (paymentWay != null) {
            discountAmount = paymentWay.getDiscountAmount() + "";
            if (discountAmount == null) {
                discountAmount = "0";
            }
            // The listener is optional. If it is set after setData, selections of default rows
            // made during rendering are not reported to it.
            if (listener != null) {
                listener.onSelectDiscount(discountAmount);
            }
        } else {
            if (listener != null) {
                listener.onSelectDiscount("0");
            }
        }
    }

    /**
     * Unchecks and deselects every row except currentPos. checkedPos is not changed here.
     */
    final void deselectOthers(int currentPos) {
        int max = holders.size();
        for (int cnt = 0; cnt < max; cnt++) {
            PaymentWayHolder holder = holders.get(cnt);
            RadioButton radio = holder.radio;
            if (cnt != currentPos) {
                radio.setChecked(false);
                holder.descView.setSelected(false);
                holder.nameView.setSelected(false);
                holder.iconView.setSelected(false);
            }
        }
    }

    /**
     * View references for a single row, indexed like paymentWays.
     */
    private class PaymentWayHolder {
        RadioButton radio;
        TextView nameView;
        TextView descView;
        ImageView iconView;
    }

    /**
     * Null means discount changes are not reported.
     */
    private OnDiscountSelectListener listener;

    public void setListener(OnDiscountSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the selected entry's discount as text each time selectItem runs with a listener
     * set.
     */
    public interface OnDiscountSelectListener {
        public void onSelectDiscount(String selectedAmount);
    }

}
