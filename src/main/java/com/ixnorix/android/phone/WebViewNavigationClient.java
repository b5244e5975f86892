/*
 * Web view client that routes navigations and keeps the web activity's loading, error and content
 * views in step with the page lifecycle. http and https links load in the same view. Other schemes
 * go to a matching app through an intent, or show a scheme error text if none matches.
 * onPageStarted clears isLoadFailed, onReceivedError sets it only for the activity's main url, and
 * onPageFinished shows the content only while that flag is still clear.
 */
package com.ixnorix.android.phone;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

class WebViewNavigationClient extends WebViewClient {
    final XNWebInfoActivity activity;

    WebViewNavigationClient(XNWebInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean ret = false;
        Uri uri = Uri.parse(url);
        String schema = uri.getScheme();
        if ("http".equalsIgnoreCase(schema) || "https".equalsIgnoreCase(schema)) {
            view.loadUrl(url);
            VdsAgent.loadUrl((View) view, url);
        } else {
            ret = true;
            Intent intent = new Intent();
            intent.setData(uri);
            List<ResolveInfo> resolves = activity.context.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
            // With no matching activity, the user stays on this page with the error text;
            // startActivity is reached only when at least one activity resolves.
            if (resolves == null || resolves.isEmpty()) {
                activity.urlErrorView.setText(R.string.ixnorix_schama_error);
            } else {
                activity.context.startActivity(intent);
            }
        }
        return ret;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (activity.progressBarCanShow) {
            activity.progressBar.setVisibility(View.VISIBLE);
        }
        activity.refreshPageView.setVisibility(View.GONE);
        activity.urlErrorView.setVisibility(View.GONE);
        activity.isLoadFailed = false;
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!activity.isLoadFailed) {
            activity.webView.setVisibility(View.VISIBLE);
            activity.progressBar.setVisibility(View.GONE);
            activity.pageLoadingView.setVisibility(View.GONE);
            // The page title is used for the header only when the activity was given no title.
            if (TextUtils.isEmpty(activity.title)) {
                activity.headerView.initForOther(activity.webView.getTitle());
            }
            activity.refreshPageView.setVisibility(View.GONE);
            activity.urlErrorView.setVisibility(View.GONE);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Errors for any url other than activity.url leave the views unchanged.
        if (failingUrl.equalsIgnoreCase(activity.url)) {
            activity.isLoadFailed = true;
            activity.refreshPageView.setVisibility(View.VISIBLE);
            activity.pageLoadingView.setVisibility(View.GONE);
            activity.progressBar.setVisibility(View.GONE);
            activity.webView.setVisibility(View.GONE);
            activity.urlErrorView.setVisibility(View.GONE);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
