/*
 * Callback contract that reports whether an image load succeeded, with the image URI and resulting
 * drawable.
 */
package com.ixnorix.android.activities.myinterface;

import android.graphics.drawable.Drawable;

public interface ImageLoadResult extends com.ixnorix.android.activities.callback.ImageLoadCallback {
	public void imageLoaded(boolean success, String imageUri,
			Drawable imageDrawable);
}
