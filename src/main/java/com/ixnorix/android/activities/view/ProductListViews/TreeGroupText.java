/*
 * Filter-tab item built from a text label and an arrow icon at a fixed width given by the caller.
 * setTypeStyle switches the selected state, text color and arrow image from a flag and a type
 * code. setMargin adjusts the layout params created during inflation.
 */
package com.ixnorix.android.activities.view.ProductListViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

public class TreeGroupText extends RelativeLayout {
    private TextView textView;
    private ImageView iconView;
    private int itemWidth;
    private LayoutParams layoutParams;

    /**
     * Only this constructor stores a width and inflates the layout; the AttributeSet constructors
     * below do neither.
     */
    public TreeGroupText(Context context, int itemWidth) {
        super(context);
        this.itemWidth = itemWidth;
        initViews();
    }

    private void initViews(){
        LayoutInflater systemService = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // On failure the method returns before the layout params and child views are assigned,
        // leaving them null.
        try{
            systemService.inflate(R.layout.tree_group_text_layout,this,true);
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        // Width is the caller's itemWidth in pixels; height wraps the content.
        layoutParams = new LayoutParams(this.itemWidth,
                LayoutParams.WRAP_CONTENT);
        textView = (TextView) findViewById(R.id.tv);
        iconView = (ImageView) findViewById(R.id.iv);
        this.setLayoutParams(layoutParams);
    }

    /**
     * Changes the params object already set on this view; the last argument is used as the bottom
     * margin.
     */
    public void setMargin(int left,int top,int right,int button){
        this.layoutParams.setMargins(left, top, right, button);
    }

    public void setText(String text){
        textView.setText(text);
    }

    /**
     * With an arrow, type 0 is unselected with gray text and a black-tinted down arrow, 1 is
     * selected with white text and an up arrow, and 2 is selected with a down arrow; any other
     * type changes nothing.
     */
    public void setTypeStyle(boolean hasArrow,int type){
        if (hasArrow){
            if (type==0){

                this.setSelected(false);
                textView.setTextColor(getResources().getColor(R.color.c55555));
                iconView.setImageDrawable(getResources().getDrawable(R.drawable.wanle_gray_down));
                iconView.setColorFilter(getResources().getColor(R.color.black));
                iconView.setVisibility(VISIBLE);
            }else if (type == 1){

                this.setSelected(true);
                textView.setTextColor(getResources().getColor(R.color.white));
                iconView.setImageDrawable(getResources().getDrawable(R.drawable.wanle_blue_up));
                iconView.setColorFilter(getResources().getColor(R.color.white));
            }else if (type == 2){

                this.setSelected(true);
                textView.setTextColor(getResources().getColor(R.color.white));
                iconView.setImageDrawable(getResources().getDrawable(R.drawable.wanle_blue_down));
                iconView.setColorFilter(getResources().getColor(R.color.white));
            }
        }else {
            // Without an arrow the icon is hidden and only type 0 is unselected; every other type
            // counts as selected.
            iconView.setVisibility(GONE);
            if (type == 0){
                this.setSelected(false);
                textView.setTextColor(getResources().getColor(R.color.c55555));
            }else {
                this.setSelected(true);
                textView.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    public TreeGroupText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TreeGroupText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
