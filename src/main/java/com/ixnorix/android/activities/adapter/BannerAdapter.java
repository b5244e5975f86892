/*
 * Feeds a banner gallery with image/video entries so that the list appears endless. getCount
 * reports Integer.MAX_VALUE whenever the list is non-empty, and getItem and getView wrap each
 * position back into the list with a modulo of the real size. isEmpty and getRealCount report the
 * true size, so an empty list can still be detected. Each row is inflated once and its image views
 * are cached in a BannerHolder kept as the view's tag.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.ImageVedioList;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import datetime.util.StringHelper;

import java.util.List;

public class BannerAdapter extends BaseAdapter {

    private List<ImageVedioList> items;
    private Context              context;

    public BannerAdapter(List<ImageVedioList> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    public int getRealCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getCount() {
        // Example with 3 items: position 7 maps to 7 % 3 = 1, the second entry. With no items the
        // count is 0, so no positions are requested.
        return getRealCount() > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public Object getItem(int position) {
        return getRealCount() > 0 ? items.get(position % getRealCount()) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view reuses the holder from its tag, so inflation and lookups happen only for
        // a fresh view.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            BannerHolder holder = new BannerHolder();
            holder.productImage = (ImageView) view.findViewById(R.id.productImageView);
            holder.topBanner = (ImageView) view.findViewById(R.id.top_banner_iv);
            holder.icon = (ImageView) view.findViewById(R.id.iack_iv);
            view.setTag(holder);
        }

        BannerHolder holder = (BannerHolder) view.getTag();
        // This uses the same wrap as getItem. With a count of zero the list asks for no views, so
        // the divisor here is at least 1.
        ImageVedioList imageVedio = items.get((position % getRealCount()));
        // the top banner overlay marks items that carry a video
        if (!StringHelper.isEmpty(imageVedio.getVideoAddr())) {
            holder.topBanner.setVisibility(View.VISIBLE);
        } else {
            // The GONE branch matters for recycled rows, which may still show the overlay left
            // from an earlier item that had a video.
            holder.topBanner.setVisibility(View.GONE);
        }
        holder.productImage.setVisibility(View.VISIBLE);
        RoundedBitmapTransformation.loadGifOrJpg(context.getApplicationContext(),
                holder.productImage, imageVedio.getImage(), 0);
        return view;
    }

    public static class BannerHolder {
        ImageView productImage;
        ImageView topBanner;
        ImageView icon;
    }

}
