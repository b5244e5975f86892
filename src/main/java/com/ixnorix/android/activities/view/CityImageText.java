package com.ixnorix.android.activities.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.bumptech.glide.Glide;

/**
 * One picture tile with its title, built from a banner and the item layout given to setData. A tap
 * opens the banner's link.
 */
public class CityImageText extends LinearLayout {

    Context context;
    Banner item;
    String cityName;
    private int cornerRadiusDp;

    public CityImageText(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The picture gets corners of that many dp.
     */
    public CityImageText(Context context, int cornerRadiusDp) {
        this(context);
        this.cornerRadiusDp = cornerRadiusDp;
    }

    /**
     * cityName goes with the click report of the destination page.
     */
    public CityImageText(Context context, String cityName) {
        this(context);
        this.cityName = cityName;
    }

    public void setData(Banner banner, int layoutId) {
        this.item = banner;
        removeAllViews();
        LayoutInflater.from(context).inflate(layoutId, this, true);
        ImageView image = AutoReFreshListView.findFirst(this, ImageView.class);
        TextView title = AutoReFreshListView.findFirst(this, TextView.class);
        if (title != null) {
            title.setText(banner.getTitle());
        }
        if (image != null) {
            if (image instanceof RoundImageView && cornerRadiusDp > 0) {
                ((RoundImageView) image).setRectAdius(cornerRadiusDp * getResources().getDisplayMetrics().density);
            }
            Glide.with(context).load(banner.getImg()).into(image);
        }
        setOnClickListener(new CityImageTextClickListener(this));
    }
}
