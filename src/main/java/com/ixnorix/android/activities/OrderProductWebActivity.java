/*
 * Hosts a product booking web page in a WebView and links it with native header, price footer and
 * order hand-off. createActivityImpl picks the page URL from the launching intent's data URI or
 * extras, accepting only http or https URLs on the wap host, and appends version and channel query
 * parameters. initUI then copies the app's stored cookies plus device identifiers into the WebView
 * cookie store, exposes this activity to page scripts as "itripapp" and loads the URL. Page
 * scripts call the @JavascriptInterface methods to update the footer, log in, pass an order result
 * to parseMessage, or close pages by broadcast tag. Most of these post their view work to the main
 * handler, because bridge calls arrive on a WebView thread rather than the UI thread.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.webview.WebViewHelper;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.ixnorix.android.utils.IxnorixOrderProductExitReceiver;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.reyun.sdk.TrackingIO;
import com.renrovel.analytics.AnalyticsFacade;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品预定页面，跟webview中的JS函数交互
 *
 */
@Deprecated
public class OrderProductWebActivity extends BaseFragmentActivity {

    WebView webView;
    TextView totalPriceView;
    TextView totalPriceDetailView;
    CheckBox cbView; //费用说明选中
    /**
     * Default page, replaced only by a URL that passes isWapHostUrl and then extended with query
     * parameters. The final value is the URL every cookie is set for, the one loaded, and the one
     * onReceivedError compares against.
     */
    String url = ItripClient.getsItripWapHost() + "agreement";// 产品订购
    String title = "产品订购";
    Context mContext;
    View errorRefreshView; // 失败刷新按钮
    View pageLoadingView;// 加载中
    private HeaderView headerView; // 头部
    /**
     * Set by onReceivedError and cleared by onPageStarted. onPageFinished reads it so that a
     * failed load of the start URL is not shown as a successful one.
     */
    boolean hasError = false; // 是否有错误
    View footerView;
    private View feeView;
    private View orderNowView;
    private RelativeLayout parentView;
    /**
     * Passed unquoted as the argument of the page's showPriceDetail call.
     */
    String flag; // "0"代表折叠，"1"代表展开

    @Override
    protected void destroyActivityImpl() {
        // closeReceiver exists only after registerCloseTag has run, hence the null check;
        // exitReceiver is always registered in createActivityImpl.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
        unregisterReceiver(exitReceiver);
    }

    @Override
    protected void createActivityImpl() {
        mContext = this;

        Intent intent = getIntent();
        Uri uri = intent.getData();
        // The data URI carries the target page as Base64 text in its "url" query parameter and an
        // optional "title" parameter.
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            String t_url = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(t_url)) {
                String decodedUrl = "";
                try {
                    // Decoded with DEFAULT flags. Malformed Base64 throws
                    // IllegalArgumentException, which is printed, and decodedUrl keeps its initial
                    // value.
                    decodedUrl = new String(Base64.decode(t_url.getBytes(), Base64.DEFAULT));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                // Only a decoded URL on the wap host replaces the default, so a foreign or
                // malformed link leaves the agreement page in place.
                if (isWapHostUrl(decodedUrl)) {
                    url = decodedUrl;
                }
            }
            String t_title = uri.getQueryParameter("title");
            if (!TextUtils.isEmpty(t_title)) {
                title = t_title;
            }
        }
        // Checked after the data URI, so a valid "url" extra wins over the link's parameter.
        if (intent.hasExtra("url")) {
            String extraUrl = intent.getStringExtra("url");
            if (extraUrl != null && isWapHostUrl(extraUrl)) {
                url = extraUrl;
            }
        }
        // Kept for parseMessage, which adds register=0 to the order URL when this equals
        // ORDER_NO_LOGIN.
        if (intent.hasExtra("loginType")) {
            loginType = intent.getStringExtra("loginType");
        }
        // Each parameter is added only if neither "?name=" nor "&name=" is already present, with
        // "?" or "&" chosen by whether the URL has a query yet. For example, the default
        // ".../agreement" becomes ".../agreement?vc=N", and channel and umchannel then follow with
        // "&".
        if (url != null && (!url.contains("&vc=") && !url.contains("?vc="))) {
            if (url.contains("?")) {
                url += ("&vc=" + AppUtils.getIxnorixVersionCode(mContext));
            } else {
                url += ("?vc=" + AppUtils.getIxnorixVersionCode(mContext));
            }
        }

        // 带渠道号
        if (url != null && (!url.contains("&channel=") && !url.contains("?channel="))) {
            if (url.contains("?")) {
                url += ("&channel=" + AppDataCache.defaultDelay);
            } else {
                url += ("?channel=" + AppDataCache.defaultDelay);
            }
        }

        // umeng 渠道号
        if (url != null && (!url.contains("&umchannel=") && !url.contains("?umchannel="))) {
            if (url.contains("?")) {
                url += ("&umchannel=" + AppGlobals.getCurPkgChannel());
            } else {
                url += ("?umchannel=" + AppGlobals.getCurPkgChannel());
            }
        }
        LogUtils.info(getClass().getName(), "url=" + url);
        // Read last, so a title extra overrides the data URI's title; it must be set before initUI
        // passes it to the header.
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }
        // initUI must run first, because setListener attaches handlers to the views that initUI
        // looks up.
        initUI();
        setListener();
        // 注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        // exitReceiver listens for this action for the whole life of the activity and is
        // unregistered in destroyActivityImpl.
        intentFilter.addAction("exit_ixnorix_order_product");
        registerReceiver(exitReceiver, intentFilter);
    }

    /**
     * Returns true only when the scheme is http or https and the host equals the wap host's host,
     * both compared ignoring case; path, port and query are not checked. A URI without a host,
     * such as "tel:123", yields a null host and returns false.
     */
    private static boolean isWapHostUrl(String candidate) {
        Uri target = Uri.parse(candidate);
        String scheme = target.getScheme();
        String host = target.getHost();
        String wapHost = Uri.parse(ItripClient.getsItripWapHost()).getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && host.equalsIgnoreCase(wapHost);
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView and detaches it from its parent before the base class tears down
        // the activity.
        if (webView != null && parentView != null) {
            webView.destroy();
            parentView.removeView(webView);
        }
        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    final void initUI() {
        // Inflated with a null root, so explicit MATCH_PARENT layout params are passed to
        // setContentView instead.
        View childView = getLayoutInflater().inflate(R.layout.order_product_activity, null);
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(childView, layoutParams);

        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.initForOther(title);
        parentView = (RelativeLayout) findViewById(R.id.parent_view);
        webView = (WebView) findViewById(R.id.web_view);
        pageLoadingView = findViewById(R.id.page_loading);
        errorRefreshView = findViewById(R.id.refresh_page);
        orderNowView = findViewById(R.id.order_now_view);
        totalPriceView = (TextView) findViewById(R.id.order_price_view);
        totalPriceDetailView = (TextView) findViewById(R.id.order_price_detail_text_view);
        cbView = (CheckBox) findViewById(R.id.hide_check_box);
        // Reloads the current page; onPageStarted then hides this button again and shows the
        // loading view.
        errorRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                webView.reload();
            }
        });

        footerView = findViewById(R.id.footer_view);

        feeView = findViewById(R.id.hide_check_box_layout);

        WebViewHelper.setWebViewSetting(webView);
        // createInstance must come before the CookieSyncManager.getInstance().sync() calls below.
        CookieSyncManager.createInstance(OrderProductWebActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // For each stored cookie, four cookies are set against url: the cookie itself, plus
        // deviceid, imei and trackKey copied with that cookie's domain, expiry and path. With
        // three stored cookies this makes twelve setCookie calls and three syncs.
        List<Cookie> cookies = AppGlobals.getCookieStore().getCookies();
        if (cookies != null && cookies.size() > 0) {
            for (int i = 0; i < cookies.size(); i++) {
                Cookie cookie = cookies.get(i);
                String cookieStr =
                        cookie.getName() + "=" + cookie.getValue() + ";Domain=" + cookie.getDomain()
                                + ";Expires=" + cookie.getExpiryDate() + ";Path="
                                + cookie.getPath();
                cookieManager.setCookie(url, cookieStr);

                cookieStr =
                        "deviceid=" + AppGlobals.deviceId + ";Domain=" + cookie.getDomain()
                                + ";Expires=" + cookie.getExpiryDate() + ";Path="
                                + cookie.getPath();
                cookieManager.setCookie(url, cookieStr);
                LogUtils.debug(title, cookieStr);

                cookieStr =
                        "imei=" + AppGlobals.imei + ";Domain=" + cookie.getDomain() + ";Expires="
                                + cookie.getExpiryDate() + ";Path=" + cookie.getPath();
                cookieManager.setCookie(url, cookieStr);
                LogUtils.debug(title, cookieStr);

                cookieStr =
                        "trackKey=" + TrackingIO.getAppId() + ";Domain=" + cookie.getDomain()
                                + ";Expires=" + cookie.getExpiryDate() + ";Path="
                                + cookie.getPath();
                cookieManager.setCookie(url, cookieStr);
                LogUtils.debug(title, cookieStr);

                CookieSyncManager.getInstance().sync();
            }
        }

        // Every @JavascriptInterface method of this activity becomes callable from page script as
        // window.itripapp.
        webView.addJavascriptInterface(this, "itripapp");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // The parameter url shadows the field here. Links that are not http(s) on the wap
                // host are wrapped in an intent that carries only the URI. It is started if
                // PackageManager finds an activity for it, otherwise a toast is shown, and
                // returning true keeps the WebView from loading it.
                if ((!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme))
                        || !isWapHostUrl(url)) {
                    Intent myIntent = new Intent();
                    myIntent.setData(uri);
                    PackageManager packageManager =
                            mContext.getApplicationContext().getPackageManager();
                    List<ResolveInfo> activities =
                            packageManager.queryIntentActivities(myIntent, 0);
                    if (activities != null && !activities.isEmpty()) {
                        mContext.startActivity(myIntent);
                    } else {
                        Toast toast = Toast.makeText(mContext, R.string.ixnorix_schama_error,
                                Toast.LENGTH_LONG);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                    return true;
                }
                // Returning false lets the WebView load wap host pages itself.
                return false;
            }



            @Override
            public void onPageFinished(WebView view, String url) {
                // When the start URL failed in this load, the error view set by onReceivedError is
                // left showing.
                if (!hasError) {
                    // 成功
                    webView.setVisibility(View.VISIBLE);
                    pageLoadingView.setVisibility(View.GONE);
                    errorRefreshView.setVisibility(View.GONE);
                }

                super.onPageFinished(view, url);
            }



            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cleared on every load, so a reload after an error can succeed.
                hasError = false;
                // 页面开始加载
                pageLoadingView.setVisibility(View.VISIBLE);
                // 隐藏刷新按钮
                errorRefreshView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                super.onPageStarted(view, url, favicon);
            }



            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                // This method has no url parameter, so url here is the activity field. Only a
                // failure of the exact start URL string shows the refresh view; failures of other
                // pages or resources are ignored.
                if (failingUrl.equalsIgnoreCase(url)) {
                    hasError = true;
                    // 显示刷新按钮
                    errorRefreshView.setVisibility(View.VISIBLE);
                    pageLoadingView.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        webView.loadUrl(url);
        VdsAgent.loadUrl((View) webView, url);
    }

    final void setListener() {
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        orderNowView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AnalyticsFacade.countClick("产品订购", "完成选择");
                AnalyticsEvents.clickOrderProductButton();
                // Runs the page's submitShopCart(1) and hands its return value to jsCallBack,
                // which passes it to parseMessage on the main thread.
                webView.loadUrl("javascript:var ret =  submitShopCart(1);"
                        + "window.itripapp.jsCallBack(ret);");
                VdsAgent.loadUrl((View) webView, "javascript:var ret =  submitShopCart(1);"
                        + "window.itripapp.jsCallBack(ret);");
            }
        });

        totalPriceView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Toggling here also fires the change listener below, which sends showPriceDetail
                // with the same flag.
                cbView.setChecked(!cbView.isChecked());
                if (cbView.isChecked()) {
                    flag = "1";
                } else {
                    flag = "0";
                }
                // flag "1" expands the price detail and "0" collapses it, as noted on the field.
                webView.loadUrl("javascript:showPriceDetail(" + flag + ");");
                VdsAgent.loadUrl((View) webView, "javascript:showPriceDetail(" + flag + ");");
            }
        });
        cbView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Runs for any checked change, whether it comes from the price view, the fee row
                // or the checkbox itself.
                if (isChecked) {
                    flag = "1";
                } else {
                    flag = "0";
                }

                webView.loadUrl("javascript:showPriceDetail(" + flag + ");");
                VdsAgent.loadUrl((View) webView, "javascript:showPriceDetail(" + flag + ");");
            }
        });
        feeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only flips the checkbox; the change listener then sends the new state to the
                // page.
                if (cbView.isChecked()) {
                    cbView.setChecked(false);
                } else {
                    cbView.setChecked(true);
                }
            }
        });
    }

    /** js产品订购函数回调 **/
    @JavascriptInterface
    public void jsCallBack(final String result) {
        // The result is a JSON string handled by parseMessage on the main thread.
        AppGlobals.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                parseMessage(result);
            }
        });

    }

    /** 控制底部是否显示 **/
    @JavascriptInterface
    public void setFooterShow(boolean isShow) {
        if (isShow) {
            // A delay of 0 simply queues the visibility change on the main handler.
            AppGlobals.getMainHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    footerView.setVisibility(View.VISIBLE);
                }
            }, 0);
        } else {
            AppGlobals.getMainHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    footerView.setVisibility(View.GONE);
                }
            }, 0);

        }
    }

    @JavascriptInterface
    public void setPrice(final String str) {
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // An empty price leaves the view as it was, unlike setPriceAndDetail, which hides
                // it.
                if (!TextUtils.isEmpty(str)) {
                    totalPriceView.setText(getPriceString(str));
                    totalPriceView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** 设置价格和折叠文字 **/
    @JavascriptInterface
    public void setPriceAndDetail(final String price, final String detail) {
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(price)) {
                    // The price is shown as plain text here, without the highlighted format from
                    // getPriceString.
                    totalPriceView.setText(price);
                    totalPriceView.setVisibility(View.VISIBLE);
                } else {
                    totalPriceView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(detail)) {
                    totalPriceDetailView.setText(detail);
                    totalPriceDetailView.setVisibility(View.VISIBLE);
                } else {
                    totalPriceDetailView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds "javascript:cb(params);". For example, cb "onLogin" with params "" gives
     * "javascript:onLogin();". params is inserted verbatim.
     */
    final void loadJsMethod(String cb, String params) {
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:").append(cb).append("(").append(params).append(");");
        webView.loadUrl(sb.toString());
        VdsAgent.loadUrl((View) webView, sb.toString());
    }

    /** 退出 **/
    @JavascriptInterface
    public void logout() {
        LoginLauncher.logout(mContext, null);
    }

    /** 登录 **/
    private String loginType;

    @JavascriptInterface
    public void login(final String cb) {
        // On completion, whether or not it succeeded, the stored cookies are copied into the
        // WebView again, the same way initUI does, and then the page callback cb is invoked with
        // no arguments.
        LoginLauncher.login(mContext, new LoginLauncher.LogoutListener() {
            @Override
            public void onFinished(boolean isSuccess, String errorMessage) {
                CookieSyncManager.createInstance(OrderProductWebActivity.this);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                List<Cookie> cookies = AppGlobals.getCookieStore().getCookies();
                if (cookies != null && cookies.size() > 0) {
                    for (int i = 0; i < cookies.size(); i++) {
                        Cookie cookie = cookies.get(i);
                        String cookieStr =
                                cookie.getName() + "=" + cookie.getValue() + ";Domain="
                                        + cookie.getDomain() + ";Expires="
                                        + cookie.getExpiryDate() + ";Path=" + cookie.getPath();
                        cookieManager.setCookie(url, cookieStr);

                        cookieStr =
                                "deviceid=" + AppGlobals.deviceId + ";Domain=" + cookie.getDomain()
                                        + ";Expires=" + cookie.getExpiryDate() + ";Path="
                                        + cookie.getPath();
                        cookieManager.setCookie(url, cookieStr);
                        LogUtils.debug(title, cookieStr);

                        cookieStr =
                                "imei=" + AppGlobals.imei + ";Domain=" + cookie.getDomain()
                                        + ";Expires=" + cookie.getExpiryDate() + ";Path="
                                        + cookie.getPath();
                        cookieManager.setCookie(url, cookieStr);
                        LogUtils.debug(title, cookieStr);

                        cookieStr =
                                "trackKey=" + TrackingIO.getAppId() + ";Domain="
                                        + cookie.getDomain() + ";Expires=" + cookie.getExpiryDate()
                                        + ";Path=" + cookie.getPath();
                        cookieManager.setCookie(url, cookieStr);
                        LogUtils.debug(title, cookieStr);

                        CookieSyncManager.getInstance().sync();
                    }
                }
                loadJsMethod(cb, "");
            }
        });
    }

    /** 刷新web **/
    @JavascriptInterface
    public void refreshWeb() {
        // Re-inflates the whole content view, which creates a new WebView that loads url, and
        // binds the listeners to the new views; it is posted because it touches views.
        AppGlobals.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                initUI();
                setListener();
            }
        });
    }

    /** 关闭页面 **/
    @JavascriptInterface
    public void closePage() {
        finish();
    }

    /**
     * 处理下单返回结果
     *
     * @param result
     */
    final void parseMessage(String result) {
        // Expects JSON such as {"success":1,"msg":"..."}. Any other success value shows msg in a
        // toast. A missing msg, a non-numeric success, or text that is not valid JSON throws
        // JSONException, which is printed, and nothing is shown.
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("success") && jsonObject.getInt("success") == 1) {
                result = jsonObject.getString("msg");
                // With msg "abc", the post body is "channel=<defaultDelay>&params=abc&cb=", with
                // msg inserted unencoded.
                String params =
                        "channel=" + AppDataCache.defaultDelay + "&params=" + result + "&cb=";
                // This local url shadows the field, so the current page URL is unchanged.
                String url = ItripClient.getsItripWapHost() + "order/showAddOrderExpansion";
                // 非登录用户
                if ("ORDER_NO_LOGIN".equals(loginType)) {
                    url += "?register=0";
                }
                Intent intent = new Intent(mContext, SubmitOrderWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", mContext.getResources().getString(R.string.submit_order));
                intent.putExtra("post", params);
                mContext.startActivity(intent);
            } else {
                result = jsonObject.getString("msg");
                Toast toast = Toast.makeText(mContext, result, Toast.LENGTH_LONG);
                toast.show();
                VdsAgent.showToast(toast);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示价格
     */
    final Spanned getPriceString(String price) {
        // Formats the total_price string with the price, runs it through AppUtils.replceHighLight
        // with the given colour, and renders the result as HTML.
        String value = getResources().getString(R.string.total_price, price);
        String color = "#F7562B";

        Spanned result = Html.fromHtml(AppUtils.replceHighLight(value, color));
        return result;
    }

    @JavascriptInterface
    public void backToSecondKillList() {
        AppUtils.backToSecondKillList(mContext);
    }

    @JavascriptInterface
    public void showHideAndFootBottom(boolean isShow) {
        // Not posted to the main handler, unlike most bridge methods here; it delegates straight
        // to AppUtils.
        AppUtils.showHideAndFootBottom(headerView, footerView, isShow);
    }

    /** 跳转到提交订单 **/
    @JavascriptInterface
    public void goToSubmitOrder(final String result) {
        // Same path as jsCallBack: the JSON result goes to parseMessage on the main thread.
        AppGlobals.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                parseMessage(result);
            }
        });
    }

    @JavascriptInterface
    public void showMessage(final String message) {
        AppGlobals.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                // The dialog is shown from the main thread with the page-supplied text.
                DialogUtils.showTipDialog(mContext, message);
            }
        });
    }

    /** 退出广播接收器 **/
    private BroadcastReceiver exitReceiver = new IxnorixOrderProductExitReceiver();

    /**
     * Null until registerCloseTag runs; this instance holds at most one tag receiver at a time.
     */
    private IxnorixOrderProductExitReceiver closeReceiver;

    /**
     * 注册按关闭标记关闭本页面的广播接收器
     *
     * @param closeTag
     */
    @JavascriptInterface
    public void registerCloseTag(String closeTag) {
        // Registering a new tag first unregisters the previous receiver, so only the latest tag
        // stays active.
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
        IntentFilter intentFilter = new IntentFilter();
        // The action is the fixed prefix plus the tag. Tag "pay" gives the same action that
        // closeTag("pay") broadcasts.
        intentFilter.addAction("ixnorix_close_" + closeTag);
        closeReceiver = new IxnorixOrderProductExitReceiver();
        registerReceiver(closeReceiver, intentFilter);
    }

    /**
     * 发送关闭广播，关闭注册了该标记的页面
     *
     * @param closeTag
     */
    @JavascriptInterface
    public void closeTag(String closeTag) {
        // Every receiver registered for this action in any page gets it, including this one if it
        // registered the same tag.
        Intent intent = new Intent("ixnorix_close_" + closeTag);
        mContext.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void setLoadingCanShow(final boolean isCanShow) {
        // Skipped when the loading view has not been looked up yet. Whatever the flag, the web
        // view is shown and the refresh view is hidden.
        if (pageLoadingView != null) {
            AppGlobals.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    pageLoadingView.setVisibility(isCanShow ? View.VISIBLE : View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    errorRefreshView.setVisibility(View.GONE);
                }
            });
        }

    }

    @Override
    protected void onResume() {
        // The page view is counted before the base class handles resume.
        AnalyticsFacade.countView("产品订购");
        super.onResume();
    }

}
