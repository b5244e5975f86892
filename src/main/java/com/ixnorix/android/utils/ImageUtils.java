/*
 * Static helpers that size images for the screen, build image-processing query strings to append
 * to image URLs, and decode, rotate, scale and save bitmaps. Screen width and height are read from
 * the default display once and kept in static fields. Most size and query methods derive their
 * values from that width using fixed height ratios. Each query-string getter builds its string on
 * its first call and returns the cached copy afterwards, adding a webp format suffix only above
 * SDK 17. Bitmap loading samples large files down on decode and can apply EXIF rotation, and the
 * save methods encode JPEG at quality 100.
 */
package com.ixnorix.android.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.ixnorix.android.phone.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils{

	
	//产品详情轮播图
	private static final float DEFAULT_HEIGHT_RATIO = 0.48f;
	//活动页产品
	private static final float ACTIVITIES_HEIGHT_RATIO = 0.381250f;
	//推荐商品图片尺寸
	private static String RECOMMEND_IMAGE_PARAMS;
	//评价列表图片尺寸
	private static String COMMENT_IMAGE_PARAMS;
	//评价列表图片尺寸
	private static String PRODUCT_DETAIL_COMMENT_IMAGE_PARAMS;
	//推荐、活动banner
	private static String BANNER_IMAGE_PARAMS;
	//商旅实惠惠
	private static String SYCX_IMAGE_PARAMS;
	//游记酒店
	private static String TRAVEL_LOG_HOTEL_IMAGE_PARAMS;
	//游记景点
	private static String TRAVEL_LOG_SCENCE_IMAGE_PARAMS;
	//秒杀图片小
	private static String SECOND_KILL_IMAGE_PARAMS;
	//所有图片dm
	private static DisplayMetrics displayMetrics;
	//轮播图宽
	private static Integer detailImageWidth;
	//轮播图高
	private static Integer detailImageHeight;
	//关注产品
	private static final float ATTENTION_HEIGHT_RATIO = 0.6666667f;
	//发现
	private static final float FULL_WIDTH_RATIO = 1f;
	//游记酒店
	private static final float TRAVEL_LOG_HOTEL_RATIO = 0.4347826f;
	//游记景点
	private static final float TRAVEL_LOG_SCENCE_RATIO = 0.4347826f;
	//秒杀
	private static final float SECOND_KILL_RATIO = 0.55583334f;
	//热门旅游图片比例
	private static final float HOT_TRAVEL_CITY_RATIO = 0.62222224f;
	//热门目地图片比例
	private static final float HOT_DEST_CITY_RATIO = 0.6923077f;
	//游记最大宽度
	private static final int MAX_TRAVEL_LOG_WIDTH = 600;
	
	
	/**
	 * Fills the shared metrics from the default display on the first call only; later calls keep
	 * the first values. getScale reads these metrics, so this must run before it.
	 */
	public static void initDM(WindowManager dm) {
		if (displayMetrics == null) {
			displayMetrics = new DisplayMetrics();
			dm.getDefaultDisplay().getMetrics(displayMetrics);
		}
	}
	/**
	 * 默认图片高度(屏幕宽度按比例计算)
	 */
	public static int getDefaultBitmapHeight(
			Context context) {
		// Example: a 1080-pixel-wide screen gives (int)(1080 * 0.48) = 518.
		return (int) (getScreenWidth(context) * DEFAULT_HEIGHT_RATIO );
	}
	/**
	 * 秒杀图片
	 * @param context
	 * @param paddingWidth
	 * @return 
	 */
	public static ImageSize getMainSecondsKillItemBitmapSize(Context context, int paddingWidth){
		ImageSize imageSize = new ImageSize();
		// Two items per row share what paddingWidth leaves. With width 1080 and padding 40, the
		// width is 520 and the height is (int)(520 * 0.55583334) = 289.
		int imageWidth = (getScreenWidth(context) - paddingWidth)/2;
		imageSize.width = imageWidth;
		imageSize.height = (int)(imageWidth * SECOND_KILL_RATIO);
		return imageSize;
	}
	/**
	 * 发现图片
	 * @param context
	 * @return
	 */
	public static int getFindBitmapHeight(Context context) {
		return (int) (getScreenWidth(context) * FULL_WIDTH_RATIO );
	}
	
	public static int getActivitiesHeight(Context context) {
		return (int) (getScreenWidth(context) * ACTIVITIES_HEIGHT_RATIO );

	}
	
	
	/**
	 * 关注产品宽
	 * @param context
	 * @return
	 */
	public static int getAttentionProductWidth(Context context) {
		// Spacing is two outer margins plus one gap for a two-column row. If the dimension lookup
		// throws, spacing falls back to 0 and the full width is halved.
		int adapterSpacing = 0;
		try {
			adapterSpacing = 
					context.getResources().
					getDimensionPixelOffset(R.dimen.hot_travel_city_margin) * 2 + context.getResources().
					getDimensionPixelOffset(R.dimen.hot_travel_city_spacing);
		} catch (Exception e) {
		    adapterSpacing = 0;
		}
		
		// Example: width 1080, margin 20 and spacing 10 give (1080 - 50) / 2 = 515, and
		// getAttentionProductHeight then gives 343.
		return (getScreenWidth(context)-adapterSpacing)/2 ;
	}

	
	/**
	 * 关注产品高
	 * @param context
	 * @return
	 */
	public static int getAttentionProductHeight(Context context) {
		return (int) (getAttentionProductWidth(context) * ATTENTION_HEIGHT_RATIO);
	}
	
	public static int getHotTravelCityForDestWidth(Context context) {
		int adapterSpacing = 0;
		try {
			adapterSpacing = 
					context.getResources().
					getDimensionPixelOffset(R.dimen.hot_travel_city_margin) * 2 + context.getResources().
					getDimensionPixelOffset(R.dimen.hot_travel_city_spacing);
		} catch (Exception e) {
		    adapterSpacing = 0;
		}
		
		// Only three quarters of the screen is split into two columns. Multiplying before dividing
		// turns 1080 into exactly 810, and with 50 pixels of spacing the width is 380.
		return (getScreenWidth(context)*3/4-adapterSpacing)/2 ;
	}
	
	public static int getHotTravelCityForDestHeight(Context context) {
		return (int) (getHotTravelCityForDestWidth(context) * HOT_DEST_CITY_RATIO);
	}
	
	/**
	 * 热门旅游宽
	 * @param context
	 * @return
	 */
	public static int getHotTravelCityWidth(Context context) {
		// Three columns need two outer margins and two gaps; a failed lookup leaves spacing at 0.
		int adapterSpacing = 0;
		try {
			adapterSpacing = 
					context.getResources().
					getDimensionPixelOffset(R.dimen.hot_travel_city_margin) * 2 + context.getResources().
					getDimensionPixelOffset(R.dimen.hot_travel_city_spacing) * 2;
		} catch (Exception e) {
		    adapterSpacing = 0;
		}
		// Example: 1080 with margin 20 and spacing 10 gives (1080 - 60) / 3 = 340, and the height
		// becomes (int)(340 * 0.62222224) = 211.
		return (getScreenWidth(context)-adapterSpacing)/3 ;
	}

	
	/**
	 * 热门旅游高
	 * @param context
	 * @return
	 */
	public static int getHotTravelCityHeight(Context context) {
		return (int) (getHotTravelCityWidth(context) * HOT_TRAVEL_CITY_RATIO);
	}
	
	public static int getPaySuccessAdImageHeightScale(Context context){
		// Two thirds of the screen width, multiplied first so that 1080 yields exactly 720.
		return getScreenWidth(context)*2/3;
	}
	
	/**
	 * 设备宽
	 * @param context
	 * @return
	 */
	@TargetApi(13)
	public static int getScreenWidth(Context context) {
		// 0 marks the width as not yet read. Once it is set, the cached width is returned on every
		// later call, whatever context is passed.
		if (screenWidth == 0) {

			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			// Display.getSize exists from API 13 on; older devices use the older getWidth call.
			if (Build.VERSION.SDK_INT >= 13) {
				
	            // Get the size
	            Point size = new Point();
	            display.getSize(size);
	            screenWidth = size.x;
			} else {
				screenWidth = display.getWidth();
			}
		}
		return screenWidth;
	}
	
	@TargetApi(13)
	public static int getScreenHeight(Context context) {
		// Same caching as the width: the display is queried only while screenHeight is still 0.
		if (screenHeight == 0) {

			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			if (Build.VERSION.SDK_INT >= 13) {
				
	            // Get the size
	            Point size = new Point();
	            display.getSize(size);
	            screenHeight = size.y;
			} else {
				screenHeight = display.getHeight();
			}
		}
		return screenHeight;
	}
	/**
	 * Cached display size in pixels, where 0 means not yet read; only getScreenWidth and
	 * getScreenHeight set these.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	
	/**
	 * 游记中酒店的图片参数
	 */
	public static String getTravelLogHotelImageSizeParams(Context context, int pagePadding) {
		// Built once and cached, so the pagePadding and context of later calls have no effect on
		// the returned string.
		if (TRAVEL_LOG_HOTEL_IMAGE_PARAMS == null) {
			int w = getScreenWidth(context);
			// Width is capped at 600 before padding is taken off. A 1080 screen with padding 40
			// gives 560 and a height of (int)(560 * 0.4347826) = 243, so the string ends in
			// crop/560x243.
			if( w >= MAX_TRAVEL_LOG_WIDTH ){
				w = MAX_TRAVEL_LOG_WIDTH;
			}
			w = (w - pagePadding);
			TRAVEL_LOG_HOTEL_IMAGE_PARAMS = "?imageMogr2/gravity/Center/crop/"
					+ w + "x" + (int) (w *TRAVEL_LOG_HOTEL_RATIO);
			// Only SDK levels above 17 get the webp suffix; on 17 and below the string ends at the
			// size.
			if (Build.VERSION.SDK_INT > 17) {
				TRAVEL_LOG_HOTEL_IMAGE_PARAMS += "/format/webp";
			}
		}
		return TRAVEL_LOG_HOTEL_IMAGE_PARAMS;
	}
	
	/**
	 * 游记中景点的图片参数
	 */
	public static String getTravelLogScenceImageSizeParams(Context context, int pagePadding) {
		if (TRAVEL_LOG_SCENCE_IMAGE_PARAMS == null) {
			int w = getScreenWidth(context);
			int h = 0;
			if( w >= MAX_TRAVEL_LOG_WIDTH ){
				w = MAX_TRAVEL_LOG_WIDTH;
			}
			w = w - pagePadding;
			h = (int) (w *TRAVEL_LOG_SCENCE_RATIO);
			// The crop size written here is fixed at 750x360, so the result does not depend on
			// screen width or pagePadding.
			TRAVEL_LOG_SCENCE_IMAGE_PARAMS = "?imageMogr2/gravity/Center/crop/"
					+ "750x360";
			if (Build.VERSION.SDK_INT > 17) {
				TRAVEL_LOG_SCENCE_IMAGE_PARAMS += "/format/webp";
			}
		}
		return TRAVEL_LOG_SCENCE_IMAGE_PARAMS;
	}
	
	
	/**
	 * 推荐商品图片的图片参数
	 */
	public static String getRecommentProductImageSizeParams(Context context, int pagePadding) {
		if (RECOMMEND_IMAGE_PARAMS == null) {
			// Base width is a fixed 360 rather than the screen width. Padding 20 gives 340 and a
			// height of (int)(340 * 0.6666667) = 226.
			int w = 360;
			w = (w - pagePadding);
			RECOMMEND_IMAGE_PARAMS = "?imageView2/2/w/"
					+ w + "/h/" + (int) (w *ATTENTION_HEIGHT_RATIO);
			if (Build.VERSION.SDK_INT > 17) {
				RECOMMEND_IMAGE_PARAMS += "/format/webp";
			}
		}
		return RECOMMEND_IMAGE_PARAMS;
	}
	
	/**
	 * 目的地热门城市图片的图片参数
	 */
	public static String getHotCityImageForDestSizeParams(Context context) {
		// Shares the RECOMMEND_IMAGE_PARAMS cache with getRecommentProductImageSizeParams, so
		// whichever of the two runs first decides the string both return afterwards.
		if (RECOMMEND_IMAGE_PARAMS == null) {
			RECOMMEND_IMAGE_PARAMS = "?imageView2/2/w/"
					+ getHotTravelCityForDestWidth(context)+ "/h/" + getHotTravelCityForDestHeight(context);
			if (Build.VERSION.SDK_INT > 17) {
				RECOMMEND_IMAGE_PARAMS += "/format/webp";
			}
		}
		return RECOMMEND_IMAGE_PARAMS;
	}
	
	/**
	 * 评价商品图片的图片参数
	 */
	public static String getCommentProductImageSizeParams(Context context) {
		if (COMMENT_IMAGE_PARAMS == null) {
			// Width and height come from dimension resources converted to whole pixels, so they
			// follow the device density rather than the screen width.
			COMMENT_IMAGE_PARAMS = "?imageView2/2/w/"
					+ context.getResources().getDimensionPixelOffset(R.dimen.comment_product_image_width) + "/h/" + context.getResources().getDimensionPixelOffset(R.dimen.comment_product_image_height);
			if (Build.VERSION.SDK_INT > 17) {
				COMMENT_IMAGE_PARAMS += "/format/webp";
			}
		}
		return COMMENT_IMAGE_PARAMS;
	}

	/**
	 * 评论图片的图片参数
	 */
	public static String getProductDetailCommentImageSizeParams(Context context) {
		if (PRODUCT_DETAIL_COMMENT_IMAGE_PARAMS == null) {
			// Same scheme as the comment list images, but read from its own pair of dimension
			// resources and cached separately.
			PRODUCT_DETAIL_COMMENT_IMAGE_PARAMS = "?imageView2/2/w/"
					+ context.getResources().getDimensionPixelOffset(R.dimen.product_detail_comment_image_width) + "/h/" + context.getResources().getDimensionPixelOffset(R.dimen.product_detail_comment_image_height);
			if (Build.VERSION.SDK_INT > 17) {
				PRODUCT_DETAIL_COMMENT_IMAGE_PARAMS += "/format/webp";
			}
		}
		return PRODUCT_DETAIL_COMMENT_IMAGE_PARAMS;
	}
	
	
	/**
	 * 轮播图的参数
	 */
	public static String getBannerImageSizeParams(Context context, int pagePadding) {
		if (BANNER_IMAGE_PARAMS == null) {
			int w = getScreenWidth(context);
			// Capped at 600 like the travel log images, then the height is 0.48 of the padded
			// width. Padding 40 on a wide screen gives w/560/h/268.
			if( w >= MAX_TRAVEL_LOG_WIDTH	){
				w = MAX_TRAVEL_LOG_WIDTH;
			}
			w = (w - pagePadding);
			BANNER_IMAGE_PARAMS = "?imageView2/2/w/"
					+ w + "/h/" + (int) (w *DEFAULT_HEIGHT_RATIO);
			if (Build.VERSION.SDK_INT > 17) {
				BANNER_IMAGE_PARAMS += "/format/webp";
			}
		}
		return BANNER_IMAGE_PARAMS;
	}
	
	
	/**
	 * 秒杀图片的加载参数
	 */
	public static String getSecondKillImageSizeParams(Context context, int pagePadding) {
		if (SECOND_KILL_IMAGE_PARAMS == null) {
			// Half the screen, capped at 600, minus padding. A 1080 screen with padding 20 gives
			// 520 and a height of 289.
			int w = getScreenWidth(context) / 2;
			if( w >= MAX_TRAVEL_LOG_WIDTH	){
				w = MAX_TRAVEL_LOG_WIDTH;
			}
			w = (w - pagePadding);
			SECOND_KILL_IMAGE_PARAMS = "?imageView2/2/w/"
					+ w + "/h/" + (int) (w *SECOND_KILL_RATIO);
			if (Build.VERSION.SDK_INT > 17) {
				SECOND_KILL_IMAGE_PARAMS += "/format/webp";
			}
		}
		return SECOND_KILL_IMAGE_PARAMS;
	}
	
	public static String getSYCXImageSizeParams(Context context, int pagePadding) {
		if (SYCX_IMAGE_PARAMS == null) {
			// Half the screen with no cap, and pagePadding is not applied. A 1080 screen gives
			// w/540/h/259.
			int w = getScreenWidth(context) / 2;
			
			SYCX_IMAGE_PARAMS = "?imageView2/2/w/"
					+ w + "/h/" + (int) (w *DEFAULT_HEIGHT_RATIO);
			if (Build.VERSION.SDK_INT > 17) {
				SYCX_IMAGE_PARAMS += "/format/webp";
			}
		}
		return SYCX_IMAGE_PARAMS;
	}
	
	/**
	 * Same text that the query getters append inline for SDK levels above 17.
	 */
	public static final String WEBP_FORMAT_SUFFIX = "/format/webp";

	
	public static int getDetailImageWidth(Context context) {
        // Boxed so that null can mean not yet computed; the first call fixes the value from the
        // screen width.
        if (detailImageWidth == null)
        	detailImageWidth = Integer
        			.valueOf(ImageUtils.getScreenWidth(context));
        return detailImageWidth.intValue();
    }

    public static int getDetailImageHeight(Context context) {
        // Derived from the cached detail width, so a 1080 screen gives 518, which stays fixed
        // after the first call.
        if (detailImageHeight == null)
        	detailImageHeight = Integer.valueOf
                (((int) (getDetailImageWidth(context) * DEFAULT_HEIGHT_RATIO)));
        return detailImageHeight.intValue();
    }
	
	
	/**
	 * 从资源中读取bitmap并缩放到显示大小
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Bitmap ReadBitmapById(Context context, int resId,
			int displayWidth, int displayHeight) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inInputShareable = true;
		opt.inPurgeable = true;
		// The decoder samples the resource down by this factor to cut memory. getBitmap then
		// scales the result to fit the display box.
		opt.inSampleSize = 70;
		InputStream is = context.getResources().openRawResource(resId);
		return getBitmap(BitmapFactory.decodeStream(is, null, opt),
				displayWidth, displayHeight);
	}

	/**
	 * 根据规则缩放图片到适合显示大小
	 * 
	 * @param loadedImage
	 * @return
	 */
	public static Bitmap getBitmap(Bitmap loadedImage, int displayWidth,
			int displayHeight) {
		int picWidth = 0;
		int picHeight = 0;
		try {
			picWidth = loadedImage.getWidth();
			picHeight = loadedImage.getHeight();
		} catch (Exception e) {
		}

		Matrix matrix = new Matrix();

		float ratIoW = (float) displayWidth / picWidth;
		float ratIOH = (float) displayHeight / picHeight;

		// The smaller ratio wins, so the whole image fits inside displayWidth x displayHeight and
		// keeps its aspect ratio. For example, 1000x500 into 500x500 gives ratios 0.5 and 1.0, a
		// scale of 0.5, and a 500x250 result.
		if (ratIoW < ratIOH) {
			matrix.postScale(ratIoW, ratIoW);
		} else {
			matrix.postScale(ratIOH, ratIOH);
		}

		return Bitmap
				.createBitmap(loadedImage, 0, 0, picWidth,
						picHeight, matrix, true);
	}
	
	/**
	 * Pixel width and height pair, filled by getMainSecondsKillItemBitmapSize.
	 */
	public static class ImageSize{
		public int width;
		public int height;
	}
	
	/**
	 * 根据宽度缩放图片好的目标路径,失败时返回原路径
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getCompressImagePath(Context context,String filePath,
			int displayWidth) {
		// Output goes to the cache file name derived from the source path. Any failure below,
		// including a null decode, returns the original filePath instead.
		String path = CacheManager.getImgFileName(filePath);
		File file = new File(path);

		try {
			// Passing true applies EXIF rotation, which may already shrink the image to width 600
			// before the width check here.
			Bitmap loadedImage = loadBitmap(filePath, true);
			int picHeight = loadedImage.getHeight();
			int picWidth = loadedImage.getWidth();
			Matrix matrix = new Matrix();
			float ratIoW = ((float) displayWidth) / picWidth;
			// Only images wider than displayWidth are scaled, and only down: 1200 wide with
			// displayWidth 600 gives a scale of 0.5.
			if (picWidth > displayWidth) {
				matrix.postScale(ratIoW, ratIoW);
			} else {
				ratIoW = 1;
			}
			if(ratIoW != 1)
				loadedImage = Bitmap.createBitmap(loadedImage, 0,
						0, picWidth, picHeight, matrix, true);
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file));
			// Encodes JPEG at quality 100 over whatever the cache file held.
			loadedImage.compress(CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			if(!loadedImage.isRecycled()){
				loadedImage.recycle();
				System.gc();
			}
			// Reached only after the write succeeded, so the caller gets the new path.
			filePath = path;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePath;
	}
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// The drawable must report a positive intrinsic width and height, since createBitmap
		// rejects zero or negative sizes.
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Opaque drawables get RGB_565, which has no alpha channel; anything else keeps ARGB_8888
		// so transparency survives.
		Bitmap bitmap = Bitmap
				.createBitmap(
						width,
						height,
						drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
								: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// Bounds are set before drawing so the drawable fills exactly the new bitmap.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public static float getScale(){
		// Requires initDM to have run first, because displayMetrics is null until then. A density
		// of 3.0 gives 1.5.
		return displayMetrics.density/2;
	}
	public static Bitmap loadBitmap(String imgFile) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgFile, opts);

		// Calculate inSampleSize
		
		opts.inSampleSize = 1;
		// Integer division by 720: widths 1500 and 2000 both sample by 2, and widths up to 720
		// keep a sample size of 1.
		if (opts.outWidth > 720) {
			opts.inSampleSize = opts.outWidth / 720;
		}
		
		
		// The second pass decodes the pixels with the chosen sample size.
		opts.inJustDecodeBounds = false;

		try {
			bitmap = BitmapFactory.decodeStream(new FileInputStream(new File(
					imgFile)), null, opts);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oom) {
			// After running out of memory, the decode is retried once with double the sample size.
			// Returns null if the file cannot be opened.
			opts.inSampleSize *= 2;
			try {
				bitmap = BitmapFactory.decodeStream(new FileInputStream(
						new File(imgFile)), null, opts);
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			}
		}
		return bitmap;
	}

	 

	 /**
	  * With choose false this is a plain sampled decode; with true it also rotates by the EXIF
	  * orientation. A missing file returns null without any decode.
	  */
	 public static Bitmap loadBitmap(String filePath, boolean choose) {
			Bitmap bitmap = null;
			File file = new File(filePath);
			if (file.exists()) {
				if(!choose){
					bitmap = loadBitmap(filePath);
				}else{
					bitmap = loadBitmap(filePath);
					ExifInterface exif = null;
					try {
						exif = new ExifInterface(filePath);
					} catch (IOException e) {
						e.printStackTrace();
					}
					int orientation = 0;

					if (exif != null) {
						// Only the three pure rotation values set a degree. Any other orientation
						// leaves it at 0, and the bitmap is returned as decoded.
						orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_UNDEFINED);
					}
					int degree = 0;
					switch (orientation) {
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
					
					if (degree != 0) {
						// 旋转图片
						Matrix m = new Matrix();
						
						int picWidth = bitmap.getWidth();
						float ratIoW = 1;
						int displayWidth = 600;
						// Before rotating, images wider than 600 are scaled to width 600 in the
						// same matrix. For example, 1200 wide rotated by 90 comes out 600 pixels
						// tall.
						if (picWidth > displayWidth) {
							ratIoW =  (float)displayWidth/ (float)picWidth;
						} else {
							ratIoW = 1;
						}
						if(ratIoW != 1)
							m.postScale(ratIoW, ratIoW);
						m.postRotate(degree);
						Bitmap bit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
								bitmap.getHeight(), m, true);
						// The source is recycled only when createBitmap returned a new object, so
						// the bitmap returned is never a recycled one.
						if(bitmap != null && bit != bitmap){
							if(!bitmap.isRecycled()){
								bitmap.recycle();
								bitmap = bit;
								System.gc();
							}else{
								bitmap = bit;
							}
						}else{
							bitmap = bit;
						}
					}
				}
				
			}
			return bitmap;
		}
	
	
	@JavascriptInterface
	public static File savePic(Bitmap bm,String directory) {
		// The file is named by the current time in milliseconds. A later call in the same
		// millisecond replaces the earlier file, since the old one is deleted first.
		long t = System.currentTimeMillis();
		File file = null;
		ByteArrayOutputStream baos = null;
		BufferedOutputStream bos = null;
		Exception ext1 ;
		FileOutputStream fos = null;
		String fName = null;
		try {
			baos = new ByteArrayOutputStream();
			// The JPEG is encoded fully in memory before any directory or file is touched, so an
			// encoding failure leaves the disk unchanged.
			bm.compress(CompressFormat.JPEG, 100, baos);
			final byte[] buffer = baos.toByteArray();
			File f = new File(directory);
			if (!f.exists()) {
				f.mkdirs();
			}
			final File outputImage = new File(directory, t + ".jpg");
			// Any file already at this path is removed so the write starts from an empty file.
			outputImage.delete();
			if (!outputImage.exists()) {
				outputImage.createNewFile();
			}
			 fos = new FileOutputStream(outputImage);
			bos = new BufferedOutputStream(fos);
			bos.write(buffer);
			fName = outputImage.getPath();
			// file is set only after the write call returns, so an exception above makes the
			// method return null.
			file = new File(fName);
		} catch (Exception e) {
			ext1 = e;
			ext1.printStackTrace();
		}finally{
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			// Closing bos flushes its buffer into fos. fos is then closed directly too, which also
			// covers the case where bos was never created.
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}
	/**
	 * 根据原始路径生成缩列图缓存路径
	 * @param bm
	 * @param strUrl
	 * @return
	 */
	public static String saveImageThumbnail(Bitmap bm,
			String strUrl) {
		String fName = null;
		ByteArrayOutputStream baos = null;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		
		try {
			baos = new ByteArrayOutputStream();
			bm.compress(CompressFormat.JPEG, 100, baos);
			final byte[] buffer = baos.toByteArray();
			// The target path is whatever the cache manager names for strUrl; an existing file
			// there is deleted and rewritten.
			String str = CacheManager.getImgFileName(strUrl);
			final File outputImage = new File(str);
			outputImage.delete();
			if (!outputImage.exists()) {
				outputImage.createNewFile();
			}
			 fos = new FileOutputStream(outputImage);
			bos = new BufferedOutputStream(fos);
			bos.write(buffer);
			// The path is returned on success, and null if encoding or writing threw.
			fName = outputImage.getPath();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		finally{
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}	
		return fName;
	}
	
	public static File compressFile(String filePath,String targetPath){
		// Uses the width-sampled decode without EXIF rotation. If the decode yields null, savePic
		// fails inside its own try and this method returns null.
		Bitmap bitmap = loadBitmap(filePath);
		File file = null;
		try {
			 file = savePic(bitmap,targetPath);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The decoded bitmap is recycled whether or not saving worked, since savePic has
			// already turned it into JPEG bytes.
			if(bitmap != null && !bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
		return file;
	}
}
