/*
 * Horizontal dot indicator for the new-user guide pages. setTotalPageNum creates dots only when
 * the count grows past what already exists, hides those beyond the count, and calls setCurrentPage
 * to mark the selected dot. As a result, dots and dotCount always hold the same number of views.
 */
package com.ixnorix.android.activities.view.newusernavi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnorix.android.phone.R;

import java.util.ArrayList;
import java.util.List;

public class NewUserNaviPageIndicatorView extends LinearLayout {

    private static final int DEFAULT_PAGE_COUNT = 10;
    private int pageCount;
    private List<ImageView> dots;
    private int dotCount = 0;

    public NewUserNaviPageIndicatorView(Context context) {
        super(context);
        initView();
    }

    public NewUserNaviPageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        dots = new ArrayList<ImageView>();
        // The default of 10 pages with index 0 is shown until the owner passes the real count.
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

        if (this.pageCount > dotCount) {
            for (int i = 0; i < this.pageCount - dotCount; i++) {
                ImageView iv = createDot();
                dots.add(iv);
                addView(iv);
            }
            dotCount = this.pageCount;
        }

        for (int i = 0; i < dotCount; i++) {
            // Shrinking hides rather than removes: after 10 dots, a count of 4 leaves dots 4 to 9
            // gone but kept for reuse.
            dots.get(i).setVisibility(i < this.pageCount ? View.VISIBLE : View.GONE);
        }
        setCurrentPage(index);
    }

    public void setCurrentPage(int index) {
        // Loops to pageCount, not dotCount, so hidden dots keep their old image; an index of -1 or
        // pageCount leaves every visible dot unselected.
        for (int i = 0; i < pageCount; i++) {
            dots.get(i).setImageResource(index == i ? R.drawable.new_user_navi_select : R.drawable.new_user_navi_unselect);
        }
    }
}
