/*
 * A UI-thread task that appends the `iack` icon to the end of a TextView's text once the view has
 * a layout. If the last laid-out line is ellipsized, it cuts the text itself and adds "...", so
 * the icon follows visible text instead of being hidden by the ellipsis. If there is no layout
 * yet, it does nothing.
 */
package com.ixnorix.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

final class IackCityTextRunnable implements Runnable {

    final TextView textView;
    final Context context;

    IackCityTextRunnable(TextView textView, Context context) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    public void run() {
        String text = textView.getText().toString().trim();
        // `getLayout` is null until the view has been measured and laid out; in that case the text
        // is left unchanged and no retry happens.
        Layout layout = textView.getLayout();

        if (layout != null) {
            int lineTotal = layout.getLineCount();
            Drawable drawable = context.getResources().getDrawable(R.drawable.iack);
            // The bounds are set to the drawable's intrinsic size because an `ImageSpan` draws
            // using the drawable's bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
            if (lineTotal > 0) {
                // Only the last line is checked, since with a line limit only that line carries
                // the ellipsis.
                int ellipsisTotal = layout.getEllipsisCount(lineTotal - 1);

                // When the last line is ellipsized, cut the text manually so the icon stays visible
                if (ellipsisTotal > 0) {
                    int totalLength = textView.getText().length();
                    // The kept length is the full length minus the ellipsized count minus three
                    // chars for the added "..."; e.g. 30 chars with 8 ellipsized keep 19 chars,
                    // plus "..." makes 22.
                    String substring = text.substring(0, totalLength - layout.getEllipsisCount(lineTotal - 1) - 3) + "...";
                    // The trailing space is a placeholder that the image span covers, so the icon
                    // replaces that last character.
                    String childText1 = substring +" ";
                    int length = childText1.length();
                    SpannableString spannableString = new SpannableString(childText1);
                    // The span covers only the last character, [length-1, length).
                    spannableString.setSpan(imageSpan, length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    CharSequence text2 = spannableString.subSequence(0, length);
                    textView.setText(text2);
                } else {
                    // With no ellipsis, the whole trimmed text is kept and only the placeholder
                    // space for the icon is added.
                    String childText1= text + " ";
                    int length = childText1.length();
                    SpannableString spannableString = new SpannableString(childText1);
                    spannableString.setSpan(imageSpan, length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    CharSequence text2 = spannableString.subSequence(0, length);
                    textView.setText(text2);
                }

            }
        }
    }
}
