/*
 * Shows a topic row of a discover page: hotpic_layout's title bar plus one CityImageText per topic
 * banner inside hotpic_ll. Items are added in banner order. Each item is filled with
 * discover_hotpic_layout and gets a TopicBannerClickListener holding the whole banner list and
 * that item's index. The AttributeSet constructors build no content.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity.TopicBanner;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

import java.util.List;

public class DiscoverTopicView extends RelativeLayout {
    private LinearLayout hotpicLayout;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private TopicBanner topicBanner;
    private View divider;
    Context context;
    public DiscoverTopicView(Context context, TopicBanner topicBanner){
        super(context);
        this.context = context;
        this.topicBanner = topicBanner;
        initViews();
    }
    public DiscoverTopicView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    public DiscoverTopicView(Context context, AttributeSet attrs, int styleAttrs){
        super(context, attrs, styleAttrs);
    }

    private void initViews(){
        // List-row layout params with MATCH_PARENT width, since the view is placed in the discover
        // ListView.
        this.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater.from(context).inflate(R.layout.hotpic_layout, this);
        hotpicLayout = (LinearLayout)findViewById(R.id.hotpic_ll);
        titleLayout = (RelativeLayout)findViewById(R.id.title_rl);
        titleText = (TextView)findViewById(R.id.pictop_title_tv);
        addBannerItems(hotpicLayout);
    }
    /**
     * A null or empty banner list adds no items, leaving only the inflated title bar.
     */
    private void addBannerItems(LinearLayout layout){
        List<Banner> banners = topicBanner.getBanners();

        if(banners!=null && banners.size()!=0) {
            for (int i = 0; i < banners.size(); i++) {

                CityImageText hotpicItem = new CityImageText(context, 12);
                hotpicItem.setData(banners.get(i),R.layout.discover_hotpic_layout);
                // The listener gets the full list plus index i, so a tap resolves to that
                // position's banner.
                hotpicItem.setOnClickListener(new TopicBannerClickListener(this,banners,i));

                layout.addView(hotpicItem);

            }
        }
    }
}
