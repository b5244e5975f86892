/*
 * Shows Banner entries as a grid of icon-and-title cells that measures to its full height instead
 * of scrolling. Each constructor stores the list and context, then setupGrid picks the column
 * count from the list size. It also installs a NavAdapter that reads the shared banners field on
 * each call, so setListData only swaps that field and notifies. Each cell tags its container with
 * its Banner, and a NaviItemClickListener reads that tag to choose where to navigate.
 */
package com.ixnorix.android.activities.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.RoundedBitmapTransformation;

import java.util.List;

public class NaviGridView extends GridView {
    
    private List<Banner> banners;

    Context context;

    private final String homeUrl = "https://m.travel-shop.example/aodaliya/wanle";

    private final String homeTitle = "首页";

    private final String navBarTitle = "首页导航栏";


    /**
     * Stays 0 unless the third constructor sets it. getView applies it to every title when nonzero.
     */
    private int textColor;

    /**
     * Each constructor needs a non-null banners list, because setupGrid reads its size before
     * anything checks for null.
     */
    public NaviGridView(Context context, AttributeSet attrs, int defStyle, List<Banner> banners) {
        super(context, attrs, defStyle);
        this.banners = banners;
        this.context = context;
        setupGrid();

    }

    public NaviGridView(Context context, AttributeSet attrs, List<Banner> banners) {
        super(context, attrs);
        this.banners = banners;
        this.context = context;
        setupGrid();
    }

    public NaviGridView(Context context, List<Banner> banners, int textColor) {
        super(context);
        this.banners = banners;
        this.context = context;
        this.textColor = textColor;
        setupGrid();
    }

    private void setupGrid() {
        NavAdapter navAdapter = new NavAdapter();
        
        // Up to three banners get one column each, while four or more wrap at four per row; for
        // example, 6 banners give rows of 4 and 2. An empty list passes 0.
        if (banners.size() > 3) {
            setNumColumns(4);
        } else {
            setNumColumns(banners.size());
        }
        
        setLayoutParams(new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        setAdapter(navAdapter);
        // Padding and spacing are raw pixel values, not scaled by density.
        setPadding(45, 0, 45, 15);
        setGravity(Gravity.CENTER);
        setVerticalSpacing(10);
        setSelector(R.color.transparent);
        setBackgroundResource(R.drawable.product_navi_type_background);
    }

    /**
     * The column count is not recomputed here, so a list of a different size keeps the column
     * count chosen at construction.
     */
    public void setListData(List<Banner> list) {
        this.banners = list;
        ((NavAdapter) getAdapter()).notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can carry,
        // makes the grid measure every row. It then reports its full height inside a scrolling
        // parent.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public class NavAdapter extends BaseAdapter {
        // Lets the item click listener reach the grid
        final NaviGridView outer = NaviGridView.this;

        @Override
        public int getCount() {
            // A null list shows no cells.
            return banners == null ? 0 : banners.size();
        }

        @Override
        public Object getItem(int position) {
            return banners == null ? null : banners.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled cells reuse the ViewHolder kept as their tag, skipping inflation and
            // findViewById on rebind.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.product_type_navi, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.kjdh_image);
                holder.titleText = (TextView) convertView.findViewById(R.id.kddh_text);
                holder.container = convertView.findViewById(R.id.type_navi_parent_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Banner banner = banners.get(position);
            holder.titleText.setText(banner.getTitle());
            if (textColor != 0) {
                holder.titleText.setTextColor(textColor);
            }
            // INVISIBLE rather than GONE keeps the icon's space, so titles stay lined up with
            // cells that do have images.
            if (TextUtils.isEmpty(banner.getImg())) {
                holder.icon.setVisibility(View.INVISIBLE);
            } else {
                holder.icon.setVisibility(View.VISIBLE);
                RoundedBitmapTransformation.loadGifOrJpg(context, holder.icon, banner.getImg(), 0);

            }

            // The banner is stored on the container under activityTagId, and a new listener is
            // attached on every bind. A recycled cell therefore opens the banner it currently
            // shows.
            holder.container.setTag(R.id.activityTagId, banner);
            holder.container.setOnClickListener(new NaviItemClickListener(this));
            return convertView;
        }
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView titleText;
        public View container;
    }
}
