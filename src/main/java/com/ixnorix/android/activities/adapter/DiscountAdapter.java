/*
 * Binds a list of Discounts to rows inflated from product_discount_pop_list, showing name, title,
 * price symbol, price and description. Each row keeps its TextViews in a ViewHolder stored as the
 * row's tag, so lookups happen only when a row is first inflated. A row whose discount has a
 * non-empty URL gets a DiscountClickListener, which reads this adapter's context and parentId.
 * Rows without a URL have their listener cleared and are made unclickable.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.Discounts;

import datetime.util.StringHelper;

import java.util.List;

public class DiscountAdapter extends BaseAdapter {
    Context context;
    /**
     * Set from the constructor's id and read only by DiscountClickListener to build its analytics
     * strings.
     */
    String parentId;
    private List<Discounts> discounts;

    public DiscountAdapter(Context context, List<Discounts> discounts, String id) {
        this.context = context;
        this.discounts = discounts;
        this.parentId = id;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so getView is never asked for a position outside
        // the list.
        if (discounts != null && discounts.size() > 0) return discounts.size();

        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its five TextViews looked up once; a recycled row reuses the
        // holder stored as its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.product_discount_pop_list, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.name);
            viewHolder.titleView = (TextView) convertView.findViewById(com.huawei.hms.R.id.title);
            viewHolder.priceSymbolView = (TextView) convertView.findViewById(R.id.price_symbol);
            viewHolder.priceView = (TextView) convertView.findViewById(R.id.price);
            viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.description);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Discounts discount = discounts.get(position);
        viewHolder.nameView.setText(discount.getName());
        viewHolder.titleView.setText(discount.getTitle());
        viewHolder.descriptionView.setText(discount.getDescription());
        viewHolder.priceView.setText(discount.getPrice());
        viewHolder.priceSymbolView.setText(discount.getPriceSymbol());

        // Both branches reset the click state because a recycled row may still carry the listener
        // of the discount it showed before.
        if (!StringHelper.isEmpty(discount.getUrl())) {
            convertView.setOnClickListener(new DiscountClickListener(this, discount));
        } else {
            convertView.setOnClickListener(null);
            convertView.setClickable(false);
        }

        return convertView;
    }

    /**
     * Caches the five TextViews of one row so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        TextView nameView;
        TextView titleView;
        TextView priceSymbolView;
        TextView priceView;
        TextView descriptionView;
    }
}
