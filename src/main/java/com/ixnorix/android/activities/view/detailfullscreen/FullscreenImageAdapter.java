/*
 * Serves a full-screen image gallery: each position in the url array becomes a new DragImageView
 * filling the gallery cell, showing a placeholder until its image arrives from the RAM cache or a
 * load through ImageUtil.
 */
package com.ixnorix.android.activities.view.detailfullscreen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ixnorix.android.activities.view.DragImageView;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;

/**
 * 全屏图片浏览的适配器，每一项为可缩放的DragImageView
 */
public class FullscreenImageAdapter extends BaseAdapter {
    private Context context;

    public FullscreenImageAdapter(Context c, String[] urlArray) {
        context = c;
        this.imageUrls = urlArray;
    }

    private String[] imageUrls;

    @Override
    public int getCount() {
        // A null url array yields an empty gallery.
        return imageUrls != null ? imageUrls.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item object or stable id is provided; getView reads imageUrls by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call builds a fresh zoomable view.
        DragImageView image = new DragImageView(context);
        image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // Placeholder stays until the real image is set.
        image.setImageResource(R.drawable.no_image);
        if (!ImageUtil.setRamCachedDrawable(image, imageUrls[position])) {
            ImageUtil.setDrawable(image, imageUrls[position]);
        }
        return image;
    }
}
