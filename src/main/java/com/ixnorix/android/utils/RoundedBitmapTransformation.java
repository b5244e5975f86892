/*
 * Glide transformation that redraws a bitmap as a rounded rectangle of the given radius into an
 * ARGB_8888 bitmap, reused from the pool when one is available. It also has static helpers that
 * start Glide loads into ImageViews, and each helper first asks isDestory whether the context can
 * still be used. loadGifOrJpg picks GIF or static loading by URL suffix, loadWindowTaget loads
 * into a BitmapImageTarget, and loadViewTaget posts an ImageLoadTask on the main handler.
 */
package com.ixnorix.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.ImageView;

import com.ixnorix.android.application.SampleApplicationLike;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.RequestListener;

import datetime.StringHelper.StringUtils;

/**
 * Glide 图形弯曲变形
 */
public class RoundedBitmapTransformation implements Transformation<Bitmap> {

    /**
     * Shared no-op listener that ImageLoadTask attaches to its loads.
     */
    static RequestListener listener = new NoOpRequestListener();

    private int radius;
    private BitmapPool bitmapPool;

    /**
     * The bitmap pool comes from the Glide instance for this context.
     */
    public RoundedBitmapTransformation(Context context, int r) {
        this(Glide.get(context).getBitmapPool(), r);
    }

    public RoundedBitmapTransformation(BitmapPool bitmapPool, int r) {
        this.bitmapPool = bitmapPool;
        radius = r;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap bitmap = resource.get();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // The output keeps the source's size rather than outWidth and outHeight. A pooled bitmap
        // of that size is reused when the pool has one, otherwise a new one is created.
        Bitmap toTransformBitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);

        if (toTransformBitmap == null) {
            toTransformBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(toTransformBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // CLAMP tiling means the shader only paints source pixels inside the rounded rectangle
        // drawn below.
        BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        return BitmapResource.obtain(toTransformBitmap, bitmapPool);
    }

    @Override
    public String getId() {
        // Glide uses this id in cache keys, so results with different radii are cached apart.
        return "RoundedTransformation(radius=" + radius + ")";
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void loadGifOrJpg(Context context, ImageView mAdvertising,String imageUrl,int imageResources){
        // isDestory returns false only for a destroyed or finishing Activity, and the load is
        // skipped then.
        if(!isDestory(context))
        return;
        if (!StringUtils.isEmpty(imageUrl)) {
            // The suffix check is case-sensitive and ignores any query string, so "a.GIF" or
            // "a.gif?x=1" takes the static branch.
            if(imageUrl.endsWith("gif")) {
                Glide.with(context)
                        .load(imageUrl)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade(2000)
                        .placeholder(imageResources)
                        .centerCrop()
                        .into(mAdvertising);
            }else {
                // RESULT caches the decoded, transformed image rather than the source bytes.
                Glide.with(context).load(imageUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade(2000)
                        .placeholder(imageResources).
                        into(mAdvertising);
            }
        } else {
            // A null or empty URL shows the given resource id instead.
            Glide.with(context)
                    .load(imageResources)
                    .into(mAdvertising);
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void loadWindowTaget(Context context, ImageView view, String imageUrl){
        // Returns early for a destroyed or finishing Activity; other contexts proceed.
        if(!isDestory(context))
            return;
        // In Glide 3, Integer.MIN_VALUE is Target.SIZE_ORIGINAL, so the bitmap is delivered at its
        // original size.
        int width = Integer.MIN_VALUE;
        int height = Integer.MIN_VALUE;
        Glide.with(context).load(imageUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new BitmapImageTarget(width,height,view));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void loadViewTaget(Context context, ImageView view, String imageUrl){
        if(!isDestory(context))
            return;

       // The 100 ms delay gives the view time to be laid out, so DrawableImageTarget reads a real
       // width instead of 0.
       AppGlobals.getMainHandler().postDelayed(new ImageLoadTask(context,imageUrl,view),100);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isDestory(Context context) {
       boolean isDestory = true;
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            if(activity == null||activity.isDestroyed()||activity.isFinishing()){
                isDestory = false;
            }

        }else if(context instanceof SampleApplicationLike){
            //TODO 待扩展
        }
        return isDestory;
    }

}
