/*
 * When the web view finishes loading a page, the client asks its owning PdfWebView to load the
 * file path that view stores.
 */
package com.ixnorix.android.activities.view.AboutProductDetailView.pdfWebView;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PdfWebViewClient extends WebViewClient{

    final PdfWebView webView;

    PdfWebViewClient(final PdfWebView pdfWebView){
        this.webView = pdfWebView;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        //页面加载完成，进行pdf展示
        this.webView.loadFilePath(this.webView.filePath);
    }
}
