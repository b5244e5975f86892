/*
 * Binds a list of TravelEntity items to list rows that show a cover image, the pick date as a
 * month abbreviation and day, a title, an author and an author avatar; tapping a row opens
 * FindDetailActivity with that entity. Cover images come from the RAM cache when possible.
 * Otherwise the row's ImageView is recorded in imageMap with its position and in imageCoverMap
 * with its overlay view, and the overlay is tinted from the entity's RGB in the meantime.
 * Downloads start at once only on Wi-Fi; otherwise pageImageLoad, for a position range, or
 * loadAllImage later reloads the recorded views. Each successful load posts to the main handler to
 * recolour the overlay from the drawable.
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
import com.ixnorix.android.activities.myinterface.ImageLoadResult;
import com.ixnorix.android.activities.view.CircleImageView;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.TravelEntity;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.BitmapUtil;
import com.ixnorix.android.utils.ImageColorUtil;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindMoreAdapter extends BaseAdapter {
    private List<TravelEntity> mFindMoreEnties;
    /**
     * Maps each recycled cover ImageView that is still waiting for a network image to the list
     * position it was last bound to. Recycled views are the keys, so each view appears at most
     * once, with its latest position, and it is dropped once its image is found in the RAM cache.
     */
    private volatile Map<ImageView, Integer> imageMap = new HashMap<ImageView, Integer>();
    /**
     * Maps the same waiting ImageViews to the overlay whose background is recoloured when the
     * image arrives; load callbacks look the overlay up here at delivery time instead of capturing
     * it.
     */
    private volatile Map<ImageView, View> imageCoverMap = new HashMap<ImageView, View>();
    private Context mContext;
    /**
     * Only stored and returned by its accessor pair; nothing in this adapter reads it.
     */
    private boolean isCancleAnimation = false;

    public FindMoreAdapter(List<TravelEntity> productEnties, Context context) {
        mFindMoreEnties = productEnties;
        mContext = context;
    }

    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    /**
     * A null list counts as empty, so getCount returns 0 instead of failing.
     */
    public int getRealCount() {
        return mFindMoreEnties != null ? mFindMoreEnties.size() : 0;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        return getRealCount() > 0 ? mFindMoreEnties.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertview, ViewGroup parent) {

        View mConvertView = convertview;
        // A holder is built only for a freshly inflated row; recycled rows reuse the holder in
        // their tag, so the cover height and avatar width below are applied once per view.
        if (mConvertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            mConvertView = layoutInflater.inflate(R.layout.find_more_layout,
                    null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ImageView) mConvertView.findViewById(R.id.travel_image);
            holder.title = (TextView) mConvertView.findViewById(R.id.title);
            holder.month = (TextView) mConvertView.findViewById(R.id.month);
            holder.day = (TextView) mConvertView.findViewById(R.id.day);
            holder.author = (TextView) mConvertView.findViewById(R.id.author);
            holder.authorImageView = (CircleImageView) mConvertView.findViewById(R.id.author_image);
            holder.cover = (LinearLayout) mConvertView.findViewById(R.id.cover);
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            layoutParams.height = BitmapUtil.getFindBitmapHeight(mContext);
            holder.imageView.setLayoutParams(layoutParams);
            int imageWidth=mContext.getResources().getDimensionPixelSize(R.dimen.travel_author_image_size);
            holder.authorImageView.setImageWidth(imageWidth);
            mConvertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) mConvertView.getTag();
        final TravelEntity travel = mFindMoreEnties.get(position);
        // Parses the pick time as yyyy-MM-dd and shows month and day separately; for example
        // "2016-03-07" gives MONTH 2, shown as "Mar", and day "7". On a ParseException the month
        // and day views keep whatever text the recycled row had.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dstr = travel.getPickTime();
        // Indexed by Calendar.MONTH, which runs from 0 for January to 11 for December.
        String[] monthArray = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec"};
        try {
            long time = sdf.parse(dstr).getTime();
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(time);
            int m = mCalendar.get(Calendar.MONTH);
            int d = mCalendar.get(Calendar.DAY_OF_MONTH);
            holder.month.setText(monthArray[m]);
            holder.day.setText(String.valueOf(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.title.setText(travel.getTitle());
        holder.author.setText(travel.getAuthor());

        // With two or more cover entries, index 1 is used unless it is null, in which case index 0
        // is used; with one entry, index 0 is used; with an empty list, null becomes the tag and
        // cache key.
        if (travel.getCover() != null) {
            // Prefer the second cover image, falling back to the first one
            String coverImage = null;
            if (travel.getCover().size() > 1) {
                coverImage = travel.getCover().get(1);
                if (coverImage == null) {
                    coverImage = travel.getCover().get(0);
                }
            } else if (travel.getCover().size() == 1) {
                coverImage = travel.getCover().get(0);
            }
            // The URL is kept as the view's tag so that pageImageLoad and loadAllImage can reload
            // the image later from the view alone.
            holder.imageView.setTag(coverImage);
            // On a RAM-cache hit the view no longer waits, so it is removed from both maps;
            // otherwise a stale entry for an earlier position could let a later page load
            // overwrite this row.
            if (ImageUtil.setRamCachedDrawable(holder.imageView, coverImage)) {
                imageMap.remove(holder.imageView);
                imageCoverMap.remove(holder.imageView);
                setCoverBackground(holder.cover, holder.imageView.getDrawable());
            } else {
                // Records or updates this view's current position so that range loads can tell
                // whether it is in the requested window.
                imageMap.put(holder.imageView, position);
                final ImageView fImageView = holder.imageView;
                // The image is downloaded immediately only on Wi-Fi; on other networks it waits
                // for pageImageLoad or loadAllImage.
                if (AppUtils.isWifi(mContext)) {
                    ImageUtil.setDrawable(holder.imageView, coverImage, new ImageLoadResult() {

                        @Override
                        public void imageLoaded(boolean isSuccess, final String imageUrl, final Drawable finalDrawable) {
                            if (isSuccess) {
                                // The overlay is recoloured on the main thread because the load
                                // result may arrive on another thread.
                                AppGlobals.getMainHandler().post(new Runnable() {
                                    public void run() {
                                        View view=imageCoverMap.get(fImageView);
                                        setCoverBackground(view, finalDrawable);
                                    }
                                });
                            }
                        }
                    });
                }
                // getView runs on the main thread, so the overlay is registered here before any
                // runnable posted by the callback can run and look it up.
                imageCoverMap.put(holder.imageView, holder.cover);
                // Until the image arrives, the overlay shows the entity's own RGB at alpha 180 out
                // of 255.
                holder.cover.setBackgroundColor(Color.argb(
                        180, travel.getR(),
                        travel.getG(), travel.getB()));
            }

        }
        // The avatar is hidden when the author image URL is null or empty; otherwise it is made
        // visible again, because a recycled row may have hidden it.
        if (TextUtils.isEmpty(travel.getAuthorImg())) {
            holder.authorImageView.setVisibility(View.GONE);
        } else {
            holder.authorImageView.setVisibility(View.VISIBLE);
            holder.authorImageView.setTag(travel.getAuthorImg());
            ImageUtil.setDrawable(holder.authorImageView, travel.getAuthorImg());
        }
        // A new listener is created on each bind and captures this row's entity, so a recycled
        // view opens the item it currently shows.
        mConvertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                goToDetailActivity(travel);
            }
        });
        return mConvertView;
    }

    /**
     * Appends to the backing list in place without calling notifyDataSetChanged, so the list view
     * shows the new items only after the caller notifies it.
     */
    public void addAll(List<TravelEntity> loadProducts) {
        mFindMoreEnties.addAll(loadProducts);
    }

    public static class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView month;
        TextView day;
        TextView author;
        CircleImageView authorImageView;
        LinearLayout cover;
    }

    /**
     * Reloads every waiting cover whose recorded position lies in the inclusive range; for
     * example, 3 to 8 includes both positions 3 and 8. Entries are not removed here, so a view
     * stays eligible until a later bind finds its image in the RAM cache.
     */
    public void pageImageLoad(final int startIndex, final int endIndex) {
        if (imageMap != null) {
            for (final ImageView icon : imageMap.keySet()) {
                if (icon != null) {
                    Integer pos = imageMap.get(icon);
                    if (pos >= startIndex && pos <= endIndex) {
                        ImageUtil.setDrawable(icon, (String) icon.getTag(), new ImageLoadResult() {
                            @Override
                            public void imageLoaded(boolean isSuccess, final String imageUrl, final Drawable finalDrawable) {
                                if (isSuccess) {
                                    AppGlobals.getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            View view=imageCoverMap.get(icon);
                                            setCoverBackground(view, finalDrawable);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }

        }
    }
    /**
     * Works like pageImageLoad but reloads every waiting view regardless of its position.
     */
    public void loadAllImage() {
        if (imageMap != null) {
            for (final ImageView icon : imageMap.keySet()) {
                if (icon != null) {
                    ImageUtil.setDrawable(icon, (String) icon.getTag(), new ImageLoadResult() {
                        @Override
                        public void imageLoaded(boolean isSuccess, final String imageUrl, final Drawable finalDrawable) {
                            if (isSuccess) {
                                AppGlobals.getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        View view=imageCoverMap.get(icon);
                                        setCoverBackground(view, finalDrawable);
                                    }
                                });
                            }
                        }
                    });
                }
            }

        }
    }
    /**
     * The entity is passed as the "data" extra, which the putExtra overload accepts only because
     * it is Serializable or Parcelable.
     */
    private void goToDetailActivity(TravelEntity data) {
        Intent intent = new Intent(mContext, FindDetailActivity.class);
        intent.putExtra("data", data);
        mContext.startActivity(intent);
    }

    public boolean isCancleAnimation() {
        return isCancleAnimation;
    }

    public void setCancleAnimation(boolean isCancleAnimation) {
        this.isCancleAnimation = isCancleAnimation;
    }
    /**
     * The current background is kept when the colour utility returns null or the overlay is
     * missing; for example, a view already removed from imageCoverMap after a cache hit yields a
     * null overlay here.
     */
    private void setCoverBackground(View cover,Drawable drawable){
        Integer color=ImageColorUtil.getCoverBackgroundCorlor(drawable);
        if(color!=null&&cover!=null){
            cover.setBackgroundColor(color);
        }
    }
}
