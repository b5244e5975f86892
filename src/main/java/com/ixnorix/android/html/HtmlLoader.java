/*
 * Renders an HTML string into a TextView with clickable images and links. Settings are chained
 * through from, setImageLoader, setOnTagClickListener and after, and into must come last because
 * it reads all of them. into parses the markup with a custom image getter and tag handler, then
 * rewrites the spans. Each ImageSpan gets an ImageClickSpan that shares the list of image URLs,
 * and each remaining URLSpan is swapped for a LinkClickSpan; both report to the same listener. An
 * optional formatter can post-process the styled text before it is set.
 */
package com.ixnorix.android.html;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import html.text.core.HtmlRender;
import html.text.core.ImageLoader;
import html.text.core.LinkClickListener;
import html.text.core.span.ImageClickSpan;
import html.text.core.span.LinkClickSpan;

import java.util.ArrayList;

public class HtmlLoader {

    private String html;
    private LinkClickListener tagClickListener;
    private ImageLoader imageLoader;

    public interface SpanFormatter {
        public CharSequence after(SpannableStringBuilder ssb);
    }

    private HtmlRender.After formatter;

    private HtmlLoader(String html) {
        this.html = html;
    }

    public static HtmlLoader from(String html) {
        return new HtmlLoader(html);
    }

    public HtmlLoader setImageLoader(ImageLoader loader) {
        this.imageLoader = loader;
        return this;
    }

    public HtmlLoader setOnTagClickListener(LinkClickListener listener) {
        tagClickListener = listener;
        return this;
    }

    /**
     * Stores a hook that receives the finished SpannableStringBuilder and returns the text
     * actually shown; leaving it null shows the builder as is.
     */
    public HtmlLoader after(HtmlRender.After formatter) {
        this.formatter = formatter;
        return this;
    }

    /**
     * Null or empty html clears the view before any parsing. The html field is overwritten with
     * the prepared markup, so a second into call passes prepareHtml its own output.
     */
    public void into(TextView container) {
        if (TextUtils.isEmpty(html)) {
            container.setText("");
            return;
        }

        HtmlImageGetter imgGetter = new HtmlImageGetter();
        HtmlTagHandler tagHandler = new HtmlTagHandler();

        Spanned span;
        ArrayList<String> imgUrlList = new ArrayList<String>();
        SpannableStringBuilder ssb;

        imgGetter.setTextView(container);
        imgGetter.setImageLoader(imageLoader);
        imgGetter.getImageSize(html);

        tagHandler.setTextView(container);
        html = tagHandler.prepareHtml(html);

        // Html.fromHtml asks imgGetter for each img tag and passes tags it does not handle itself
        // to tagHandler.
        span = Html.fromHtml(html, imgGetter, tagHandler);
        // The copy branch keeps the span edits below working when fromHtml returns a Spanned that
        // is not a builder.
        if (span instanceof SpannableStringBuilder) {
            ssb = (SpannableStringBuilder) span;
        } else {
            ssb = new SpannableStringBuilder(span);
        }

        // wrap each image span in an image click span
        imgUrlList.clear();
        // The URL is appended just before its span is built, so index i always matches that URL's
        // slot. With three images, all three spans end up sharing one three-URL list and carry
        // index 0, 1 and 2.
        ImageSpan[] imgSpans = ssb.getSpans(0, ssb.length(), ImageSpan.class);
        for (int i = 0; i < imgSpans.length; i++) {
            ImageSpan span2 = imgSpans[i];
            String url = span2.getSource();
            int start = ssb.getSpanStart(span2);
            int end = ssb.getSpanEnd(span2);

            imgUrlList.add(url);
            // Every span gets the same list instance, with i as this image's position in it.
            ImageClickSpan span4 = new ImageClickSpan(container.getContext(), imgUrlList, i);

            span4.setListener(tagClickListener);
            // URLSpan is itself a ClickableSpan, so this range query also returns any link over
            // the image; that link is replaced, not layered under the new one.
            ClickableSpan[] imgRemoveSpans = ssb.getSpans(start, end, ClickableSpan.class);

            // remove others span
            if (imgRemoveSpans != null) {
                for (ClickableSpan imgRemoveSpan : imgRemoveSpans) {
                    ssb.removeSpan(imgRemoveSpan);
                }
            }
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the image out of the
            // click range.
            ssb.setSpan(span4, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // replace remaining url spans with link click spans
        URLSpan[] spans = ssb.getSpans(0, ssb.length(), URLSpan.class);
        // This runs after the image loop, so only URLSpans that overlapped no image are still
        // here.
        if (spans != null) {
            for (URLSpan span2 : spans) {
                int start = ssb.getSpanStart(span2);
                int end = ssb.getSpanEnd(span2);
                ssb.removeSpan(span2);

                LinkClickSpan span3 = new LinkClickSpan(container.getContext(), span2.getURL());
                span3.setListener(tagClickListener);
                // Unlike the image spans, SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after
                // the link extend it.
                ssb.setSpan(span3, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        CharSequence text = formatter != null ? formatter.after(ssb) : ssb;
        container.setText(text);
    }
}
