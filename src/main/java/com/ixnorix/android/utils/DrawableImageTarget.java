/*
 * Glide target used by ImageLoadTask. It sizes the task's view to its own current width with a
 * height scaled by the bitmap's aspect ratio, then shows the bitmap.
 */
package com.ixnorix.android.utils;

import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class DrawableImageTarget extends SimpleTarget<GlideBitmapDrawable> {
        final ImageLoadTask task;

        DrawableImageTarget(ImageLoadTask task) {
            super();
            this.task = task;
        }

        @Override
        public void onResourceReady(GlideBitmapDrawable resource, GlideAnimation<? super GlideBitmapDrawable> glideAnimation) {
            float width = (float) resource.getBitmap().getWidth();
            float height = (float) resource.getBitmap().getHeight();
            // This is the view's laid-out width, which is 0 before layout has run.
            int windowWidth = task.view.getWidth();
            // Example: an 800x400 bitmap in a 400 px wide view gives ratio 2 and height 200.
            float ratio = width / windowWidth;// 计算缩放比例
            float imageHeight = height / ratio;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(windowWidth, (int) imageHeight);
            task.view.setLayoutParams(params);
            task.view.setImageBitmap(resource.getBitmap());
        }
    }
