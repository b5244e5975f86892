// Stand-in for the HtmlText helper's HtmlRender (html.text.core): only its After hook is used.
package html.text.core;

import android.text.SpannableStringBuilder;

public class HtmlRender {

    /** Gets the rendered text last, and gives back what is shown. */
    public interface After {
        CharSequence after(SpannableStringBuilder ssb);
    }
}
