/*
 * Renders one card page of a DiscoverPagerView carousel. It inflates view_card_0_item, fills the
 * title and description from the Banner and loads the banner image with Glide into a
 * RoundImageView. Only the Banner constructor builds content; the AttributeSet constructors leave
 * the view empty.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.bumptech.glide.Glide;

public class DiscoverPagerItem extends RelativeLayout {

    private Context context;
    private Banner banner;
    private RoundImageView bannerImage;
    private TextView titleText;
    private TextView infoText;

    public DiscoverPagerItem(Context context, Banner banner){
        super(context);
        this.context = context;
        this.banner = banner;
        initViews();
    }

    public DiscoverPagerItem(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public DiscoverPagerItem(Context context, AttributeSet attrs, int styleAttrs){
        super(context, attrs, styleAttrs);
    }

    private void initViews(){
        // List-row layout params with MATCH_PARENT width and height, like the other discover rows.
        this.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater.from(context).inflate(R.layout.view_card_0_item, this);
        titleText = (TextView)findViewById(R.id.title);
        infoText = (TextView)findViewById(R.id.info);
        bannerImage = (RoundImageView)findViewById(R.id.banner);
        // The corner radius is set before the image load starts, so the loaded image is drawn with
        // it.
        bannerImage.setRectAdius(10F);

        titleText.setText(banner.getTitle());
        infoText.setText(banner.getDescription());
        // Glide fetches the image asynchronously for this context and sets it on bannerImage when
        // ready.
        Glide.with(context)
                .load(banner.getImg())
                .into(bannerImage);
    }


}
