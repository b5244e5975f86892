/*
 * Supplies up to four comment pictures to a list or grid as freshly built image cells. Each URL is
 * the picture string plus a size suffix, computed once in the constructor from the context. The
 * first three cells are plain images that open FullScreenActivity at their own index through
 * CommentImageClickListener. The fourth cell uses the more_review_image layout, and its overlay
 * text opens the whole set from the start through MoreImageClickListener. Both listeners read the
 * adapter's context and pictures fields directly.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.utils.ImageUtils;
import com.nineoldandroids.view.ViewHelper;

public class CommentImageAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor replaces this array with its argument, which may be null or longer than
     * four. The counting code caps it.
     */
    String[] pictures = new String[4];
    private String sizeParams;

    public CommentImageAdapter(Context context, String[] pictures) {
        this.pictures = pictures;
        this.context = context;
        sizeParams = ImageUtils.getCommentProductImageSizeParams(this.context);
    }

    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    /**
     * Caps the count at four and treats a null array as zero: six pictures give 4 and a null array
     * gives 0.
     */
    public int getRealCount() {
        return this.pictures != null ? (this.pictures.length > 4 ? 4 : this.pictures.length) : 0;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when there are no pictures. Otherwise the position indexes the array
        // directly.
        return getRealCount() > 0 ? this.pictures[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new view is built on every call, so no state carries over
        // between positions.
        View view;
        // Positions 0 to 2 get a bare ImageView. Position 3, the last one the count allows, gets
        // the inflated layout with the overlay text.
        if (position < 3) {
            ImageView imageView = new ImageView(context);
            view = imageView;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            String image = pictures[position];
            String url = image + sizeParams;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.product_detail_comment_image_height));
            imageView.setLayoutParams(params);
            // The in-memory cached drawable is used when setRamCachedDrawable reports success.
            // Only otherwise does a regular load start.
            if (!ImageUtil.setRamCachedDrawable(imageView, url)) {
                ImageUtil.setDrawable(imageView, url);
            }
            imageView.setOnClickListener(new CommentImageClickListener(this, position));
        } else {
            LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflate.inflate(R.layout.more_review_image, null);
            // Any exception while finding or filling the inflated children is swallowed, and the
            // inflated view is returned as it is.
            try {
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.product_detail_comment_image_height));
                view.setLayoutParams(params);
                ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                String image = pictures[position];
                String url = image + sizeParams;
                if (!ImageUtil.setRamCachedDrawable(imageView, url)) {
                    ImageUtil.setDrawable(imageView, url);
                }

                TextView textView = (TextView) view.findViewById(R.id.more_tv);
                ViewHelper.setAlpha(textView, 0.8f);
                // In this cell only the overlay text opens the viewer. Its image gets no click
                // listener.
                textView.setOnClickListener(new MoreImageClickListener(this));
            } catch (Exception e) {
            }
        }
        return view;
    }

}
