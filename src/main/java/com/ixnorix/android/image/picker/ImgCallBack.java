/*
 * Declares a callback that delivers a loaded Bitmap together with its target ImageView.
 */
package com.ixnorix.android.image.picker;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 
 * 本地图片list回调
 */

public interface ImgCallBack {
	public void resultImgCall(ImageView imgIv, Bitmap img);

}
