/*
 * Row of dot images showing how many pages there are and which one is current. Dots are only
 * added, never removed: setTotalPageNum grows the list to the largest count seen, hides the extra
 * dots, then marks the current one through setCurrentPage.
 */
package com.ixnorix.android.activities.view.itripintroducegallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnorix.android.phone.R;

import java.util.ArrayList;
import java.util.List;

public class ItripIntroducePageIndicatorView extends LinearLayout {

    private static final int DEFAULT_PAGE_COUNT = 10;
    private int pageCount;
    private List<ImageView> dots;
    private int dotCount = 0;

    public ItripIntroducePageIndicatorView(Context context) {
        super(context);
        initView();
    }

    public ItripIntroducePageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        dots = new ArrayList<ImageView>();
        // Shows 10 dots with the first selected until the owner sets the real page count.
        setTotalPageNum(DEFAULT_PAGE_COUNT,0);
    }

    private ImageView createDot() {
        ImageView iv = new ImageView(getContext());
        iv.setVisibility(View.GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.setMargins(5,0,5,0);
        iv.setLayoutParams(params);

        return iv;
    }

    public void setTotalPageNum(int pageCount,int index) {
        this.pageCount = pageCount;

        // Adds only the missing dots: with 10 dots and a count of 12, two are created; with a
        // count of 4 none are, and dots 4 to 9 are hidden below.
        if (this.pageCount > dotCount) {
            for (int i = 0; i < this.pageCount - dotCount; i++) {
                ImageView iv = createDot();
                dots.add(iv);
                addView(iv);
            }
            dotCount = this.pageCount;
        }

        for (int i = 0; i < dotCount; i++) {
            dots.get(i).setVisibility(i < this.pageCount ? View.VISIBLE : View.GONE);
        }
        setCurrentPage(index);
    }

    public void setCurrentPage(int index) {
        // Only the first pageCount dots are updated; an index outside 0 to pageCount-1 leaves all
        // of them unselected.
        for (int i = 0; i < pageCount; i++) {
            dots.get(i).setImageResource(index == i ? R.drawable.itrip_introduce_select : R.drawable.itrip_introduce_unselect);
        }
    }
}
