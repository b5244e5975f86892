/*
 * Navigation tile showing a text label above an image loaded from a URL. The constructors only
 * store the context; content appears once setData stores both values and inflates navs_item into
 * this frame.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.bumptech.glide.Glide;

public class NavsView extends FrameLayout {

    private Context context;
    private String text;
    private String imageUrl;

    public NavsView(Context context) {
        super(context);
        this.context = context;
    }

    public NavsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NavsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Each call inflates navs_item into this view again before binding the text and image.
     */
    public void setData(String text, String imgeUrl) {
        this.text = text;
        this.imageUrl = imgeUrl;
        inflateView();
    }

    private void inflateView() {
        // Fills its parent on a transparent background.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            inflater.inflate(R.layout.navs_item, this, true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        TextView textView = (TextView) findViewById(R.id.navs_gr_tv);
        ImageView imageView = (ImageView) findViewById(R.id.navs_gr_iv);
        textView.setText(text);
        // Glide shows the default background drawable while loading, then cross-fades over 40 ms;
        // if inflation failed above, nothing is bound.
        Glide.with(context).load(imageUrl).placeholder(R.drawable.iv_default_background).crossFade(40).into(imageView);
    }
}
