/*
 * Forwards a click on a banner view to the gallery's clickListener, passing the position captured
 * at construction rather than anything derived from the clicked view.
 */
package com.ixnorix.android.activities.view.eicky;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class BannerClickListenerAlt implements View.OnClickListener {
    final ViewPagerGallery gallery;
    final int position;

    BannerClickListenerAlt(ViewPagerGallery gallery, int position) {
        this.gallery = gallery;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        gallery.clickListener.onClick(position);
    }
}
