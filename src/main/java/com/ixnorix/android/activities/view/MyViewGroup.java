package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The product page's row of promotion icons: an AutoNewLineLayout, so icons that do not fit
 * continue on the next line.
 */
public class MyViewGroup extends AutoNewLineLayout {

    public MyViewGroup(Context context) {
        super(context);
    }

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
