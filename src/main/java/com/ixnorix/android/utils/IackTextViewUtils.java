/*
 * Entry points that post the icon-appending tasks to a TextView's message queue with a 5 ms delay.
 * This lets them run on the UI thread after the pending layout, when `getLayout` can return a
 * layout.
 */
package com.ixnorix.android.utils;

import android.content.Context;
import android.widget.TextView;

import com.ixnorix.android.phone.provider.entity.MainData.Products;

import java.util.List;

public class IackTextViewUtils {

    /**
     * `j` indexes `mProducts`, and that product's name is rewritten if the displayed text has to
     * be shortened.
     */
    public static void LastIackTextView(TextView textView, Context context, List<Products> mProducts, int j) {
        textView.postDelayed(new IackTextRunnable(textView, context, mProducts, j), 5);
    }

    public static void LastIackTextViewCityMain(TextView textView, Context context) {
        textView.postDelayed(new IackCityTextRunnable(textView, context), 5);
    }

}
