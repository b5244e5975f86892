/*
 * Supplies an AdapterView with one row per order in orderList. Each row shows the order number,
 * status, one inflated sub-row per product, the amounts, and buttons whose visibility depends on
 * the order's attribute code, its type and its share data. getView binds through a ViewHolder and
 * attaches the sibling listener classes: ConfirmPayClickListener on the pay text,
 * OrderItemClickListener on the row, OrderShareClickListener on the share text, and one of three
 * rebuy listeners chosen by order type. The context, orderList, progressDialog and shareListener
 * fields are package-visible so those listeners can read and write them.
 */
package com.ixnorix.android.activities.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.view.RoundImageView;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OrderEntity;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.phone.provider.entity.PaySuccessEntity;
import com.ixnorix.android.phone.provider.entity.PosterEntity;
import com.ixnorix.android.utils.ShareUtils;
import com.tp.util.StringTool;
import com.umeng.socialize.UMShareListener;

import datetime.util.StringUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Adapter for the order list. An empty or null list yields no rows from getCount, and isEmpty
 * reports true.
 */
@SuppressLint(value={"InflateParams"})
public class OrderListAdapter extends BaseAdapter {
    private Banner banner;
    Context context;
    // Holds the row most recently bound; getView overwrites it on every call, so it only describes
    // the current row during that call.
    ViewHolder holder = null;
    // Backing list, indexed directly by getView and by OrderItemClickListener through the row
    // position.
    List<OrderEntity.OrderList> orderList;
    // Starts as null; OrderShareClickListener assigns a new LoadingDialog on each share tap, and
    // ShareResultListener shows and dismisses whatever this field holds.
    com.ixnorix.android.activities.view.LoadingDialog progressDialog;
    UMShareListener shareListener = new ShareResultListener(this);

    public OrderListAdapter(Context context, List<OrderEntity.OrderList> orderList, Banner banner) {
        this.orderList = orderList;
        this.context = context;
        this.banner = banner;
    }

    // Clears the container first so a recycled row never keeps product views from the order it
    // showed before. Each product then gets a freshly inflated order_product_item view with a
    // rounded thumbnail, name, optional date and optional status. The date uses the goods wording
    // when productType is 4 and the travel wording otherwise, and keeps the layout text when
    // travelDate is empty.
    private void fillProductViews(LinearLayout linearLayout, List<OrderEntity.Products> list) {
        linearLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        int n = 0;
        while (n < list.size()) {
            OrderEntity.Products products = list.get(n);
            View view = layoutInflater.inflate(R.layout.order_product_item, null);
            TextView textView = (TextView)view.findViewById(R.id.productNameTextView);
            RoundImageView roundImageView = (RoundImageView)view.findViewById(R.id.productImageView);
            roundImageView.setRectAdius(10.0f);
            TextView textView2 = (TextView)view.findViewById(R.id.productDateTextView);
            TextView textView3 = (TextView)view.findViewById(R.id.productStatusTextView);
            if (!TextUtils.isEmpty(products.getTravelDate())) {
                if (products.getProductType() == 4) {
                    textView2.setText(this.context.getResources().getString(R.string.order_product_goods_date, products.getTravelDate()));
                } else {
                    textView2.setText(this.context.getResources().getString(R.string.order_product_travel_date, products.getTravelDate()));
                }
            }
            view.findViewById(R.id.productNameDivieLine);
            textView.setText(products.getName());
            ImageUtil.setDrawable(roundImageView, products.getThumbnail());
            // A status that is empty or the literal text "null" is not shown, leaving the layout's
            // default text.
            if (!StringUtils.isEmpty(list.get(n).getProductStatus()) && !list.get(n).getProductStatus().equals("null")) {
                textView3.setText(list.get(n).getProductStatus());
            }
            // One fixed status value is shown in gray; the null check comes first because equals
            // is called on the status itself.
            if (list.get(n).getProductStatus() != null && list.get(n).getProductStatus().equals("\u5df2\u53d6\u6d88")) {
                textView3.setTextColor(this.context.getResources().getColor(R.color.gray));
            }
            linearLayout.addView(view);
            ++n;
        }
    }

    // Appends without calling notifyDataSetChanged, so the caller must refresh the view
    // afterwards; the list given to the constructor must be non-null and modifiable.
    public void addAll(List<OrderEntity.OrderList> list) {
        this.orderList.addAll(list);
    }

    // Applies bold and colour -12303292, which is ARGB 0xFF444444, to the range [n, n2).
    private SpannableString buildHighlightSpan(String text, int n, int n2) {
        SpannableString spannableString = new SpannableString(text);
        // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at n take the style, while text inserted at
        // n2 does not.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), n, n2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(-12303292), n, n2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    // An empty or null list reports zero rows.
    @Override
    public int getCount() {
        return this.getRealCount();
    }

    @Override
    public long getItemId(int n) {
        return n;
    }

    @Override
    public Object getItem(int n) {
        // Returns null whenever there are no orders.
        if (this.getRealCount() > 0) {
            return this.orderList.get(n);
        }
        return null;
    }

    // Treats a null list as zero orders; getCount, getItem and isEmpty all go through this method.
    public int getRealCount() {
        if (this.orderList != null) {
            return this.orderList.size();
        }
        return 0;
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        // Only a new row inflates the layout and looks up its views; a recycled row reuses the
        // holder stored as its tag and skips the findViewById calls.
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            this.holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.order_item, null);
            this.holder.productNamesLayout = (LinearLayout) view.findViewById(R.id.productNamesLinearView);
            this.holder.orderIdText = (TextView) view.findViewById(R.id.orderIdTextView);
            this.holder.statusText = (TextView) view.findViewById(R.id.orderStatusTextView);
            this.holder.payText = (TextView) view.findViewById(R.id.payTextView);
            this.holder.receivedPriceLayout = (LinearLayout) view.findViewById(R.id.receivedPriceView);
            this.holder.otherPriceLayout = (LinearLayout) view.findViewById(R.id.otherPriceView);
            this.holder.receivedPriceText = (TextView) view.findViewById(R.id.receivedPriceTextView);
            this.holder.otherPriceTagText = (TextView) view.findViewById(R.id.otherPriceTagView);
            // Keeps the tag text from the layout so every bind can restore it before attributes 4
            // and 5 replace it; without the reset, a recycled row would keep the repay or return
            // wording.
            this.holder.otherPriceTagDefault = this.holder.otherPriceTagText.getText();
            this.holder.otherPriceText = (TextView) view.findViewById(R.id.otherPriceTextView);
            this.holder.countText = (TextView) view.findViewById(R.id.product_count_text_view);
            this.holder.payView = view.findViewById(R.id.payView);
            this.holder.rebuyView = view.findViewById(R.id.rebuyView);
            this.holder.shareText = (TextView) view.findViewById(R.id.share_go);
            this.holder.orderHeader = view.findViewById(R.id.orderHeader);
            this.holder.productRow = view.findViewById(R.id.product_rl);
            this.holder.symbolText = (TextView) view.findViewById(R.id.symbol);
            view.setTag(this.holder);
        } else {
            this.holder = (ViewHolder) view.getTag();
        }
        OrderEntity.OrderList order = this.orderList.get(n);
        this.holder.orderIdText.setText(this.context.getResources().getString(R.string.order_number_title, "" + order.getOrderId()));
        this.fillProductViews(this.holder.productNamesLayout, order.getProducts());
        this.holder.statusText.setText(order.getStatus());
        int size = order.getProducts().size();
        String productCount = "" + order.getProducts().size();
        this.holder.countText.setText("" + size);
        this.holder.receivedPriceText.setText(order.getReceived());
        this.holder.symbolText.setText(order.getSymbol());
        // Shows the magnitude only, so a total of -35.5 displays as 35.5, and the meaning comes
        // from the tag text beside it.
        this.holder.otherPriceText.setText("" + Math.abs(order.getTotalAmount()));
        this.holder.otherPriceTagText.setText(this.holder.otherPriceTagDefault);
        // Attribute codes 1 to 7 set which price blocks and buttons appear, and any other value
        // leaves the visibility from the row's previous bind. For example, 4 shows both price
        // blocks and the pay button and relabels the second price with the repay text, 5 shows
        // both prices with the return label and hides pay, and 3 shows only the second price with
        // pay.
        if (order.getAttribute() == 1) {
            this.holder.receivedPriceLayout.setVisibility(View.GONE);
            this.holder.otherPriceLayout.setVisibility(View.VISIBLE);
            this.holder.payView.setVisibility(View.GONE);
            this.holder.rebuyView.setVisibility(View.GONE);
        } else if (order.getAttribute() == 2) {
            this.holder.rebuyView.setVisibility(View.VISIBLE);
            this.holder.receivedPriceLayout.setVisibility(View.GONE);
            this.holder.otherPriceLayout.setVisibility(View.VISIBLE);
            this.holder.payView.setVisibility(View.GONE);
            this.holder.rebuyView.setVisibility(View.GONE);
        } else if (order.getAttribute() == 3) {
            this.holder.receivedPriceLayout.setVisibility(View.GONE);
            this.holder.otherPriceLayout.setVisibility(View.VISIBLE);
            this.holder.payView.setVisibility(View.VISIBLE);
            this.holder.rebuyView.setVisibility(View.GONE);
        } else if (order.getAttribute() == 4) {
            this.holder.receivedPriceLayout.setVisibility(View.VISIBLE);
            this.holder.otherPriceTagText.setText(R.string.order_item_repay_price);
            this.holder.otherPriceLayout.setVisibility(View.VISIBLE);
            this.holder.payView.setVisibility(View.VISIBLE);
            this.holder.rebuyView.setVisibility(View.GONE);
        } else if (order.getAttribute() == 5) {
            this.holder.receivedPriceLayout.setVisibility(View.VISIBLE);
            this.holder.otherPriceLayout.setVisibility(View.VISIBLE);
            this.holder.otherPriceTagText.setText(R.string.order_item_return_price);
            this.holder.payView.setVisibility(View.GONE);
            this.holder.rebuyView.setVisibility(View.GONE);
        } else if (order.getAttribute() == 6) {
            this.holder.receivedPriceLayout.setVisibility(View.GONE);
            this.holder.otherPriceLayout.setVisibility(View.VISIBLE);
            this.holder.payView.setVisibility(View.GONE);
            this.holder.rebuyView.setVisibility(View.GONE);
        } else if (order.getAttribute() == 7) {
            this.holder.receivedPriceLayout.setVisibility(View.GONE);
            this.holder.otherPriceLayout.setVisibility(View.VISIBLE);
            this.holder.payView.setVisibility(View.GONE);
            this.holder.rebuyView.setVisibility(View.GONE);
        }
        // The share text appears only when OrderShareHandleUtil accepts the share data and the
        // poster's remaining bonus, maxBonus minus acumBonus, is positive. A blank bonus string
        // counts as 0, and non-numeric text throws NumberFormatException. For example, "20" and
        // "7.5" give 12.5, shown as 12.50 after a fixed prefix and the poster's symbol; equal
        // values hide the text.
        PaySuccessEntity orderShare = order.getOrderShare();
        if (com.ixnorix.android.utils.OrderShareHandleUtil.isCanShareWithOutTime(orderShare)) {
            this.holder.shareText.setOnClickListener(new OrderShareClickListener(this, orderShare, order));
            PosterEntity poster = orderShare.getPoster();
            double maxBonus = !StringTool.isEmpty(poster.getMaxBonus()) ? Double.parseDouble(poster.getMaxBonus()) : 0.0;
            double acumBonus = !StringTool.isEmpty(poster.getAcumBonus()) ? Double.parseDouble(poster.getAcumBonus()) : 0.0;
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            double remainingBonus = maxBonus - acumBonus;
            if (remainingBonus > 0.0) {
                String amount = decimalFormat.format(remainingBonus);
                this.holder.shareText.setText("\u5206\u4eab\u780d\u4ef7\u8fd8\u53ef\u4ee5\u8fd4\u73b0" + poster.getSymbol() + amount);
                this.holder.shareText.setVisibility(View.VISIBLE);
            } else {
                this.holder.shareText.setVisibility(View.GONE);
            }
        } else {
            this.holder.shareText.setVisibility(View.GONE);
        }
        // Rebuy wiring depends on order type: 2 hides the button, 3 uses SelectCarClickListener, 4
        // uses ProductWebClickListener, and any other type tags the first product's id for
        // ProductDetailTagClickListener. This block runs after the attribute block and can hide
        // the button but never shows it.
        if (order.getProducts() != null && order.getProducts().size() != 0) {
            if (order.getType() == 2) {
                this.holder.rebuyView.setVisibility(View.GONE);
            } else if (order.getType() == 3) {
                this.holder.rebuyView.setOnClickListener(new SelectCarClickListener(this));
            } else if (order.getType() == 4) {
                this.holder.rebuyView.setOnClickListener(new ProductWebClickListener(this, order));
            } else {
                this.holder.rebuyView.setTag(R.id.productId,
                        Long.valueOf(order.getProducts().get(0).getProductId()));
                this.holder.rebuyView.setOnClickListener(new ProductDetailTagClickListener(this));
            }
        } else {
            this.holder.rebuyView.setVisibility(View.GONE);
        }
        // The pay text carries the whole order under R.id.orderId, while the row view below
        // carries only the Long id under that key; each listener casts its tag to the type stored
        // here.
        this.holder.payText.setTag(R.id.orderId, order);
        this.holder.payText.setOnClickListener(new ConfirmPayClickListener(this));
        view.setTag(R.id.orderId, Long.valueOf(order.getOrderId()));
        // A new listener per bind captures n, so a recycled row opens the order it currently
        // shows.
        view.setOnClickListener(new OrderItemClickListener(this, n));
        return view;
    }

    @Override
    public boolean isEmpty() {
        return this.getRealCount() == 0;
    }

    public static class ViewHolder {
        TextView countText;
        LinearLayout extraLayout;
        View footerView;
        View orderHeader;
        TextView orderIdText;
        TextView otherPriceTagText;
        /**
         * Original otherPriceTagText text from the layout, written back at the start of each bind.
         */
        CharSequence otherPriceTagDefault;
        TextView otherPriceText;
        LinearLayout otherPriceLayout;
        View payView;
        TextView payText;
        LinearLayout productNamesLayout;
        View productRow;
        View rebuyView;
        TextView receivedPriceText;
        LinearLayout receivedPriceLayout;
        TextView statusText;
        TextView symbolText;
        TextView shareText;
    }

}
