/*
 * Shows at most four comment images as grid cells, each URL suffixed with size parameters from
 * BitmapUtil. Positions 0–2 are plain ImageViews that open FullScreenActivity at that image;
 * position 3 uses the more_review_image layout, whose text overlay opens the viewer at the first
 * image. Cells are created fresh on every getView call, and convertView is ignored.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.activities.FullScreenActivity;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.BitmapUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.nineoldandroids.view.ViewHelper;

public class ProductDetailCommentImageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The four-element array is replaced by the constructor argument. That full array, including
     * any images past the fourth, is what the full-screen viewer receives.
     */
    private String[] mImages = new String[4];
    private String imageParams;

    public ProductDetailCommentImageAdapter(Context context, String[] tImages) {
        mImages = tImages;
        mContext = context;
        imageParams = BitmapUtil.getCommentProductImageSizeParams(mContext);
    }

    @Override
    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    public int getRealCount() {
        // Caps the cell count at four; for example, 7 images give 4 cells, 2 give 2, and null
        // gives 0.
        return mImages != null ? mImages.length > 4 ? 4 : mImages.length : 0;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        return getRealCount() > 0 ? mImages[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(final int position, View convertview, ViewGroup parent) {
    	View moreView ;
    	// Because of the cap, position 3 is the only position that reaches the "more" branch.
    	if(position < 3){
            ImageView view = new ImageView(mContext);
            moreView = view;
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // The size parameters are added only to the thumbnail URL; the viewer gets the raw
            // entries from mImages.
            String url = mImages[position] + imageParams;
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.product_detail_comment_image_height)));
            // Loads from the network only when the memory cache has no drawable for this URL.
            if(!ImageUtil.setRamCachedDrawable(view, url)){
                ImageUtil.setDrawable(view, url);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent(mContext, FullScreenActivity.class);
                    // The whole array is passed, so the viewer can page through images beyond the
                    // four cells shown.
                    intent.putExtra("pics", mImages);
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                }
            });
    	}else {
        	LayoutInflater inflater = (LayoutInflater) mContext
        			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	moreView = inflater.inflate(R.layout.more_review_image, null);
			// An exception while filling the "more" cell is swallowed, and the inflated layout is
			// returned as it stands at that point.
			try {
				moreView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, mContext.getResources().getDimensionPixelOffset(R.dimen.product_detail_comment_image_height)));
				ImageView view  = (ImageView) moreView
						.findViewById(R.id.image_view);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
	            String url = mImages[position] + imageParams;
	            if(!ImageUtil.setRamCachedDrawable(view, url)){
	                ImageUtil.setDrawable(view, url);
	            }
	            TextView tv = (TextView)moreView.findViewById(R.id.more_tv);
	            // ViewHelper from NineOldAndroids sets the overlay text to 80% opacity and also
	            // works on API levels that lack View.setAlpha.
	            ViewHelper.setAlpha(tv, 0.8f);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent intent = new Intent(mContext, FullScreenActivity.class);
                        intent.putExtra("pics", mImages);
                        // The "more" overlay starts the viewer at index 0, not at this cell's
                        // position.
                        intent.putExtra("position", 0);
                        mContext.startActivity(intent);
                    }
                });
			
			} catch (Exception e) {

			}
    	}
        return moreView;
    }

}
