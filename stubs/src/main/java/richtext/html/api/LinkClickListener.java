// Stand-in for the HtmlText helper's LinkClickListener under a renamed package: html.text.core.LinkClickListener.
package richtext.html.api;

public interface LinkClickListener extends html.render.callback.LinkClickListener {
}
