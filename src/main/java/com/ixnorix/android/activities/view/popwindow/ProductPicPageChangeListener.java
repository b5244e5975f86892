/*
 * Reacts only to page selection. It inflates a new item layout, points the popup's shared view
 * fields at that layout's children, and writes the selected picture's page label, name and
 * description into them.
 */
package com.ixnorix.android.activities.view.popwindow;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

class ProductPicPageChangeListener implements ViewPager.OnPageChangeListener {
	final ProductPicPopWindow popup;

	ProductPicPageChangeListener(ProductPicPopWindow popup) {
		this.popup = popup;
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		View view = View.inflate(popup.context, R.layout.product_pic_pop_item, null);

		popup.pageText = (TextView) view.findViewById(R.id.product_page_tv);
		popup.titleText = (TextView) view.findViewById(com.ixnorix.android.phone.R.id.title);
		popup.descText = (TextView) view.findViewById(org.angmarch.views.R.id.info);
		popup.infoView = view.findViewById(R.id.info_rl);
		popup.imageView = (ImageView) view.findViewById(R.id.iv);

		// Maps the endless pager position back to a picture: with 3 pictures, position 7 gives
		// index 1 and the label "2/3".
		int resPosition = position % popup.picLists.size();
		popup.pageText.setText(resPosition+1 + "/" + popup.picLists.size());
		popup.titleText.setText(popup.picLists.get(resPosition).getName());
		popup.descText.setText(popup.picLists.get(resPosition).getDesc());

	}
}
