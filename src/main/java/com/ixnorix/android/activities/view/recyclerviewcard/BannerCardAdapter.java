/*
 * RecyclerView adapter for a looping banner: it reports Integer.MAX_VALUE items, loads the image
 * at position modulo the image count with Glide, and hands each created and bound view to
 * CardLayoutHelper. Every bind attaches a fresh BannerClickListener carrying the raw position,
 * which reads images, context and mainBanner from this adapter. setLayoutID must be called before
 * views are created, and setMainBanner before a banner is clicked.
 */
package com.ixnorix.android.activities.view.recyclerviewcard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnorix.android.activities.view.recyclerviewcard.library.CardLayoutHelper;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity.MainBanner;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BannerCardAdapter extends RecyclerView.Adapter<BannerCardAdapter.BannerViewHolder> {
    private int layoutId;
    MainBanner mainBanner;

    public BannerCardAdapter(List<String> images, Context context) {
        // Field initializers run before this body, so the default empty list is replaced by the
        // caller's list, which is kept by reference.
        this.images = images;
        this.context = context;
    }

    public void setMainBanner(MainBanner mainBanner) {
        this.mainBanner = mainBanner;
    }

    public void setLayoutID(int id) {
        layoutId = id;
    }

    List<String> images = new ArrayList<>();

    private CardLayoutHelper bannerHelper = new CardLayoutHelper();
    Context context;

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // layoutId comes from setLayoutID; the layout needs a view with id imageView for the
        // holder.
        View v = LayoutInflater.from(parent.getContext()).inflate(this.layoutId, parent, false);
        bannerHelper.onCreateViewHolder(parent, v);
        BannerViewHolder holder = new BannerViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(BannerViewHolder holder, final int position) {
        // CardLayoutHelper receives the view, the raw position and the huge item count on every
        // bind.
        bannerHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        // With 4 images, position 10 loads image 10 % 4 = 2. An empty list loads nothing.
        if (!images.isEmpty()) {
            Glide.with(context).load(images.get(position % images.size())).into(holder.imageView);
        }
        holder.imageView.setOnClickListener(new BannerClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // Lets the banner scroll on without end; indices wrap by modulo in onBindViewHolder and in
        // the click listener.
        return Integer.MAX_VALUE;
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
