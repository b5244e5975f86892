/*
 * A UI-thread task that appends the `iack` icon to a product name shown in a TextView once the
 * view has a layout. When the last line is ellipsized, it shortens the text itself and adds "..."
 * before the icon. It also writes the shortened name back into the product at `index` in the
 * shared list. If there is no layout, neither the view nor the list changes.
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
import com.ixnorix.android.phone.provider.entity.MainData.Products;

import java.util.List;

final class IackTextRunnable implements Runnable {

    final TextView textView;
    final Context context;
    /**
     * A raw list; its element at `index` is cast to `Products` when the name must be shortened.
     */
    final List products;
    final int index;

    IackTextRunnable(TextView textView, Context context, List products, int index) {
        this.textView = textView;
        this.context = context;
        this.products = products;
        this.index = index;
    }

    @Override
    public void run() {
        String text = textView.getText().toString().trim();
        // Null before layout; the task then returns without changes and does not reschedule
        // itself.
        Layout layout = textView.getLayout();

        if (layout != null) {
            int lineTotal = layout.getLineCount();
            Drawable drawable = context.getResources().getDrawable(R.drawable.iack);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
            if (lineTotal > 0) {
                // Only the last line's ellipsis count decides whether to shorten.
                int ellipsisTotal = layout.getEllipsisCount(lineTotal - 1);
                // When the last line is ellipsized, cut the text manually so the icon stays visible
                if (ellipsisTotal > 0) {
                    int totalLength = textView.getText().length();
                    // E.g. 40 chars with 10 ellipsized keep 40-10-3 = 27 chars plus "...". The
                    // shortened name, without the icon placeholder, is then stored into the
                    // product, changing the data model as well as the view.
                    String childText = text.substring(0, totalLength - layout.getEllipsisCount(lineTotal - 1) - 3) + "...";
                    ((Products) products.get(index)).setName(childText);
                    // The space is added after the name is stored, so the product's name carries
                    // no trailing space; the image span covers this last character.
                    childText = childText + " ";
                    int length = childText.length();
                    SpannableString spannableString = new SpannableString(childText);
                    spannableString.setSpan(imageSpan, length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    CharSequence text2 = spannableString.subSequence(0, length);
                    textView.setText(text2);
                } else {
                    // No ellipsis: the product name is not touched, and only the view gets the
                    // placeholder space and icon.
                    text = text + " ";
                    int length = text.length();
                    SpannableString spannableString = new SpannableString(text);
                    spannableString.setSpan(imageSpan, length - 1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    CharSequence text2 = spannableString.subSequence(0, length);
                    textView.setText(text2);
                }
            }
        }
    }
}
