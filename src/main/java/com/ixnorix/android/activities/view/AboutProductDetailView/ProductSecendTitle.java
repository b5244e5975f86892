/*
 * Two-tab header row in which each tab is a label with an indicator line under it. refreshView
 * colours the selected tab's label and indicator blue, and gives the other tab a black label and a
 * grey indicator. Every constructor inflates the layout and wires both tab click listeners, so the
 * row works whether it is built from XML or from code.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.view.ProductDetailBodyView;
import com.ixnorix.android.phone.R;

public class ProductSecendTitle extends RelativeLayout {
    private TextView tabOneText,tabTwoText;
    private View tabOneIndicator,tabTwoIndicator;
    private View tabTwoLayout,tabOneLayout;
    private TabLayout tabLayout;
    private String[] titles = {"最新","热门","我的"};
    /**
     * Package-visible, so other classes in this package, such as the tab click listeners, can read
     * it.
     */
    ProductDetailBodyView.OnItemClickListener listener;
    /**
     * The value 1 means the first tab and 2 means the second. Colours are not applied until
     * refreshView runs, and initViews does not call it.
     */
    private int selectPosition = 1;
    private Context context;
    public ProductSecendTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // context must be stored before initViews, because the inflater there is built from this
        // field.
        this.context = context;
        initViews();
    }

    public ProductSecendTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ProductSecendTitle(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public void setOnclick(ProductDetailBodyView.OnItemClickListener listener){
        this.listener = listener;
    }
    /**
     * Stores the position and repaints at once. Any value other than 1 or 2 leaves the colours as
     * they were.
     */
    public void setSelectPostion(int position){
        this.selectPosition = position;
        refreshView();
    }

    private void initViews(){

        // The row matches its parent's width and wraps the height of the inflated content.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater.from(context).inflate(R.layout.product_sec_title_layout, this);
        tabOneText = (TextView) findViewById(R.id.tv1);
        tabTwoText = (TextView) findViewById(R.id.tv2);
        tabOneIndicator = findViewById(R.id.view_1);
        tabTwoIndicator = findViewById(R.id.view_2);
        tabOneLayout = findViewById(R.id.ll1);
        tabTwoLayout = findViewById(R.id.ll2);
        // Each tab's whole layout, not just its label, receives the clicks.
        tabOneLayout.setOnClickListener(new TitleFirstClickListener(this));
        tabTwoLayout.setOnClickListener(new TitleSecondClickListener(this));

    }


    public void refreshView(){
        // Example for position 2: the first tab gets a black label and a grey indicator, and the
        // second tab's label and indicator turn blue.
        switch (selectPosition){
            case 1:
                tabOneText.setTextColor(getResources().getColor(R.color.itrip_blue_color));
                tabOneIndicator.setBackgroundColor(getResources().getColor(R.color.itrip_blue_color));
                tabTwoText.setTextColor(getResources().getColor(R.color.itrip_black_color));
                tabTwoIndicator.setBackgroundColor(getResources().getColor(R.color.gray_white_color));
                break;
            case 2:
                tabOneText.setTextColor(getResources().getColor(R.color.itrip_black_color));
                tabOneIndicator.setBackgroundColor(getResources().getColor(R.color.gray_white_color));
                tabTwoText.setTextColor(getResources().getColor(R.color.itrip_blue_color));
                tabTwoIndicator.setBackgroundColor(getResources().getColor(R.color.itrip_blue_color));
                break;
        }
        // Requests a redraw after the colour changes.
        invalidate();

    }
}
