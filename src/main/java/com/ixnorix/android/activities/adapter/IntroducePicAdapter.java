/*
 * Supplies product introduction pictures to a list or grid, one fixed-size ImageView per
 * IntroduceItemPicEntity. Each cell's URL is the entity's image plus a size suffix computed once
 * from the context. A tap hands the adapter and position to IntroducePicClickListener, which
 * builds the picture, description and title arrays for FullScreenActivity.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.IntroduceItemPicEntity;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.utils.ImageUtils;

import java.util.List;

public class IntroducePicAdapter extends BaseAdapter {
    Context context;
    List<IntroduceItemPicEntity> items;
    private String sizeParams;


    public IntroducePicAdapter(Context context, List<IntroduceItemPicEntity> items) {
        this.items = items;
        this.context = context;
        sizeParams = ImageUtils.getProductDetailCommentImageSizeParams(this.context);
    }

    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    /**
     * A null list counts as empty, so isEmpty and getCount both report zero.
     */
    public int getRealCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        return getRealCount() > 0 ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: every call builds and returns a new ImageView.
        ImageView imageview = new ImageView(context);
        imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        String image = items.get(position).getImg();
        String url = image + sizeParams;
        // Width and height both come from dimension resources, whereas the comment-image cells
        // take the parent's width.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.product_detail_introduce_image_width), context.getResources().getDimensionPixelOffset(R.dimen.product_detail_introduce_image_height));
        imageview.setLayoutParams(params);
        // The full URL is stored as the view's tag, then the RAM cache is tried before a regular
        // load.
        imageview.setTag(url);
        if (!ImageUtil.setRamCachedDrawable(imageview, url)) {
            ImageUtil.setDrawable(imageview, url);
        }
        imageview.setOnClickListener(new IntroducePicClickListener(this, position));

        return imageview;
    }
}
