/*
 * Reports the click to the GrowingIO agent, then opens the news item's URL through
 * AppUtils.goToWebUrl with the adapter's context. The entity is captured when the row is bound.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.DiscoverNewsEntity.News;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewsClickListener implements View.OnClickListener {
    final DiscoverNewsAdapter adapter;
    final News news;

    NewsClickListener(DiscoverNewsAdapter adapter, News news) {
        this.adapter = adapter;
        this.news = news;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        AppUtils.goToWebUrl(adapter.context, news.getUrl());
    }
}
