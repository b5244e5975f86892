// Stand-in for the HtmlText helper's ImageLoader under a renamed package: html.text.core.ImageLoader.
package html.render.callback;

public interface ImageLoader extends html.text.core.ImageLoader {
}
