/*
 * Declares the state a web-page screen would use, such as a page client, header, progress bar,
 * error and login views, a URL and a title. The URL is built when the activity object is created,
 * by adding the path "agreement" to the host returned by IxnorixSession. Neither lifecycle hook
 * loads a page.
 */
package com.ixnorix.android.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.request.IxnorixSession;

public class UnionPayWebInfoActivity extends BaseFragmentActivity {
    private Context mContext;
    private WebViewClient webViewClient;
    private HeaderView headerView;
    private ProgressBar pd;
    private boolean webViewVisible;
    private View errorRefreshView;
    private View pageLoginView;
    private TextView urlErrorView;
    private boolean hasError;
    /**
     * Evaluated once per instance at construction, so the URL reflects whatever host the session
     * returns at that moment.
     */
    private String url=IxnorixSession.getsItripWapHost()+"agreement";
    private String title="";

    @Override
    protected void destroyActivityImpl() {
        mContext = this;
        Intent intent = getIntent();
        intent.getData();
    }

    @Override
    protected void createActivityImpl() {
    }
}
