/*
 * Sends rich-text taps from the product introduction to web pages. A tapped image opens the URL at
 * currentPos in imageList, and a tapped link opens its url. Both use the introduces view's context
 * rather than the context passed in, and currentPos must be a valid index into imageList.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.content.Context;

import com.ixnorix.android.activities.view.AboutProductDetailView.ProductIntroducesView;
import com.ixnorix.android.utils.AppUtils;

import java.util.List;

import richtext.html.api.LinkClickListener;

class IntroducesLinkClickListener implements LinkClickListener {

    final ProductIntroducesView introducesView;

    IntroducesLinkClickListener(ProductIntroducesView introducesView) {
        this.introducesView = introducesView;
    }

    @Override
    public void onImageClick(Context context, List<String> imageList, int currentPos) {
        AppUtils.goToWebUrl(introducesView.context, imageList.get(currentPos));
    }

    @Override
    public void onLinkClick(Context context, String url) {
        AppUtils.goToWebUrl(introducesView.context, url);
    }
}
