/*
 * Applies a shared set of settings to X5 and system WebViews, sets an X5 user agent, turns
 * accessibility off on API 17, and keeps a content view sized to the window's visible area. The
 * static helpers are independent of each other. The resizing part needs addOnGlobalLayoutListener
 * to run first: it stores contentView and registers a LayoutChangeListener, which calls
 * adjustContentHeight on each layout pass. That method measures getVisibleHeight and applies the
 * value to contentView only when it differs from lastHeight.
 */
package com.ixnorix.android.activities.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;

public class WebViewHelper {
    private View contentView;
    private int lastHeight;

    /**
     * Configures an X5 WebView. It turns on JavaScript and DOM storage, uses a wide viewport with
     * overview mode, turns zoom off and hides the scrollbars. It also sets a plain
     * WebChromeClient, which is reported to VdsAgent as well, and enables remote debugging when
     * logging is on.
     */
    public static void setWebViewSetting(WebView webView) {
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setSupportZoom(false);
        webView.setHorizontalScrollbarOverlay(true);
        webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // 混合内容兼容模式
            webView.getSettings().setMixedContentMode(2);
        }
        // 腾讯优化隐藏滚动条
        try {
            // Any exception from the X5 extension call is swallowed, so the remaining settings
            // still apply.
            webView.getX5WebViewExtension().setScrollBarFadingEnabled(false);
        } catch (Exception e) {
        }
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        WebChromeClient newChrome=new WebChromeClient();
        webView.setWebChromeClient(newChrome);
        VdsAgent.setWebChromeClient(webView,newChrome);
        // 调试工具
            if (Build.VERSION.SDK_INT >= 19 && LogUtils.isLog()) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
    }

    /**
     * The same settings for a system WebView (the web.WebViewHelper callers).
     */
    public static void setWebViewSetting(android.webkit.WebView webView) {
        // Unlike the X5 version, this variant sets no scrollbar overlay, X5 extension, chrome
        // client or debugging.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSaveFormData(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setSupportZoom(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(2);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * 设置Ua信息
     */
    public static void setWebUserAgent(final String ua,WebView webView) {
        webView.getSettings().setUserAgent(ua);
    }


    /**
     * On API 17, switches the enabled accessibility manager's state off via reflection.
     */
    public static void disableAccessibility(Context context) {
        if (Build.VERSION.SDK_INT == 17) {
            try {
                if (context != null) {
                    AccessibilityManager accessibilityManager = (AccessibilityManager) (context
                            .getSystemService(Context.ACCESSIBILITY_SERVICE));

                    if (accessibilityManager.isEnabled()) {
                        // setState is looked up by reflection on the manager's own class. Any
                        // failure, including a missing method, is printed and otherwise ignored.
                        Method setStateMethod = accessibilityManager.getClass().getDeclaredMethod("setState",
                                int.class);

                        setStateMethod.setAccessible(true);
                        setStateMethod.invoke(accessibilityManager, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the content view that adjustContentHeight resizes and registers a
     * LayoutChangeListener on its view tree; a null view leaves everything unchanged. The
     * condition admits every device on API 19 or later, and below that only windows with
     * FLAG_FULLSCREEN set.
     */
    public void addOnGlobalLayoutListener(Context context, View contentView) {
        if (contentView != null) {
            this.contentView = contentView;
            // 判断是否全屏
            boolean isFullScreen = false;
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                WindowManager.LayoutParams params = activity.getWindow()
                        .getAttributes();
                // FLAG_FULLSCREEN is one bit of the window flags mask, so it is tested with a
                // bitwise and.
                if ((params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
                    isFullScreen = true;
                }
            }

            // 全屏或API不低于19时监听布局变化
            if (isFullScreen || Build.VERSION.SDK_INT >= 19) {
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new LayoutChangeListener(this));
            }
        }
    }

    /**
     * Called on every global layout pass. The early return when the value is unchanged stops a
     * loop: setLayoutParams triggers another layout, which calls this method again. lastHeight
     * starts at 0, so the first pass always applies unless height is 0.
     */
    final void adjustContentHeight() {
        int height = getVisibleHeight();
        if (height == lastHeight) {
            return;
        }
        lastHeight = height;

        // The visible frame's height (bottom minus top) is used as the height, so the status bar
        // is not counted. For example, if a frame from 0 to 1920 is covered by an 800px keyboard,
        // the frame ends at 1120 and the height is set to 1120.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.height = height;
        contentView.setLayoutParams(params);
        contentView.invalidate();
    }

    /**
     * Measures the part of the window not covered by system UI such as the keyboard, using the
     * visible display frame of contentView's window.
     */
    private int getVisibleHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

}
