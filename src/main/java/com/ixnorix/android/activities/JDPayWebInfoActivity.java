/*
 * Hosts one web page in a WebView and exposes the activity itself to that page's JavaScript as the
 * object itripapp. createActivityImpl resolves the url, title and optional POST body from the
 * launching intent's data URI and extras, appends vc and channel query parameters, then calls
 * initUI and setListener. initUI builds the views, copies cookies from the app's shared cookie
 * store into the WebView's CookieManager, installs the chrome and page clients, and then either
 * loads the url or hands a non-network url to another app. The bridge methods that change views
 * post that work to the main handler. The flags needGoBack, hasError and isProgressBarCanShow are
 * shared between the page callbacks, the bridge methods and back-key handling.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.webview.WebViewHelper;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.ShareWapEntity;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.IxnorixOrderProductExitReceiver;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.reyun.sdk.TrackingIO;
import com.renrovel.analytics.AnalyticsFacade;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tp.common.StringUtils;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class JDPayWebInfoActivity extends BaseFragmentActivity {
	WebView webView;

	/**
	 * Default target, the wap host plus "agreement", used unless the data URI or an extra supplies
	 * another url.
	 */
	String url = ItripClient.getsItripWapHost() + "agreement";
	String title = "";
	HeaderView headerView;
	ProgressBar pb;
	View errorRefreshView;
	TextView urlErrorView;
	View pageLoadingView;
	/**
	 * Set once and never reset in this class, so the reveal in onProgressChanged runs only the
	 * first time progress passes 5, even after refreshWeb rebuilds the UI.
	 */
	boolean webViewVisible;
	Context mContext;
	/**
	 * Body for an HTTP POST; when StringUtils.isEmpty reports it empty, initUI issues a plain GET
	 * instead.
	 */
	private String post;

	/**
	 * Login parameters read by both background tasks; only unionId starts as an empty string, and
	 * the other four start as null.
	 */
	private String openId, token, appKey, appId, unionId = "";
	private UserManageDataResult userLoginResult;

	/**
	 * Name of the page JavaScript function the tasks call with 1 or 0 to report their outcome.
	 */
	private String callBackJsMethod="";

	/**
	 * When false, the back key and the header back button finish the activity instead of stepping
	 * back in WebView history; the page sets it through setNeedGoBack.
	 */
	boolean needGoBack = true ;
	/**
	 * Raised by onReceivedError for the main url and cleared by every onPageStarted; while true,
	 * onPageFinished leaves the error view on screen.
	 */
	boolean hasError;
	
	/**
	 * Checked only in onPageStarted, so changing it affects the next page load, not the one in
	 * progress.
	 */
	boolean isProgressBarCanShow = true ;

	@Override
	protected void createActivityImpl() {
		
		mContext = this;

		Intent intent = getIntent();
		Uri uri = intent.getData();
		// Entry from an external link: its parameters are read first, and any intent extra read
		// later replaces them.
		if (uri != null && !TextUtils.isEmpty(uri.toString())) {// 外部入口的判断
			String urlParam = uri.getQueryParameter("url");
			if (!TextUtils.isEmpty(urlParam)) {
				// The url parameter is Base64 text; the decoded value is taken only if it is an
				// http or https url whose host equals the wap host, ignoring letter case. An https
				// link on the wap host written in upper case is accepted; a link to any other host
				// is ignored and the default url stays.
				String decodedUrl = new String(Base64.decode(urlParam.getBytes(), Base64.DEFAULT));
				String wapHost = Uri.parse(ItripClient.getsItripWapHost()).getHost();
				if (URLUtil.isNetworkUrl(decodedUrl) && wapHost != null
						&& wapHost.equalsIgnoreCase(Uri.parse(decodedUrl).getHost())) {
					url = decodedUrl;
				}
			}
			String titleParam = uri.getQueryParameter("title");
			if (!TextUtils.isEmpty(titleParam)) {
				title = titleParam;
			}
			String postParam = uri.getQueryParameter("post");
			if (!TextUtils.isEmpty(postParam)) {
				// Unlike the post extra read below, the post query parameter is Base64-decoded
				// before use.
				post = new String(Base64.decode(postParam.getBytes(), Base64.DEFAULT));
			}
		}
		// Extras are read after the URI, so an extra url replaces any url taken from the data URI.
		if (intent.hasExtra("url")) {
			
			url = intent.getStringExtra("url");
		}
		// Adds vc only if neither "?vc=" nor "&vc=" is already present, and picks the separator by
		// whether a '?' exists. For example, ".../agreement" becomes ".../agreement?vc=N"; the
		// channel step then uses "&" because the url now contains '?'.
		if(url!=null&&!url.contains("&vc=")&&!url.contains("?vc=")){
			if (url.contains("?")) {
				url = url
						+ ("&vc=" + AppUtils.getIxnorixVersionCode(mContext));
			} else {
				url = url
						+ ("?vc=" + AppUtils.getIxnorixVersionCode(mContext));
			}
		}
		// Same once-only rule as vc; the value is AppDataCache.defaultDelay as it stands.
		if(url!=null&&!url.contains("&channel=")&&!url.contains("?channel=")){
			if (url.contains("?")) {
				url = url
						+ ("&channel=" + AppDataCache.defaultDelay);
			} else {
				url = url
						+ ("?channel=" + AppDataCache.defaultDelay);
			}
		}
		if (intent.hasExtra("title")) {
			
			title = intent.getStringExtra("title");
		}
		if (intent.hasExtra("post")) {
			
			post = intent.getStringExtra("post");
		}
		LogUtils.i(getClass().getName(), "url==" + url);

		// initUI needs url, title and post already resolved, and setListener must come after it
		// because it uses the headerView that initUI looks up.
		initUI();
		setListener();
	}
	
	/**
	 * The header back button follows the same rule as onKeyDown: go back in WebView history while
	 * possible and allowed, otherwise finish.
	 */
	private void setListener() {
		headerView.setHeaderGoBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webView.canGoBack()&&needGoBack) {
					webView.goBack();
				} else {
					finish();
				}

			}
		});
	}

	/**
	 * Builds the whole screen and starts the load. refreshWeb calls it again, which replaces the
	 * content view, every view reference and the WebView client.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD) @SuppressLint("InflateParams")
	private void initUI() {

		setContentView(getLayoutInflater().inflate(R.layout.jd_web_info_activity, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		headerView = (HeaderView) findViewById(R.id.header_view);
		headerView.initForJDPay(title);
		pb = (ProgressBar) findViewById(R.id.pb);
		webView = (WebView) findViewById(R.id.web_view);
		urlErrorView =  (TextView) findViewById(R.id.url_error);
		pageLoadingView = findViewById(R.id.page_loading);
		
		errorRefreshView = findViewById(R.id.refresh_page);
		errorRefreshView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});
		
		// setOverScrollMode exists only from API level 9, so older devices skip it.
		if(Build.VERSION.SDK_INT >= 9) {
			webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		WebViewHelper.setWebViewSetting(webView);
		
		// Every @JavascriptInterface method below becomes callable from the page as
		// window.itripapp.name(...); the script injected in onPageFinished depends on this name.
		webView.addJavascriptInterface(this, "itripapp");
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				// At 100 the load bar is hidden; onPageStarted shows it again on the next
				// navigation if isProgressBarCanShow allows.
				if(newProgress== 100)
					pb.setVisibility(View.GONE);
				// The WebView stays hidden behind the loading view until progress first passes 5.
				if(!webViewVisible && (newProgress > 5)) {
					webViewVisible = true;
					webView.setVisibility(View.VISIBLE);
					
					pageLoadingView.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// Each cookie in the shared store is written against the current url as
		// "name=value;Domain=...;Expires=...;Path=...", with a sync after each one; an empty or
		// null store writes nothing.
		CookieSyncManager.createInstance(this);   
		final CookieManager  cm = CookieManager.getInstance();  
		cm.setAcceptCookie(true);  
		List<Cookie> cook = AppGlobals.getCookieStore().getCookies();
		if(cook==null||cook.size()<=0){
			
		}else{
		for(int i=0;i<cook.size();i++){
			Cookie c = cook.get(i);
			String cookieString = (c.getName()+"="+c.getValue()+";Domain="
					+c.getDomain()+";Expires="+String.valueOf(c.getExpiryDate())+";Path="+c.getPath());
			cm.setCookie(url, cookieString);
			LogUtils.d(title, cookieString);
			CookieSyncManager.getInstance().sync();  
		}
		}
		
		webViewClient = new WebViewClient() {

			@TargetApi(Build.VERSION_CODES.KITKAT)
			@Override
			public void onPageFinished(WebView view, String url) {
				// Loading and error views are cleared only after a clean load; when no title was
				// supplied, the header takes the page's own title.
				if(!hasError) {
					webView.setVisibility(View.VISIBLE);
					pb.setVisibility(View.GONE);
					pageLoadingView.setVisibility(View.GONE);
					if(TextUtils.isEmpty(title)) {
						headerView.initForJDPay(webView.getTitle());
					}
					errorRefreshView.setVisibility(View.GONE);
					urlErrorView.setVisibility(View.GONE);
				}
				WebView sonWebview = webView;
				// Binds clicks on elements of class fistPageGoBack to closePage. The script calls
				// $, so it only binds when the page defines it.
				sonWebview.loadUrl("javascript:(function(){$('.fistPageGoBack').on('click',function(){window.itripapp.closePage();});}());");
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					String url) {
				Uri uri = Uri.parse(url);
				String scheme = uri.getScheme();
				// Any scheme other than http or https goes to an installed app that can handle it,
				// or sets the error text if none can. Returning true stops the WebView from
				// loading it, for example a tel: link.
				if (!"http".equalsIgnoreCase(scheme)&&!"https".equalsIgnoreCase(scheme)) {
					Intent i = new Intent();
					i.setData(uri);
					final List<ResolveInfo> list = mContext.getApplicationContext()
							.getPackageManager().queryIntentActivities(i, 0);
					if (list == null || list.isEmpty()) {
						urlErrorView.setText(R.string.ixnorix_schama_error);
					} else {
						mContext.startActivity(i);
					}
					return true;
				}
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				
				if(isProgressBarCanShow) {
					pb.setVisibility(View.VISIBLE);
				}
				errorRefreshView.setVisibility(View.GONE);
				urlErrorView.setVisibility(View.GONE);
				// Cleared here so an error from an earlier load does not keep the next page
				// hidden.
				hasError = false;
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Here url is the activity's field, which includes the vc and channel parameters,
				// because this method has no parameter of that name. Failures of other urls, such
				// as subresources or later pages, leave the page showing.
				if(failingUrl.equalsIgnoreCase(url)) {
					hasError = true;
					errorRefreshView.setVisibility(View.VISIBLE);
					pageLoadingView.setVisibility(View.GONE);
					pb.setVisibility(View.GONE);
					webView.setVisibility(View.GONE);
					urlErrorView.setVisibility(View.GONE);
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		};

		webView.setWebViewClient(webViewClient);

		// A network url is fetched with GET, or with POST using the UTF-8 bytes of post. Any other
		// url shows only the error view and is offered to an external app as in
		// shouldOverrideUrlLoading.
		if (URLUtil.isNetworkUrl(url)) {
			if (StringUtils.isEmpty(post)) {
				WebView sonWebview = webView;
				sonWebview.loadUrl(url);
			} else {
				webView.postUrl(url, EncodingUtils.getBytes(post, "UTF-8"));
			}
		} else {
			pageLoadingView.setVisibility(View.GONE);
			errorRefreshView.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			urlErrorView.setVisibility(View.VISIBLE);
			Uri uri = Uri.parse(url);
			Intent i = new Intent();
			i.setData(uri);
			final List<ResolveInfo> list = mContext.getApplicationContext()
					.getPackageManager().queryIntentActivities(i, 0);
			if (list == null || list.isEmpty()) {
				urlErrorView.setText(R.string.ixnorix_schama_error);
			} else {
				mContext.startActivity(i);
			}
		}

	}
	/**
	 * Assigned in initUI; each call to initUI replaces it with a new client.
	 */
	private WebViewClient webViewClient;

	@Override
	protected void destroyActivityImpl() {
		// Drops the receiver from the latest registerCloseTag; nothing is unregistered if the page
		// never called it.
		if(closeReceiver!=null){
			unregisterReceiver(closeReceiver);
		}
	}
	
	/**
	 * Inserts param as raw script text between the parentheses, so callers pass a JavaScript
	 * literal: ("cb", "1") runs cb(1), and ("cb", "") runs cb().
	 */
	final void loadJsMethod(String methodName, String param) {
		WebView temp = webView;
		String strUrl = "javascript:"+ methodName+"("+ param +");";
		temp.loadUrl(strUrl);
		 
	}

	@JavascriptInterface
	public void logout() {
		LoginLauncher.logout(mContext,null);
	}

	/**
	 * After LoginLauncher finishes, whatever the outcome, cookies are copied again as in initUI.
	 * For each stored cookie it also writes deviceid, imei and trackKey cookies that reuse that
	 * cookie's domain, expiry and path, so these values reach every domain in the store.
	 */
	@JavascriptInterface
	public void login(final String callbackMethodName) {
		LoginLauncher.login(mContext, new LoginLauncher.LogoutListener() {
			
			@Override
			public void onFinished(boolean isSuccess, String message) {
				CookieSyncManager.createInstance(JDPayWebInfoActivity.this);   
				final CookieManager  cm = CookieManager.getInstance();  
				cm.setAcceptCookie(true);  
				List<Cookie> cook = AppGlobals.getCookieStore().getCookies();
				if(cook==null||cook.size()<=0){
					
				}else{
				for(int i=0;i<cook.size();i++){
					Cookie c = cook.get(i);
					String cookieString = (c.getName()+"="+c.getValue()+";Domain="
							+c.getDomain()+";Expires="+String.valueOf(c.getExpiryDate())+";Path="+c.getPath());
					cm.setCookie(url, cookieString);
					LogUtils.d(title, cookieString);
					// 写cookie到WebView
					String cookieString2 = "deviceid="
							+ AppGlobals.deviceId + ";Domain="
							+ c.getDomain() + ";Expires="
							+ String.valueOf(c.getExpiryDate()) + ";Path="
							+ c.getPath();
					cm.setCookie(url, cookieString2);
					LogUtils.d(title, cookieString2);
					cookieString2 = "imei="
							+ AppGlobals.imei + ";Domain="
							+ c.getDomain() + ";Expires="
							+ String.valueOf(c.getExpiryDate()) + ";Path="
							+ c.getPath();
					cm.setCookie(url, cookieString2);
					LogUtils.d(title, cookieString2);
					// 写cookie到WebView
					cookieString2 = "trackKey="
							+ TrackingIO.getAppId() + ";Domain="
							+ c.getDomain() + ";Expires="
							+ String.valueOf(c.getExpiryDate()) + ";Path="
							+ c.getPath();
					cm.setCookie(url, cookieString2);
					LogUtils.d(title, cookieString2);
					
					if (1 > 0) {
						// 写cookie到WebView
						cookieString2 = "trackKey=" + TrackingIO.getAppId()
								+ ";Domain=" + c.getDomain()
								+ ";Expires="
								+ String.valueOf(c.getExpiryDate()) + ";Path="
								+ c.getPath();
						cm.setCookie(url, cookieString2);
						LogUtils.d(title, cookieString2);
					}
					CookieSyncManager.getInstance().sync();  
				}
				}
				
				// The page callback gets no argument, so it cannot tell from this call whether
				// login succeeded.
				loadJsMethod(callbackMethodName, "");
			}
		});
		
	}
	
	@JavascriptInterface
	public void refreshWeb() {
		// Rebuilds the screen and reloads from the current url field on the main thread.
		AppGlobals.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				initUI();
				setListener();
			}
		});
	}
	
	@JavascriptInterface
	public void closePage(){
		AppGlobals.getMainHandler().post(new Runnable() {
			
			@Override
			public void run() {
				finish();
			}
		});
	}
	
	/**
	 * Shows or hides only the header view, whatever the name suggests.
	 */
	@JavascriptInterface
	public void setHeaderFooterPriceShow(final boolean isShow){
		AppGlobals.getMainHandler().post(new Runnable() {
			
			@Override
			public void run() {
				if(isShow){
					headerView.setVisibility(View.VISIBLE);
				}else{
					headerView.setVisibility(View.GONE);
				}
				
			}
		});
	}
	
	/**
	 * Returns null for empty input, JSON that fails to parse, or a success value other than 1.
	 * With success 1 and no msg, it returns an empty entity, so {"success":1} gives an entity with
	 * no fields set. Any missing field inside msg makes getString throw, and the result is null.
	 */
	private  ShareWapEntity parseParams(String jsonObjecString) {
		ShareWapEntity result = null;
    	ShareWapEntity bean = new ShareWapEntity();
    	LogUtils.i("response", getClass().getName()+".JsonData="+jsonObjecString);
		if(!TextUtils.isEmpty(jsonObjecString)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonObjecString);
				if (jsonObject.has("success") && (jsonObject.getInt("success") == 1)) {
						if (jsonObject.has("msg") && !jsonObject.isNull("msg")) {
							JSONObject job = jsonObject.getJSONObject("msg");
							bean.setShareurl(job.getString("shareurl"));
							bean.setWeibodesc(job.getString("weibodesc"));
							bean.setWeixindesc(job.getString("weixindesc"));
							bean.setWeixinpengyoudesc(job
									.getString("weixinpengyoudesc"));
							bean.setWeibotitle(job.getString("weibotitle"));
							bean.setWeixintitle(job.getString("weixintitle"));
							bean.setWeixinpengyoutitle(job
									.getString("weixinpengyoutitle"));
							
							bean.setWeixinimg(job
									.getString("weixinimg"));
							bean.setWeiboimg(job
									.getString("weiboimg"));
							bean.setWeixinpengyouimg(job
									.getString("weixinpengyouimg"));
							
						}
						result = bean;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Opens a new instance of this activity. Its extras override URI values there, and post is
	 * used as plain text, not Base64.
	 */
	@JavascriptInterface
	public void openWeb(String title,String url,String post){
		Intent webIntent = new Intent(mContext,JDPayWebInfoActivity.class);
		webIntent.putExtra("url", url);
		webIntent.putExtra("title", title);
		webIntent.putExtra("post", post);
		mContext.startActivity(webIntent);
	}
	
	@JavascriptInterface
	public void openWeb(String title,String url){
		Intent webIntent = new Intent(mContext,JDPayWebInfoActivity.class);
		webIntent.putExtra("url", url);
		webIntent.putExtra("title", title);
		mContext.startActivity(webIntent);
	}
	
	/**
	 * Leaves the app by sending wapUrl to whatever handles ACTION_VIEW for it.
	 */
	@JavascriptInterface
	public void openOutWeb(String wapUrl){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(wapUrl));
		startActivity(intent);
	}
	
	@JavascriptInterface
	public void orderProduct(String title,String url){
		Intent webIntent = new Intent(mContext,OrderProductWebActivity.class);
		webIntent.putExtra("url", url);
		webIntent.putExtra("title", title);
		mContext.startActivity(webIntent);
	}
	
	@JavascriptInterface
	public void submitOrder(String title,String url,String isAtoB,String post){
		Intent submitOrderIntent = new Intent(mContext,SubmitOrderWebActivity.class);
		submitOrderIntent.putExtra("url", url);
		submitOrderIntent.putExtra("title", title);
		submitOrderIntent.putExtra("post", post);
		if(!TextUtils.isEmpty(isAtoB)){
			submitOrderIntent.putExtra("isAtoB", isAtoB);
		}
		mContext.startActivity(submitOrderIntent);
	}

	@JavascriptInterface
	public void setNeedGoBack(boolean isNeed) {
		needGoBack = isNeed;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = true;
		// Back is consumed to step through WebView history; any other key, or back with no history
		// or needGoBack off, gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() && needGoBack) {
			webView.goBack();
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}

	@Override
	protected void onResume() {
		AnalyticsFacade.countView("网页","url="+url ,"");
		super.onResume();
	}
	
	@JavascriptInterface
	public void showMessage(final String message) {
		AppGlobals.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				DialogUtils.showTipDialog(mContext, message);
			}
		});
	}
	
	/**
	 * At most one receiver is held; registerCloseTag unregisters the previous one before replacing
	 * it.
	 */
	private IxnorixOrderProductExitReceiver closeReceiver;
	
	@JavascriptInterface
	public void registerCloseTag(String tag){
		if(closeReceiver!=null){
			unregisterReceiver(closeReceiver);
		}
		IntentFilter intentFilter = new IntentFilter();
		// Action is "ixnorix_close_" plus tag, the same string closeTag broadcasts, so a closeTag
		// call with this tag reaches this receiver.
		intentFilter.addAction("ixnorix_close_"+tag);
		closeReceiver = new IxnorixOrderProductExitReceiver();
		registerReceiver(closeReceiver, intentFilter);
	}
	
	@JavascriptInterface
	public void closeTag(String tag){
		Intent intent = new Intent("ixnorix_close_"+tag);
		mContext.sendBroadcast(intent);
	}
	
	@JavascriptInterface
	public void setProgressBarCanShow(boolean isCanShow){
		// The flag is set at once, but only hiding takes effect now. Passing true shows nothing
		// until the next onPageStarted.
		isProgressBarCanShow = isCanShow;
		AppGlobals.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				if(pb!=null){
					if(!isProgressBarCanShow){
						pb.setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	
	/**
	 * 设置等待框是否显示
	 * @param isCanShow
	 */
	@JavascriptInterface
	public void setLoadingCanShow(boolean isCanShow){
		// Besides toggling the loading view, it always makes the WebView visible and hides the
		// refresh view.
		if(pageLoadingView!=null){
			final boolean isShow = isCanShow;
			AppGlobals.getMainHandler().post(new Runnable() {
				public void run() {
					pageLoadingView.setVisibility(isShow?View.VISIBLE:View.GONE);
					webView.setVisibility(View.VISIBLE);
					errorRefreshView.setVisibility(View.GONE);
				}
			});
		}
	}
	
	@JavascriptInterface
	public void doAfterJDPay(boolean isSuccess){
		// Sets result code 1 on success and -1 otherwise, then finishes on the main thread.
		if(isSuccess){
			AppGlobals.getMainHandler().post(new Runnable() {
				public void run() {
					setResult(1);
					finish();
				}
			});
		}else{
			AppGlobals.getMainHandler().post(new Runnable() {
				public void run() {
					setResult(-1);
					finish();
				}
			});
		}
	}
	
	/**
	 * Runs userThirdLogin in the background with the fields above and the literal 3, storing the
	 * reply in the shared userLoginResult. On success it marks the user logged in, copies cookies
	 * as login does, and calls the page callback with 1; on failure it shows the server's error
	 * text and passes 0. Any exception in onPostExecute is logged, so in that case the page may
	 * get no callback.
	 */
	protected class LoadThirdLoginTask extends IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			UserProvider provider = new UserProvider();
			userLoginResult = provider.userThirdLogin(mContext, openId, 3, token, appKey, appId, AppPrefs.getPushId(), unionId);

			return userLoginResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean isLoginSuccess) {
			try {
				if (isLoginSuccess) {
					AppPrefs.putLogin(true);
					
					CookieSyncManager.createInstance(JDPayWebInfoActivity.this);   
					final CookieManager  cm = CookieManager.getInstance();  
					cm.setAcceptCookie(true);  
					List<Cookie> cook = AppGlobals.getCookieStore().getCookies();
					if(cook==null||cook.size()<=0){
						
					}else{
					for(int i=0;i<cook.size();i++){
						Cookie c = cook.get(i);
						String cookieString = (c.getName()+"="+c.getValue()+";Domain="
								+c.getDomain()+";Expires="+String.valueOf(c.getExpiryDate())+";Path="+c.getPath());
						cm.setCookie(url, cookieString);
						LogUtils.d(title, cookieString);
						// 写cookie到WebView
						String cookieString2 = "deviceid="
								+ AppGlobals.deviceId + ";Domain="
								+ c.getDomain() + ";Expires="
								+ String.valueOf(c.getExpiryDate()) + ";Path="
								+ c.getPath();
						cm.setCookie(url, cookieString2);
						LogUtils.d(title, cookieString2);
						cookieString2 = "imei="
								+ AppGlobals.imei + ";Domain="
								+ c.getDomain() + ";Expires="
								+ String.valueOf(c.getExpiryDate()) + ";Path="
								+ c.getPath();
						cm.setCookie(url, cookieString2);
						LogUtils.d(title, cookieString2);
						// 写cookie到WebView
						cookieString2 = "trackKey="
								+ TrackingIO.getAppId() + ";Domain="
								+ c.getDomain() + ";Expires="
								+ String.valueOf(c.getExpiryDate()) + ";Path="
								+ c.getPath();
						cm.setCookie(url, cookieString2);
						LogUtils.d(title, cookieString2);
						CookieSyncManager.getInstance().sync();  
					}
					}
					
					loadJsMethod(callBackJsMethod, "1");
				} else {
					DialogUtils.showTipDialog(JDPayWebInfoActivity.this,
							userLoginResult.getErrorMsg());
					loadJsMethod(callBackJsMethod, "0");
				}

			} catch (Exception e) {
				LogUtils.d(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(isLoginSuccess);
		}
	}
	
	/**
	 * Same flow as LoadThirdLoginTask but calls userBindSdkInfo, and on success it neither changes
	 * the login flag nor copies cookies; it writes to the same shared userLoginResult field.
	 */
	protected class LoadBindSdkInfoTask extends IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			UserProvider provider = new UserProvider();
			userLoginResult = provider.userBindSdkInfo(mContext, openId, 3, token, appKey, appId, AppPrefs.getPushId(), unionId);

			return userLoginResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean isLoginSuccess) {
			try {
				if (isLoginSuccess) {
					loadJsMethod(callBackJsMethod, "1");
				} else {
					DialogUtils.showTipDialog(JDPayWebInfoActivity.this,
							userLoginResult.getErrorMsg());
					loadJsMethod(callBackJsMethod, "0");
				}

			} catch (Exception e) {
				LogUtils.d(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(isLoginSuccess);
		}
	}

}
