package com.ixnorix.android.activities.view.newusernavi;

import android.content.Context;

/**
 * The new-user guide dialog's gallery adapter: the guide pages of NewUserNaviAdapter.
 */
public class NewUserNaviGalleryAdapter extends NewUserNaviAdapter {

    public NewUserNaviGalleryAdapter(Context context) {
        super(context);
    }
}
