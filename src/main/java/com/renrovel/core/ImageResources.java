/*
 * Builds drawables and bitmaps on demand; nothing is cached, so each call creates new objects.
 */
package com.renrovel.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.io.ByteArrayOutputStream;

/**
 * 可视化定制浮层用到的图片与背景。图片是占位图：每个名字一个纯色方块，以 PNG 字节返回
 */
public class ImageResources {

	/**
	 * 圆角矩形背景
	 *
	 * @param fillColor   背景色
	 * @param strokeColor 边框色
	 * @param strokeWidth 边框粗细（像素）
	 */
	public static Drawable getGradientDrawable(int fillColor, int strokeColor, int strokeWidth) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		// The corner radius is three times the stroke width, so a 2-pixel border gives 6-pixel
		// corners.
		drawable.setCornerRadius(strokeWidth * 3);
		drawable.setColor(fillColor);
		drawable.setStroke(strokeWidth, strokeColor);
		return drawable;
	}

	/**
	 * 按名字取图片的 PNG 字节；没有这个名字时返回 null
	 */
	public static byte[] getImage(String name) {
		int color;
		// Only "closeImage" is known; any other name, null included, returns null before a bitmap
		// is made.
		if ("closeImage".equals(name)) {
			// 关闭按钮：红色方块
			color = Color.RED;
		} else {
			return null;
		}
		// A 64x64 square filled with the chosen color.
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		// The PNG bytes are already in the stream, so the bitmap's pixel memory can be freed
		// before returning.
		bitmap.recycle();
		return out.toByteArray();
	}
}
