/*
 * Row of dot ImageViews showing which banner page is current. Dot views are created on demand and
 * never removed: setTotalPageNum grows the pool when more pages are asked for than exist, shows
 * the first num dots, hides the rest and marks page 0, while setCurrentPage gives the selected
 * drawable to one dot and the unselected drawable to the others. Construction starts with ten
 * visible dots.
 */
package com.ixnorix.android.activities.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnorix.android.phone.R;

import java.util.ArrayList;
import java.util.List;

//页数指示器

public class PageIndicatorView extends LinearLayout {

    private static final int MAX_PAGE_COUNT = 10;
    private int totalPageNum;//页数总和
    /**
     * Number of dot views built so far; it only grows.
     */
    private int indicatorCount = 0;
    private List<ImageView> indicatorViews;

    public PageIndicatorView(Context context) {
        super(context);
        init();
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
        indicatorViews = new ArrayList<>();
        setTotalPageNum(MAX_PAGE_COUNT);            //添加默认圆点个数。
    }

    private ImageView createIndicatorView() {
        ImageView iv = new ImageView(getContext());
        iv.setVisibility(View.GONE);
        android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, 5 on each side.
        lp.setMargins(5, 0, 5, 0);
        iv.setLayoutParams(lp);
        return iv;
    }

    /**
     * 设置总页数，根据页数创建ImageView和设置位置
     *
     * @param num 总页数
     */
    public void setTotalPageNum(int num) {
        totalPageNum = num;
        // Example: after init holds 10 dots, setTotalPageNum(3) creates none, shows dots 0 to 2
        // and hides 3 to 9; setTotalPageNum(12) would add two more.
        if (totalPageNum > indicatorCount) {        //添加所需要的个数
            int needMore = totalPageNum - indicatorCount;
            for (int i = 0; i < needMore; i++) {
                ImageView iv = createIndicatorView();
                indicatorViews.add(iv);
                addView(iv);
            }
            indicatorCount = totalPageNum;
        }
        for (int i = 0; i < indicatorCount; i++) {
            indicatorViews.get(i).setVisibility(i < totalPageNum ? View.VISIBLE : View.GONE);
        }
        setCurrentPage(0);
    }

    /**
     * An index outside 0 to totalPageNum minus 1 leaves every visible dot unselected.
     */
    public void setCurrentPage(int index) {
        for (int i = 0; i < totalPageNum; i++) {
            ImageView iv = indicatorViews.get(i);
            if (index == i) {
                iv.setImageResource(R.drawable.indicate_select);
            } else {
                iv.setImageResource(R.drawable.indicate_un);
            }
        }
    }
}
