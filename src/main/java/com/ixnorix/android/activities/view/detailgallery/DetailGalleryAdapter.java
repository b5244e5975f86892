/*
 * Feeds a gallery-style view with image URLs that repeat without end. While any picture exists,
 * the reported count is Integer.MAX_VALUE and every position is folded back onto the real list
 * with a modulo. Each row is inflated once, with its ImageView kept in a ViewHolder tag, and the
 * image is filled in through ImageUtil on each bind.
 */
package com.ixnorix.android.activities.view.detailgallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;

import java.util.List;

public class DetailGalleryAdapter extends BaseAdapter {
    /**
     * 图片地址列表
     */
	private List<String> mPicList;
    /**
     * 上下文
     */
	private Context mContext;

	public DetailGalleryAdapter(List<String> picList, Context context) {
		mPicList = picList;
		mContext = context;
	}

    /**
     * 判断是否为空
     * @return true
     * @return false
     */
	@Override
	public boolean isEmpty() {
		// Overridden because getCount reports Integer.MAX_VALUE, so emptiness has to come from the
		// real list size; a null list counts as empty.
		return getRealCount() == 0;
	}

    /**
     * 获取图片张数
     * @return
     */
    public int getRealCount() {
        return mPicList != null ? mPicList.size() : 0;
    }

    /**
     * 获取图片数量
     * @return count
     */
	@Override
	public int getCount() {
		// A non-empty list reports the largest int so scrolling never reaches an end, while an
		// empty or null list reports 0.
		return getRealCount() > 0 ? Integer.MAX_VALUE : 0;
	}

    /**
     * 获取对应图片URL对象
     * @param position
     * @return 图片URL
     */
	@Override
	public Object getItem(int position) {
		// Wraps the position onto the real list: with 3 pictures, position 7 gives 7 % 3 = 1, the
		// second URL.
		return getRealCount() > 0 ? mPicList.get(position
				% getRealCount()) : null;
	}

    /**
     * 获取条目ID
     * @param position
     * @return id
     */
	@Override
	public long getItemId(int position) {
		// Returns the unwrapped position, so repeats of the same picture get distinct ids.
		return position;
	}

    /**
     * 图片布局
     * @param position
     * @param convertView
     * @param parent
     * @return View
     */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.detail_image_item, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.productImageView);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
        // Needs a non-zero real count; because getCount returns 0 for an empty list, no position
        // is requested then.
        String imageUrl = mPicList.get(position % getRealCount());
        holder.imageView.setVisibility(View.VISIBLE);
        // The URL is stored as the ImageView's tag before ImageUtil is called.
        holder.imageView.setTag(imageUrl);

        // Tries the RAM-cache helper first and calls setDrawable only when it returns false.
        if (!ImageUtil.setRamCachedDrawable(holder.imageView, imageUrl)) {
            ImageUtil.setDrawable(holder.imageView, imageUrl);
        }

		return convertView;
	}

	public static class ViewHolder {
		ImageView imageView;
	}
}
