/*
 * Adds rendering for list items and strikethrough tags that Html.fromHtml does not render itself.
 * prepareHtml must be applied to the markup first: it renames li to ixli and del or s to ixstrike,
 * dropping their attributes, and handleTag then acts on the renamed tags as fromHtml reports them.
 * Only the start of the most recent opening strike tag is kept, in one field.
 */
package com.ixnorix.android.html;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import org.xml.sax.XMLReader;

/**
 * Tags Html.fromHtml does not render: list items get a bullet on their own line, &lt;del&gt;/&lt;s&gt;
 * are struck through. prepareHtml renames them so that they reach handleTag.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private TextView textView;
    /**
     * -1 means no strike tag is open; a closing tag seen in that state adds no span.
     */
    private int strikeStart = -1;

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public String prepareHtml(String html) {
        if (html == null) {
            return "";
        }
        // Example: <LI class="x"> becomes <ixli> and </s> becomes </ixstrike>; because the
        // optional group needs whitespace after the name, tags such as <span> or <section> are
        // left alone.
        return html.replaceAll("(?i)<(/?)li(\\s[^>]*)?>", "<$1ixli>")
                .replaceAll("(?i)<(/?)(del|s)(\\s[^>]*)?>", "<$1ixstrike>");
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("ixli".equalsIgnoreCase(tag)) {
            if (opening) {
                // A line break is added only when the text so far does not already end in one, so
                // an item at the very start gets no leading empty line.
                if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                    output.append('\n');
                }
                output.append("• ");
            }
        } else if ("ixstrike".equalsIgnoreCase(tag)) {
            if (opening) {
                strikeStart = output.length();
            } else if (strikeStart >= 0) {
                // The span runs from where the opening tag was seen to the current end of the
                // output.
                output.setSpan(new StrikethroughSpan(), strikeStart, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                strikeStart = -1;
            }
        }
    }
}
