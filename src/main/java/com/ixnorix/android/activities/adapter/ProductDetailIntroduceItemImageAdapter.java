/*
 * Shows introduction pictures as fixed-size image cells, each URL suffixed with size parameters
 * from BitmapUtil. Tapping a cell opens FullScreenActivity with aligned arrays of every picture's
 * image, description and title, plus the tapped position. Cells are created fresh on each getView
 * call, and convertView is ignored.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnorix.android.activities.FullScreenActivity;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.IntroduceItemPicEntity;
import com.ixnorix.android.utils.BitmapUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class ProductDetailIntroduceItemImageAdapter extends BaseAdapter {

    private Context mContext;
    private List<IntroduceItemPicEntity> picList;
    private String imageParams;

    public ProductDetailIntroduceItemImageAdapter(Context context, List<IntroduceItemPicEntity> tImages) {
        picList = tImages;
        mContext = context;
        imageParams = BitmapUtil.getProductDetailCommentImageSizeParams(mContext);
    }

    @Override
    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    public int getRealCount() {
        // Null-safe count used by getCount, isEmpty and getItem; getItem returns null only when
        // this is zero.
        return picList != null ? picList.size() : 0;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        return getRealCount() > 0 ? picList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ImageView view = new ImageView(mContext);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        // The sized URL is used only for the cell; the full-screen arrays carry the raw getImg
        // values.
        String url = picList.get(position).getImg() + imageParams;
        view.setLayoutParams(new AbsListView.LayoutParams(
                mContext.getResources().getDimensionPixelOffset(R.dimen.product_detail_introduce_image_width),
                mContext.getResources().getDimensionPixelOffset(R.dimen.product_detail_introduce_image_height)));
        // The URL is kept as the view's tag alongside the drawable loaded from it.
        view.setTag(url);
        if (!ImageUtil.setRamCachedDrawable(view, url)) {
            ImageUtil.setDrawable(view, url);
        }
        view.setOnClickListener(new View.OnClickListener() {
            // The arrays belong to the listener and are rebuilt on every click from picList's
            // current contents. Index i in each array refers to the same picture, so the viewer
            // can pair images with their descriptions and titles.
            private String[] mImages, mDescs, mTitles;

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, FullScreenActivity.class);
                mImages = new String[picList.size()];
                mDescs = new String[picList.size()];
                mTitles = new String[picList.size()];
                for (int i = 0; i < picList.size(); i++) {
                    mImages[i] = picList.get(i).getImg();
                    mDescs[i] = picList.get(i).getDesc();
                    mTitles[i] = picList.get(i).getName();
                }
                intent.putExtra("pics", mImages);
                intent.putExtra("descs", mDescs);
                intent.putExtra("titles", mTitles);
                // The position was captured when the cell was built and indexes into the arrays
                // built above.
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
        return view;
    }

}
