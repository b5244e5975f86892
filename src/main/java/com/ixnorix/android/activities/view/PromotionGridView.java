/*
 * Lays out promotion banners as a two-column image grid that measures to its full height.
 * setupGrid sizes each cell once from the screen width, at half the width and 0.4 of that in
 * height. It installs a PromotionAdapter that reads the shared banners field, so setSYCXData swaps
 * the list and notifies. Tapped cells hand their Banner tag to PromotionItemClickListener.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.utils.AppUtils;

import java.util.List;

public class PromotionGridView extends GridView {
    private final int horizontalSpacing = 5;

    private final int verticalSpacing = 5;

    private int itemWidth;

    private final float aspectRatio = 0.4f;

    private int itemHeight;

    private List<Banner> banners;

    private Context context;

    public PromotionGridView(Context context, List<Banner> banners) {
        super(context);
        this.banners = banners;
        this.context = context;
        setupGrid(context);
    }

    private void setupGrid(Context context) {
        setNumColumns(2);
        setLayoutParams(new AbsListView.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.color.gray_background_color);
        setGravity(Gravity.CENTER);
        setSelector(R.color.transparent);

        setHorizontalSpacing(horizontalSpacing);
        setVerticalSpacing(verticalSpacing);

        DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(context);
        // For example, a 1080 px wide screen gives 540 px cells that are (int)(540 * 0.4) = 216 px
        // tall, and the cast drops any fraction.
        itemWidth = displayMetrics.widthPixels / 2;
        itemHeight = (int) (itemWidth * aspectRatio);
        setAdapter(new PromotionAdapter());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This uses the same AT_MOST Integer.MAX_VALUE >> 2 measure as a full-height request, so
        // every row is measured and a scrolling parent can show the whole grid.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * A null list is allowed, since getCount then reports no cells; cell sizes are not recomputed.
     */
    public void setSYCXData(List<Banner> list) {
        this.banners = list;
        PromotionAdapter adapter = ((PromotionAdapter) getAdapter());
        adapter.notifyDataSetChanged();

    }

    public class PromotionAdapter extends BaseAdapter {
        // Lets the item click listener reach the grid
        final PromotionGridView outer = PromotionGridView.this;

        @Override
        public int getCount() {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled views reuse the ViewHolder stored as their default tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(
                        R.layout.sjcx_layout, null);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.sjcx_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }
            // The fixed itemWidth by itemHeight params are reapplied on every bind, so each image
            // has the same size whatever its source.
            RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            holder.image.setLayoutParams(para);
            Banner banner = banners.get(position);
            if (TextUtils.isEmpty(banner.getImg()) == false) {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setTag(banner.getImg());
                ImageUtil.setDrawable(holder.image, banner.getImg());
            } else {
                // INVISIBLE keeps the fixed-size slot, so grid rows stay aligned.
                holder.image.setVisibility(View.INVISIBLE);
            }

            // The Banner goes on the whole cell under activityTagId, apart from the ViewHolder
            // default tag. A new listener is attached on every bind so recycled cells open their
            // current banner.
            convertView.setTag(R.id.activityTagId, banner);
            convertView
                    .setOnClickListener(new PromotionItemClickListener(this));
            return convertView;
        }
    }

    public class ViewHolder {
        public ImageView image;
    }
}
