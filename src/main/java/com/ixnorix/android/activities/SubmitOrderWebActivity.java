/*
 * Loads an order submission and payment page into a WebView and lets that page drive the native
 * header, footer, price bar and order flow. The URL comes from a link's base64 "url" parameter or
 * a "url" extra, each accepted only when its host matches the wap host, and vc, channel and
 * umchannel parameters are appended when missing. initUI copies the app cookie store into the
 * WebView cookie manager, then POSTs the post body, or GETs the URL when there is none. The page
 * calls the methods exposed as window.itripapp, and most of them post their UI work to the main
 * handler. Pressing submit runs the page's submitOrder(1), whose result returns through jsCallBack
 * to parseMessage, which opens the payment or success screen and broadcasts
 * exit_ixnorix_order_product.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.ixnorix.android.account2.UserRegistrar;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.IxnorixOrderProductExitReceiver;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.reyun.sdk.TrackingIO;
import com.renrovel.analytics.AnalyticsFacade;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单提交和支付页面
 */
@Deprecated
public class SubmitOrderWebActivity extends BaseFragmentActivity {
    /**
     * Reassigned on every initUI run, including the rebuild that refreshWeb triggers.
     */
    WebView webView;
    /**
     * Starts as the wap host plus booking_check. It is replaced only by a link or extra URL on the
     * wap host, then gets the tracking query parameters appended once.
     */
    String url = ItripClient.getsItripWapHost() + "booking_check";
    HeaderView headerView;
    Context mContext;
    /**
     * Body for postUrl; when non-empty the page is loaded by POST instead of GET. A "post" extra
     * is read after the link data, so it overrides a decoded link value.
     */
    String post;
    /**
     * Written by jsCallBack or goToPayOrder, then read later by the runnable they post, so a
     * second callback before that runnable runs replaces the first result.
     */
    String jsResult;
    View pageLoadingView;
    View errorRefreshView;
    View footerView;
    View submitView;
    TextView totalPriceDetailView;
    TextView totalPriceView;
    private View feeView;
    /**
     * Receiver for the current "ixnorix_close_" action; registerCloseTag replaces it, and
     * destroyActivityImpl unregisters it when set.
     */
    private IxnorixOrderProductExitReceiver closeReceiver;
    /**
     * Written in LoadUserLoginForWebViewTask.doInBackground and read in its onPostExecute.
     */
    private UserManageDataResult userLoginResult;
    private View view;
    /**
     * Cookie header passed to the web view login request; either supplied by the page or read back
     * from the WebView cookie manager.
     */
    private String cookieStr;

    private String title = "标题";
    /**
     * Registered for exit_ixnorix_order_product in createActivityImpl and unregistered in
     * destroyActivityImpl; parseMessage, goToOrderList and closeOrderStepPage send that action.
     */
    private BroadcastReceiver exitReceiver = new IxnorixOrderProductExitReceiver();
    /**
     * Set true when the page hides the header through setHeaderShow(false); while true, onKeyDown
     * turns the back key into hiding the coupon detail instead of leaving.
     */
    private boolean isShowCoupon = false;
    /**
     * 为订单统计数据使用, 实际的总价
     */
    private String appTrackPrice = "";
    /**
     * Only used in onDestroy to detach the WebView; stays null if initUI never ran.
     */
    private RelativeLayout parentView;
    /**
     * Forwarded as an extra to the screen opened after a successful submit, and only when
     * non-empty.
     */
    private String isAtoB = null;

    /**
     * Unregisters exitReceiver unconditionally because createActivityImpl always registers it;
     * closeReceiver exists only after the page called registerCloseTag.
     */
    @Override
    protected void destroyActivityImpl() {
        if (null != closeReceiver) {
            unregisterReceiver(closeReceiver);
        }
        unregisterReceiver(exitReceiver);
    }

    /**
     * Order matters: link data is read first, URL extras override it, the query parameters are
     * appended to whichever URL won, and only then are the views built and the page loaded.
     */
    @Override
    protected void createActivityImpl() {
        mContext = this;
        Intent intent = getIntent();

        // 동적 링크로 work시 decode 필요
        Uri data = intent.getData();
        // Handles a launch through a link whose query carries url, title, post and isAtoB values.
        if (data != null && !TextUtils.isEmpty(data.toString())) {
            String dataUrl = data.getQueryParameter("url");
            if (!TextUtils.isEmpty(dataUrl)) {
                // The url value is base64 text; a decoded URL is used only if isWapHostUrl accepts
                // it, otherwise the default booking_check URL remains.
                String decodedUrl = new String(Base64.decode(dataUrl.getBytes(), Base64.DEFAULT));
                if (isWapHostUrl(decodedUrl)) {
                    url = decodedUrl;
                }
            }
            String dataTitle = data.getQueryParameter("title");
            if (!TextUtils.isEmpty(dataTitle))
                title = dataTitle;
            String dataPost = data.getQueryParameter("post");
            if (!TextUtils.isEmpty(dataPost))
                post = new String(Base64.decode(dataPost.getBytes(), Base64.DEFAULT));

            String isDataAtoB = data.getQueryParameter("isAtoB");
            if (!TextUtils.isEmpty(isDataAtoB)) {
                isAtoB = isDataAtoB;
            }
        }

        // An extra URL goes through the same host check and, when accepted, replaces any URL taken
        // from the link.
        if (intent.hasExtra("url")) {
            String extraUrl = intent.getStringExtra("url");
            if (extraUrl != null && isWapHostUrl(extraUrl)) {
                url = extraUrl;
            }
        }
        // Each parameter is skipped if "?name=" or "&name=" already appears, and the separator
        // depends on whether a "?" exists. For example, ".../booking_check" becomes
        // ".../booking_check?vc=N", and the next two steps then use "&channel=" and "&umchannel=".
        if (null != url && !url.contains("&vc=") && !url.contains("?vc=")) {
            if (url.contains("?")) {
                url += ("&vc=" + AppUtils.getIxnorixVersionCode(mContext));
            } else {
                url += ("?vc=" + AppUtils.getIxnorixVersionCode(mContext));
            }
        }
        if (null != url && !url.contains("&channel=") && !url.contains("?channel=")) {
            if (url.contains("?")) {
                url += ("&channel=" + AppDataCache.defaultDelay);
            } else {
                url += ("?channel=" + AppDataCache.defaultDelay);
            }
        }
        if (null != url && !url.contains("&umchannel=") && !url.contains("?umchannel=")) {
            if (url.contains("?")) {
                url += ("&umchannel=" + AppGlobals.getCurPkgChannel());
            } else {
                url += ("?umchannel=" + AppGlobals.getCurPkgChannel());
            }
        }
        LogUtils.info(getClass().getName(), "url=" + url);
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }
        if (intent.hasExtra("post")) {
            post = intent.getStringExtra("post");
        }
        if (intent.hasExtra("isAtoB")) {
            isAtoB = intent.getStringExtra("isAtoB");
        }

        // Registered before initUI so that an exit broadcast sent while the page is loading is
        // already received.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("exit_ixnorix_order_product");
        registerReceiver(exitReceiver, intentFilter);
        initUI();
        setListener();
    }

    /**
     * Accepts only http or https URLs whose host equals the wap host's host, both compared without
     * case; path, port and query are ignored. A string with no host, such as a bare path, yields a
     * null host and returns false.
     */
    private static boolean isWapHostUrl(String target) {
        Uri targetUri = Uri.parse(target);
        String scheme = targetUri.getScheme();
        String host = targetUri.getHost();
        String wapHost = Uri.parse(ItripClient.getsItripWapHost()).getHost();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && host != null && wapHost != null && host.equalsIgnoreCase(wapHost);
    }

    @Override
    protected void onResume() {
        // Records a page view for analytics before the base class resumes.
        AnalyticsFacade.countView("提交订单");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView and then detaches it from parentView; both fields are set together
        // in initUI.
        if (webView != null && parentView != null) {
            webView.destroy();
            parentView.removeView(webView);
        }
        super.onDestroy();
    }

    /**
     * Can run more than once: refreshWeb calls it again, which re-inflates the layout, rebinds
     * every view field, re-pushes cookies and reloads the page.
     */
    @SuppressLint("InflateParams")
    final void initUI() {
        view = getLayoutInflater().inflate(R.layout.order_product_submit_activity, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.initForOther(title);
        footerView = findViewById(R.id.footer_view);
        parentView = (RelativeLayout) findViewById(R.id.parent_view);
        webView = (WebView) findViewById(R.id.web_view);
        pageLoadingView = findViewById(R.id.page_loading);
        errorRefreshView = findViewById(R.id.refresh_page);
        submitView = findViewById(R.id.order_now_view);
        totalPriceView = (TextView) findViewById(R.id.order_price_view);
        totalPriceDetailView = (TextView) findViewById(R.id.order_price_detail_text_view);
        feeView = findViewById(R.id.hide_check_box_layout);
        // Retry repeats the same choice as the first load: POST with the post body when it is
        // non-empty, otherwise GET.
        errorRefreshView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!TextUtils.isEmpty(post)) {
                    webView.postUrl(url, EncodingUtils.getBytes(post, "UTF-8"));
                } else {
                    webView.loadUrl(url);
                    VdsAgent.loadUrl((View) webView, url);
                }
            }
        });
        // setOverScrollMode needs API level 9, so the edge glow is disabled only from that level
        // on.
        if (Build.VERSION.SDK_INT >= 9) {
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        WebViewHelper.setWebViewSetting(webView);

        // Copies each cookie from the app's cookie store into the WebView cookie manager against
        // the page URL, so the page shares the native session.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<Cookie> cookies = AppGlobals.getCookieStore().getCookies();
        if (cookies != null && cookies.size() > 0) {

            for (int i = 0; i < cookies.size(); i++) {
                Cookie cookie = cookies.get(i);
                String cookieValue = cookie.getName() + "=" + cookie.getValue()
                        + ";Domain=" + cookie.getDomain() + ";Expires="
                        + String.valueOf(cookie.getExpiryDate()) + ";Path="
                        + cookie.getPath();
                cookieManager.setCookie(url, cookieValue);
                LogUtils.debug(title, cookie.getName());

                // Besides the stored cookie itself, deviceid, imei and trackKey cookies are
                // written with that cookie's domain, expiry and path, so with two stored cookies
                // on different domains each domain gets all three.
                String deviceid = "deviceid=" + AppGlobals.deviceId + ";Domain=" + cookie.getDomain() + ";Expires="
                        + String.valueOf(cookie.getExpiryDate()) + ";Path=" + cookie.getPath();
                cookieManager.setCookie(url, deviceid);
                LogUtils.debug(title, deviceid);


                String imei = "imei=" + AppGlobals.imei + ";Domain=" + cookie.getDomain() + ";Expires="
                        + String.valueOf(cookie.getExpiryDate()) + ";Path=" + cookie.getPath();
                cookieManager.setCookie(url, imei);
                LogUtils.debug(title, imei);

                String trackKey = "trackKey=" + TrackingIO.getAppId() + ";Domain=" + cookie.getDomain() + ";Expires=" + String.valueOf(cookie.getExpiryDate()) + ";Path=" + cookie.getPath();
                cookieManager.setCookie(url, trackKey);
                LogUtils.debug(title, trackKey);

                // Syncs after each stored cookie, so every domain's cookies are flushed before the
                // page loads.
                CookieSyncManager.getInstance().sync();
            }

        }
        // Bound here because setListener and setFooterStyle use cbView, and setListener runs right
        // after initUI.
        cbView = (CheckBox) findViewById(R.id.hide_check_box);
        // Exposes this activity to the page as window.itripapp; every method below marked
        // @JavascriptInterface can be called from page script.
        webView.addJavascriptInterface(this, "itripapp");
        webView.setWebViewClient(new WebViewClient() {
            // Returning false lets the WebView load http or https pages on the wap host itself.
            // Every other URL, such as another host or a non-http scheme, goes to an activity that
            // resolves it, or shows a toast when none does, and returning true stops the WebView
            // from loading it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isHttp = false;
                String scheme = Uri.parse(url).getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    isHttp = true;
                }
                if (isHttp && isWapHostUrl(url)) {
                    return false;
                } else {
                    // 非http链接及外站链接交给系统中能处理的应用打开
                    Intent intent = new Intent();
                    Uri uri = Uri.parse(url);
                    intent.setData(uri);
                    List<ResolveInfo> infos = mContext.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
                    if (null != infos && !infos.isEmpty()) {
                        mContext.startActivity(intent);
                    } else {
                        Toast myToast = Toast.makeText(mContext, R.string.ixnorix_schama_error, Toast.LENGTH_LONG);
                        myToast.show();
                        VdsAgent.showToast(myToast);

                    }
                    return true;
                }
            }

            // Reveals the page only when no main-frame error was recorded for this load; on error
            // the refresh view set in onReceivedError stays visible.
            @Override
            public void onPageFinished(WebView paramWebView, String paramString) {
                if (!hasError) {
                    webView.setVisibility(View.VISIBLE);
                    errorRefreshView.setVisibility(View.GONE);
                    pageLoadingView.setVisibility(View.GONE);
                }
                super.onPageFinished(paramWebView, paramString);
            }

            // Each load starts by clearing hasError and showing the loading view in place of the
            // page.
            @Override
            public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
                hasError = false;
                pageLoadingView.setVisibility(View.VISIBLE);
                errorRefreshView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                super.onPageStarted(paramWebView, paramString, paramBitmap);
            }

            // paramString2 is the failing URL; only a failure of the activity's own url field
            // switches to the retry view, so errors on other URLs leave the page showing.
            @Override
            public void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2) {
                if (paramString2.equalsIgnoreCase(url)) {
                    hasError = true;
                    errorRefreshView.setVisibility(View.VISIBLE);
                    pageLoadingView.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                }
                super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
            }
        });
        // First load of the page, using the same POST or GET rule as the retry click.
        if (!TextUtils.isEmpty(post)) {
            webView.postUrl(url, EncodingUtils.getBytes(post, "UTF-8"));
        } else {
            webView.loadUrl(url);
            VdsAgent.loadUrl((View) webView, url);
        }
    }

    /**
     * Set by onReceivedError for the main URL and cleared by onPageStarted; onPageFinished reads
     * it.
     */
    boolean hasError;

    /**
     * Must run after initUI, since every listener here is attached to views that initUI binds.
     */
    final void setListener() {
        // Forces the WebView to redraw after each layout pass, for example when the header or
        // footer visibility changes.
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
        // Toggles the checkbox and tells the page to show or hide the price detail: checked sends
        // showPriceDetail(1), unchecked showPriceDetail(0). setChecked also fires the
        // checked-change listener registered below.
        final View.OnClickListener checkBoxClickLintener = new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                cbView.setChecked(!cbView.isChecked());
                if (cbView.isChecked()) {
                    flag = "1";
                } else {
                    flag = "0";
                }
                String script = "javascript:showPriceDetail(" + flag + ");";
                webView.loadUrl(script);
                VdsAgent.loadUrl((View) webView, script);
            }
        };
        // The analytics flag is 0 when the URL carries register=0 and 1 otherwise. The button is
        // disabled before the page's submitOrder(1) runs, and only a non-success result in
        // parseMessage makes it clickable again.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (url.contains("register=0")) {
                    AnalyticsEvents.goPayOrderClick(0);
                } else {
                    AnalyticsEvents.goPayOrderClick(1);
                }

                if (AppUtils.isNetworkAvailable(mContext)) {
                    AnalyticsFacade.countClick("提交订单", "确认并支付");
                    submitView.setClickable(false);
                    webView.loadUrl("javascript:var ret = submitOrder(1);window.itripapp.jsCallBack(ret);");
                    VdsAgent.loadUrl((View) webView, "javascript:var ret = submitOrder(1);window.itripapp.jsCallBack(ret);");
                } else {
                    DialogUtils.showTipDialog(mContext, com.ixnorix.android.phone.R.string.network_error_please_connect);
                }

            }
        });
        // Tapping the price text toggles the price detail the same way as the checkbox.
        totalPriceView.setOnClickListener(checkBoxClickLintener);
        // Also fires for programmatic changes from setFooterStyle, the fee row and the price text,
        // so each of those sends showPriceDetail with the new state.
        cbView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    flag = "1";
                } else {
                    flag = "0";
                }
                String script = "javascript:showPriceDetail(" + flag + ");";
                webView.loadUrl(script);
                VdsAgent.loadUrl((View) webView, script);
            }
        });
        // The fee row only flips the checkbox; the checked-change listener above then sends the
        // script.
        feeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (cbView.isChecked()) {
                    cbView.setChecked(false);
                } else {
                    cbView.setChecked(true);
                }
            }
        });
    }

    /**
     * Last value passed to showPriceDetail, either "1" or "0"; null until the checkbox first
     * changes.
     */
    String flag;
    CheckBox cbView;

    /**
     * While the page has the header hidden for the coupon detail, back hides that detail, restores
     * header and footer and consumes the key; otherwise the base class handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && isShowCoupon) {
            webView.loadUrl("javascript:hideCouponDetail();");
            VdsAgent.loadUrl((View) webView, "javascript:hideCouponDetail();");
            setHeaderShow(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Expects a JSON object with an integer success. When success is 1, msg holds the order id,
     * and memberId and shouldPay are optional. Invalid JSON is only printed, which leaves the
     * submit button unclickable.
     */
    final void parseMessage(String result) {
        try {
            JSONObject resultJO = new JSONObject(result);
            if (resultJO.has("success") && resultJO.getInt("success") == 1) {
                AnalyticsEvents.successSubmitOrderCount();
                long orderId = resultJO.getLong("msg");
                String memberId = null;
                if (resultJO.has("memberId")) {
                    memberId = resultJO.getString("memberId");
                }
                Double orderPrice = null;
                if (resultJO.has("shouldPay")) {
                    orderPrice = resultJO.getDouble("shouldPay");
                }
                // 应付金额不大于0时直接进入支付成功页
                Intent intent = null;
                // Example: {"success":1,"msg":123,"shouldPay":0} opens PaySuccessActivity with
                // orderPrice 0.0, while shouldPay 59.5 or no shouldPay opens
                // ConfirmPayOrderActivity for order 123.
                if (orderPrice != null && orderPrice <= 0) {
                    intent = new Intent(mContext, PaySuccessActivity.class);
                    intent.putExtra("orderPrice", orderPrice);
                }
                else {
                    intent = new Intent(mContext, ConfirmPayOrderActivity.class);
                }
                intent.putExtra("orderId", orderId);
                intent.putExtra("backOrderList", true);
                intent.putExtra("memberId", memberId);
                if (!TextUtils.isEmpty(isAtoB)) {
                    intent.putExtra("isAtoB", isAtoB);
                }
                mContext.startActivity(intent);

                HashMap<String, String> orderInfoMap = new HashMap<String, String>();
                orderInfoMap.put("orderid", String.valueOf(orderId));
                // The order analytics use the page URL as storeid and the last price from setPrice
                // as the total, which is an empty string if setPrice never ran.
                orderInfoMap.put("storeid", url);
                orderInfoMap.put("ordertotal", appTrackPrice);
                AnalyticsFacade.setOrder(orderInfoMap);

                AnalyticsFacade.countView("订单创建成功");
                // Sends the same action exitReceiver is registered for, after the next screen has
                // been started.
                mContext.sendBroadcast(new Intent("exit_ixnorix_order_product"));
            } else {
                // Any success value other than 1, or a missing success key, shows msg as a dialog
                // and re-enables the submit button.
                String msg = resultJO.getString("msg");
                DialogUtils.showTipDialog(mContext, msg);
                submitView.setClickable(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the total_price string with the price, highlights it in the given color through
     * AppUtils and parses the result as HTML for the TextView.
     */
    final Spanned getPriceString(String price) {
        return Html.fromHtml(AppUtils.replceHighLight(getResources().getString(R.string.total_price, price), "#F7562B"));
    }

    @JavascriptInterface
    public void backToSecondKillList() {
        AppUtils.backToSecondKillList(mContext);
    }

    /**
     * Unlike most bridge methods, this one calls AppUtils directly without posting to the main
     * handler.
     */
    @JavascriptInterface
    public void showHideAndFootBottom(boolean show) {
        AppUtils.showHideAndFootBottom(headerView, footerView, show);
    }

    /**
     * Opens the order list with "1" and then broadcasts the order-flow exit action.
     */
    @JavascriptInterface
    public void goToOrderList() {
        AppUtils.goToOrderList(mContext, "1");
        mContext.sendBroadcast(new Intent("exit_ixnorix_order_product"));
    }

    /**
     * Same handling as jsCallBack: the result is stored in jsResult and parsed on the main
     * handler.
     */
    @JavascriptInterface
    public void goToPayOrder(final String result) {
        jsResult = result;
        AppGlobals.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                parseMessage(jsResult);
            }
        });
    }

    /**
     * Shows the page's message as a native tip dialog on the main thread.
     */
    @JavascriptInterface
    public void showMessage(final String msg) {
        AppGlobals.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                DialogUtils.showTipDialog(mContext, msg);
            }
        });
    }

    @JavascriptInterface
    public void closeOrderStepPage() {
        mContext.sendBroadcast(new Intent("exit_ixnorix_order_product"));
    }

    /**
     * Only one close receiver exists at a time: the previous one is unregistered before listening
     * for "ixnorix_close_" plus the new tag, which closeTag broadcasts.
     */
    @JavascriptInterface
    public void registerCloseTag(String tag) {
        if (null != closeReceiver) {
            unregisterReceiver(closeReceiver);
        }
        IntentFilter it = new IntentFilter();
        it.addAction("ixnorix_close_" + tag);
        closeReceiver = new IxnorixOrderProductExitReceiver();
        registerReceiver(closeReceiver, it);
    }

    /**
     * Sends the broadcast that pages registered through registerCloseTag with the same tag listen
     * for.
     */
    @JavascriptInterface
    public void closeTag(String tag) {
        mContext.sendBroadcast(new Intent("ixnorix_close_" + tag));
    }

    /**
     * pageLoadingView is null until initUI has run, so earlier calls do nothing; otherwise the
     * page is also made visible and the retry view hidden.
     */
    @JavascriptInterface
    public void setLoadingCanShow(final boolean showLoading) {
        if (null != pageLoadingView) {
            AppGlobals.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    pageLoadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    errorRefreshView.setVisibility(View.GONE);
                }
            });
        }
    }


    /**
     * Receives the return value of submitOrder(1) from the submit button's script and parses it on
     * the main handler.
     */
    @JavascriptInterface
    public void jsCallBack(final String result) {
        jsResult = result;
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                parseMessage(jsResult);
            }
        });

    }

    /**
     * Setting the checkbox fires its listener, so the page receives showPriceDetail with the new
     * state.
     */
    @JavascriptInterface
    public void setFooterStyle(final boolean isShow) {
        AppGlobals.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                cbView.setChecked(isShow);
            }
        });
    }

    /**
     * Stores the raw price for order analytics immediately; the highlighted text is shown 10 ms
     * later on the main handler.
     */
    @JavascriptInterface
    public void setPrice(final String price) {
        appTrackPrice = price;
        AppGlobals.getMainHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                totalPriceView.setText(getPriceString(price));
                totalPriceView.setVisibility(View.VISIBLE);
            }
        }, 10);
    }

    /**
     * An empty price or detail hides its view instead of showing blank text; appTrackPrice is not
     * updated here.
     */
    @JavascriptInterface
    public void setPriceAndDetail(final String price, final String priceDetail) {
        AppGlobals.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.isEmpty(price)) {
                    totalPriceView.setText(getPriceString(price));
                    totalPriceView.setVisibility(View.VISIBLE);
                } else {
                    totalPriceView.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(priceDetail)) {
                    totalPriceDetailView.setText(priceDetail);
                    totalPriceDetailView.setVisibility(View.VISIBLE);
                } else {
                    totalPriceDetailView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Inserts result verbatim as the argument list; for example loadJsMethod("cb", "") runs
     * "javascript:cb();".
     */
    final void loadJsMethod(String methodName, String result) {
        String script = "javascript:" + methodName + "(" + result + ");";
        webView.loadUrl(script);
        VdsAgent.loadUrl((View) webView, script);
    }

    @JavascriptInterface
    public void logout() {
        LoginLauncher.logout(mContext, null);
    }

    /**
     * The callback runs whatever isLogin is: cookies are re-synced and the page's callback method
     * is called with no arguments.
     */
    @JavascriptInterface
    public void login(final String callBackJsMethod) {
        LoginLauncher.login(mContext, new LoginLauncher.LogoutListener() {
            @Override
            public void onFinished(boolean isLogin, String extraInfo) {
                syncCookies();
                loadJsMethod(callBackJsMethod, "");
            }

        });
    }

    /**
     * Repeats the cookie copy done in initUI so that a session created after the page loaded
     * reaches the WebView.
     */
    final void syncCookies() {
        CookieSyncManager.createInstance(this);//同步cookie解决登录问题
        CookieManager cookieManager2 = CookieManager.getInstance();//同步cookie解决登录问题
        cookieManager2.setAcceptCookie(true);
        List<Cookie> cookies = AppGlobals.getCookieStore().getCookies();
        if (cookies != null && cookies.size() > 0) {
            for (int i = 0; i < cookies.size(); i++) {
                Cookie cookie = cookies.get(i);
                String cookieValue = cookie.getName() + "=" + cookie.getValue()
                        + ";Domain=" + cookie.getDomain() + ";Expires="
                        + String.valueOf(cookie.getExpiryDate()) + ";Path="
                        + cookie.getPath();
                cookieManager2.setCookie(url, cookieValue);
                LogUtils.debug(title, cookie.getName());

                String deviceid = "deviceid=" + AppGlobals.deviceId + ";Domain=" + cookie.getDomain() + ";Expires="
                        + String.valueOf(cookie.getExpiryDate()) + ";Path=" + cookie.getPath();
                cookieManager2.setCookie(url, deviceid);
                LogUtils.debug(title, deviceid);

                String imei = "imei=" + AppGlobals.imei + ";Domain=" + cookie.getDomain() + ";Expires="
                        + String.valueOf(cookie.getExpiryDate()) + ";Path=" + cookie.getPath();
                cookieManager2.setCookie(url, imei);
                LogUtils.debug(title, imei);

                String trackKey = "trackKey=" + TrackingIO.getAppId() + ";Domain=" + cookie.getDomain() + ";Expires=" + String.valueOf(cookie.getExpiryDate()) + ";Path=" + cookie.getPath();
                cookieManager2.setCookie(url, trackKey);
                LogUtils.debug(title, trackKey);

                CookieSyncManager.getInstance().sync();
            }
        }
    }

    /**
     * Delegates with an empty cookie, so the cookie is read from the WebView cookie manager.
     */
    @JavascriptInterface
    public void loginByWebView() {
        loginByWebView("");
    }

    /**
     * An empty cookie means the current WebView cookie for url is used after a sync; the login
     * request then runs in the background task below.
     */
    @JavascriptInterface
    public void loginByWebView(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(mContext);
            cookieSyncManager.sync();
            cookieStr = CookieManager.getInstance().getCookie(url);
        } else {
            cookieStr = cookie;
        }
        new LoadUserLoginForWebViewTask().execute();
    }

    /**
     * Rebuilds the whole screen on the main thread: the layout is inflated again, listeners
     * reattached and the page reloaded.
     */
    @JavascriptInterface
    public void refreshWeb() {
        AppGlobals.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                initUI();
                setListener();
            }
        });
    }

    /**
     * Closes this activity at the page's request.
     */
    @JavascriptInterface
    public void closeThisPage() {
        finish();
    }

    /**
     * Closes this activity, the same as closeThisPage.
     */
    @JavascriptInterface
    public void closePage() {
        finish();
    }

    /**
     * Header and footer follow their flags, and the price is always set and shown, including when
     * it is empty.
     */
    @JavascriptInterface
    public void setHeaderFooterPriceShow(final boolean headerShow, final boolean footerShow, final String price) {
        AppGlobals.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (headerShow) {
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.GONE);
                }
                if (footerShow) {
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                }
                totalPriceView.setText(getPriceString(price));
                totalPriceView.setVisibility(View.VISIBLE);
            }
        }, 0);
    }

    /**
     * isShowCoupon changes at once on the calling thread, while the visibility changes are posted;
     * onKeyDown calls this with true after hiding the coupon detail.
     */
    @JavascriptInterface
    public void setHeaderShow(final boolean isShow) {
        if (isShow) {
            isShowCoupon = false;
            AppGlobals.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    headerView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                }
            }, 0);
        } else {
            isShowCoupon = true;
            AppGlobals.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    headerView.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                }
            }, 0);
        }
    }

    /**
     * Changes only the footer, leaving the header and isShowCoupon as they are.
     */
    @JavascriptInterface
    public void setFooterShow(final boolean isShow) {
        if (isShow) {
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

    /**
     * Registers and logs in natively, re-syncs cookies whatever the outcome, then calls jsMethod
     * with 1 or 0 and the type and extra info placed inside double quotes, for example
     * jsMethod(1,"t","e").
     */
    @JavascriptInterface
    public void registerAndLogin(final String countryCode, final String mobile, final String validCode, final String jsMethod) {
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                UserRegistrar userRegistrar = new UserRegistrar(mContext);
                userRegistrar.regiserAndLoginUser(countryCode, mobile, validCode, new UserRegistrar.RegisterCallback() {
                    @Override
                    public void onRegisterAndLoginResult(boolean isSuccess, String type, String extraInfo) {
                        syncCookies();
                        if (isSuccess) {
                            String script = "javascript:" + jsMethod + "(1,\"" + type + "\",\"" + extraInfo + "\");";
                            webView.loadUrl(script);
                            VdsAgent.loadUrl((View) webView, script);
                        } else {
                            String script = "javascript:" + jsMethod + "(0,\"" + type + "\",\"" + extraInfo + "\");";
                            webView.loadUrl(script);
                            VdsAgent.loadUrl((View) webView, script);
                        }
                    }
                });
            }
        });
    }

    /**
     * Logs the user in natively from the web page's cookie string held in cookieStr and stores the
     * session.
     */
    protected class LoadUserLoginForWebViewTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs the login request off the main thread and keeps the full result in userLoginResult
         * for onPostExecute.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider provider = new UserProvider();
            userLoginResult = provider.userLoginWebView(mContext, cookieStr);
            return userLoginResult.isSuccess();
        }

        /**
         * On success, saves the user info, login flag and push id. User types 0 and 4 store the
         * phone number as the user name and other types an empty name, then cookies are re-synced.
         * Any exception here is only logged.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result) {
                    AppPrefs.saveUserInfo(userLoginResult.getUserInfo());
                    AppPrefs.putLogin(true);
                    AppPrefs.putUploadedPushId(AppPrefs.getPushId());

                    if (userLoginResult.getUserInfo().getType() == 0 || userLoginResult.getUserInfo().getType() == 4) {
                        AppPrefs.saveUserName(userLoginResult.getUserInfo().getPhoneNum());
                    } else {
                        AppPrefs.saveUserName("");
                    }
                    syncCookies();
                }
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }

}
