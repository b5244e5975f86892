/*
 * Runnable that adds one single-line tag TextView for each string to the AutoNewLineLayout passed
 * in. Each tag gets the light_yellow_inside_corner background, a fixed text color and centered
 * text.
 */
package com.ixnorix.android.activities.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

class TagsFillRunnable implements Runnable {

    final PaymentWayView view;
    final String[] tags;
    final AutoNewLineLayout layout;

    TagsFillRunnable(PaymentWayView view, String[] tags, AutoNewLineLayout layout) {
        this.view = view;
        this.tags = tags;
        this.layout = layout;
    }

    @Override
    public void run() {
        AutoNewLineLayout tagsLayout = new AutoNewLineLayout(view.context);
        // An empty tags array adds nothing to the layout.
        for(int i = 0; i < tags.length; ++i) {
            TextView textView = new TextView(view.context);
            textView.setBackgroundDrawable(view.getResources().getDrawable(R.drawable.light_yellow_inside_corner));
            textView.setTextColor(Color.parseColor("#f77143"));
            textView.setGravity(Gravity.CENTER);
            // Padding is in pixels: 7 on the left and right, 2 on the top and bottom.
            textView.setPadding(7, 2, 7, 2);
            textView.setText(tags[i]);
            textView.setMaxLines(1);
            // A tag too long for one line is cut and ends in an ellipsis.
            textView.setEllipsize(TextUtils.TruncateAt.END);

            layout.addView(textView);
        }
    }
}
