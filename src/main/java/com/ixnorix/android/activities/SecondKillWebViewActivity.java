/*
 * Loads a web page whose address comes from the launching intent into a Tencent X5 WebView,
 * appends version and channel query parameters, and copies the app's stored HTTP cookies into the
 * WebView cookie manager for that address. Page JavaScript reaches the public bridge methods under
 * the name "itripapp". Through them it can send an order result, ask for login or logout, open a
 * product detail screen, close or rebuild this screen, and register close broadcasts.
 * createActivityImpl must finish resolving url before initUI runs, because initUI sets cookies for
 * that address and loads it. setListener needs the headerView and webView that initUI creates. The
 * WebViewClient callbacks share the hasError flag to decide whether the loading view, the error
 * view or the page is shown.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.webview.WebViewHelper;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.IxnorixOrderProductExitReceiver;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.reyun.sdk.TrackingIO;
import com.renrovel.analytics.AnalyticsFacade;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondKillWebViewActivity extends BaseFragmentActivity {
    WebView webView;
    /**
     * Stays null until createActivityImpl resolves it. The decorated value is used as the cookie
     * target and is matched against failingUrl in onReceivedError, so it must be the exact string
     * handed to loadUrl.
     */
    String url = null;
    /**
     * Default header title, replaced only when the intent carries a "title" extra.
     */
    String title = "标题";
    Context mContext;
    View pageLoadingView;
    View errorRefreshView;
    /**
     * Set by onReceivedError and cleared at every onPageStarted. onPageFinished reads it so that
     * the finish event after a failed load does not hide the error view again.
     */
    boolean hasError;
    /**
     * Last payload passed to jsCallBack. The posted runnable reads this field when it runs, not
     * the argument it was created with.
     */
    String jsResult;
    private RelativeLayout parentView;
    /**
     * Receiver last registered by registerCloseTag. It is kept so that a new tag unregisters the
     * previous receiver first.
     */
    private IxnorixOrderProductExitReceiver closeReceiver;
    /**
     * Lets onResume skip the script refresh on the first resume, since initUI has only just loaded
     * the page.
     */
    private boolean isFirstStepIn = true;

    private View view;

    private HeaderView headerView;

    @Override
    protected void destroyActivityImpl() {

    }

    @Override
    protected void createActivityImpl() {
        mContext = this;
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // A data URI's "url" parameter is accepted only if it is an http or https URL whose host
        // matches the host of the ItripClient WAP base, ignoring case. URLUtil.isNetworkUrl
        // returns false for a missing (null) parameter, so that case falls through to the extra.
        if (null != uri && !TextUtils.isEmpty(uri.toString())) {
            String uriUrl = uri.getQueryParameter("url");
            String wapHost = Uri.parse(ItripClient.getsItripWapHost()).getHost();
            if (URLUtil.isNetworkUrl(uriUrl) && wapHost != null
                    && wapHost.equalsIgnoreCase(Uri.parse(uriUrl).getHost())) {
                this.url = uriUrl;
            }
        }
        // The "url" extra is a fallback, read only when the data URI produced no accepted address.
        if (this.url == null && intent.hasExtra("url")) {
            this.url = intent.getStringExtra("url");
        }
        if (this.url != null) {
            if (!this.url.contains("&vc=") && !this.url.contains("?vc=")) {
                if (this.url.contains("?")) {
                    this.url = this.url + "&vc="
                            + AppUtils.getIxnorixVersionCode(mContext);
                } else {
                    this.url = this.url + "?vc="
                            + AppUtils.getIxnorixVersionCode(mContext);
                }
            }
        }
        if (this.url != null) {
            if (!this.url.contains("&channel=")&& !this.url.contains("?channel=")) {
                if (this.url.contains("?")) {
                    this.url = this.url + "&channel=" + AppDataCache.defaultDelay;
                } else {
                    this.url = this.url + "?channel=" + AppDataCache.defaultDelay;
                }
            }
        }
        if(this.url!=null) {
            if (!this.url.contains("&umchannel=")&& !this.url.contains("?umchannel=")) {
                if (this.url.contains("?")) {
                    this.url = this.url + "&umchannel=" + AppGlobals.getCurPkgChannel();
                } else {
                    this.url = this.url + "?umchannel=" + AppGlobals.getCurPkgChannel();
                }
            }
        }
        LogUtils.info(this.getClass().getName(),"url="+this.url);
        if (intent.hasExtra("title")) {
            this.title = intent.getStringExtra("title");
        }

        // Must come after url and title are settled, because initUI passes the title to the
        // header, sets cookies for url and loads it.
        initUI();
        setListener();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before it is removed from its parent; both fields must be set,
        // so an activity that never ran initUI skips this.
        if (null != this.webView && parentView != null) {
            this.webView.destroy();
            parentView.removeView(this.webView);
        }
        super.onDestroy();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // Counts a page view on every resume, including the first one.
        AnalyticsFacade.countView("掌上秒杀");
        super.onResume();
        // Later resumes, for example after returning from the detail or payment screen, ask the
        // page to refresh its inventory.
        if (!isFirstStepIn) {
            onRefresh();
        } else {
            isFirstStepIn = false;
        }
    }

    private void onRefresh() {
        // Calls two functions the page must define, through javascript: URLs. Each call is
        // mirrored to VdsAgent, as every loadUrl in this class is.
        webView.loadUrl("javascript:udpateInventoryIphone();");
        VdsAgent.loadUrl((View) webView, "javascript:udpateInventoryIphone();");
        webView.loadUrl("javascript:udpateInventoryIphoneLockScreen();");
        VdsAgent.loadUrl((View) webView, "javascript:udpateInventoryIphoneLockScreen();");
    }

    @SuppressLint("InflateParams")
    final void initUI() {
        // Inflated with a null root, so the match-parent layout params are supplied in
        // setContentView instead.
        view = getLayoutInflater().inflate(R.layout.second_kill_webview_layout, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        headerView = (HeaderView) findViewById(R.id.header_view);
        // Uses the title resolved in createActivityImpl, which is why the title must be set before
        // initUI.
        headerView.initForSecondKillWebView(title);

        parentView = (RelativeLayout) findViewById(R.id.parent_view);
        this.webView = (WebView) findViewById(R.id.web_view);
        this.pageLoadingView = findViewById(R.id.page_loading);
        this.errorRefreshView = findViewById(R.id.refresh_page);
        this.errorRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reloads the page currently in the WebView. onPageStarted then swaps the error
                // view back to the loading view.
                webView.reload();
            }
        });
        if (Build.VERSION.SDK_INT >= 9) {
            this.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        WebViewHelper.setWebViewSetting(this.webView);
        // Applied after WebViewHelper, so these cache settings replace any cache setting made
        // there.
        this.webView.getSettings().setAppCacheEnabled(false);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The sync manager instance must exist before getInstance().sync() is called in the loop
        // below.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<Cookie> cookies = AppGlobals.getCookieStore().getCookies();
        // For each stored cookie, four cookies are written for url: the cookie itself, then
        // deviceid, imei and trackKey. Each copies the stored cookie's domain, expiry and path.
        // Three stored cookies therefore give twelve setCookie calls and three syncs. When url is
        // null or the store is empty, nothing is copied.
        if (null != this.url && null != cookies && cookies.size() > 0) {
            for (int i = 0; i < cookies.size(); i++) {
                Cookie httpCookie = cookies.get(i);
                String cookieString = httpCookie.getName() + "=" + httpCookie.getValue() + ";Domain=" + httpCookie.getDomain() + ";Expires=" + String.valueOf(httpCookie.getExpiryDate()) + ";Path=" + httpCookie.getPath();
                cookieManager.setCookie(this.url, cookieString);
                LogUtils.debug(this.title, httpCookie.getName() + ";Domain=" + httpCookie.getDomain());
                cookieString = "deviceid" + "=" + AppGlobals.deviceId + ";Domain=" + httpCookie.getDomain() + ";Expires=" + String.valueOf(httpCookie.getExpiryDate()) + ";Path=" + httpCookie.getPath();
                cookieManager.setCookie(this.url, cookieString);
                LogUtils.debug(this.title, cookieString);
                cookieString = "imei" + "=" + AppGlobals.imei + ";Domain=" + httpCookie.getDomain() + ";Expires=" + String.valueOf(httpCookie.getExpiryDate()) + ";Path=" + httpCookie.getPath();
                cookieManager.setCookie(this.url, cookieString);
                LogUtils.debug(this.title, cookieString);
                cookieString ="trackKey="+ TrackingIO.getAppId() + ";Domain=" + httpCookie.getDomain() + ";Expires=" + String.valueOf(httpCookie.getExpiryDate()) + ";Path=" + httpCookie.getPath();
                cookieManager.setCookie(this.url, cookieString);
                LogUtils.debug(this.title, cookieString);
                CookieSyncManager.getInstance().sync();
            }
        }
        // Makes this activity callable from page script as itripapp, for example
        // itripapp.closeThisPage().
        this.webView.addJavascriptInterface(this, "itripapp");
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // http and https return false, so the WebView loads them itself. Any other scheme
                // is handed to an activity that can resolve it, or a toast is shown when none can,
                // and true is returned either way so the WebView never tries to load it. Example:
                // "tel:123" opens a dialer if one is installed.
                boolean isJumpUrl = false;
                Uri uri = Uri.parse(url);
                String schema = uri.getScheme();
                if (!"http".equalsIgnoreCase(schema) && !"https".equalsIgnoreCase(schema)) {
                    Intent schemaIntent = new Intent();
                    schemaIntent.setData(uri);
                    PackageManager mm = mContext.getApplicationContext()
                            .getPackageManager();
                    List<ResolveInfo> ris = mm.queryIntentActivities(
                            schemaIntent, 0);
                    if (null == ris || ris.isEmpty()) {
                        Toast toast =Toast.makeText(mContext,
                                R.string.ixnorix_schama_error,
                                Toast.LENGTH_LONG);
                        toast.show();
                        VdsAgent.showToast(toast);
                    } else {
                        mContext.startActivity(schemaIntent);
                    }
                    isJumpUrl = true;
                }
                return isJumpUrl;
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                // Reveals the page only when no error was recorded since the matching
                // onPageStarted.
                if (!hasError) {
                    SecondKillWebViewActivity.this.webView.setVisibility(View.VISIBLE);
                    SecondKillWebViewActivity.this.pageLoadingView.setVisibility(View.GONE);
                    SecondKillWebViewActivity.this.errorRefreshView.setVisibility(View.GONE);
                }
                super.onPageFinished(view, s);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every new navigation clears the previous error and shows the loading view in
                // place of the page.
                hasError = false;
                SecondKillWebViewActivity.this.pageLoadingView.setVisibility(View.VISIBLE);
                SecondKillWebViewActivity.this.errorRefreshView.setVisibility(View.GONE);
                SecondKillWebViewActivity.this.webView.setVisibility(View.GONE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Only a failure of the main url, compared ignoring case, switches to the error
                // view. Failures of other addresses leave the current views as they are.
                if (failingUrl.equalsIgnoreCase(SecondKillWebViewActivity.this.url)) {
                    hasError = true;
                    SecondKillWebViewActivity.this.errorRefreshView.setVisibility(View.VISIBLE);
                    SecondKillWebViewActivity.this.pageLoadingView.setVisibility(View.GONE);
                    SecondKillWebViewActivity.this.webView.setVisibility(View.GONE);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

        });
        this.webView.loadUrl(this.url);
        VdsAgent.loadUrl((View) this.webView, this.url);
    }

    final void setListener() {
        // Forces a redraw of the WebView after every layout pass of its tree.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                webView.postInvalidate();
            }
        });
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @JavascriptInterface
    public void jsCallBack(String jsData) {
        this.jsResult = jsData;
        AppGlobals.getMainHandler().post(
                new Runnable() {
                    public void run() {
                        parseMessage(jsResult);
                    }
                });
    }

    // 跳转到具体秒杀产品
    @JavascriptInterface
    public void goToSecondKillDetail(String productId, String memberId) {
        // Both ids are required. Integer.valueOf throws NumberFormatException for non-numeric
        // text, so the page must pass decimal digits.
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(memberId)) {
            Intent i = new Intent(mContext, ProductSecondskillDetailActivity.class);
            i.putExtra("productId", Integer.valueOf(productId));
            i.putExtra("memberId", Integer.valueOf(memberId));
            startActivity(i);
        }
    }

    final void loadJsMethod(final String jsMethodName) {
        // Builds "javascript:NAME();" with no arguments, inserting the name as given.
        webView.loadUrl("javascript:" + jsMethodName + "();");
        VdsAgent.loadUrl((View) webView, "javascript:" + jsMethodName + "();");
    }

    //退出登陆
    @JavascriptInterface
    public void logout() {
        // Logs out through LoginLauncher with no listener, so the page is not notified when logout
        // completes.
        LoginLauncher.logout(mContext, null);
    }

    //调用登陆
    @JavascriptInterface
    public void login(final String callBackJsMethod) {
        // When the login flow finishes, the cookie copy from initUI is repeated for url, so the
        // page sees the new session cookies. After that the page's named callback is called.
        LoginLauncher.login(mContext, new LoginLauncher.LogoutListener() {
            @Override
            public void onFinished(boolean isLogin, String errorMsg) {
                //同步用户信息cookie
                CookieSyncManager.createInstance(SecondKillWebViewActivity.this);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                List<Cookie> cookies = AppGlobals.getCookieStore().getCookies();
                if (null != cookies && cookies.size() > 0) {
                    for (int i = 0; i < cookies.size(); i++) {
                        Cookie httpCookie = cookies.get(i);
                        String cookieString = httpCookie.getName() + "=" + httpCookie.getValue() + ";Domain=" + httpCookie.getDomain() + ";Expires=" + String.valueOf(httpCookie.getExpiryDate()) + ";Path=" + httpCookie.getPath();
                        cookieManager.setCookie(SecondKillWebViewActivity.this.url, cookieString);
                        LogUtils.debug(title, httpCookie.getName() + ";Domain=" + httpCookie.getDomain());
                        cookieString = "deviceid" + "=" + AppGlobals.deviceId + ";Domain=" + httpCookie.getDomain() + ";Expires=" + String.valueOf(httpCookie.getExpiryDate()) + ";Path=" + httpCookie.getPath();
                        cookieManager.setCookie(SecondKillWebViewActivity.this.url, cookieString);
                        LogUtils.debug(title, cookieString);
                        cookieString = "imei" + "=" + AppGlobals.imei + ";Domain=" + httpCookie.getDomain() + ";Expires=" + String.valueOf(httpCookie.getExpiryDate()) + ";Path=" + httpCookie.getPath();
                        cookieManager.setCookie(SecondKillWebViewActivity.this.url, cookieString);
                        LogUtils.debug(title, cookieString);
                        cookieString ="trackKey="+ TrackingIO.getAppId() + ";Domain=" + httpCookie.getDomain() + ";Expires=" + String.valueOf(httpCookie.getExpiryDate()) + ";Path=" + httpCookie.getPath();
                        cookieManager.setCookie(SecondKillWebViewActivity.this.url, cookieString);
                        LogUtils.debug(title, cookieString);
                        CookieSyncManager.getInstance().sync();
                    }
                }
                // Runs whether isLogin is true or false, so the page callback has to check the
                // login state itself.
                loadJsMethod(callBackJsMethod);
            }
        });
    }

    //刷新整个网页
    @JavascriptInterface
    public void refreshWeb() {
        // Rebuilds the whole screen on the main thread. The layout is inflated again, a new
        // WebView gets fresh cookies and loads url, and the back listener is attached to the new
        // header.
        AppGlobals.getMainHandler().post(
                new Runnable() {
                    public void run() {
                        initUI();
                        setListener();
                    }
                });
    }

    //关闭当前这个页面
    @JavascriptInterface
    public void closeThisPage() {
        AppGlobals.getMainHandler().post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the main handler, so the finish happens on the UI thread.
                        SecondKillWebViewActivity.this.finish();
                    }
                }
        );
    }

    final void parseMessage(final String jsonMsg) {
        JSONObject jsonObject;
        try {
            // Expects an object with "success" and "msg". Example: {"success":1,"msg":12345} opens
            // ConfirmPayOrderActivity for order 12345, while {"success":0,"msg":"sold out"} shows
            // "sold out" in a tip dialog. Malformed JSON, or a missing or mistyped "msg", raises
            // JSONException, which is only printed.
            jsonObject = new JSONObject(jsonMsg);
            if (jsonObject.has("success") && (jsonObject.getInt("success") == 1)) {
                AnalyticsEvents.successSubmitOrderCount();
                long orderId = jsonObject.getLong("msg");
                Intent i = new Intent(mContext, ConfirmPayOrderActivity.class);
                i.putExtra("orderId", orderId);
                i.putExtra("backOrderList", true);
                mContext.startActivity(i);
                // Broadcast after the payment screen is started, for receivers listening on the
                // order-product exit action.
                mContext.sendBroadcast(new Intent("exit_ixnorix_order_product"));
            } else {
                String message = jsonObject.getString("msg");
                DialogUtils.showTipDialog(mContext, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showHideAndFootBottom(final boolean show) {
        // Delegates to AppUtils with the header and no second view.
        AppUtils.showHideAndFootBottom(headerView, null, show);
    }

    @JavascriptInterface
    public void showMessage(final String message) {
        // The dialog is shown from the main handler, not from the bridge call itself.
        AppGlobals.getMainHandler().post(
                new Runnable() {
                    public void run() {
                        DialogUtils.showTipDialog(mContext, message);
                    }
                }
        );
    }

    @JavascriptInterface
    public void registerCloseTag(String tagName) {
        // Only one close receiver is held at a time, and registering a new tag drops the previous
        // registration. The action is "ixnorix_close_" plus the tag, which is the same action
        // closeTag broadcasts.
        if (closeReceiver != null) {
            this.unregisterReceiver(closeReceiver);
        }
        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction("ixnorix_close_" + tagName);
        closeReceiver = new IxnorixOrderProductExitReceiver();
        this.registerReceiver(closeReceiver, closeFilter);
    }

    @JavascriptInterface
    public void closeTag(String tagName) {
        // Sends the action that registerCloseTag listens for, so a page can reach receivers
        // registered under the same tag on any screen.
        mContext.sendBroadcast(new Intent("ixnorix_close_" + tagName));
    }

    //是否可以显示 WebView加载的提示标签
    @JavascriptInterface
    public void setLoadingCanShow(final boolean canShow) {
        // Skipped when the views do not exist yet. Whatever canShow is, the posted runnable also
        // shows the WebView and hides the error view.
        if (null != pageLoadingView) {
            AppGlobals.getMainHandler().post(new Runnable() {
                                                 public void run() {
                                                     pageLoadingView.setVisibility(canShow ? View.VISIBLE : View.GONE);
                                                     webView.setVisibility(View.VISIBLE);
                                                     errorRefreshView.setVisibility(View.GONE);
                                                 }
                                             }
            );
        }
    }
}
