// Stand-in for the HtmlText helper's ImageClickSpan (html.text.core.span): a tap on a picture tells the listener which picture of the list it was.
package html.text.core.span;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import html.text.core.LinkClickListener;

import java.util.List;

public class ImageClickSpan extends ClickableSpan {

    private final Context context;
    private final List<String> imageUrls;
    private final int position;
    private LinkClickListener listener;

    public ImageClickSpan(Context context, List<String> imageUrls, int position) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.position = position;
    }

    public void setListener(LinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onImageClick(context, imageUrls, position);
        }
    }
}
