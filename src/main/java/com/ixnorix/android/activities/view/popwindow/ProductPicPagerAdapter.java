/*
 * Supplies the ViewPager with picture pages that repeat the list endlessly: the page count is
 * Integer.MAX_VALUE, and each position maps to a picture by taking it modulo the list size. Each
 * new page is inflated from product_pic_pop_item, its views are stored in the popup's shared
 * fields, and its image is loaded. Its texts are then filled or hidden according to showInfo.
 */
package com.ixnorix.android.activities.view.popwindow;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.RoundedBitmapTransformation;

class ProductPicPagerAdapter extends PagerAdapter {
	final ProductPicPopWindow popup;

	ProductPicPagerAdapter(ProductPicPopWindow popup) {
		super();
		this.popup = popup;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {

		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = View.inflate(popup.context, R.layout.product_pic_pop_item, null);

			popup.pageText = (TextView) view.findViewById(R.id.product_page_tv);
			popup.titleText = (TextView) view.findViewById(com.ixnorix.android.phone.R.id.title);
			popup.descText = (TextView) view.findViewById(org.angmarch.views.R.id.info);
			popup.infoView = view.findViewById(R.id.info_rl);
			popup.imageView = (ImageView) view.findViewById(R.id.iv);

			// With 4 pictures, position 9 gives picture 1 and the label "2/4". An empty list would
			// divide by zero, so picLists must hold at least one picture.
			int resPosition = position % popup.picLists.size();
			RoundedBitmapTransformation.loadGifOrJpg(popup.context, popup.imageView, popup.picLists.get(resPosition).getImg(),0);

		if (popup.showInfo) {
			popup.infoView.setVisibility(View.VISIBLE);
			popup.titleText.setText(popup.picLists.get(resPosition).getName());
			popup.pageText.setText(resPosition+1 + "/" + popup.picLists.size());
			popup.descText.setText(popup.picLists.get(resPosition).getDesc());

		} else {
			popup.titleText.setVisibility(View.GONE);
			popup.pageText.setVisibility(View.GONE);
			popup.descText.setVisibility(View.GONE);
		}


		// The view is inflated with no parent, so it is added at the front of the container. Any
		// exception is printed and the page is still returned.
		try {
			if (view != null) {

					if (view.getParent() == null) {
						container.addView(view, 0);
					}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return view;
	}

	@Override
	public boolean isViewFromObject(View v, Object obj) { // 判断缓存的View和要显示的View是否是同一个对象
		return v == obj; // 如果两个对象相同，我们就复用原来创建的
	}
}
