/*
 * Adds an icon drawable after a TextView's text and shortens the text first when its last line is
 * ellipsized. Both methods post the work to run 5 ms later on the view's queue, read the view's
 * Layout then, and only log if no Layout exists yet. The first method also writes the shortened
 * name back into the product at postion; the city variant changes only the view.
 */
package com.ixnorix.android.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.MainData.Products;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ProductList;

import java.util.List;

public class TypesettingUtil {

    public static void LastIackTextViewData() {

    }

    /**
     * 标签里面的iack显示
     *
     * @param tv
     * @param context
     */
    public static void LastIackTextView(final TextView tv, final Context context,final List<Products> info, final int postion) {

        // The check runs once; if getLayout still returns null, no icon is added and nothing is
        // retried.
        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                String str = tv.getText().toString().trim();
                Layout l = tv.getLayout();
                if (l != null) {
                    int lines = l.getLineCount();
                    Drawable drawable = context.getResources().getDrawable(R.drawable.iack);
                    // ImageSpan draws the drawable within its bounds, so they are set to its
                    // intrinsic size first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan is = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    if (lines > 0) {
                        // Only the last line's ellipsis count is checked; a positive count means
                        // the view cut that many characters from the display.
                        if (l.getEllipsisCount(lines - 1) > 0) {
                            // Removes the ellipsized characters plus 3 more to make room for
                            // "..."; e.g. 40 characters with 10 ellipsized keeps the first 27 and
                            // adds "..." for 30 characters.
                            str = str.substring(0, tv.getText().length() - l.getEllipsisCount(lines - 1) - 3) + "...";
                            // The product at postion gets the shortened name with its dots, before
                            // the trailing space is added.
                            info.get(postion).setName(str);
                            // The trailing space is the placeholder the ImageSpan replaces, so the
                            // icon sits right after the text.
                            str = str + " ";
                            Log.i("getEllipsisCount", str + "超出");
                            int strLength = str.length();
                            SpannableString ss = new SpannableString(str);
                            // The span covers only the last character, from strLength-1 to
                            // strLength; in the example above that is 30 to 31.
                            ss.setSpan(is, strLength - 1, strLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tv.setText(ss.subSequence(0, strLength));
                        } else {
                            // Text that fits keeps every character and only gets the placeholder
                            // space.
                            str = str + " ";
                            int strLength = str.length();
                            SpannableString ss = new SpannableString(str);
                            ss.setSpan(is, strLength - 1, strLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tv.setText(ss.subSequence(0, strLength));
                        }
                    }
                } else {
                    Log.i("getEllipsisCount", str + "未超出");
                }
            }
        }, 5);


    }

    public static void LastIackTextViewCityMain(final TextView tv, final Context context, List<ProductList> info, final int postion){


        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                String str = tv.getText().toString().trim();
                Layout l = tv.getLayout();
                if (l != null) {
                    int lines = l.getLineCount();
                    Drawable drawable = context.getResources().getDrawable(R.drawable.iack);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan is = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    if (lines > 0) {
                        if (l.getEllipsisCount(lines - 1) > 0) {
                            // Same trimming as in LastIackTextView, but the result is not stored
                            // back into info.
                            str = str.substring(0, tv.getText().length() - l.getEllipsisCount(lines - 1) - 3) + "...";
                            str = str + " ";
                            Log.i("getEllipsisCount", str + "超出");
                            int strLength = str.length();
                            SpannableString ss = new SpannableString(str);
                            ss.setSpan(is, strLength - 1, strLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tv.setText(ss.subSequence(0, strLength));
                        } else {
                            str = str + " ";
                            int strLength = str.length();
                            SpannableString ss = new SpannableString(str);
                            ss.setSpan(is, strLength - 1, strLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            tv.setText(ss.subSequence(0, strLength));
                        }
                    }
                } else {
                    Log.i("getEllipsisCount", str + "未超出");
                }
            }
        }, 5);


    }
}
