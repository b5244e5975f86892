// Stand-in for the HtmlText helper's LinkClickListener under a renamed package: html.text.core.LinkClickListener.
package html.render.callback;

public interface LinkClickListener extends html.text.core.LinkClickListener {
}
