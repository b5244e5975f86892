/*
 * Provides the information row of a discover page: a title bar above an empty RelativeLayout
 * (information_rl) that DiscoverCateView.addTagViews fills with tag buttons. The constructor that
 * takes tags and a category name inflates information_layout and sets the title text. The
 * AttributeSet constructors build no content.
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
import com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity.Tags;

import java.util.List;

public class DiscoverInformationView extends RelativeLayout {
    private TextView titleText;
    private RelativeLayout informationRl;
    private RelativeLayout titleRl;
    private Context context;
    private List<Tags> tags;
    private String categoryName;


    public DiscoverInformationView(Context context, List<Tags> tags, String categoryName){
        super(context);
        this.context = context;
        this.tags = tags;
        this.categoryName = categoryName;
        initViews();
    }
    public DiscoverInformationView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    public DiscoverInformationView(Context context, AttributeSet attrs, int styleAttrs){
        super(context, attrs, styleAttrs);
    }


    private void initViews() {
        // AbsListView.LayoutParams are used because the view is added as a ListView row through
        // the adapter.
        this.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater.from(context).inflate(R.layout.information_layout, this);
        informationRl = (RelativeLayout)findViewById(R.id.information_rl);
        titleRl = (RelativeLayout)findViewById(R.id.title_rl);
        titleText = (TextView)findViewById(R.id.pictop_title_tv);
        // categoryName must be non-null. "推荐" gets the fixed title "新鲜资讯"; any other name is
        // followed by "资讯".
        if(categoryName.equals("推荐")) {
            titleText.setText("新鲜资讯");

        }else{
            titleText.setText(categoryName+"资讯");
        }

    }
}
