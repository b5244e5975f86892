/*
 * Sizes the share dialog's product image once layout is done, then loads the poster image at that
 * size. The work runs only once per dialog.
 */
package com.ixnorix.android.activities.dialogs;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.ixnorix.android.activities.dialogs.ShareV2Dialog.ShareV2DialogBuilder;
import com.ixnorix.android.image.ImageUtil;
import com.tp.util.StringUtils;

class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final ShareV2DialogBuilder builder;
	ImageLayoutListener(ShareV2DialogBuilder builder) {
		super();
		this.builder = builder;
	}
	
	@Override
	public void onGlobalLayout() {
		// The close view's tag is the done flag and must already hold a Boolean, because a null
		// tag fails on unboxing. It is set to true below, so later layout passes skip the work.
		boolean flag = (boolean) builder.closeView.getTag();
		if (!flag) {
			int width = builder.productImage.getWidth();
			// Keeps a 600:380 ratio using integer division; for example, a width of 500 gives
			// 500*380/600 = 316.
			int height = width * 380 / 600;
			if (!StringUtils.isEmpty(builder.poster.getImage())) {
				String suffix = "?imageView2/2/w/" + width + "/h/" + height;
				builder.productImage.setTag(builder.poster.getImage()
						+ suffix);
				ImageUtil.setDrawable(builder.productImage,
						builder.poster.getImage() + suffix);
			}
			android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					width, height);
			builder.productImage.setLayoutParams(lp);
			builder.closeView.setTag(true);
		}
	}
	
}
