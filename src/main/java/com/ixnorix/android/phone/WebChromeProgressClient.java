/*
 * Mirrors page load progress into the activity's progress bar and hides the bar at 100. The web
 * view is revealed early, the first time progress passes 5, instead of waiting for the page to
 * finish.
 */
package com.ixnorix.android.phone;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class WebChromeProgressClient extends WebChromeClient {
    final XNWebInfoActivity activity;

    WebChromeProgressClient(XNWebInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        VdsAgent.onProgressChangedStart(view, newProgress);
        activity.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
        // isPageLoaded makes the reveal happen only once; a progress of 3 changes nothing, while 6
        // reveals the view.
        if (!activity.isPageLoaded && 5 < newProgress) {
            activity.isPageLoaded = true;
            activity.webView.setVisibility(View.VISIBLE);
            activity.pageLoadingView.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
        VdsAgent.onProgressChangedEnd(view, newProgress);
    }
}
