/*
 * Hosts one web page in an embedded web view and links it to native screens and device features.
 * createActivityImpl works out the start URL, title, POST body and inline HTML from a deep-link
 * URI or intent extras and adds version and channel query parameters; initUI then builds the
 * views, installs the chrome and page clients, copies stored cookies into the web view and loads
 * the page. Page scripts call the methods marked @JavascriptInterface on the object exposed as
 * itripapp, and many of them reply by running a named page function through loadJsMethod. File
 * uploads pass through selectImage, the camera or gallery activity and onActivityResult, which
 * hands the result to the stored valueCallback. Async tasks and bridge calls share mutable fields
 * such as cookieStr, operation, goOrderUrl and userLoginResult, and each value is set by one entry
 * point and read later by another.
 */
package com.ixnorix.android.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.PopupWindow;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.activities.view.callback.PopupController;
import com.ixnorix.android.activities.view.popwindow.OrderPopWindow;
import com.ixnorix.android.activities.webview.WebViewHelper;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.database.MessageDao;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.OrderCategpriesEntity;
import com.ixnorix.android.phone.provider.entity.ShareWapEntity;
import com.ixnorix.android.phone.provider.result.OrderCategpriesResult;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.phone.provider.result.UserValidateLoginDataResult;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.IxnorixOrderProductExitReceiver;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppLaunchUtils;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.CacheManager;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.VideoLauncher;
import com.tp.common.ScreenUtils;
import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.reyun.sdk.TrackingIO;
import com.renrovel.analytics.AnalyticsFacade;
import com.renrovel.analytics.GrowingTracker;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import datetime.StringHelper.StringUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in mutable fields shared by the UI thread, the JavaScript bridge and several
 * async tasks, so a value written by one entry point (title, cookieStr, goOrderUrl, operation) is
 * read later by another.
 */
public class WebInfoActivity extends BaseFragmentActivity {

    /**
     * The header that bridge methods act on. fullscreenHeader points this reference at the
     * transparent header, so later header calls and the back button then act on that view.
     */
    HeaderView headerView;
    private LinearLayout web_ll;
    private HeaderView headerViewTransparent;
    WebView webView;/*由QQ提供第三方SDK基类*/
    private RelativeLayout webView_rl;
    TextView urlErrorView;
    View pageLoadingView;
    View errorRefreshView;
    private String TAG = WebInfoActivity.class.getName();
    /*这里是初始化的URL*/
    String url = ItripClient.getsItripWapHost() + "agreement";
    String title = "";
    /**
     * 全局的上下文
     */
    Context mContext;
    /**
     * Inline HTML from the html extra. When it is non-empty initUI loads it instead of the URL.
     */
    private String html;
    /**
     * Decoded POST body. When it is non-empty initUI posts it to the URL instead of making a GET.
     */
    private String post;
    /**
     * Toggle for setIsrefresh: one call arms it, and a later call reloads the page if refreshPage
     * has been set.
     */
    private boolean isrefresh;
    /**
     * Set once any setIsrefresh argument equals gouwu. No code in this class clears it again.
     */
    private boolean refreshPage;
    /**
     * Third-party login fields that LoadThirdLoginTask and LoadBindSdkInfoTask send exactly as
     * they hold at the moment those tasks run.
     */
    private String openId;
    private String token;
    private String appKey;
    private String appId;
    private String unionId = "";
    /**
     * Page function that the login tasks call with 1 on success and 0 on failure. While it is
     * empty, loadJsMethod does nothing.
     */
    private String callBackJsMethod = "";
    /**
     * When false, the header back button and the back key close the activity instead of stepping
     * back through web history. The page sets it through setNeedGoBack.
     */
    boolean needGoBack = true;
    //用来加载缓慢的Loading
    ProgressBar pb;
    /**
     * onPageFinished closes this dialog when it is set.
     */
    LoadingDialog thirdLoginDialog;
    /**
     * Page-controlled switch. When it is false the progress bar is still shown but its value and
     * animation are not updated, and neither progress nor page finish hides the loading overlay.
     */
    boolean isProgressBarCanShow = true;
    boolean isProductFavorite = false;
    /**
     * Guard that lets only one LoadValidateLoginTask run at a time. A second task started while
     * this is true cancels itself in onPreExecute.
     */
    private boolean isLoading = false;
    /**
     * Written by the polling thread in savePicToLocal and read by the calling thread after join.
     */
    Bitmap bitmap;
    boolean hasError;
    String jsMethodParmes;

    /**
     * Receiver for the tag given to registerCloseTag. It is kept so that a new tag replaces the
     * old registration and destroyActivityImpl can unregister it.
     */
    private IxnorixOrderProductExitReceiver closeReceiver;

    /**
     * Used by both share paths. Every outcome closes the DialogUtils progress dialog; an error
     * also logs the throwable when there is one and shows the share-error toast.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            DialogUtils.cancelProgressDialog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                LogUtils.debug(this.getClass().getName(), t.getMessage(), t);
            }

            DialogUtils.cancelProgressDialog();
            Toast.makeText(WebInfoActivity.this,R.string.ixnorix_share_error,Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            DialogUtils.cancelProgressDialog();
        }
    };

    @Override
    protected void createActivityImpl() {
        mContext = this;
        //触发这个主页面是由第三方启动
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // The url query value is Base64. The decoded URL replaces the default agreement URL only
        // if it is http or https and its host equals the wap host, ignoring case.
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            String urlStr = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(urlStr)) {
                // Decoding uses the platform default charset. Input that is not valid Base64 makes
                // Base64.decode throw IllegalArgumentException, and this method does not catch it.
                byte[] decodeUrl = Base64.decode(urlStr.getBytes(), Base64.DEFAULT);
                String decodedUrl = new String(decodeUrl);
                String wapHost = Uri.parse(ItripClient.getsItripWapHost()).getHost();
                if (URLUtil.isNetworkUrl(decodedUrl) && wapHost != null
                        && wapHost.equalsIgnoreCase(Uri.parse(decodedUrl).getHost())) {
                    url = decodedUrl;
                }

                // The product id is the segment right after com/p in the current url. If url has
                // no com/p, index 1 is out of bounds and the catch leaves trackJson unchanged.
                try {
                    GrowingTracker.trackJson.put("product_id", url.split("com/p")[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String titleStr = uri.getQueryParameter("title");
            if (!TextUtils.isEmpty(titleStr)) {
                title = titleStr;
            }

            // post is Base64 as well. The decoded text becomes the body that initUI sends with
            // postUrl.
            String postStr = uri.getQueryParameter("post");
            if (!TextUtils.isEmpty(postStr)){
                byte[] decodePost = Base64.decode(postStr.getBytes(),Base64.DEFAULT);
                post = new String(decodePost);
            }

            // For a productdetail link with an id, the product URL is the wap host plus p plus the
            // id, so id 42 gives <host>p42. This replaces any url query value read above.
            if (uri.getHost().equals("productdetail")){
                String productId = uri.getQueryParameter("id");
                if (productId!=null && !TextUtils.isEmpty(productId)){
                    url = ItripClient.getsItripWapHost() + "p" + productId;

                    try {
                        GrowingTracker.trackJson.put("product_id", productId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        // Extras are read after the URI, so they win over the deep-link values.
        if (intent.hasExtra("url"))
            url = intent.getStringExtra("url");
        // vc is added only when neither ?vc= nor &vc= is present. The separator depends on whether
        // the URL already contains a question mark.
        if (url != null && (!url.contains("&vc=") && !url.contains("?vc="))) {
            if (url.contains("?")) {
                url = url + "&vc=" + AppUtils.getIxnorixVersionCode(mContext);
            } else {
                url = url + "?vc=" + AppUtils.getIxnorixVersionCode(mContext);
            }
        }
        // channel follows the same rule, and its value is AppDataCache.defaultDelay.
        if (url != null && (!url.contains("&channel=") && !url.contains("?channel="))) {
            if (url.contains("?")) {
                url = url + "&channel=" + AppDataCache.defaultDelay;
            } else {
                url = url + "?channel=" + AppDataCache.defaultDelay;
            }
        }


        if (url != null && (!url.contains("&umchannel=") && !url.contains("?umchannel="))) {
            if (url.contains("?")) {
                url = url + "&umchannel=" + AppGlobals.getCurPkgChannel();
            } else {
                url = url + "?umchannel=" + AppGlobals.getCurPkgChannel();
            }
        }
        if (intent.hasExtra("title"))
            title = intent.getStringExtra("title");
        if (intent.hasExtra("post")) {
            post = intent.getStringExtra("post");
        }
        if (intent.hasExtra("html")) {
            html = intent.getStringExtra("html");
        }
        // timeOnCreate is the base for every elapsed time sent by GrowingIOWebView, and for the 2
        // to 6 second window in onProgressChanged.
        timeOnCreate = System.currentTimeMillis();
        GrowingIOWebView(true, "", AppUtils.isNetworkAvailable(mContext) + "", url, 0, "onCreate");
        initUI();
        setListener();
    }

    private long timeOnCreate;
    long timeOnLoad;
    long timeOnError;
    long timeOnFinish;
    long timeonProgressChanged;
    /**
     * True after onPageFinished and false after onReceivedError. onProgressChanged reads it to
     * decide when to hide the loading overlay.
     */
    boolean webViewVisible;

    /**
     * On every touch, if the web view's top edge is more than 200 pixels above its parent, the
     * header takes the blue app colour; nothing in this method restores the earlier colour. The
     * event is then passed to the normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
            if (webView.getTop() < -200 ) {
                headerView.setBackgroundColor(getResources().getColor(R.color.itrip_blue_color));
            }
            return super.dispatchTouchEvent(ev);
    }

    /**
     * Both headers use the same back rule, so whichever one is visible after fullscreenHeader
     * behaves the same: step back in web history when there is history and needGoBack is true,
     * otherwise finish.
     */
    final void setListener(){
        headerView.setHeaderGoBackClickListener(new HeaderView.OnHeaderViewClickListener() {
            @Override
            public void onHeaderGoBackClick() {
                if (webView.canGoBack() && needGoBack)
                    webView.goBack();
                else
                    WebInfoActivity.this.finish();
            }
        });

        headerViewTransparent.setHeaderGoBackClickListener(new HeaderView.OnHeaderViewClickListener() {
            @Override
            public void onHeaderGoBackClick() {
                if (webView.canGoBack() && needGoBack)
                    webView.goBack();
                else
                    WebInfoActivity.this.finish();
            }
        });
    }

    /**
     * The URL fields must already be final when this runs. It inflates the layout, wires the
     * views, installs the chrome client, syncs cookies before any load so the first request
     * carries them, installs the page client and loads. decodeURL runs last so that an order-list
     * start URL also switches the header.
     */
    @SuppressLint("InflateParams")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    final void initUI() {
        View parentView = getLayoutInflater().inflate(R.layout.web_info_activity, null);
        setContentView(parentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        web_ll = (LinearLayout) findViewById(R.id.web_ll);
        headerView = (HeaderView) findViewById(R.id.header_view);
        /*初始化透明的标题栏*/
        headerViewTransparent = (HeaderView) findViewById(R.id.header_view_transparent);
        headerView.initGoBack();

        pb = (ProgressBar) findViewById(R.id.pb);
        webView = (WebView) findViewById(R.id.web_view);
        webView_rl = (RelativeLayout) findViewById(R.id.web_view_rl);
        urlErrorView = (TextView) findViewById(R.id.url_error);
        pageLoadingView = findViewById(R.id.page_loading);
        errorRefreshView = findViewById(R.id.refresh_page);
        // Retry reloads the current page in place.
        errorRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        if (Build.VERSION.SDK_INT >= 9) { // API 9 起可关闭越界滚动效果
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // Pages on the payment path named in this check start with the normal header hidden.
        if (url.contains("pay/toPayFromMobile")) {
            headerView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(title)) {
            headerView.initHeaderText(title);
        }

        // The helper applies the web view settings. The activity itself is then exposed to page
        // scripts as itripapp, so the page can call the bridge methods below.
        WebViewHelper.setWebViewSetting(webView);
        WebViewHelper.disableAccessibility(mContext);
        webView.addJavascriptInterface(this, "itripapp");

        // The openFileChooser overloads have no @Override because older web view versions look
        // them up by signature; newer versions call onShowFileChooser. Each hook stores the
        // callback in valueCallback and opens the image source dialog.
        WebChromeClient webChromeClient = new WebChromeClient() {
            // For Android < 3.0
            public void openFileChooser(ValueCallback<Uri> fileUploadCallbackFirst) {
                openFileChooser(fileUploadCallbackFirst, "*/*");
            }

            // For Android => 3.0
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                // When the permission helper returns true, the hook stops here and the callback is
                // neither stored nor answered.
                if(AppUtils.requestPermissionOnButtomAlert(WebInfoActivity.this, permissCamera, "我需要您的相机权限去拍摄评论照片，是否打开权限设置界面？",REQ_CAMERA)){
                    return;
                }
                WebInfoActivity.this.valueCallback = valueCallback;
                selectImage();
            }

            //For Android 4.1
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if(AppUtils.requestPermissionOnButtomAlert(WebInfoActivity.this, permissCamera, "我需要您的相机权限去拍摄评论照片，是否打开权限设置界面？",REQ_CAMERA)){
                    return;
                }
                WebInfoActivity.this.valueCallback = valueCallback;
                selectImage();
            }

            // 5.0 以上的拍照或选择图片的回调
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the web view that the app owns filePathCallback and will
                // answer it. upload51 makes onActivityResult reply with a Uri array instead of a
                // single Uri.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    valueCallback = filePathCallback;
                    upload51 = true;
                    selectImage();
                }
                return true;
            }

            // Every progress tick is sent as an analytics event carrying the time since creation.
            // The overlay hides once progress passes 50, unless the page has already finished once
            // and the tick falls between 2 and 6 seconds after creation. For example, 60 percent
            // at 3000 ms after an earlier finish keeps the overlay; the same tick at 1500 ms or at
            // 7000 ms hides it.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                timeonProgressChanged = System.currentTimeMillis();
                GrowingIOWebView(false, "", AppUtils.isNetworkAvailable(mContext) + "", url, timeonProgressChanged - timeOnCreate, "onProgressChanged");

                if (newProgress > 50 && (!webViewVisible || (timeonProgressChanged - timeOnCreate) < 2000 || (timeonProgressChanged - timeOnCreate) > 6000)) {
                    if (pageLoadingView.getVisibility() == View.VISIBLE && isProgressBarCanShow) {
                        pageLoadingView.setVisibility(View.GONE);
                    }
                }

                if (newProgress == 100) {
                    if (pb != null) {
                        pb.setVisibility(View.GONE);
                    }
                } else {
                    if (pb != null) {
                        pb.setVisibility(View.VISIBLE);
                        if (isProgressBarCanShow) {
                            // Scales the 0 to 100 web progress to the bar's own maximum: 40
                            // percent on a bar with max 1000 gives 400. The animation restarts on
                            // each tick.
                            int progress = newProgress * pb.getMax() / 100;

                            pb.setProgress(progress);
                            Animation pb_anim = AnimationUtils.loadAnimation(mContext, R.anim.loading_progres_bar_trans);
                            if (pb_anim != null) {
                                pb.startAnimation(pb_anim);
                            }
                        }
                    }
                }
            }

            /*webview画面收到标题时调用*/
            @Override
            public void onReceivedTitle(WebView webView, String tile) {
                // The page title is used only while the header reports an empty title, so a title
                // that came from the intent or from a bridge call is kept.
                if (StringUtils.isEmpty(headerView.getPageTitle())) {
                    headerView.initHeaderText(webView.getTitle());
                }
            }
        };
        webView.setWebChromeClient(webChromeClient);
        VdsAgent.setWebChromeClient(webView, webChromeClient);

        // Cookies are written before any load, so the first request already carries the session
        // and device values.
        syncCookies();
        webViewClient = new WebViewClient() {

            // Hides the overlay, shows the retry view and marks the page not visible, then reports
            // the error code with the time elapsed since creation.
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                webViewVisible = false;
                WebInfoActivity.this.pageLoadingView.setVisibility(View.GONE);
                WebInfoActivity.this.errorRefreshView.setVisibility(View.VISIBLE);

                timeOnError = System.currentTimeMillis();
                GrowingIOWebView(false, errorCode + "", AppUtils.isNetworkAvailable(mContext) + "", url, timeOnError - timeOnCreate, "onError");
            }

            // The url parameter shadows the field, so these events report the page that finished.
            // onFinish is sent only when the finish comes within 1000 ms of the last progress tick
            // (tick at 4200 ms, finish at 4900 ms); onComplete is sent every time.
            @Override
            public void onPageFinished(WebView webView, String url) {
                if (thirdLoginDialog != null) {
                    thirdLoginDialog.close();
                }

                webViewVisible = true;
                if (isProgressBarCanShow) {
                    WebInfoActivity.this.pageLoadingView.setVisibility(View.GONE);
                }
                timeOnFinish = System.currentTimeMillis();
                if (timeOnFinish - timeonProgressChanged < 1000) {
                    GrowingIOWebView(false, "", AppUtils.isNetworkAvailable(mContext) + "", url, timeOnFinish - timeOnCreate, "onFinish");
                }
                GrowingIOWebView(true, "", AppUtils.isNetworkAvailable(mContext) + "", url, timeOnFinish - timeOnCreate, "onComplete");

                super.onPageFinished(webView, url);
            }

            // Every navigation first passes through decodeURL so order-list pages switch the
            // header. http and https links load in this same web view. Anything else is offered to
            // other apps and dropped if no activity resolves it. Both paths return true, so the
            // web view never navigates by itself. The onStart event reuses the time of the last
            // page finish, not the current time.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                decodeURL(urlString);
                Intent intent;

                if (URLUtil.isNetworkUrl(urlString)) {
                    view.loadUrl(urlString);
                    GrowingIOWebView(false, "", AppUtils.isNetworkAvailable(mContext) + "", urlString, timeOnFinish - timeOnCreate, "onStart");
                    return true;
                }
                // 非网页地址交给能处理它的应用
                intent = new Intent();
                // An intent with only data set; queryIntentActivities checks first that some app
                // can open it, so startActivity is reached only when a match exists.
                intent.setData(Uri.parse(urlString));
                List<ResolveInfo> activitys = mContext.getApplicationContext()
                        .getPackageManager().queryIntentActivities(intent, 0);
                if (activitys != null && ! activitys.isEmpty()) {
                    mContext.startActivity(intent);
                }
                return true;
            }
        };

        webView.setWebViewClient(webViewClient);
        // Downloads are handed to whatever app views the URL, through ACTION_VIEW.
        webView.setDownloadListener(new DownloadListener() {
                                        @Override
                                        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                                            Uri uri = Uri.parse(url);
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);
                                        }
                                    }
        );

        // Load order: inline HTML comes first. Otherwise a network URL is posted when there is a
        // body and fetched with GET when there is not. The POST path does not make the analytics
        // agent call that the GET and HTML paths make.
        if (!com.tp.common.StringUtils.isEmpty(html)) {
            webView.loadData(html, "text/html", "UTF-8");
            VdsAgent.loadData((View) webView, html, "text/html", "UTF-8");
        } else if (URLUtil.isNetworkUrl(url)) {
            if(!com.tp.common.StringUtils.isEmpty(post)){
                webView.postUrl(url,EncodingUtils.getBytes(post,"UTF-8"));
            }else{
                webView.loadUrl(url);
                VdsAgent.loadUrl((View) webView, url);
            }

            timeOnLoad = System.currentTimeMillis();
            GrowingIOWebView(false, "", AppUtils.isNetworkAvailable(mContext) + "", url, timeOnLoad - timeOnCreate, "onLoad");

        } else {
            // A non-network start URL, such as a custom scheme, hides the web view and the retry
            // view and tries to open the URL in another app. If no app resolves it, the schema
            // error text is shown.
            this.pageLoadingView.setVisibility(View.GONE);
            errorRefreshView.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            urlErrorView.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setData(uri);
            List<ResolveInfo> activitys = mContext.getApplicationContext()
                    .getPackageManager().queryIntentActivities(intent, 0);
            if (activitys != null && !activitys.isEmpty()) {
                mContext.startActivity(intent);
            } else {
                urlErrorView.setText(R.string.ixnorix_schama_error);
            }
        }
        // Runs for the start URL as well as for later navigations, so a page that opens directly
        // on an order list gets the order header.
        decodeURL(url);
        AnalyticsFacade.initWebView(webView);
    }

    private WebViewClient webViewClient;

    /**
     * Handles app-scheme URIs by their host. It records tracking data, keeps parameters for later
     * use, opens a product, schedules a store rating prompt or a notice dialog. The productdetail
     * branch reads its id from the stored loadPageParameters, not from this URI, so a
     * loadPageParameters URI must be handled first. The id must be numeric, because parseInt
     * throws otherwise.
     */
    final void excuteSchema(Intent intent) {
        Uri data = intent.getData();
        String host = data.getHost();


        if (host.equals("growingIoWithParams")) {
            try {
                GrowingTracker.trackOrderTrajectory(data.getQueryParameterNames(), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (host.equals("passByValue")) {
            // wapPramars is reported once, in destroyActivityImpl.
            wapPramars = data;
        } else if (host.equals("loadPageParameters")) {
            loadPageParameters = data;
            try {
                // The city info is also written to the message store. Any failure there is ignored
                // and loadPageParameters stays set.
                MessageDao.insertProductCityInfo(loadPageParameters);
            } catch (Exception e) {
            }
        } else if (host.equals("productdetail")) {
            String id = loadPageParameters.getQueryParameter("id");
            if (!StringUtils.isEmpty(id)) {
                AppUtils.goToProductDetail(mContext, Integer.parseInt(id));
            }
        } else if (host.equals("popStoreReview")) {
            // The rating prompt appears 3 seconds later on the main handler, and only when the
            // preference allows it.
            if (AppPrefs.isShowGradeDialog()) {
                AppGlobals.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goMarket();
                    }
                }, 3000);
            }
        } else if (host.equals("notifyMessageDialog")) {
            String title = data.getQueryParameter("title");
            String message = data.getQueryParameter("content");
            String urlStr = data.getQueryParameter("isShow");
            String page = data.getQueryParameter("page");
            showNotifMessageDialog(title, message, urlStr, page);
        }
    }

    /*跳转市场评分*/
    final void goMarket() {
        // Maps the analytics channel to the package of the matching store app; an unknown channel
        // gives an empty key. The key and the list of installed store packages then go to
        // hasMarket.
        String channelKey;
        String channel = AnalyticsConfig.getChannel(mContext);
        ArrayList<String> marketPkgs = AppLaunchUtils.queryInstalledMarketPkgs(mContext);
        switch (channel) {
            case "google":
                channelKey = "com.android.vending";
                break;
            case "anzhuo":
                channelKey = "com.hiapk.marketpho";
                break;
            case "91":
                channelKey = "com.dragon.android.pandaspace";
                break;
            case "baidu":
                channelKey = "com.baidu.appsearch";
                break;
            case "xiaomi":
                channelKey = "com.xiaomi.market";
                break;
            case "huawei":
                channelKey = "com.huawei.appmarket";
                break;
            case "_360":
                channelKey = "com.qihoo.appstore";
                break;
            case "yingyongbao":
                channelKey = "com.tencent.android.qqdownloader";
                break;
            default:
                channelKey = "";
                break;
        }

        hasMarket(channelKey, marketPkgs);
    }

    /**
     * Chooses the store that the rating dialog targets. The first case opens the dialog with its
     * key without looking at installed stores. Any other key is used only if it appears in
     * marketPkgs; otherwise the dialog gets an empty key, which is also where an unknown channel
     * ends up. Nothing is shown while the activity is finishing.
     */
    void hasMarket(String channelKey, List<String> marketPkgs) {
        switch (channelKey) {
            case "com.huawei.appmarket":
                if (!isFinishing()) {
                    DialogUtils.showGradeDialog(mContext, getPackageName(), channelKey);
                }
                break;
            default:
                boolean hasCh = false;
                for (int i = 0; i < marketPkgs.size(); i++) {
                    if (marketPkgs.get(i).equals(channelKey)) {
                        hasCh = true;
                        if (!isFinishing()) {
                            DialogUtils.showGradeDialog(mContext, getPackageName(), channelKey);
                        }
                        break;
                    }
                }
                if (!hasCh) {
                    if (!isFinishing()) {
                        DialogUtils.showGradeDialog(mContext, getPackageName(), "");
                    }
                }
                break;
        }
    }

    /***
     * 距上次通知超过两周时，延迟显示消息通知弹窗
     * @param title
     * @param message
     * @param urlStr
     * @param page
     */
    private void showNotifMessageDialog(String title, String message, String urlStr, String page) {
        // Fourteen days is 1,209,600,000 ms, and the trailing l makes the last multiply long. A
        // missing notify_time defaults to 0, which makes the gap the whole clock value, so the
        // dialog shows. This method only reads notify_time. The dialog opens 3 seconds later on
        // the main handler.
        long notifTime = AppPrefs.getLong("notify_time", 0);
        long curTime = System.currentTimeMillis();
        long spaceTime = curTime - notifTime;
        if (spaceTime > (14 * 24 * 60 * 60 * 1000l)) {
            AppGlobals.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.showAgreeDialog(mContext, title, message, false, page);
                }
            }, 3000);
        }
    }

    /**
     * Matches by substring, so query strings do not affect the result. Each of the two order-list
     * patterns switches the header into order mode with its own label and, if the popup exists,
     * moves its selection to that label. Both checks run, so a URL that matches both ends with the
     * second label.
     */
    final void decodeURL(String url) {
        if (url.contains("#/orderlistPage")) {
            showOrderHeader("酒店订单");
            if (orderListPopWindow != null) {
                orderListPopWindow.setPostionValue("酒店订单");
            }
        }
        if (url.contains("itrip.com/zuche/orderList")) {
            showOrderHeader("租车订单");
            if (orderListPopWindow != null) {
                orderListPopWindow.setPostionValue("租车订单");
            }
        }
    }

    /**
     * 把本地保存的 cookie 及设备信息同步给 WebView
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    final void syncCookies() {
        // Each stored cookie produces six cookie strings: its own name and value, then deviceid,
        // imei, trackKey, currentCurrency (12 when unset) and appversion. All of them reuse that
        // cookie's domain, expiry and path and are set against the start url, so n cookies mean 6n
        // setCookie calls and n syncs. After the loop the last string is set once more; with an
        // empty store that is whatever cookieStr already held.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        List<Cookie> cookies = AppGlobals.getCookieStore().getCookies();
        if (cookies != null && cookies.size() > 0) {
            for (int i = 0; i < cookies.size(); i++) {
                Cookie cookie = cookies.get(i);
                cookieStr = cookie.getName() + "=" + cookie.getValue()
                        + ";Domain=" + cookie.getDomain()
                        + ";Expires=" + cookie.getExpiryDate()
                        + ";Path=" + cookie.getPath();
                cookieManager.setCookie(url, cookieStr);
                LogUtils.debug(title, cookie.getName());
                cookieStr = "deviceid=" + AppGlobals.deviceId
                        + ";Domain=" + cookie.getDomain()
                        + ";Expires=" + cookie.getExpiryDate()
                        + ";Path=" + cookie.getPath();
                cookieManager.setCookie(url, cookieStr);
                LogUtils.debug(title, cookieStr);
                cookieStr = "imei=" + AppGlobals.imei
                        + ";Domain=" + cookie.getDomain()
                        + ";Expires=" + cookie.getExpiryDate()
                        + ";Path=" + cookie.getPath();
                cookieManager.setCookie(url, cookieStr);
                LogUtils.debug(title, cookieStr);
                cookieStr = "trackKey=" + TrackingIO.getAppId()
                        + ";Domain=" + cookie.getDomain()
                        + ";Expires=" + cookie.getExpiryDate()
                        + ";Path=" + cookie.getPath();
                cookieManager.setCookie(url, cookieStr);
                cookieStr = "currentCurrency=" + AppPrefs.getInt("CURRENCY", 12)
                        + ";Domain=" + cookie.getDomain()
                        + ";Expires=" + cookie.getExpiryDate()
                        + ";Path=" + cookie.getPath();
                cookieManager.setCookie(url, cookieStr);
                cookieStr = "appversion=" + AppUtils.getIxnorixVersion(mContext)
                        + ";Domain=" + cookie.getDomain()
                        + ";Expires=" + cookie.getExpiryDate()
                        + ";Path=" + cookie.getPath();
                cookieManager.setCookie(url, cookieStr);
                CookieSyncManager.getInstance().sync();

            }
        }
        cookieManager.setCookie(url, cookieStr);
        // Third-party cookies for the web view are enabled only from Lollipop on, where the
        // setting exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
    }

    /**
     * Shared buffer. syncCookies builds cookie strings in it, loginByWebView stores page cookies
     * in it for LoadUserLoginForWebViewTask to send, and a later syncCookies overwrites it.
     */
    private String cookieStr;
    private UserValidateLoginDataResult userValidateDataResult;
    /**
     * Image source dialog that selectImage builds once and shows again on later calls.
     */
    private Dialog dialog;
    /**
     * Request codes for startActivityForResult; onActivityResult tells camera results from gallery
     * results by them. The camera permission asked from the dialog uses 19, and storage permission
     * uses 16.
     */
    private static final int REQ_CAMERA = 11;
    private static final int REQ_CHOOSE = 12;
    /**
     * Points to the camera's output file first; afterOpenCamera replaces it with the compressed
     * copy.
     */
    private Uri cameraUri;
    private UserManageDataResult userLoginResult;
    private static final int FILECHOOSER_RESULTCODE = 10;
    /**
     * Set by orderProductAndLogin and read by goToOrderView once login or validation finishes.
     * goToOrderView may append register=0 to it in place.
     */
    private String goOrderUrl;
    private String goOrderTitle;
    /**
     * Storage permissions requested with code 16 before choosing or saving a picture. The request
     * is not awaited; the next step runs straight away.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set by onShowFileChooser. It decides whether onActivityResult answers with a Uri array or
     * with a single Uri.
     */
    boolean upload51 =false;//5.0以后

    /**
     * Releases the close-tag receiver and reports the kept passByValue parameters, but only if
     * that URI had at least one query name.
     */
    @RequiresApi(api = 19)
    @Override
    protected void destroyActivityImpl() {

        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
        if (wapPramars != null && wapPramars.getQueryParameterNames().size() > 0) {
            try {
                GrowingTracker.trackOrderTrajectory(wapPramars.getQueryParameterNames(), wapPramars);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs a page function by loading a javascript: URL. data is inserted as raw script, so
     * callers must quote strings themselves. Method cb with data 1 gives javascript:cb(1); and
     * empty data gives cb(); while showOrderHeader wraps its category in single quotes. An empty
     * method name does nothing.
     */
    final void loadJsMethod(String method, String data) {
        if (!TextUtils.isEmpty(method)) {
            String url = "javascript:" + method + "(" + data + ");";
            webView.loadUrl(url);
            VdsAgent.loadUrl((View) webView, url);
        }
    }

    /**
     * Opens whatever URI the page passes in an external activity; addFlags(0) adds no flag.
     */
    @JavascriptInterface
    public void openUri(String uriMethod) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriMethod));
        intent.addFlags(0);
        startActivity(intent);
    }

    //设置沉浸式的标题栏
    @JavascriptInterface
    public void fullscreenHeader() {
        // Runs on the main handler because it edits the view tree. It removes the normal header
        // from web_ll and points headerView at the transparent header, so later header calls act
        // on that one.
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                web_ll.removeView(headerView);
                headerView = headerViewTransparent;
                headerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Logs out with no listener, so the page is not told when logout finishes.
     */
    @JavascriptInterface
    public void logout() {
        LoginLauncher.logout(mContext, null);
    }


    /**
     * Sends the transparent header's height in pixels as a bare number to the named function. It
     * reads 0 if that header has not been laid out yet.
     */
    @JavascriptInterface
    public void getHeaderHeight(String method) {        //获取headerView实际高度
        loadJsMethod(method, headerViewTransparent.getHeight() + "");
    }

    /**
     * Sets the colour of the transparent header only, even after fullscreenHeader has made it the
     * active header.
     */
    @JavascriptInterface
    public void headerToBlue() {
        headerViewTransparent.setBackgroundColor(getResources().getColor(R.color.header_background_color));
    }

    @JavascriptInterface
    public void headerToTransparent() {
        headerViewTransparent.setBackgroundColor(Color.TRANSPARENT);
    }


    /**
     * If already logged in, the callback runs at once with no argument. Otherwise it runs only
     * after a successful login, and a failed or cancelled login sends the page no reply. loginType
     * is passed through to the login screen.
     */
    @JavascriptInterface
    public void login(final String method, String loginType) {

        if (AppPrefs.isLogin()) {
            loadJsMethod(method, "");
        } else {
            LoginLauncher.login(mContext, new LoginLauncher.LogoutListener() {
                @Override
                public void onFinished(boolean isLogin, String message) {
                    if (isLogin) {
                        loadJsMethod(method, "");
                    }
                }
            }, loginType);
        }
    }

    /**
     * Same as the two-argument login with an empty login type.
     */
    @JavascriptInterface
    public void login(final String method) {
        login(method, "");
    }

    /**
     * Same as loginByWebView with an empty string, so the start URL's cookies are read.
     */
    @JavascriptInterface
    public void loginByWebView() {
        loginByWebView("");
    }

    /**
     * 用网页的 cookie 获取登录信息；未传入时读取当前页面的 cookie
     *
     * @param cookieStr
     */

    @JavascriptInterface
    public void loginByWebView(String cookieStr) {
        // With no argument it flushes the cookie store and reads the cookies for the start url,
        // not for the page now shown. In both cases the string ends up in cookieStr, which
        // LoadUserLoginForWebViewTask then sends to the server.
        if (TextUtils.isEmpty(cookieStr)) {
            CookieSyncManager.createInstance(mContext).sync();
            CookieManager manager = CookieManager.getInstance();
            this.cookieStr = manager.getCookie(url);
        } else {
            this.cookieStr = cookieStr;
        }
        new LoadUserLoginForWebViewTask().execute();
    }

    /**
     * 刷新
     */
    @JavascriptInterface
    public void refreshWeb() {
        // Posted to the main handler because the bridge may call in off the UI thread.
        // setIsrefresh calls this method directly and relies on that.
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
    }

    /**
     * 关闭页面
     */
    @JavascriptInterface
    public void closePage() {
        finish();
    }

    /**
     * Shows or hides the header's price view on the main thread.
     */
    @JavascriptInterface
    public void setHeaderFooterPriceShow(final boolean show) {
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    headerView.setPriceViewShow(true);
                } else {
                    headerView.setPriceViewShow(false);
                }
            }
        });

    }

    /**
     * Acts on whichever header headerView points to at the moment the runnable runs.
     */
    @JavascriptInterface
    public void setHeaderShow(final boolean show) {
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    headerView.setVisibility(View.VISIBLE);
                } else {
                    headerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 收藏商品
     *
     * @param method
     */
    private void collectProduct(final String method) {
        // If not logged in, it replies 0 and opens login without a listener, so the page has to
        // ask again. If logged in, the string given to execute is parsed as an integer id in the
        // background while loadJsMethod uses method as the function name. On success the header
        // shows state 1, the page gets 1 and a confirmation dialog opens.
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!AppPrefs.isLogin()) {
                    loadJsMethod(method, "0");
                    LoginLauncher.login(mContext, null, "");
                    return;
                }
                new IxnorixAsyncTask<String, Void, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected Boolean doInBackground(String... params) {
                        ApiDataProvider dataProvider = new ApiDataProvider();
                        return dataProvider.faveriteAddProduct(mContext, Integer.parseInt(params[0])).isSuccess();
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if (result) {
                            headerView.setHeaderCollectionBtnShow(true, "1");
                            loadJsMethod(method, "1");
                            DialogUtils.showCollectShareDialog(mContext,
                                    getString(R.string.ixnorix_collect_success),
                                    null, title, null, "");
                        }
                        super.onPostExecute(result);
                    }
                }.execute(method);
            }
        });
    }

    /**
     * Stores title for the share dialogs. On the main thread it shows the favourite button with
     * state 1 or 0 from isTrue and sends its taps to clickCollection with collectId.
     */
    @JavascriptInterface
    public void setHeaderCollect(final boolean show, final String title, final String collectId, final boolean isTrue) {
        this.title = title;
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {

                headerView.setHeaderCollectionBtnShow(show, isTrue ? "1" : "0");
                headerView.setHeaderCollectionBtnClickListen(new HeaderView.OnHeaderViewClickListener() {
                    @Override
                    public void onCollectionClick(String method) {
                        clickCollection(method, collectId);
                    }
                });


            }
        });
    }

    /**
     * Like setHeaderCollect, but isSrue sets the favourite state and isTrue only turns the cart
     * on; false leaves the cart as it was.
     */
    @JavascriptInterface
    public void setHeaderCollectAndCart(final boolean show, final String title, final String collection, final boolean isSrue, final boolean isTrue) {
        this.title = title;
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                headerView.setHeaderCollectionBtnShow(show, isSrue ? "1" : "0");
                headerView.setHeaderCollectionBtnClickListen(new HeaderView.OnHeaderViewClickListener() {
                    @Override
                    public void onCollectionClick(String method) {
                        clickCollection(method, collection);
                    }

                });
                if (isTrue) {
                    headerView.setHeaderShop(true);
                }
            }
        });
    }

    /**
     * Calls the header directly on the calling thread, with no post to the main handler.
     */
    @JavascriptInterface
    public void setCartNum(final int num) {
        headerView.setCartNum(num);
    }

    /**
     * The share button shows only when both show and isSrue are true. A tap opens showShareDialog
     * with shareTitle and shareUrl.
     */
    @JavascriptInterface
    public void setHeaderShare(final boolean show, String title, final String shareUrl, final boolean isSrue, final String shareTitle, final String shareContent, final boolean sina, final boolean weixin, final boolean qq) {
        this.title = title;
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                headerView.setHeaderShareViewShow(show && isSrue, shareUrl);
                headerView.setHeaderShareViewClickListen(new HeaderView.OnHeaderViewClickListener() {
                    @Override
                    public void onShareClick(String method) {
                        showShareDialog(shareTitle, shareUrl, sina, weixin, qq);
                    }
                });
            }
        });
    }


    /**
     * Reads one string from the application meta-data. It returns null when the context, package
     * manager, application info or meta-data is missing, or when the package lookup fails.
     */
    @JavascriptInterface
    private String getChannelName() {
        String channelName = null;
        if (mContext != null) {
            try {
                PackageManager pm = mContext.getPackageManager();
                if (pm != null) {
                    ApplicationInfo appInfo = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
                    if (appInfo != null) {
                        if (appInfo.metaData != null) {
                            channelName = appInfo.metaData.getString("");
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return channelName;
    }

    /**
     * 获取IP地址
     *
     * @return
     */
    @JavascriptInterface
    private String getIP() {
        // Reads the Wi-Fi connection's IPv4 address and formats it with intToIp, turning Wi-Fi on
        // first if it is off. When there is no connection the address is 0, which formats as
        // 0.0.0.0.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return intToIp(wifiInfo.getIpAddress());
    }

    /**
     * Returns the text of the first non-loopback address on any interface, which can be IPv4 or
     * IPv6. It returns null when there is none or when the interface list cannot be read.
     */
    @JavascriptInterface
    private String getIPforGprs() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()){
                        String ipv6 = inetAddress.getHostAddress().toString();
                        return ipv6;
                    }
                }
            }
        } catch (SocketException ex) {
        }

        return null;
    }

    //每一位需要偏移8
    @JavascriptInterface
    private String intToIp(int i) {
        // The int holds the address low byte first, so the lowest byte is printed first:
        // 0x0100A8C0 gives 192.168.0.1. Masking with 0xFF after each shift keeps one byte and
        // drops the sign bits of the arithmetic shift.
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * 将设备信息传给H5页
     *
     * @return
     */
    @JavascriptInterface
    public Map<String, String> GetLat() {
        // _deviceid is the IMEI when present, else the Android ID, else unknown. The other entries
        // may be null; for example _ip is null when getIPforGprs finds no address.
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        String marketChannel = getChannelName();
        String imei = tm.getDeviceId();// 获取IMEI
        String androidId = Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);// 获取 Android ID
        String wifiIp = getIP();// 获取当前Wifi下ip
        String gprsIp = getIPforGprs();// 获取移动网络下的ip
        String devidStr = "unknown";

        if (!StringUtils.isEmpty(imei))
            devidStr = imei;
        else if (!StringUtils.isEmpty(androidId))
            devidStr = androidId;

        Map<String, String> map = new HashMap<String, String>();
        map.put("_deviceid", devidStr);
        map.put("_imei", imei);
        map.put("_androidid", androidId);
        map.put("_campaignid", marketChannel);
        map.put("_ip", gprsIp);
        map.put("_ip_wifi", wifiIp);
        return map;
    }

    /**
     * method is the button state passed in by the header. 1 gives operation 2, which on success
     * leaves the button at state 1 with the added toast. Any other value gives operation 1, which
     * on success leaves state 0 with the removed toast. CollectionWebViewTask reads operation
     * after the request returns.
     */
    public void clickCollection(String method , String productId){
        if (method.equals("1")){
            operation = "2";
        }else {
            operation = "1";
        }
        new CollectionWebViewTask().execute(method, productId);
    }

    /**
     * Returns null for empty input, invalid JSON, a missing key, or success other than 1. With
     * success 1 but no msg it returns an empty entity. Inside msg, each field outside the
     * mini-program group is required: a missing weibodesc throws and the whole result becomes
     * null. The three mini-program fields are read only when wxMiniImage exists, and then all
     * three are required.
     */
    final ShareWapEntity parseParams(String result) {
        ShareWapEntity shareWapEntity = null;
        ShareWapEntity wapEntity = new ShareWapEntity();
        LogUtils.info("response", getClass().getName() + ".JsonData=" + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.has("success") && object.getInt("success") == 1) {

                    if (object.has("msg") && !object.isNull("msg")) {
                        JSONObject jsonObject = object.getJSONObject("msg");
                        wapEntity.setShareurl(jsonObject.getString("shareurl"));
                        if (jsonObject.has("wxMiniImage")) {
                            wapEntity.setWxMiniImage(jsonObject.getString("wxMiniImage"));
                            wapEntity.setWxMiniName(jsonObject.getString("wxMiniName"));
                            wapEntity.setWxMiniPath(jsonObject.getString("wxMiniPath"));
                        }
                        wapEntity.setWeibodesc(jsonObject.getString("weibodesc"));
                        wapEntity.setWeixindesc(jsonObject.getString("weixindesc"));
                        wapEntity.setWeixinpengyoudesc(jsonObject.getString("weixinpengyoudesc"));

                        wapEntity.setWeibotitle(jsonObject.getString("weibotitle"));
                        wapEntity.setWeixintitle(jsonObject.getString("weixintitle"));
                        wapEntity.setWeixinpengyoutitle(jsonObject.getString("weixinpengyoutitle"));

                        wapEntity.setWeixinimg(jsonObject.getString("weixinimg"));

                        wapEntity.setWeiboimg(jsonObject.getString("weiboimg"));

                        wapEntity.setWeixinpengyouimg(jsonObject.getString("weixinpengyouimg"));
                    }
                    shareWapEntity = wapEntity;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return shareWapEntity;
    }

    /**
     * Opens a new instance of this activity. createActivityImpl reads these extras, where url
     * overrides any deep-link value and post becomes a POST body.
     */
    @JavascriptInterface
    public void openWeb(String title, String url, String post) {

        Intent intent = new Intent(mContext, WebInfoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("post",post);
        mContext.startActivity(intent);
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if Main is already in the task, the activities above it, this
     * one included, are finished.
     */
    @JavascriptInterface
    public void goToMain() {
        Intent intent = new Intent(mContext, Main.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    /**
     * Like the three-argument openWeb, but without a body, so the new page loads with GET.
     */
    @JavascriptInterface
    public void openWeb(String title, String url) {

        Intent intent = new Intent(mContext, WebInfoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    /**
     * Hands the URL to an external viewer instead of loading it here.
     */
    @JavascriptInterface
    public void openOutWeb(String url) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * syncCookies runs right after the coupon screen starts and rewrites the stored cookies into
     * this web view.
     */
    @JavascriptInterface
    public void goToCoupon() {
        Intent intent = new Intent(mContext, CouponListActivity.class);
        mContext.startActivity(intent);
        syncCookies();
    }

    @JavascriptInterface
    public void orderProduct(String title, String url) {
        Intent intent = new Intent(mContext, OrderProductWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    /**
     * Keeps the target in goOrderUrl and goOrderTitle. If logged in, LoadValidateLoginTask checks
     * the session and opens the order page with no login type. Otherwise login runs with
     * ORDER_NO_LOGIN, and on success goToOrderView adds register=0.
     */
    @JavascriptInterface
    public void orderProductAndLogin(String title, String url) {

        goOrderUrl = url;
        goOrderTitle = title;
        if (AppPrefs.isLogin()) {
            new LoadValidateLoginTask().execute();

        } else {
            LoginLauncher.login(mContext, new LoginLauncher.LogoutListener() {
                @Override
                public void onFinished(boolean isLogin, String message) {
                    if (isLogin && AppPrefs.isLogin()) {
                        goToOrderView("ORDER_NO_LOGIN");
                    }
                }
            }, "ORDER_NO_LOGIN");
        }
    }

    /**
     * goOrderUrl must be set before this runs. The login type is passed on as the loginType extra.
     */
    final void goToOrderView(String loginType) {
        Intent intent = new Intent(mContext, OrderProductWebActivity.class);
        // 未登录下单时给地址加上 register=0
        if ("ORDER_NO_LOGIN".equals(loginType) && !goOrderUrl.contains("register")) {
            if (goOrderUrl.contains("?")) {
                goOrderUrl = goOrderUrl + "&register=0";
            } else {
                goOrderUrl = goOrderUrl + "?register=0";
            }
        }
        intent.putExtra("url", goOrderUrl);
        intent.putExtra("title", goOrderTitle);
        intent.putExtra("loginType", loginType);
        mContext.startActivity(intent);
    }

    /**
     * two becomes the next screen's POST body; one is passed as isAtoB only when it is non-empty.
     */
    @JavascriptInterface
    public void submitOrder(String title, String url, String one, String two) {
        Intent intent = new Intent(mContext, SubmitOrderWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("post",two);
        if (!TextUtils.isEmpty(one)) {
            intent.putExtra("isAtoB", one);
        }
        mContext.startActivity(intent);
    }

    @JavascriptInterface
    public void gotoVideo(String url) {
        VideoLauncher.startVideoPlay(mContext, url, null);
    }

    @JavascriptInterface
    public void setNeedGoBack(boolean need) {
        needGoBack = need;
    }

    @JavascriptInterface
    public void showShareCircle(String text, String url) {

    }

    /**
     * Same as the five-argument form with all three platform flags true.
     */
    @JavascriptInterface
    public void showShareDialog(String tit, String url) {
        showShareDialog(tit, url, true, true, true);
    }

    /**
     * Posts to the main handler; type is passed unchanged to the header's share dialog together
     * with shareListener.
     */
    @JavascriptInterface
    public void showShare(final String title, final String url, final short type) {
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                headerView.showShareDialog(shareListener, title, url, type);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Opens the share dialog on the main handler with the shared listener, which closes the
     * progress dialog when sharing ends.
     */
    @JavascriptInterface
    public void showShareDialog(final String tit, final String url, final boolean sina, final boolean weixin, final boolean qq) {
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showShareDialog(mContext, url, shareListener, tit);
            }
        });
    }

    /**
     * Asks for storage permission without waiting, then takes the image from the image cache. If
     * it is not cached yet, a worker thread tries up to 55 times with 50 ms pauses, about 2.75 s
     * at most, and the calling thread waits with join. The bitmap is saved under DCIM/Camera,
     * announced to the media scanner so galleries list it, and a toast confirms. Any exception
     * ends the method with no message.
     */
    @JavascriptInterface
    public void savePicToLocal(final String imgUrl) {
        try {
            if (!AppUtils.checkCallingOrPermissionGranted(mContext,
                    permissions)) {
                ActivityCompat.requestPermissions((Activity) mContext, permissions, 16);
            }
            BitmapDrawable drawable = (BitmapDrawable) ImageUtil.getDrawable(imgUrl);
            if (drawable != null) {
                bitmap = drawable.getBitmap();
            } else {
                bitmap = null;
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // 图片尚未缓存时，短暂等待后重试
                        for (int count = 0; count <= 54 && bitmap == null; count++) {
                            try {
                                BitmapDrawable loaded = (BitmapDrawable) ImageUtil.getDrawable(imgUrl);
                                if (loaded != null) {
                                    bitmap = loaded.getBitmap();
                                } else {
                                    Thread.sleep(50);
                                }
                            } catch (Exception e) {
                                LogUtils.debug(TAG, e.toString());
                                e.printStackTrace();
                            }
                        }
                    }
                };
                thread.start();
                thread.join();
            }
            File scanDesPic = ImageUtils.savePic(bitmap, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera");
            Uri SendImgUrl = Uri.fromFile(scanDesPic);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, SendImgUrl);
            mContext.sendBroadcast(intent);
            Toast toast = Toast.makeText(mContext, "已保存到本地相册", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } catch (Exception e) {
        }
    }


    /**
     * 把拍照或选图的结果交给网页的文件选择回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    @JavascriptInterface
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every path with a pending callback answers it and clears it, which the web view needs
        // before it can open another chooser. With no callback, or a gallery result without data,
        // null is sent. A camera result is judged by whether the temp file exists, not by
        // resultCode. upload51 picks a Uri array or a single Uri, and a null Uri is sent as it is.
        if (valueCallback == null || (data == null && requestCode == REQ_CHOOSE)) {
            super.onActivityResult(requestCode, resultCode, data);
            if (valueCallback != null) {
                valueCallback.onReceiveValue(null);
            }
            valueCallback = null;
            return;
        }
        Uri chosePhotoUri = null;
        if (requestCode == REQ_CAMERA) {
            if (!afterOpenCamera()) {
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(null);
                }
                valueCallback = null;
                return;
            }
            chosePhotoUri = cameraUri;
        } else if (requestCode == REQ_CHOOSE) {
            chosePhotoUri = afterChosePic(data);
        }

        if (chosePhotoUri != null) {
            if (upload51) {
                Uri[] uris = new Uri[]{chosePhotoUri};
                valueCallback.onReceiveValue(uris);
            } else {
                valueCallback.onReceiveValue(chosePhotoUri);
            }
        }else {
            valueCallback.onReceiveValue(chosePhotoUri);
        }
        valueCallback = null;
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Raw type so it can hold both the Uri callback of the older chooser hooks and the Uri array
     * callback of onShowFileChooser.
     */
    ValueCallback valueCallback;


    /**
     * Back key with history and needGoBack: when the start url (not the page now shown) is on one
     * of the two payment paths, the order list deep link opens instead of going back, or the error
     * text is set if nothing handles it. Otherwise the web view steps back. That branch returns
     * false. Other keys, and back without history, go to the default handling, which can close the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isFinish = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack() && needGoBack) {
            if (url.contains("itrip.com/pay/call") || url.contains("itrip.com/pay/index")) { //支付页面返回时进入订单列表
                Intent intent = new Intent();
                intent.setData(Uri.parse("itrip://orderlist"));
                List<ResolveInfo> activitys = mContext.getApplicationContext()
                        .getPackageManager().queryIntentActivities(intent, 0);
                if (activitys != null && !activitys.isEmpty()) {
                    mContext.startActivity(intent);
                }else {
                    urlErrorView.setText(R.string.ixnorix_schama_error);
                }
            } else
                webView.goBack();
        } else {
            isFinish = super.onKeyDown(keyCode, event);
        }
        return isFinish;
    }

    /**
     * Passes the pause to the web view before the activity's own pause.
     */
    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    /**
     * Resumes the web view together with the activity.
     */
    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
    }


    /**
     * Trace: a call with gouwu sets refreshPage, and because isrefresh was false it only arms
     * isrefresh. The next call with any arguments finds both true, reloads and disarms. After
     * that, calls alternate between arming and reloading, because refreshPage stays true.
     */
    @JavascriptInterface
    public void setIsrefresh(String... str) {
        for (String str1 : str)
            if (str1.equals("gouwu")) {
                refreshPage = true;
            }
        if (isrefresh && refreshPage) {
            refreshWeb();
            isrefresh = false;
        } else {
            isrefresh = true;
        }
    }

    /**
     * Messages that contain the copy word show as a short toast dialog; all other messages show as
     * a tip dialog.
     */
    @JavascriptInterface
    public void showMessage(String msg) {
        final String finalMsg = msg;
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (finalMsg.contains("拷贝")) {
                    DialogUtils.showToastDialog(mContext, finalMsg, Toast.LENGTH_SHORT);
                } else {
                    DialogUtils.showTipDialog(mContext, finalMsg);
                }
            }
        });
    }

    /**
     * Listens for the broadcast action ixnorix_close_ plus tag, which closeTag sends from any page
     * using the same tag. The previous receiver is dropped first, so one activity listens for one
     * tag at a time. What happens on receipt is defined in IxnorixOrderProductExitReceiver.
     */
    @JavascriptInterface
    public void registerCloseTag(String tag) {
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("ixnorix_close_" + tag);
        closeReceiver = new IxnorixOrderProductExitReceiver();
        registerReceiver(closeReceiver, filter);
    }

    /**
     * The tag is joined to the same prefix that registerCloseTag uses, so the action strings
     * match.
     */
    @JavascriptInterface
    public void closeTag(String tag) {
        mContext.sendBroadcast(new Intent("ixnorix_close_" + tag));
    }

    /**
     * The flag changes at once on the calling thread, while the overlay change follows on the main
     * thread. onProgressChanged and onPageFinished read the flag.
     */
    @JavascriptInterface
    public void setProgressBarCanShow(boolean isCan) {
        isProgressBarCanShow = isCan;
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isProgressBarCanShow) {
                    pageLoadingView.setVisibility(View.VISIBLE);
                } else {
                    pageLoadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows or hides the overlay without touching isProgressBarCanShow, so the next progress tick
     * past 50 can hide it again.
     */
    @JavascriptInterface
    public void setLoadingCanShow(final boolean isCan) {
        if (pageLoadingView != null) {
            AppGlobals.getMainHandler().post(new Runnable() {
                @Override
                public void run() {

                    if (isCan) {
                        pageLoadingView.setVisibility(View.VISIBLE);
                    } else {
                        pageLoadingView.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Either value reloads the current page on the main thread.
     */
    @JavascriptInterface
    public void doAfterJDPay(boolean vaule) {
        if (vaule) {
            AppGlobals.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.reload();
                    }
                }
            });
        } else {
            AppGlobals.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.reload();
                    }
                }
            });

        }
    }

    /**
     * Opens the service dialog with number and time, plus the add array in this overload, on the
     * main thread.
     */
    @JavascriptInterface
    public void ShowKeFu(final String number, final String time, final String[] add) {
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showKeFuDialog(mContext, number, time, add);
            }
        });
    }

    @JavascriptInterface
    public void ShowKeFu(final String number, final String time) {
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showKeFuDialog(mContext, number, time);
            }
        });
    }


    /**
     * Builds the source dialog once and then reuses it. Item 0 is the camera: it asks for
     * permission with code 19 first, and onRequestPermissionsResult turns the answer into
     * openCamera or a null reply. Item 1 is the gallery. Cancelling answers the callback with null
     * so the page can pick again.
     */
    protected final void selectImage() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.select_photo_title)
                    .setItems(R.array.select_photo_operations, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    if(AppUtils.requestPermissionOnButtomAlert(WebInfoActivity.this, permissCamera,
                                            "我需要您的相机权限去拍摄评论照片，是否打开权限设置界面？",19)){
                                        return;
                                    }
                                    openCamera();
                                    break;
                                case 1:
                                    chosePic();
                                    break;
                                default:

                            }
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            WebInfoActivity.this.dialog.dismiss();
                            if (valueCallback != null) {
                                valueCallback.onReceiveValue(null);
                                valueCallback = null;
                            }
                        }
                    });
            AlertDialog alertDialog = builder.show();
            VdsAgent.showAlertDialogBuilder(builder, alertDialog);
            dialog = alertDialog;
        } else {
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
    }
    /**
     * Camera permission checked before a chooser hook stores its callback, and again before the
     * camera item opens.
     */
    String[] permissCamera = new String[]{
            Manifest.permission.CAMERA};

    /**
     * Only code 19 is handled: granted opens the camera, and denied answers the pending file
     * callback with null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 19:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else if (valueCallback != null) {
                    valueCallback.onReceiveValue(null);
                    valueCallback = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * afterOpenCamera looks for the shot at CacheManager's last camera temp path, so that path has
     * to name the file written here.
     */
    final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动系统的照相机;
        cameraUri = Uri.fromFile(CacheManager.getNewCameraTempFilePath());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQ_CAMERA);
    }

    /**
     * 拍照文件存在时压缩它并更新 cameraUri
     */

    private boolean afterOpenCamera() {
        // Returns false when the file does not exist, for example after the camera was cancelled.
        // Otherwise cameraUri moves from the raw shot to the compressed copy under the app's
        // camera path.
        boolean flag = false;
        File sourcePicFile = new File(CacheManager.getLastCameraTempFilePath());
        if (sourcePicFile.exists()){
            flag = true;
            String des = CacheManager.getIxnorixCameraPath();
            String sPath = sourcePicFile.getPath();
            File file = ImageUtils.compressFile(sPath, des);
            cameraUri = Uri.fromFile(file);


        }
        return flag;
    }



    /**
     * Opens a chooser limited to image types. Any exception is dropped.
     */
    final void chosePic() {
        try {
            if (!AppUtils.checkCallingOrPermissionGranted(mContext,
                    permissions)) {
                ActivityCompat.requestPermissions((Activity) mContext, permissions, 16);
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent = Intent.createChooser(intent, null);
            startActivityForResult(intent, REQ_CHOOSE);
        } catch (Exception e){

        }
    }



    /**
     * 压缩选中的图片并返回处理后的图片地址
     *
     * @param data
     * @return
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public Uri afterChosePic(Intent data) {
        // Resolves a file path for three kinds of URI. A media document id such as image:42 gives
        // the selection _id=42 on the external images table; a downloads document id must be
        // numeric and is appended to the public downloads URI; other content URIs are queried
        // directly, and file URIs use their path. No path shows the format toast, and any
        // exception, such as a non-numeric downloads id, shows the image-only toast. Both cases
        // return null.
        Uri chosePhotoUri = null;
        Uri imageUrl = data.getData();
        try {
            String sourcePath = null;
            if (DocumentsContract.isDocumentUri(this, imageUrl)) {
                String docId = DocumentsContract.getDocumentId(imageUrl);
                if ("com.android.providers.media.documents".equals(imageUrl.getAuthority())) {
                    String id = docId.split(":")[1];//解析出id
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    sourcePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(imageUrl.getAuthority())) {

                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    sourcePath = getImagePath(contentUri, null);
                }
            } else if ("content".equalsIgnoreCase(imageUrl.getScheme())) {
                sourcePath = getImagePath(imageUrl, null);
            } else if ("file".equalsIgnoreCase(imageUrl.getScheme())) {
                sourcePath = imageUrl.getPath();
            }
            if (sourcePath != null) {
                String des = CacheManager.getIxnorixCameraPath();
                File file = ImageUtils.compressFile(sourcePath, des);
                chosePhotoUri = Uri.fromFile(file);
            } else {
                Toast toast = Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }

        } catch (Exception e) {
            Toast toast = Toast.makeText(this, "只能上传图片文件", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
        return chosePhotoUri;
    }

    @TargetApi(19)
    private void handleImageOnKitKat(Intent data) {
    }

    /**
     * Returns the DATA column of the first matching row, or null when there is no cursor or no
     * row. The cursor is closed in both cases.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * The search address is passed as the url extra of the product list screen.
     */
    @JavascriptInterface
    public void goToProductList(String searchAddress) {
        Intent intent = new Intent(mContext, ProductListActivityV3.class);
        intent.putExtra("url", searchAddress);
        mContext.startActivity(intent);
    }

    /**
     * Set by Collection and clickCollection and read by CollectionWebViewTask.onPostExecute. 2
     * leads to the favourite state; any other value leads to the cleared state.
     */
    String operation = "";

    /**
     * Shows the button with the page's state and presets operation: 0 gives 1, any other value
     * gives 2. A tap then recomputes operation in clickCollection from the state the header
     * passes.
     */
    @JavascriptInterface
    public void Collection(String method, final String productId) {
        headerView.setHeaderCollectionBtnShow(true, method);
        if (method.equals("0")){
            operation = "1";
        }else{
            operation = "2";
        }
        headerView.setHeaderCollectionBtnClickListen(new HeaderView.OnHeaderViewClickListener() {
            @Override
            public void onCollectionClick(String method) {

                clickCollection(method, productId);

            }
        });
    }

    /**
     * params are the state and then the product id. Only a successful request updates the header
     * and shows a toast; a failure leaves the button unchanged and shows nothing.
     */
    protected class CollectionWebViewTask extends IxnorixAsyncTask<String, Void, Boolean>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ApiDataProvider dataProvider = new ApiDataProvider();
            return dataProvider.CollectionWebView(mContext, params[0], params[1]).isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (aBoolean){
                if (operation.equals("2")){
                    headerView.setHeaderCollectionBtnShow(true, "1");

                    Toast toast = Toast.makeText(mContext, "收藏成功", Toast.LENGTH_LONG);
                    toast.show();
                    VdsAgent.showToast(toast);
                }else{
                    headerView.setHeaderCollectionBtnShow(true, "0");
                    Toast toast = Toast.makeText(mContext, "取消收藏", Toast.LENGTH_LONG);
                    toast.show();
                    VdsAgent.showToast(toast);
                }

            }
            super.onPostExecute(aBoolean);
        }
    }


    /**
     * On success it marks the user logged in and syncs cookies before replying 1 to the page. On
     * failure it shows the server message and replies 0.
     */
    protected class LoadThirdLoginTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider dataPro = new UserProvider();
            userLoginResult = dataPro.userThirdLogin(mContext, openId, 3, token, appKey, appId, AppPrefs.getPushId(), unionId);
            return userLoginResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean commonResult) {
            try {
                if (commonResult) {
                    AppPrefs.putLogin(true);
                    syncCookies();
                    loadJsMethod(callBackJsMethod, "1");
                } else {
                    DialogUtils.showTipDialog(WebInfoActivity.this, userLoginResult.getErrorMsg());
                    loadJsMethod(callBackJsMethod, "0");
                }
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(commonResult);
        }
    }


    /**
     * Same reply pattern as LoadThirdLoginTask, but it leaves the login flag and cookies
     * untouched.
     */
    protected class LoadBindSdkInfoTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider dataPro = new UserProvider();
            userLoginResult = dataPro.userBindSdkInfo(mContext, openId, 3, token, appKey, appId, AppPrefs.getPushId(), unionId);
            return userLoginResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean commonResult) {
            try {
                if (commonResult) {
                    loadJsMethod(callBackJsMethod, "1");
                } else {
                    DialogUtils.showTipDialog(WebInfoActivity.this, userLoginResult.getErrorMsg());
                    loadJsMethod(callBackJsMethod, "0");
                }
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(commonResult);
        }
    }

    /**
     * A successful result that reports logged in opens the order page with no login type, so no
     * register=0 is added. Error code 4003 logs out and then reloads the page; other errors show
     * the message.
     */
    protected class LoadValidateLoginTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            if (isLoading) {
                cancel(true);
            } else {
                isLoading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider userProvider = new UserProvider();
            userValidateDataResult = userProvider.userValidateLogin(mContext);
            return userValidateDataResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result != null && result) {
                    if (userValidateDataResult.isLogin()) {
                        goToOrderView(null);
                    }
                } else {
                    if (userValidateDataResult.getErrorCode() == 4003) {
                        LoginLauncher.logout(mContext,
                                new LoginLauncher.LogoutListener() {
                                    @Override
                                    public void onFinished(boolean result, String message) {
                                        webView.reload();
                                    }
                                });
                    } else {
                        DialogUtils.showTipDialog(mContext, userValidateDataResult.getErrorMsg());
                    }
                }
                isLoading = false;
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Sends cookieStr to get a user record. On success it stores the user, marks login, records
     * the push id as uploaded, saves the phone number as user name for types 0 and 4 (empty
     * otherwise) and re-syncs cookies. A failure changes nothing and sends the page no reply.
     */
    protected class LoadUserLoginForWebViewTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider userProvider = new UserProvider();
            userLoginResult = userProvider.userLoginWebView(mContext, cookieStr);
            return userLoginResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result) {
                    AppPrefs.saveUserInfo(userLoginResult.getUserInfo());
                    AppPrefs.putLogin(true);
                    AppPrefs.putUploadedPushId(AppPrefs.getPushId());
                    if (userLoginResult.getUserInfo().getType() == 0 || userLoginResult.getUserInfo().getType() == 4)
                        AppPrefs.saveUserName(userLoginResult.getUserInfo().getPhoneNum());
                    else {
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

    /**
     * initHeaderBtn passes this controller to the popup it builds, so it has to be assigned first;
     * showOrderHeader keeps that order.
     */
    private PopupController orderListInterface;
    OrderPopWindow orderListPopWindow;
    private OrderCategpriesResult orderCategpriesResult;

    /**
     * Reads the cached order categories JSON, and an empty cache changes nothing. With more than
     * one category it builds a new popup and shows the order button; with one or none it hides the
     * button.
     */
    private void initHeaderBtn() {
        String orderCategpriesStr = AppPrefs.getString("order_categpries", "");
        if (!StringUtils.isEmpty(orderCategpriesStr)) {
            Gson gson = new Gson();
            orderCategpriesResult = new OrderCategpriesResult();
            orderCategpriesResult.setOrderCategpriesEntity(gson.fromJson(orderCategpriesStr, OrderCategpriesEntity.class));
            if (orderCategpriesResult.getOrderCategpriesEntity().getResult().size() > 1) {
                orderListPopWindow = new OrderPopWindow(mContext, orderCategpriesResult.getOrderCategpriesEntity(), orderListInterface);
                headerView.setOrderBtn(true);
            } else {
                headerView.setOrderBtn(false);
            }
        }
    }

    /**
     * Creates the popup controller, builds the popup through initHeaderBtn, then puts the header
     * into order mode titled str. Picking a category runs changePage with the category in quotes,
     * so category A gives changePage('A').
     */
    @JavascriptInterface
    public void showOrderHeader(String str) {
        orderListInterface = new PopupController() {
            public void onPopupSelect(String category) {
                if (webView != null) {
                    loadJsMethod("changePage", "'" + category + "'");

                }
            }

            @Override
            public void setHideView(int index, String category) {
                onPopupSelect(category);
            }

            @Override
            public void showPop() {
                // Shown below the header, over the rest of the window.
                if (orderListPopWindow != null && !orderListPopWindow.isShowing()) {
                    // With a 1920 px window and a 150 px header, the popup is 1770 px tall and its
                    // top sits at y 150.
                    PopupWindow popupWindow = orderListPopWindow.getPopupWindow();
                    popupWindow.setHeight(ScreenUtils.getWindowHeight() - headerView.getHeight());
                    popupWindow.showAtLocation(headerView, Gravity.NO_GRAVITY, 0, headerView.getHeight());
                    VdsAgent.showAtLocation(popupWindow, headerView, Gravity.NO_GRAVITY, 0, headerView.getHeight());
                }
            }
        };
        initHeaderBtn();
        headerView.initForOrder(str, orderListInterface);

    }

    /**
     * Kept from a passByValue URI and reported in destroyActivityImpl.
     */
    private Uri wapPramars;

    /**
     * Set by a loadPageParameters URI; the productdetail branch reads its id.
     */
    private Uri loadPageParameters;

    /**
     * Sends one analytics event named key with errorcode, network state, url and the elapsed time
     * as a string. If building the JSON fails, the exception is printed and the event is not sent.
     */
    final void GrowingIOWebView(boolean load, String code, String networkStatus, String url, long time, String key) {
        JSONObject loadPageResultJson = new JSONObject();
        try {
            loadPageResultJson.put("errorcode", code);
            loadPageResultJson.put("networkstates", networkStatus);
            loadPageResultJson.put("url", url);
            loadPageResultJson.put("time", time + "");
            GrowingIO.getInstance().track(key, loadPageResultJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
