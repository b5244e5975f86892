/*
 * Pager adapter that makes the review-image pager wrap: it reports Integer.MAX_VALUE pages and,
 * for each page, inflates a fresh view and loads the image at position modulo the image count of
 * the entry chosen by adapterPosition. Views are removed from the container when the pager
 * destroys them.
 */
package com.ixnorix.android.activities.view.popwindow;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.RoundedBitmapTransformation;

class ReviewPicPagerAdapter extends PagerAdapter {
    final ReviewPicPopWindow popup;

    ReviewPicPagerAdapter(ReviewPicPopWindow reviewpicpopwindow) {
        super();
        popup = reviewpicpopwindow;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The huge count lets the user keep swiping; real positions come from the modulo in
        // instantiateItem.
        return 0x7fffffff;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = View.inflate(popup.context, R.layout.product_review_pic_pop, null);
        // The selected entry must have at least one image, since the position is reduced modulo
        // its size.
        position %= popup.dataList.get(popup.adapterPosition).getImages().size();
        RoundedBitmapTransformation.loadGifOrJpg(popup.context, (ImageView) itemView.findViewById(R.id.iv), popup.dataList.get(popup.adapterPosition).getImages().get(position), 0);
        try {
            // The view is added at index 0 only when it has no parent, so it is never attached
            // twice; failures are printed and the view is still returned.
            if (itemView != null && itemView.getParent() == null) {
                container.addView(itemView, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }


}
