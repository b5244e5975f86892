/*
 * Builds the rows of a travel list. Each row shows a date split into a month abbreviation and a
 * day, a title, an author with an optional avatar, and a cover image over a tinted layout. A cover
 * image already in the memory cache is set at once and tints the layout with a color taken from
 * the bitmap. Any other cover is recorded in imageIndexMap with its row position and in
 * coverViewMap with its cover layout, and is fetched right away only on Wi-Fi. pageImageLoad and
 * loadAllImage later walk imageIndexMap to fetch pending images, each with a callback bound to
 * this adapter; every row also gets a TravelClickListener built with its entity.
 */
package com.ixnorix.android.activities.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.FindDetailActivity;
import com.ixnorix.android.activities.view.CircleImageView;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.TravelEntity;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.BitmapColorUtils;
import com.ixnorix.android.utils.ImageUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TravelItemAdapter extends BaseAdapter {
    /**
     * Maps each cover ImageView still waiting for its image to the row it was last bound to.
     * Recycling rebinds the same ImageView, so its entry is overwritten with the newest position.
     */
    private volatile Map<ImageView, Integer> imageIndexMap = new HashMap<ImageView, Integer>();

    /**
     * Package-visible map from each pending cover ImageView to the cover layout whose background
     * should follow that image. Entries leave it together with imageIndexMap on a memory-cache
     * hit.
     */
    volatile Map<ImageView, View> coverViewMap = new HashMap<ImageView, View>();

    private boolean cancelAnimation = false;

    private List<TravelEntity> travels;

    private Context context;

    public TravelItemAdapter(List<TravelEntity> travels, Context context) {
        this.travels = travels;
        this.context = context;
    }


    @Override
    public boolean isEmpty(){
        return getRealCount()==0;
    }

    public int getRealCount(){
        return travels != null ? travels.size() : 0;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty; otherwise it indexes the list directly.
        return getRealCount() > 0 ? travels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is created and tagged only for a freshly inflated view. The cover height
        // comes from ImageUtils.getFindBitmapHeight and the avatar width from a dimension
        // resource, both set once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.find_more_layout, null);
            TravelViewHolder viewHolder = new TravelViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.travel_image);
            viewHolder.titleText = (TextView) convertView.findViewById(com.huawei.hms.R.id.title);
            viewHolder.monthText = (TextView) convertView.findViewById(R.id.month);
            viewHolder.dayText = (TextView) convertView.findViewById(R.id.day);
            viewHolder.authorText = (TextView) convertView.findViewById(R.id.author);
            viewHolder.authorImage = (CircleImageView) convertView.findViewById(R.id.author_image);
            viewHolder.coverLayout = (LinearLayout) convertView.findViewById(R.id.cover);
            ViewGroup.LayoutParams lp = viewHolder.image.getLayoutParams();
            lp.height = ImageUtils.getFindBitmapHeight(context);
            viewHolder.image.setLayoutParams(lp);
            int width = context.getResources().getDimensionPixelSize(R.dimen.travel_author_image_size);
            viewHolder.authorImage.setImageWidth(width);
            convertView.setTag(viewHolder);
        }
        TravelViewHolder holder = (TravelViewHolder) convertView.getTag();
        final TravelEntity travelEntity = travels.get(position);

        // 进行时间格式化操作
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String date = travelEntity.getPickTime();
        // The calendar month index, 0 to 11, picks the label; for example, index 8 gives the
        // four-letter "Sept".
        String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec"};
        try {
            // Parses in the default time zone and reads month and day from a Calendar in the same
            // zone, so the day shown matches the day in the string.
            long dt = formatter.parse(date).getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dt);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            holder.monthText.setText(monthNames[month]);
            holder.dayText.setText(String.valueOf(day));

        } catch (ParseException e) {
            // When parsing fails, the month and day views keep whatever a recycled row last
            // showed.
            e.printStackTrace();
        }

        holder.titleText.setText(travelEntity.getTitle());
        holder.authorText.setText(travelEntity.getAuthor());
        if (travelEntity.getCover() != null) {
            String imgUrl = null;
            // With two or more covers, the second URL is preferred and the first is used only if
            // the second is null. One cover uses the first, and an empty list leaves imgUrl null.
            if (travelEntity.getCover().size() > 1) {
                imgUrl = travelEntity.getCover().get(1);
                if(imgUrl == null){
                    imgUrl = travelEntity.getCover().get(0);
                }
            } else if (travelEntity.getCover().size() == 1) {
                imgUrl = travelEntity.getCover().get(0);
            }
            // The URL is kept as the view's tag because pageImageLoad and loadAllImage read it
            // back from there.
            holder.image.setTag(imgUrl);
            // A memory-cache hit completes the image now, so the view leaves both pending maps and
            // the cover tint is computed from the drawable just set.
            if (ImageUtil.setRamCachedDrawable(holder.image, imgUrl)) {
                imageIndexMap.remove(holder.image);
                coverViewMap.remove(holder.image);
                setCoverBackground(holder.coverLayout,holder.image.getDrawable());
            } else {
                // On a cache miss the position is recorded so scroll handling can load the image
                // later; without Wi-Fi no download starts here.
                imageIndexMap.put(holder.image, position);
                ImageView imageView = holder.image;
                if (AppUtils.isWifi(context)) {
                    ImageUtil.setDrawable(holder.image, imgUrl, new HotTravelImageCallback(this, imageView));
                }
                coverViewMap.put(holder.image, holder.coverLayout);
                // Until the image arrives, the cover shows the entity's r, g and b values at alpha
                // 180 out of 255.
                holder.coverLayout.setBackgroundColor(Color.argb(180, travelEntity.getR(), travelEntity.getG(),
                        travelEntity.getB()));
            }
        }

        // An empty or null avatar URL hides the avatar view; otherwise the URL is also stored as
        // its tag.
        if (TextUtils.isEmpty(travelEntity.getAuthorImg())) {
            holder.authorImage.setVisibility(View.GONE);
        }else {
            holder.authorImage.setVisibility(View.VISIBLE);
            holder.authorImage.setTag(travelEntity.getAuthorImg());
            ImageUtil.setDrawable(holder.authorImage,travelEntity.getAuthorImg());
        }

        convertView.setOnClickListener(new TravelClickListener(this, travelEntity));
        return convertView;
    }

    /**
     * 新增数据
     */
	public void addAll(List<TravelEntity> lists) {
		// Appends to the list passed to the constructor, which must not be null, and calls no
		// notifyDataSetChanged.
		travels.addAll(lists);
	}

    /**
     * 用于滚动停止加载数据
     */
	public void  pageImageLoad(int start, int last){
		// Loads only the pending images whose recorded position lies within start..last inclusive,
		// each with a BannerImageCallback. Entries stay in the map.
		if (imageIndexMap != null) {
			Iterator<ImageView> iter = imageIndexMap.keySet().iterator();
			while (iter.hasNext()) {
				ImageView imageView = iter.next();
				if (imageView != null) {
					Integer value = imageIndexMap.get(imageView);
					if (value >= start && value <= last) { // 有需要的滚动过去
						ImageUtil.setDrawable(imageView, (String)imageView.getTag(),new BannerImageCallback(this, imageView));
					}
				}
			}
		}
	}


    /**
     * 加载所有图片
     */
    public void loadAllImage() {
        // Requests every pending image regardless of position, each with a TravelImageCallback.
        if (imageIndexMap != null) {
            Iterator<ImageView> iter = imageIndexMap.keySet().iterator();
            while (iter.hasNext()) {
                ImageView imageView = iter.next();
                if (imageView != null) {
                    ImageUtil.setDrawable(imageView, (String)imageView.getTag(), new TravelImageCallback(this, imageView));
                }
            }
        }

    }

    public static class TravelViewHolder {
        ImageView image;
        CircleImageView authorImage;
        TextView titleText;
        TextView dayText;
        TextView monthText;
        TextView authorText;
        LinearLayout coverLayout;
    }

    /**
     * Starts FindDetailActivity with the whole entity under the "data" extra, which needs
     * TravelEntity to be Serializable or Parcelable.
     */
    final void openDetail(TravelEntity travelEntity){
        Intent intent = new Intent(context, FindDetailActivity.class);
        intent.putExtra("data",travelEntity);
        context.startActivity(intent);
    }

    /**
     * Returns the flag stored by setCancleAnimation, which TravelListAdapter forwards to this
     * adapter.
     */
    public boolean isCancleAnimation() {
        return cancelAnimation;
    }

    public void setCancleAnimation(boolean cancleAnimation) {
        this.cancelAnimation = cancleAnimation;
    }



    /**
     * 设置cover背景色
     */
    final void setCoverBackground(final View coverLayout,Drawable drawable){
        // A null color from BitmapColorUtils or a null layout leaves the background as it was,
        // such as the RGB tint set in getView.
        Integer color = BitmapColorUtils.getCoverBackgroundCorlor(drawable);
        if(color!=null&&coverLayout!=null){
            coverLayout.setBackgroundColor(color);
        }
    }

}
