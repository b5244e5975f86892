/*
 * Click handler fixed at construction with a header, a banner id, a page flag and a link; each
 * click goes to VdsAgent.onClick and then picks the screen that opens the link.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Opens the title banner's link: the native product list when originProductListPage is 1, else
 * the web page. An empty link does nothing.
 */
class TitleBannerClickListener implements View.OnClickListener {

	final MainHeaderView headerView;
	final String bannerId;
	final int originProductListPage;
	final String url;

	TitleBannerClickListener(MainHeaderView headerView, String bannerId, int originProductListPage, String url) {
		this.headerView = headerView;
		this.bannerId = bannerId;
		this.originProductListPage = originProductListPage;
		this.url = url;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		// TextUtils.isEmpty covers both null and "", so neither opens anything.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Only the exact value 1 picks the native list; 0, 2 or any other value goes to the web
		// page.
		if (originProductListPage == 1) {
			Intent intent = new Intent(headerView.context, ProductListActivityV3.class);
			intent.putExtra("url", url);
			headerView.context.startActivity(intent);
		} else {
			AppUtils.goToWebUrl(headerView.context, url);
		}
	}
}
