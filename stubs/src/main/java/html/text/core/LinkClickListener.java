// Stand-in for the HtmlText helper's LinkClickListener (html.text.core; the renamed copies extend it): told of taps on pictures and links.
package html.text.core;

import android.content.Context;

import java.util.List;

public interface LinkClickListener {

    void onImageClick(Context context, List<String> imageUrlList, int position);

    void onLinkClick(Context context, String url);
}
