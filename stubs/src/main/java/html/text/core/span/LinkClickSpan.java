// Stand-in for the HtmlText helper's LinkClickSpan (html.text.core.span): a tap on a link tells the listener its URL.
package html.text.core.span;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import html.text.core.LinkClickListener;

public class LinkClickSpan extends ClickableSpan {

    private final Context context;
    private final String url;
    private LinkClickListener listener;

    public LinkClickSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void setListener(LinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onLinkClick(context, url);
        }
    }
}
