/*
 * setImgResources builds one ImageView per URL and has Glide load each as a bitmap into a
 * ReversedBitmapTarget. It then hands the views to a BannerPagerAdapter with a
 * RotatePageTransformer. Attaching to a window adjusts the parent so neighbouring pages stay
 * visible and touches on it reach the pager.
 */
package com.ixnorix.android.activities.view.eicky;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager of pictures shown as a turning gallery: each picture gets its reflection below it, the
 * pages rotate as they slide, touches on the surrounding view also move it, and a tap reports the
 * picture's position.
 */
public class ViewPagerGallery extends ViewPager {

    Context context;
    GalleryClickListener clickListener;

    public interface GalleryClickListener {
        void onClick(int position);
    }

    public ViewPagerGallery(Context context) {
        super(context);
        this.context = context;
    }

    public ViewPagerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Overloads View.setOnClickListener with a GalleryClickListener; it only stores the listener
     * in clickListener.
     */
    public void setOnClickListener(GalleryClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Every call rebuilds all pages and the adapter; pictures appear once Glide delivers them, and
     * an empty list gives a pager with no pages.
     */
    public void setImgResources(List<String> imageUrls) {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each handler is built with its view's index i.
            imageView.setOnClickListener(new BannerClickListener(this, i));
            Glide.with(context).load(imageUrls.get(i)).asBitmap().into(new ReversedBitmapTarget(this, imageView));
            views.add(imageView);
        }
        setPageTransformer(true, new RotatePageTransformer());
        setOffscreenPageLimit(3);
        setAdapter(new BannerPagerAdapter(views, context));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // clipChildren false lets rotated side pages draw outside the pager's bounds; a parent
        // that is not a ViewGroup gets neither change.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setClipChildren(false);
            ((ViewGroup) getParent()).setOnTouchListener(new TouchForwarder(this));
        }
    }
}
