// Stand-in for the HtmlText helper's ImageLoader under a renamed package: html.text.core.ImageLoader.
package richtext.html.api;

public interface ImageLoader extends html.render.callback.ImageLoader {
}
