/*
 * Adds no behavior to LeTitlePageIndicator. Each of its three constructors passes its arguments
 * straight to the matching parent constructor.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;

public class LeTitlePageIndicator6 extends LeTitlePageIndicator {


    public LeTitlePageIndicator6(Context context) {
        super(context);
    }

    public LeTitlePageIndicator6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeTitlePageIndicator6(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
