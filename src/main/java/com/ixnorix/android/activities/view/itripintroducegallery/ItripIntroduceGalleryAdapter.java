package com.ixnorix.android.activities.view.itripintroducegallery;

import android.content.Context;

import com.ixnorix.android.activities.view.ItripIntroduceNaviView;

import java.util.List;

/**
 * The introduction dialog's gallery adapter: the pictures of ItripIntroduceImageAdapter, from a
 * list of entries or from one image address.
 */
public class ItripIntroduceGalleryAdapter extends ItripIntroduceImageAdapter {

    public ItripIntroduceGalleryAdapter(List<ItripIntroduceNaviView.ItripIntroduceEntity> imgs, Context context) {
        super(imgs, context);
    }

    public ItripIntroduceGalleryAdapter(Context context, String imageUrl) {
        super(context, imageUrl);
    }
}
