/*
 * Sizes and loads the poster image of a ShareDialog once a layout pass has given the image view
 * its width.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.ixnorix.android.activities.dialogs.ShareDialog.ShareDialogBuilder;
import com.ixnorix.android.image.ImageUtil;
import com.tp.util.StringUtils;

class PosterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ShareDialogBuilder builder;

    PosterLayoutListener(ShareDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onGlobalLayout() {
        // closeView's tag is a run-once Boolean flag that initImageLayoutListener sets to false.
        // After the first pass it becomes true, so later layout passes do nothing.
        if(!(boolean)builder.closeView.getTag()){
            int width = builder.productImage.getWidth();
            // Keeps a 600:380 aspect ratio. For example, width 900 gives height 570.
            int height = (width*380)/600;
            if(!StringUtils.isEmpty(builder.poster.getImage())){
                // Appends the measured size to the image URL, for example
                // "?imageView2/2/w/900/h/570", and keeps that full URL as the view's tag.
                final String pattern = "?imageView2/2/w/"+width+"/h/"+height;
                builder.productImage.setTag(builder.poster.getImage()+pattern);
                ImageUtil.setDrawable(builder.productImage,builder.poster.getImage()+pattern);
            }
            // The new size is applied even when the poster has no image.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
            builder.productImage.setLayoutParams(params);
            builder.closeView.setTag(true);
        }
    }

}
