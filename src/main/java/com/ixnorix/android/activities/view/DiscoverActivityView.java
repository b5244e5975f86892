/*
 * Builds a transparent block with a fixed title above a row of banner cells, filling its list
 * cell. The constructor taking an ActivityBanner stores it and runs initViews. initViews inflates
 * hotpic_layout into this view and adds one CityImageText per banner to the hotpic_ll container,
 * each with its own click listener. The AttributeSet constructors do not run initViews and leave
 * context and banner unset.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity.ActivityBanner;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

import java.util.List;

public class DiscoverActivityView extends RelativeLayout {

    Context context;

    private LinearLayout hotpicLayout;
    private RelativeLayout titleLayout;
    private TextView titleView;

    private ActivityBanner banner;

    public DiscoverActivityView(Context context, ActivityBanner banner) {
        super(context);
        this.context = context;
        this.banner = banner;
        initViews();
    }

    public DiscoverActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscoverActivityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initViews() {
        // Uses AbsListView.LayoutParams, the type a list widget requires of its children.
        this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater.from(context).inflate(R.layout.hotpic_layout, this);
        hotpicLayout = (LinearLayout) findViewById(R.id.hotpic_ll);
        titleLayout = (RelativeLayout) findViewById(R.id.title_rl);
        titleView = (TextView) findViewById(R.id.pictop_title_tv);
        // Sets the title in code, so every instance shows the same heading.
        titleView.setText("精选活动");
        addBanners(hotpicLayout);
    }

    private void addBanners(LinearLayout view) {
        List<Banner> banners = banner.getBanners();
        // A null or empty list leaves the container empty, with only the title shown.
        if (banners == null || banners.size() == 0) {
            return;
        }
        for (int i = 0; i < banners.size(); i++) {
            CityImageText city = new CityImageText(context);
            city.setData(banners.get(i), R.layout.discover_hotpic_layout);
            // Each listener gets the full list and the index, so a tapped cell is bound to its own
            // banner.
            city.setOnClickListener(new DiscoverBannerClickListener(this, banners, i));
            view.addView(city);
        }
    }

}
