/*
 * Opens the page linked from a TopicView banner, and does nothing when the banner URL is empty. A
 * getOriginProductListPage of 0 goes to AppUtils.goToWebUrl with the whole banner; any other value
 * goes to ProductListActivityV3 with the URL in the "url" extra.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.view.View;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import datetime.util.StringHelper;

class TopicViewClickListener implements View.OnClickListener {
    final TopicView topicView;

    TopicViewClickListener(TopicView topicView) {
        this.topicView = topicView;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        if (!StringHelper.isEmpty(this.topicView.banner.getUrl())) {
            if (this.topicView.banner.getOriginProductListPage() == 0) {
                AppUtils.goToWebUrl(this.topicView.context, this.topicView.banner);
            } else {
                // Only the URL string is passed on to the product list screen, not the banner
                // itself.
                Intent pageIntent = new Intent(this.topicView.context, ProductListActivityV3.class);
                pageIntent.putExtra("url", this.topicView.banner.getUrl());
                this.topicView.context.startActivity(pageIntent);
            }
        }
    }
}
