/*
 * Forwards each global layout pass of the watched view tree to WebViewHelper.adjustContentHeight,
 * which resizes the content view.
 */
package com.ixnorix.android.activities.webview;

import android.view.ViewTreeObserver;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WebViewHelper helper;

    LayoutChangeListener(WebViewHelper host) {
        this.helper = host;
    }

    @Override
    public void onGlobalLayout() {
        helper.adjustContentHeight();
    }
}
