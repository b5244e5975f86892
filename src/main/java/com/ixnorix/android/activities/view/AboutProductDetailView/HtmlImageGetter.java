/*
 * Supplies drawables for the image sources of HTML handed to Android's Html parser. Drawables held
 * in the list are returned in call order, and position moves forward one per call. When nothing is
 * found at position, a Glide bitmap load is started, sized to the screen, with a
 * BitmapDrawableTarget as its target, and the placeholder is returned at once.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.bumptech.glide.Glide;
import com.tp.util.ScreenUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class HtmlImageGetter implements Html.ImageGetter {

    Drawable placeholder;
    private Context context;
    List<Drawable> drawables = new ArrayList<>();
    private int position = 0;

    public HtmlImageGetter(Context context) {
        this.context = context;

    }

    public void setSelectPostion(int position){
        this.position=position;
    }

    public int getSelectPostion(){
        return position;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Any of these three checks leads to a fresh load: an empty list, position at or past the
        // end, or a null slot.
        if (drawables.size()==0 || drawables.size()<= position || drawables.get(position) == null ){

            int width = ScreenUtils.getWindowWidth()-60;
            try {
                URL url = new URL(source);

                // Example with a 1080x1920 window: width is 1020, and the request size is 980 by
                // 1020*1020/1920, which integer division makes 541.
                Glide.with(context).load(url).asBitmap().override(width-40, width * width / ScreenUtils.getWindowHeight()).into(new BitmapDrawableTarget(this, width));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return placeholder;
        }else{
            Drawable drawable = drawables.get(position);
            position = position +1;
            return drawable;
        }
    }
}
