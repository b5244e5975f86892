/*
 * Opens the video player when a banner entry that carries a video address is tapped; other taps do
 * nothing.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixnorix.android.activities.PLVideoViewActivity;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.ImageVedioList;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import datetime.util.StringUtils;

class BannerVideoClickListener implements AdapterView.OnItemClickListener {

    final BannerAdView adView;

    BannerVideoClickListener(BannerAdView adView) {
        this.adView = adView;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);

        // Checking the size first keeps the modulo below from dividing by zero on an empty list.
        if (adView.adList.size() > 0) {
            // Gallery positions run far past the list length, so they wrap: with 3 entries,
            // position 7 selects index 1.
            int curPosition = position % adView.adList.size();
            ImageVedioList entity = adView.adList.get(curPosition);
            if (entity != null) {
                // Entries without a video address fall through with no action; the address goes to
                // PLVideoViewActivity as the "path" extra.
                if (!StringUtils.isEmpty(entity.getVideoAddr())) {
                    Intent intent = new Intent(adView.getContext() , PLVideoViewActivity.class);
                    String videoPath = entity.getVideoAddr();
                    intent.putExtra("path", videoPath);
                    adView.getContext().startActivity(intent);
                }


            }
        }
    }
}
