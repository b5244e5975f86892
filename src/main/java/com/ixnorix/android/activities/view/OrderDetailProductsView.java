/*
 * Builds the product section of an order detail. init inflates one clickable row per product, and
 * createProductView fills each row from its entity, choosing which title, ticket, cancel and
 * status widgets to show and appending one sub-item per named info group. The first row carries
 * the order title and hides the product header, and later rows do the reverse. Row widgets are
 * found through fields that each new row overwrites, so after init they point at the last row.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OrderDetailProductEntity;
import com.bumptech.glide.Glide;

import datetime.util.StringUtils;

import java.util.List;

public class OrderDetailProductsView extends LinearLayout {
    private View productView;

    private View orderTitleView;
    private View titleView;

    private ImageView productImage;

    private View cancelTextView;

    private View cancelViewContainer;

    private TextView moreTitleView;

    private TextView nameView;

    private TextView statusView;

    private View productGroupView;

    private TextView checkInTipsView;

    private Button queryTicketButton;

    private View contactPersonLayout;

    private OrderDetailProductExtraInfoView extraInfoView;

    public OrderDetailProductsView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public OrderDetailProductsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    Context context;

    public OrderDetailProductsView(Context context) {
        super(context);
        this.context = context;
    }

    List<OrderDetailProductEntity> productList;

    /**
     * Only stores the reference; no rows are built until init.
     */
    public void setData(List<OrderDetailProductEntity> productList) {
        this.productList = productList;
    }

    public void init(List<OrderDetailProductEntity> products) {
        // Clears earlier rows. Each row is tagged with its index before the listener, which is
        // built with this view, is attached.
        removeAllViews();
        for (int i = 0; i < products.size(); i++) {
            OrderDetailProductEntity product = products.get(i);
            View productItemView = createProductView(product,i);
            productItemView.setTag(i);

            productItemView.setOnClickListener(new ProductClickListener(this));
            addView(productItemView);
        }
    }

    private View createProductView(final OrderDetailProductEntity info, int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.order_detail_product_item, null);
        nameView = (TextView) v.findViewById(R.id.order_product_name_text_view);
        cancelTextView = v.findViewById(R.id.cancel_text_view);
        cancelViewContainer = v.findViewById(R.id.cancel_view);
        productImage = (ImageView) v.findViewById(R.id.product_iv);
        checkInTipsView = (TextView) v.findViewById(R.id.check_in_tips);
        queryTicketButton = (Button) v.findViewById(R.id.query_tick);
        contactPersonLayout = v.findViewById(R.id.contact_person_ll);
        productGroupView = v.findViewById(R.id.product_group);

        orderTitleView = v.findViewById(R.id.order_title);
        titleView = v.findViewById(R.id.title_view);

        // Glide loads the image from the entity's image value into this row's image view.
        Glide.with(context).load(info.getImage()).into(productImage);

        statusView = (TextView) v.findViewById(R.id.product_order_stats_tv);
        LinearLayout itemView = (LinearLayout) v.findViewById(R.id.sub_item);

        nameView.setText(info.getProductName());

        productView = v.findViewById(R.id.product_view);

        // Row 0 shows the order title and hides the product header; every later row hides the
        // titles and shows the product header.
        if (position!=0) {
            orderTitleView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            productView.setVisibility(View.VISIBLE);
        }else {
            productView.setVisibility(View.GONE);
        }
        //判断电子票说明有没有内容
        if (!StringUtils.isEmpty(info.getEticketText())) {
            if (!info.getEticketText().equals("null")) {
                checkInTipsView.setText(info.getEticketText());
            }else {
                contactPersonLayout.setVisibility(View.GONE);
            }
        }else {
            contactPersonLayout.setVisibility(View.GONE);
        }


        if (info.isCanCancel()) {
            cancelViewContainer.setVisibility(VISIBLE);
            // The entity is kept as the cancel text's tag, so the cancel listener can reach the
            // product without an index.
            cancelTextView.setTag(info);
            cancelTextView.setOnClickListener(new CancelOrderClickListener(this));
        } else {
            cancelViewContainer.setVisibility(GONE);
        }

        if (!StringUtils.isEmpty(info.getStatus())) {
            statusView.setText(info.getStatus());
        }

        // Only an exact 已取消 turns the status text gray.
        if (info.getStatus() != null && info.getStatus().equals("已取消")) {
            statusView.setTextColor(getResources().getColor(R.color.gray));
        }
        // endsWith lets a prefix come before 电子票已发 or 待点评. The ticket branch also needs a
        // non-empty e-ticket URL. The 待点评 branch relabels the button 去点评 without setting its
        // visibility, so the button keeps the layout default.
        if (info.getStatus() != null && info.getStatus().endsWith("电子票已发")
                && !StringUtils.isEmpty(info.getEticketUrl())) {
            queryTicketButton.setVisibility(View.VISIBLE);
            queryTicketButton.setOnClickListener(new TicketDetailClickListener(this,info));
        }else if (info.getStatus() != null && info.getStatus().endsWith("待点评")) {
            queryTicketButton.setText("去点评");
            queryTicketButton.setOnClickListener(new CommentClickListener(this,info));
        }else {
            queryTicketButton.setVisibility(View.GONE);
        }


        // Each info group that has values becomes a sub-item. Names are compared exactly,
        // including the colon and any trailing space, so 产品状态: without the space would get a
        // sub-item.
        for (int i = 0; i < info.getInfos().size(); i++) {
            OrderDetailProductEntity.Info info2 = info.getInfos().get(i);
            if (info2.getValue()==null || info2.getValue().size()==0) {
                continue;
            }
            // A 微信号： group, written with a full-width colon, clears the status text and adds no
            // sub-item.
            if (info2.getName().equals("微信号：")) {
                statusView.setText("");
                continue;
            }else if (info2.getName().equals("产品状态: ")) {
                continue;
            }else {
                View v1 = inflater.inflate(R.layout.order_detail_sub_item, null);
                extraInfoView = (OrderDetailProductExtraInfoView) v1.findViewById(R.id.order_product_extra_info_view);

                moreTitleView = (TextView) v1.findViewById(R.id.order_product_more_title);

                moreTitleView.setText(info2.getName());
                
                // For 补充信息: the rows come from the product's getExtraInfoNV pairs, not from this
                // group's string values.
                if (info2.getName().equals("补充信息: ")) {
					extraInfoView.initNV(info.getExtraInfoNV());
				}else {
					extraInfoView.init(info2.getValue());
				}

                // Sub-items are appended to this row's sub_item container in the order the infos
                // come.
                itemView.addView(v1);
            }
        }

        return v;
    }
}
