/*
 * Computes pixel sizes for banner and list pictures from the screen width, builds image-processing
 * query suffixes from those sizes, and loads, scales, rotates and saves bitmaps. Screen width and
 * height, the display metrics and every size string are computed once into static fields and then
 * reused, so the first caller's context and margins decide them for the rest of the process. The
 * size getters all go through getScreenWidth, and several query builders cap that width at
 * maxWidth before subtracting margins. The file helpers chain together: compressFile loads a
 * sampled bitmap with loadBitmap and writes it with savePic, while getCompressImagePath loads with
 * EXIF rotation, scales to a limit and writes a JPEG under a CacheManager name.
 */
package com.ixnorix.android.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.ixnorix.android.phone.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * All members are static, and the cached sizes are shared by every caller in the process.
 */
public final class BitmapUtil {

    /**
     * 图片旋转及尺寸参数的最大宽度
     */
    private static final int maxWidth = 600;
    /**
     * 用于下载和设置背景图片
     */
    private static final float DEFAULT_HEIGHT_WIDTH_SCALE = 0.48f;

    /**
     * Each ratio below is multiplied by a width to get a height, whatever its name says; for
     * example a 1080-pixel width times 0.38125 gives an activities header of 411 pixels after
     * truncation.
     */
    private static final float FIND_HEIGHT_WIDTH_SCALE = 1;

    private static final float ACTIVITIES_HEAD_SCALE = 0.38125f;

    private static final float RECOMMENT_PRODUCT_HEIGHT_WIDTH_SCALE = 0.6666667f;

    private static final float HOTTRAVEL_CITY_WIDTH_HEIGHT_SCALE = 0.62222224f;

    private static final float HOTTRAVEL_CITY_WIDTH_HEIGHT_SCALE_FOR_DEST = 0.6923077f;

    private static final float TRAVEL_LOG_SCENCE_HEIGHT_WIDTH_SCALE = 0.4347826f;

    private static final float TRAVEL_LOG_HOTEL_HEIGHT_WIDTH_SCALE = 0.4347826f;

    private static final float SECONDS_KILL_MAIN_ITEM_HEIGHT_WIDTH_SCALE = 0.55583334f;

    /**
     * Zero means not yet measured; getScreenWidth and getScreenHeight fill these on first use and
     * never refresh them, so a later rotation or window change is not picked up.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    /**
     * Each stays null until its getter first builds it; after that the string is returned as is,
     * whatever context or margins a later call passes.
     */
    private static String sycxImageSizeParams , secondKillImageSizeParams , bannerImageSizeParams ,
            travelLogHotelImageSizeParams , travelLogScenceImageSizeParams, productImageSize, commentProductImageSize;
    private static String productDetailCommentImageSize;
    /**
     * Set only by initDM and read by getScale, so initDM must run before getScale.
     */
    private static DisplayMetrics dm;

    /**
     * Null marks not yet computed here, unlike the zero used for the screen size fields.
     */
    private static Integer detailImageHeight = null;
    private static Integer detailImageWidth = null;

    /**
     * webp格式后缀
     */
    public static final String webpFormat = "/format/webp";

    /**
     * Only the first call fills the metrics; later calls, even with another WindowManager, keep
     * the first values.
     */
    public static void  initDM(WindowManager wm){
        if( dm == null ){
            dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
        }

    }
    /**
     * 轮播图片高
     * @param context
     * @return
     */
    public static int getDefaultBitmapHeight(Context context){
        // Banner height is 0.48 of the screen width, e.g. 1000 px wide gives 480.
        return (int) (BitmapUtil.getScreenWidth(context) * DEFAULT_HEIGHT_WIDTH_SCALE);
    }

    /**
     * Two items share the row after marginWidth is removed: a 1080 screen with 40 margin gives
     * width 520 and height 520 × 0.55583334 = 289 after truncation.
     */
    public static MySize getMainSecondsKillItemBitmapSize(Context context, int marginWidth){
        MySize size = new MySize();

        int width = (BitmapUtil.getScreenWidth(context) - marginWidth) / 2;
        int height = (int) (width * SECONDS_KILL_MAIN_ITEM_HEIGHT_WIDTH_SCALE);
        size.width = width;
        size.height = height;
        return size;
    }

    /**
     * Plain mutable width and height pair filled by getMainSecondsKillItemBitmapSize.
     */
    public static class MySize{
        public int width;
        public int height;
    }

    /**
     * 发现页轮播图片高
     * @param context
     * @return
     */
    public static int getFindBitmapHeight(Context context){
        // Ratio 1, so the discovery banner is as tall as the screen is wide.
        return (int) (BitmapUtil.getScreenWidth(context) * FIND_HEIGHT_WIDTH_SCALE);
    }

    public static int getActivitiesHeight(Context context){
        return (int) (BitmapUtil.getScreenWidth(context) * ACTIVITIES_HEAD_SCALE);
    }

    public static int getAttentionProductWidth(Context context){
        // If either dimension lookup throws, the sum is never assigned and spacing stays 0, so
        // each item simply takes half the full screen width.
        int horizontalSpacing = 0;
        try{
            horizontalSpacing = context.getResources().getDimensionPixelOffset(R.dimen.hot_travel_city_margin) * 2 +
                    context.getResources().getDimensionPixelOffset(R.dimen.hot_travel_city_spacing);
        }catch (Exception e){

        }
        // Two columns share the width left after two outer margins and one gap between them.
        int itemWidth = (BitmapUtil.getScreenWidth(context) - horizontalSpacing) / 2;
        return itemWidth;
    }

    public static int getAttentionProductHeight(Context context){
        return (int) (getAttentionProductWidth(context) * RECOMMENT_PRODUCT_HEIGHT_WIDTH_SCALE);
    }

    public static int getHotTravelCityForDestWidth(Context context){
        int horizontalSpacing = 0;
        try{
            horizontalSpacing = context.getResources().getDimensionPixelOffset(R.dimen.hot_travel_city_margin) * 2 +
                    context.getResources().getDimensionPixelOffset(R.dimen.hot_travel_city_spacing);
        }catch (Exception e){

        }
        // Only three quarters of the screen is split into two columns; 1080 gives 810, and with 30
        // px of spacing each item is (810 - 30) / 2 = 390.
        int itemWidth = (BitmapUtil.getScreenWidth(context) * 3 / 4  - horizontalSpacing) / 2;
        return itemWidth;
    }

    public static int getHotTravelCityForDestHeight(Context context){
        // Height is derived from the width getter, so it shares that getter's zero-spacing
        // fallback.
        return (int) (getHotTravelCityForDestWidth(context) * HOTTRAVEL_CITY_WIDTH_HEIGHT_SCALE_FOR_DEST);
    }


    public static int getHotTravelCityWidth(Context context){
        int horizontalSpacing = 0;
        try{
            // Three columns need two outer margins and two gaps, hence both terms are doubled.
            horizontalSpacing = context.getResources().getDimensionPixelOffset(R.dimen.hot_travel_city_margin) * 2 +
                    context.getResources().getDimensionPixelOffset(R.dimen.hot_travel_city_spacing) * 2;
        }catch (Exception e){

        }
        // Integer division drops the remainder, e.g. (1080 - 100) / 3 = 326.
        int itemWidth = (BitmapUtil.getScreenWidth(context) - horizontalSpacing) / 3;
        return itemWidth;
    }

    public static int getHotTravelCityHeight(Context context){
        return (int) (getHotTravelCityWidth(context) * HOTTRAVEL_CITY_WIDTH_HEIGHT_SCALE);
    }
    public static int getPaySuccessAdImageHeightScale(Context context){
        // Multiplying before dividing keeps integer precision: 1080 gives 2160 / 3 = 720.
        return BitmapUtil.getScreenWidth(context) * 2 / 3;
    }

    /**
     * 获取屏宽
     * @param context
     * @return
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static int getScreenWidth(Context context){
        // Measured once from whichever context arrives first, then cached for the process.
        if(screenWidth == 0) {
            WindowManager wm= (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Display.getSize exists from API 13 (HONEYCOMB_MR2); older devices fall back to the
            // deprecated getWidth.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
            {
                Point point = new Point();
                display.getSize(point);
                screenWidth = point.x;
            }else{
                screenWidth = display.getWidth();
            }
        }


        return screenWidth;
    }
    /**
     * 获取屏幕高度
     * @param context
     * @return
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static int getScreenHeight(Context context) {
        // Same caching and API split as getScreenWidth, reading the y dimension instead.
        if(screenHeight == 0) {
            WindowManager wm= (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
            {
                Point point = new Point();
                display.getSize(point);
                screenHeight = point.y;
            }else{
                screenHeight = display.getHeight();
            }
        }

        return screenHeight;

    }

    /** Height of a travel-log hotel picture shown across the screen less margins. */
    public static int getTravelLogHotelBitmapHeight(Context context, int margins){
        // Margins come off the full screen width before scaling: 1080 - 40 = 1040, and 1040 ×
        // 0.4347826 truncates to 452.
        return (int) ((BitmapUtil.getScreenWidth(context) - margins) * TRAVEL_LOG_HOTEL_HEIGHT_WIDTH_SCALE);
    }

    public static int getTravelLogScenceBitmapHeight(Context context, int margins){
        return (int) ((BitmapUtil.getScreenWidth(context) - margins) * TRAVEL_LOG_SCENCE_HEIGHT_WIDTH_SCALE);
    }

    public static int getTravelLogNoDataBitMapHeight(Context context, int margins){
        // The no-data placeholder reuses the scene height, so the empty state occupies the same
        // height as a scene picture.
        return getTravelLogScenceBitmapHeight(context, margins);
    }

    /** The travel log's head picture has the banner's proportions. */
    public static int getTravelLogFirstBitmapHeight(Context context){
        return getDefaultBitmapHeight(context);
    }

    public static String getTravelLogHotelImageSizeParams(Context context, int margins){
        // Width is capped at maxWidth (600) before margins come off, so a 1080 screen with 40
        // margins gives a centred crop of 560 × 243 (560 × 0.4347826 truncated).
        if(travelLogHotelImageSizeParams == null) {
            int screenWidth = BitmapUtil.getScreenWidth(context);
            if(screenWidth >= maxWidth){
                screenWidth = maxWidth;
            }
            screenWidth = screenWidth - margins;
            int height = (int)(screenWidth * TRAVEL_LOG_SCENCE_HEIGHT_WIDTH_SCALE);
            travelLogHotelImageSizeParams = "?imageMogr2/gravity/Center/crop/" + screenWidth + "x" + height;
            // The WebP suffix is appended only above API 17; older devices get the default format.
            if (Build.VERSION.SDK_INT > 17) {
                travelLogHotelImageSizeParams += webpFormat;
            }
        }
        return travelLogHotelImageSizeParams;

    }

    public static String getTravelLogScenceImageSizeParams(Context context, int margins){
        // The returned crop is the fixed 750x360, so neither the screen width nor margins change
        // the string.
        if(travelLogScenceImageSizeParams == null) {
            int screenWidth = BitmapUtil.getScreenWidth(context);
            if(screenWidth >= maxWidth){
                screenWidth = maxWidth;
            }
            screenWidth = screenWidth - margins;
            int height = (int)( screenWidth * TRAVEL_LOG_HOTEL_HEIGHT_WIDTH_SCALE);
            travelLogScenceImageSizeParams = "?imageMogr2/gravity/Center/crop/750x360" ;
            if (Build.VERSION.SDK_INT > 17) {
                travelLogScenceImageSizeParams += webpFormat;
            }
        }
        return travelLogScenceImageSizeParams;

    }

    public static String getRecommentProductImageSizeParams(Context context, int margins){
        if(productImageSize == null) {
            // Starts from a fixed 360 rather than the screen width, so the 600 cap never applies;
            // with 0 margins the result is w 360 and h 240.
            int screenWidth = 360;
            if(screenWidth >= maxWidth){
                screenWidth = maxWidth;
            }
            screenWidth = screenWidth - margins;
            int height = (int)( screenWidth * RECOMMENT_PRODUCT_HEIGHT_WIDTH_SCALE);
            productImageSize = "?imageView2/2/w/" + screenWidth + "/h/" + height;
            if (Build.VERSION.SDK_INT > 17) {
                productImageSize += webpFormat;
            }
        }
        return productImageSize;

    }


    public static String getHotCityImageForDestSizeParams(Context context){
        // Uses the same productImageSize field as getRecommentProductImageSizeParams, so whichever
        // of the two runs first fixes the string both return afterwards.
        if(productImageSize == null) {
            // Width and height come from the destination-page grid getters, e.g. 390 wide gives
            // 390 × 0.6923077 = 270 high.
            int screenWidth = BitmapUtil.getHotTravelCityForDestWidth(context);
            int height = BitmapUtil.getHotTravelCityForDestHeight(context);
            productImageSize = "?imageView2/2/w/" + screenWidth + "/h/" + height;
            if (Build.VERSION.SDK_INT > 17) {
                productImageSize += webpFormat;
            }
        }
        return productImageSize;

    }



    public static String getCommentProductImageSizeParams(Context context){
        if(commentProductImageSize == null) {
            // Sizes come straight from dimension resources in pixels, truncated by
            // getDimensionPixelOffset.
            int screenWidth = context.getResources().getDimensionPixelOffset(R.dimen.comment_product_image_width);
            int height = context.getResources().getDimensionPixelOffset(R.dimen.comment_product_image_height);
            commentProductImageSize = "?imageView2/2/w/" + screenWidth + "/h/" + height;
            if (Build.VERSION.SDK_INT > 17) {
                commentProductImageSize += webpFormat;
            }
        }
        return commentProductImageSize;

    }

    public static String getProductDetailCommentImageSizeParams(Context context){
        // Same pattern as the comment-product size, with its own resources and its own cache
        // field.
        if(productDetailCommentImageSize == null) {
            int screenWidth = context.getResources().getDimensionPixelOffset(R.dimen.product_detail_comment_image_width);
            int height = context.getResources().getDimensionPixelOffset(R.dimen.product_detail_comment_image_height);
            productDetailCommentImageSize = "?imageView2/2/w/" + screenWidth + "/h/" + height;
            if (Build.VERSION.SDK_INT > 17) {
                productDetailCommentImageSize += webpFormat;
            }
        }
        return productDetailCommentImageSize;

    }

    public static String getBannerImageSizeParams(Context context, int margins){
        // Capped at 600 and then reduced by margins: a 1080 screen with 0 margins gives
        // "?imageView2/2/w/600/h/288", plus the WebP suffix above API 17.
        if(bannerImageSizeParams == null) {
            int screenWidth = BitmapUtil.getScreenWidth(context);
            if(screenWidth >= maxWidth){
                screenWidth = maxWidth;
            }
            screenWidth = screenWidth - margins;
            int height = (int)(DEFAULT_HEIGHT_WIDTH_SCALE * screenWidth);
            bannerImageSizeParams = "?imageView2/2/w/" + screenWidth + "/h/" + height;
            if (Build.VERSION.SDK_INT > 17) {
                bannerImageSizeParams +=webpFormat;
            }
        }

        return bannerImageSizeParams;


    }
    public static String getSecondKillImageSizeParams(Context context, int margins){
        if(secondKillImageSizeParams == null) {
            // Half the screen is capped at 600 before margins, so the cap only matters on screens
            // wider than 1200 px; 1080 with 20 margins gives 520 × 289.
            int screenWidth = BitmapUtil.getScreenWidth(context) / 2;
            if(screenWidth >= maxWidth){
                screenWidth = maxWidth;
            }
            screenWidth = screenWidth - margins;
            int height = (int)(SECONDS_KILL_MAIN_ITEM_HEIGHT_WIDTH_SCALE * screenWidth);
            secondKillImageSizeParams = "?imageView2/2/w/" + screenWidth + "/h/" + height;
            if (Build.VERSION.SDK_INT > 17) {
                secondKillImageSizeParams += webpFormat;
            }
        }

        return secondKillImageSizeParams;


    }
    public static String getSYCXImageSizeParams(Context context, int margins){
        // margins is not used here; a 1080 screen gives half width 540 and height 259 (540 × 0.48
        // truncated).
        if(sycxImageSizeParams == null){
            int screenWidth = BitmapUtil.getScreenWidth(context);
            int imgWidth = screenWidth / 2;
            int height = (int) (imgWidth * DEFAULT_HEIGHT_WIDTH_SCALE);
            sycxImageSizeParams = "?imageView2/2/w/" + imgWidth + "/h/" + height;
            if (Build.VERSION.SDK_INT > 17) {
                sycxImageSizeParams +=webpFormat;
            }
        }
        return sycxImageSizeParams;
    }


    public static int getDetailImageWidth(Context mcContext){
        if(detailImageWidth == null){
            detailImageWidth = BitmapUtil.getScreenWidth(mcContext) ;
        }
        return detailImageWidth;

    }
    public static int getDetailImageHeight(Context mcContext){
        if(detailImageHeight == null){
            // Height is 0.48 of the cached detail width, e.g. 1080 gives 518.
            detailImageHeight = (int)(DEFAULT_HEIGHT_WIDTH_SCALE * getDetailImageWidth(mcContext));
        }
        return detailImageHeight;

    }

    /**
     * 以最省内存的方式读取本地资源的图片
     */
    public static Bitmap ReadBitmapById(Context context, int resId , int screenWidth , int screenHight) {
        // Decodes the raw resource with a large inSampleSize, so the decoder returns a much
        // smaller bitmap, and then stretches that to the requested size through getBitmap.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inInputShareable = true;
        opt.inPurgeable = true;
        opt.inSampleSize = 70;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        return getBitmap(bitmap,screenWidth,screenHight);
    }
    /**
     * 获取拉伸图片
     * @param bitmap
     * @param screenWidth
     * @param screenHight
     * @return
     */
    public static Bitmap getBitmap(final Bitmap bitmap , int screenWidth , int screenHight) {
        // Both dimensions fall back to 0 when the getters throw, for instance on a null bitmap.
        int bitmpaWidth = 0;
        int bitmpaHeight = 0;
        try {
            bitmpaWidth = bitmap.getWidth();
            bitmpaHeight = bitmap.getHeight();
        } catch (Exception e) {
            bitmpaWidth = bitmpaHeight = 0;
        }

        Matrix matrix = new Matrix();
        float scaleWidth = (float) screenWidth / bitmpaWidth;
        float scaleHight = (float) screenHight / bitmpaHeight;
        // 取较小的缩放比例，宽高等比缩放
        if (scaleWidth < scaleHight) {
            scaleHight = scaleWidth;
        } else {
            scaleWidth = scaleHight;
        }
        // Example: a 1000 × 500 bitmap into 500 × 500 gives ratios 0.5 and 1.0; the smaller, 0.5,
        // applies to both axes, so the result is 500 × 250 and fits inside the target.
        matrix.postScale(scaleWidth, scaleHight);
        // The matrix is applied to the whole source with filtering; the source is not recycled
        // here, so the caller still owns it.
        Bitmap bmpCroped = Bitmap.createBitmap(bitmap, 0, 0, bitmpaWidth,
                bitmpaHeight, matrix, true);
        return bmpCroped;
    }

    /**
     * 压缩图片
     * @param mContext
     * @param filePath
     * @param maxWidth
     * @return
     */
    public static String getCompressImagePath(Context mContext,String filePath ,int maxWidth){
        // The output name comes from CacheManager for this source path; a caught exception below
        // returns the untouched input path instead.
        String fileCompressPath = CacheManager.getImgFileName(filePath);
        File myCaptureFile = new File(fileCompressPath);
        try {
            // Loads with EXIF rotation applied; a missing file makes loadBitmap return null, the
            // next line then throws, and the catch returns filePath.
            Bitmap bitmap = loadBitmap(filePath,true);
            int h = bitmap.getHeight();
            int w = bitmap.getWidth();
            /**缩放尺寸*/
            float sx = 1f;
            Matrix matrix = new Matrix();
            // The parameter maxWidth shadows the 600 class constant here; a limit of 800 and width
            // 1600 give sx 0.5, while narrower images keep sx 1 and skip the copy.
            if(w > maxWidth){
                sx = maxWidth / (float)w;
            }
            matrix.postScale(sx, sx); // 长和宽放大缩小的比例
            if(sx != 1){
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            }

            BufferedOutputStream bos = new BufferedOutputStream( new FileOutputStream(myCaptureFile));
            // JPEG at quality 100, so any size reduction comes from the scaling above rather than
            // from quality.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            // The bitmap is recycled after writing because the caller only receives the path.
            if(!bitmap.isRecycled()){
                bitmap.recycle();
                System.gc();
            }

            myCaptureFile.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return filePath;
        }

        return fileCompressPath;

    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without an intrinsic
        // size, so the floor of 1 keeps createBitmap from getting a non-positive size.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(
                w,
                h,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
    public static float getScale(){
        // Density divided by 2, e.g. density 3.0 gives 1.5; dm must already have been set by
        // initDM.
        return dm.density/2f;
    }


    /**
     * Used for simple loadBitmap to sd image
     * @param imgpath the absolute path to load the image
     * @return
     */
    public static Bitmap loadBitmap(String imgpath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first pass reads only the bounds, without allocating pixels, to choose a sample
        // size.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgpath, opt);
        int picWidth = opt.outWidth;
        //宽度超过720的图片限制sampleSize让图片质量降低。
        //正常情况 sampleSize = 1; 不会被压缩
        int sampleSize = 1;
        if (picWidth > 720) {
            // Integer division: 2000 px wide gives 2 and 1439 gives 1, so only images at least
            // 1440 wide are actually subsampled.
            sampleSize = (picWidth / 720);
        }
        opt.inSampleSize = sampleSize;
        opt.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(imgpath, opt);
        } catch (java.lang.OutOfMemoryError e) {
            // On OutOfMemoryError it retries once at double the sample size; a second failure
            // propagates to the caller.
            opt.inSampleSize = sampleSize * 2;
            bitmap = BitmapFactory.decodeFile(imgpath, opt);
        }
        return bitmap;
    }

    public static Bitmap loadBitmap(String imgpath, boolean isRescaleAndRotateNeeded){
        Bitmap result = null;
        File file = new File(imgpath);
        // A missing file returns null before any decoding.
        if(!file.exists()){
            return null;
        }

        if(!isRescaleAndRotateNeeded){
            result = loadBitmap(imgpath);
        }else{
            // Decoded with the same width-based sampling as the one-argument overload, before
            // rotation is considered.
            Bitmap old = loadBitmap(imgpath);
            ExifInterface exifInterface = null;
            try {
                exifInterface = new ExifInterface(imgpath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            int degree = 0;
            if(exifInterface!=null){
                int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_UNDEFINED);
                // Only the three pure rotations are mapped; mirrored, normal or undefined
                // orientations leave degree 0, and the bitmap is returned untouched.
                switch (ori){
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }

            }

            if(degree !=0){
                Matrix matrix = new Matrix();
                int width = old.getWidth();
                float scaleWidth = 1f;
                // Shrinking to maxWidth (600) happens only on this rotated path; e.g. width 1200
                // scales by 0.5 and then turns by the EXIF angle.
                if (width > maxWidth){
                    scaleWidth = maxWidth / (float)width;
                }

                if(scaleWidth != 1){
                    matrix.postScale(scaleWidth, scaleWidth);
                }

                matrix.postRotate(degree);
                result = Bitmap.createBitmap(old, 0,0, old.getWidth(), old.getHeight(), matrix,true);

                // createBitmap may hand back the same instance, so old is recycled only when a new
                // bitmap was produced.
                if(old != null && old != result && !old.isRecycled()){
                    old.recycle();
                    System.gc();
                }
            }else{
                result = old;
            }
        }
        return result;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named by the current milliseconds inside path,
     * creating the directory if needed. The bytes are compressed into memory first; bos reaches
     * the disk only when the finally block closes it, which runs before the caller receives the
     * returned file. Failures before the path is recorded are printed and yield null.
     */
    @JavascriptInterface
    public static File savePic(final Bitmap bitmap,final String path){
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        ByteArrayOutputStream baos = null;
        File file = null;
        String pictureDir = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] datas = baos.toByteArray();
            File fileDir = new File(path);
            if(!fileDir.exists()){
                fileDir.mkdirs();
            }

            // A clash within the same millisecond overwrites the earlier picture, because the file
            // is deleted and recreated next.
            file = new File(path,System.currentTimeMillis()+".jpg");

            file.delete();
            if(!file.exists()){
                file.createNewFile();
            }
            fos = new FileOutputStream(file);

            bos = new BufferedOutputStream(fos);
            bos.write(datas);
            pictureDir = file.getPath();
            Log.i("SavePicture", "1");
            file = new File(pictureDir);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(baos != null){try {baos.close();} catch (Exception e) {e.printStackTrace();}}
            if(bos != null){try{bos.close();} catch(Exception e){e.printStackTrace();}}
            if(fos != null){try{fos.close();}catch(Exception e){e.printStackTrace();}}
            if(bitmap != null && !bitmap.isRecycled()){}
            Log.i("SavePicture", "2");
        }
        Log.i("SavePicture", "3");
        file = pictureDir != null ? new File(pictureDir) : null;
        return file;
    }

    /**
     * Same write sequence as savePic, but the target name comes from CacheManager for path, and
     * the result is the path string, or null if writing failed before it was recorded.
     */
    public static String saveImageThumbnail(final Bitmap bitmap,String path){
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        ByteArrayOutputStream baos = null;
        String pictureDir = null;
        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] datas = baos.toByteArray();
            File file = new File(CacheManager.getImgFileName(path));

            file.delete();
            if(!file.exists()){
                file.createNewFile();
            }
            fos = new FileOutputStream(file);

            bos = new BufferedOutputStream(fos);
            bos.write(datas);
            pictureDir = file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            if(baos != null){try {baos.close();} catch (Exception e) {e.printStackTrace();}}
            if(bos != null){try{bos.close();} catch(Exception e){e.printStackTrace();}}
            if(fos != null){try{fos.close();}catch(Exception e){e.printStackTrace();}}
        }
        return pictureDir;
    }


    /**
     * 压缩文件到新文件夹
     * @param oldpath
     * @return
     */
    public static File compressFile(final String oldpath,final String newPathDir){
        // Uses the sampling-only loader, so no EXIF rotation or width cap is applied; a picture
        // narrower than 1440 px is re-encoded at full size.
        Bitmap compressBitmap = BitmapUtil.loadBitmap(oldpath);
        try {
            File newFile = BitmapUtil.savePic(compressBitmap,newPathDir );
            return newFile;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            // The bitmap can be recycled here because savePic has already encoded its pixels to
            // bytes before returning.
            if(compressBitmap != null && !compressBitmap.isRecycled()){
                compressBitmap.recycle();
            }
        }

        return null;
    }
}
