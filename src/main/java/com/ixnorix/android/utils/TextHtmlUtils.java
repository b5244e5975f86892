/*
 * Makes the links in a TextView's styled text open through the app's own web page handler. It
 * collects the existing URL spans, copies the text with all spans removed, and re-adds each link
 * range as a clickable span. Each click is reported to GrowingIO and then passed to
 * `AppUtils.goToWebUrl`. Plain, unstyled text is left unchanged, though the link movement method
 * is still set.
 */
package com.ixnorix.android.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TextHtmlUtils {

    public static void textHtmlClick(Context context,TextView textView){
        // Without `LinkMovementMethod`, taps are not sent to clickable spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        if(text instanceof Spannable){
            int end = text.length();
            Spannable spannable = (Spannable)text;
            // Spans are read from the original text, whose start and end offsets are still used
            // below after the copy is cleared.
            URLSpan[] urls = spannable.getSpans(0,end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // This removes every span from the copy, including non-link styling such as colour or
            // bold; only the link ranges are added back.
            style.clearSpans();
            for (URLSpan url : urls){
                UrlClickSpan click = new UrlClickSpan(url.getURL(),context);
                // With `SPAN_EXCLUSIVE_INCLUSIVE`, text inserted at a link's end becomes part of
                // the link, while text inserted at its start does not.
                style.setSpan(click,spannable.getSpanStart(url),spannable.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }
    }

    /**
     * Holds the URL and context taken at creation and opens that URL when tapped.
     */
    private static class UrlClickSpan extends ClickableSpan{

        private  String url;

        private Context context;

        UrlClickSpan(String url,Context context){
            this.context = context;
            this.url=url;
        }

        @Override
        @Instrumented
        public void onClick(View widget) {
            // The click is reported to the GrowingIO agent before navigation.
            VdsAgent.onClick(this, widget);
            AppUtils.goToWebUrl(context,url);
        }
    }
}
