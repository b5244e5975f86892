/*
 * Feeds banner images to a gallery as an endless loop. When at least one banner exists, getCount
 * reports Integer.MAX_VALUE, and getItem and getView fold any adapter position back onto the list
 * with position modulo the real count, so scrolling never reaches an end. getView reuses row views
 * through a ViewHolder tag and fills the image from the in-memory cache or from a fresh load.
 */
package com.ixnorix.android.activities.view.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.RoundedBitmapTransformation;

import java.util.List;

/**
 * Adapter for banner items.
 */

public class BannerAdapter extends BaseAdapter {


    /**
     * Keeps the inflated image view on the row's tag so a recycled row skips findViewById.
     */
    public static class ViewHolder {
        ImageView productImage;
    }

    private List<Banner> banners;

    private Context context;


    public BannerAdapter(List<Banner> banners, Context context) {
        this.banners = banners;
        this.context = context;

    }


    @Override
    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    /**
     * A null list counts as zero banners.
     */
    public int getRealCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public int getCount() {
        int cnt = getRealCount();
        // 返回极大值以便循环滚动
        return cnt > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public Object getItem(int position) {
        // Example with 3 banners: position 7 maps to index 1; with no banners null is returned
        // rather than taking a modulo by zero.
        return getRealCount() > 0 ? banners.get(position % getRealCount())
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflate = LayoutInflater.from(context);
            convertView = inflate.inflate(R.layout.banner_item, null);
            ViewHolder holder = new ViewHolder();
            holder.productImage = (ImageView) convertView.findViewById(R.id.productImageView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Only reached when getCount is nonzero, so the modulo divisor is at least 1.
        Banner banner = banners.get(position %
                getRealCount());
        holder.productImage.setVisibility(View.VISIBLE);
        // A RAM cache hit sets the drawable at once; otherwise the image is loaded through
        // RoundedBitmapTransformation.
        if (!ImageUtil.setRamCachedDrawable(holder.productImage, banner.getImg())) {
            RoundedBitmapTransformation.loadGifOrJpg(context, holder.productImage, banner.getImg(), 0);
        }
        return convertView;
    }
}
