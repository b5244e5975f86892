/*
 * Handles a tap on a collected-article row. In editing mode it records the tapped holder and
 * position on the adapter, flips that position's checked state and passes the new state to
 * updateCollectCount. Otherwise it opens the news item's URL through AppUtils.goToWebUrl.
 */
package com.ixnorix.android.activities.adapter;

import android.view.View;

import com.ixnorix.android.phone.provider.entity.DiscoverNewsEntity.News;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class NewsItemClickListener implements View.OnClickListener {
  final CollectedArticlesAdapter adapter;
  final CollectedArticlesAdapter.ArticleViewHolder holder;
  final int position;
  final News news;

  NewsItemClickListener(CollectedArticlesAdapter adapter, CollectedArticlesAdapter.ArticleViewHolder holder, int position,
      News news) {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
    this.news = news;
  }

  @Override @Instrumented public void onClick(View v) {
    VdsAgent.onClick(this, v);
    if (adapter.editing) {
      adapter.holder = holder;
      adapter.position = position;
      // checkedStates must have an entry for this position; the toggled value is read back and
      // passed to updateCollectCount.
      adapter.checkedStates.set(position, !adapter.checkedStates.get(position));
      adapter.updateCollectCount(adapter.checkedStates.get(position));
    } else {
      AppUtils.goToWebUrl(adapter.context, news.getUrl());
    }
  }
}
