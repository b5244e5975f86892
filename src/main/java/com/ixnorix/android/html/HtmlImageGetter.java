/*
 * Supplies Html.fromHtml with one drawable per image source. Each drawable starts as the loader's
 * default picture and is replaced when the image loads, or by the error picture when it fails.
 * After either change the TextView's text is set again so it lays out and draws anew. getImageSize
 * must run on the same html before fromHtml, because getDrawable looks up each size by src.
 * setTextView and setImageLoader must also be called first, or getDrawable returns an empty
 * holder. setBounds scales each picture to the loader's max width and gives the same bounds to the
 * holder, which draws whatever drawable it currently holds.
 */
package com.ixnorix.android.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import html.text.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gives Html.fromHtml a placeholder for each &lt;img&gt; (sized from the tag's width/height when
 * given) and swaps the picture in when the ImageLoader has it; the TextView is then redrawn.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    /**
     * Matches each whole img tag, case-insensitively; src, width and height are then read from
     * that tag's text alone.
     */
    private static final Pattern IMG_TAG = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * The src value must be in single or double quotes; an unquoted src does not match, so that
     * tag gets no recorded size.
     */
    private static final Pattern SRC = Pattern.compile("src\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    /**
     * Quotes are optional and only the leading digits are taken, so width="50%" reads as 50.
     */
    private static final Pattern WIDTH = Pattern.compile("width\\s*=\\s*[\"']?(\\d+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern HEIGHT = Pattern.compile("height\\s*=\\s*[\"']?(\\d+)", Pattern.CASE_INSENSITIVE);

    private TextView textView;
    private ImageLoader imageLoader;
    /** src → {width, height} from the markup */
    private final Map<String, int[]> imageSizes = new HashMap<String, int[]>();

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** Reads the width and height that the &lt;img&gt; tags of html give. */
    public void getImageSize(String html) {
        // Cleared first so that sizes from an earlier html never apply to images of the new one.
        imageSizes.clear();
        if (html == null) {
            return;
        }
        Matcher tags = IMG_TAG.matcher(html);
        while (tags.find()) {
            String tag = tags.group();
            Matcher src = SRC.matcher(tag);
            Matcher width = WIDTH.matcher(tag);
            Matcher height = HEIGHT.matcher(tag);
            // A tag lacking any of src, width or height is skipped, and its image falls back to
            // the placeholder's own size.
            if (src.find() && width.find() && height.find()) {
                // When two tags share a src, the later tag's size replaces the earlier one.
                imageSizes.put(src.group(1), new int[]{Integer.parseInt(width.group(1)), Integer.parseInt(height.group(1))});
            }
        }
    }

    @Override
    public Drawable getDrawable(String source) {
        final ImageHolder holder = new ImageHolder();
        // Without a loader nothing is fetched and the holder has no drawable or bounds, so the
        // image takes no space.
        if (imageLoader == null) {
            return holder;
        }
        int[] size = imageSizes.get(source);
        Drawable placeholder = imageLoader.getDefaultDrawable();
        // With no default drawable the holder keeps zero bounds until a load callback sets them.
        if (placeholder != null) {
            if (size != null) {
                setBounds(holder, placeholder, size[0], size[1]);
            } else {
                setBounds(holder, placeholder, placeholder.getIntrinsicWidth(), placeholder.getIntrinsicHeight());
            }
        }
        // The text keeps this same holder object, so both callbacks change its picture and bounds
        // in place rather than returning a new drawable.
        imageLoader.loadImage(source, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                // Resources are null when no TextView was set.
                BitmapDrawable drawable = new BitmapDrawable(textView == null ? null : textView.getResources(), bitmap);
                setBounds(holder, drawable, bitmap.getWidth(), bitmap.getHeight());
                refresh();
            }

            @Override
            public void onLoadFailed() {
                // With no error drawable the holder keeps showing the placeholder and no refresh
                // happens.
                Drawable error = imageLoader.getErrorDrawable();
                if (error != null) {
                    setBounds(holder, error, error.getIntrinsicWidth(), error.getIntrinsicHeight());
                    refresh();
                }
            }
        });
        return holder;
    }

    /** Scales to the loader's max width when it asks to fit, keeping the aspect ratio. */
    private void setBounds(ImageHolder holder, Drawable drawable, int width, int height) {
        int maxWidth = imageLoader.getMaxWidth();
        // Example: maxWidth 300 and a 600×400 image gives height 400*300/600 = 200 and width 300;
        // when fitWidth is true a 150×100 image is enlarged to 300×200 in the same way.
        if (width > 0 && maxWidth > 0 && (width > maxWidth || imageLoader.fitWidth())) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        // Intrinsic sizes can be negative for drawables that have none; these become 0.
        width = Math.max(width, 0);
        height = Math.max(height, 0);
        drawable.setBounds(0, 0, width, height);
        holder.drawable = drawable;
        holder.setBounds(0, 0, width, height);
    }

    private void refresh() {
        if (textView != null) {
            // Setting the same text again makes the TextView lay out and draw again, so the
            // holder's new bounds and picture show.
            textView.setText(textView.getText());
        }
    }

    /** The drawable the text keeps; its picture changes when the image arrives. */
    private static class ImageHolder extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
