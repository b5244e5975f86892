/*
 * Sends rich-text taps from the product constants view to web pages. A tapped image opens the URL
 * at currentPos in imageList, and a tapped link opens its url. Both use the constants view's
 * context rather than the context passed in, and currentPos must be a valid index into imageList.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView;

import android.content.Context;

import com.ixnorix.android.activities.view.AboutProductDetailView.ProductConstantsView;
import com.ixnorix.android.utils.AppUtils;

import java.util.List;

import richtext.html.api.LinkClickListener;

class ConstantsLinkClickListener implements LinkClickListener {

    final ProductConstantsView constantsView;

    ConstantsLinkClickListener(ProductConstantsView constantsView) {
        this.constantsView = constantsView;
    }

    @Override
    public void onImageClick(Context context, List<String> imageList, int currentPos) {
        AppUtils.goToWebUrl(constantsView.context, imageList.get(currentPos));
    }

    @Override
    public void onLinkClick(Context context, String url) {
        AppUtils.goToWebUrl(constantsView.context, url);
    }
}
