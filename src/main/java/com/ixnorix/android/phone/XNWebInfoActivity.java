/*
 * Shows one web page for the app: it completes the requested url, copies the stored cookies plus
 * device cookies into the web view, and loads the page by GET or POST. When the page host matches
 * the wap host, the activity itself is exposed to page script as "itripapp", and its
 * @JavascriptInterface methods let the page open other pages, close or rebuild this one, toggle
 * loading indicators and broadcast close tags. Background bind and login tasks report back to the
 * page through callJs. Most script calls that change views are posted to the main handler.
 */
package com.ixnorix.android.phone;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.OrderProductWebActivity;
import com.ixnorix.android.activities.SubmitOrderWebActivity;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.webview.WebViewHelper;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.ShareWapEntity;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.IxnorixOrderProductExitReceiver;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.reyun.sdk.TrackingIO;
import com.renrovel.analytics.AnalyticsFacade;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tp.common.StringUtils;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class XNWebInfoActivity extends BaseFragmentActivity {

	Context context;
	HeaderView headerView;
	View pageLoadingView;
	WebView webView;
	TextView urlErrorView;
	View refreshPageView;
	/**
	 * Default page when the intent has no "url" extra: the wap host with "agreement" appended.
	 */
	String url = ItripClient.getsItripWapHost() + "agreement";
	String title = "";
	private String bindExtra = "";
	ProgressBar progressBar;
	private IxnorixOrderProductExitReceiver closeTagReceiver;
	/**
	 * Form body from the "post" extra; when non-empty the page is loaded with a UTF-8 POST instead
	 * of a GET.
	 */
	private String postData;
	/**
	 * Written by the background step of BindSdkTask or ThirdLoginTask and read by its result step
	 * for the error message.
	 */
	private UserManageDataResult userManageResult;
	/**
	 * Page function that callJs invokes with 1 or 0 when a bind or login task finishes.
	 */
	private String callbackName = "";
	/**
	 * When false, the back key skips web history and goes straight to the activity's default
	 * handling.
	 */
	boolean needGoBack = true;
	private WebViewClient webViewClient;
	private String thirdPartyId;
	private String thirdPartyToken;
	private String thirdPartyName;
	private String thirdPartyEmail;

	/**
	 * Set from script; false hides the progress bar, while true only updates the flag and shows
	 * nothing by itself.
	 */
	boolean progressBarCanShow = true;
	boolean isPageLoaded;
	boolean isLoadFailed;

	@Override
	protected void createActivityImpl() {
		this.context = this;
		Intent intent = getIntent();
		if (intent.hasExtra("url")) {
			this.url = intent.getStringExtra("url");

		}
		if (intent.hasExtra("title")) {
			this.title = intent.getStringExtra("title");
		}
		if (intent.hasExtra("post")) {
			this.postData = intent.getStringExtra("post");
		}
		// Each tracking parameter is appended only if absent, with the separator chosen by whether
		// a '?' exists; e.g. "x/p" becomes "x/p?vc=N", and channel and umchannel then take '&'
		// because the '?' is now present.
		if (url != null && !url.contains("&vc=") && !url.contains("?vc=")) {
			if (url.contains("?")) {
				url += "&vc=" + AppUtils.getIxnorixVersionCode(context);
			} else {
				url += "?vc=" + AppUtils.getIxnorixVersionCode(context);
			}
		}
		if (url != null && !url.contains("&channel=") && !url.contains("?channel=")) {
			if (url.contains("?")) {
				url += "&channel=" + AppDataCache.defaultDelay;
			} else {
				url += "?channel=" + AppDataCache.defaultDelay;
			}
		}
		if (url != null && !url.contains("&umchannel=") && !url.contains("?umchannel=")) {
			if (url.contains("?")) {
				url += "&umchannel=" + AppGlobals.getCurPkgChannel();
			} else {
				url += "?umchannel=" + AppGlobals.getCurPkgChannel();
			}
		}
		if (!TextUtils.isEmpty(url) && !url.startsWith("itrip:") && !url.startsWith("http:") && !url.startsWith("https:")) {
			url = "http://" + url;
		}
		LogUtils.info(getClass().getName(), "url==" + url);
		// initView needs the final url, title and postData, and initHeader needs the headerView
		// that initView finds, so this order is required.
		initView();
		initHeader();
	}

	private void initHeader() {
		this.headerView.setHeaderGoBackClickListener(new WebBackClickListener(this));
	}

	@SuppressLint("InflateParams")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void initView() {
		// A fresh layout is inflated on every call, so refreshWeb running this again replaces the
		// old views and web view.
		setContentView(getLayoutInflater().inflate(R.layout.web_info_activity, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		this.headerView = (HeaderView) this.findViewById(R.id.header_view);
		headerView.initForOther(title);

		this.progressBar = (ProgressBar) this.findViewById(R.id.pb);
		this.webView = (WebView) this.findViewById(R.id.web_view);
		this.urlErrorView = (TextView) this.findViewById(R.id.url_error);
		this.pageLoadingView = this.findViewById(R.id.page_loading);
		this.refreshPageView = findViewById(R.id.refresh_page);
		this.refreshPageView.setOnClickListener(new WebReloadClickListener(this));

		if (android.os.Build.VERSION.SDK_INT >= 9) {
			this.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		WebViewHelper.setWebViewSetting(webView);

		// The bridge is added only for a network url whose host equals the wap host, compared
		// ignoring case.
		String wapHost = Uri.parse(ItripClient.getsItripWapHost()).getHost();
		if (URLUtil.isNetworkUrl(this.url) && wapHost != null
				&& wapHost.equalsIgnoreCase(Uri.parse(this.url).getHost())) {
			this.webView.addJavascriptInterface(this, "itripapp");
		}

		WebView localWebView = webView;
		WebChromeProgressClient localBaseWebChromeClient = new WebChromeProgressClient(this);
		localWebView.setWebChromeClient(localBaseWebChromeClient);
		VdsAgent.setWebChromeClient(localWebView, localBaseWebChromeClient);

		// The sync manager must be created before getInstance().sync() is called in the loop.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		List<Cookie> cookies = AppGlobals.getCookieStore().getCookies();
		if (cookies != null && cookies.size() > 0) {
			Cookie cookie = null;
			String str4;
			// For each stored cookie, the cookie itself plus deviceid, imei and trackKey cookies
			// are set on the page url, each reusing that cookie's domain, expiry and path; two
			// stored cookies give eight setCookie calls and two syncs.
			for (int i = 0; i < cookies.size(); i++) {
				cookie = cookies.get(i);
				cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + ";Domain=" + cookie.getDomain() + ";Expires=" + cookie.getExpiryDate() + ";Path="
						+ cookie.getPath());
				// only the cookie name is logged, not its value
				LogUtils.debug(title, cookie.getName());
				str4 = "deviceid=" + AppGlobals.deviceId + ";Domain=" + cookie.getDomain() + ";Expires=" + cookie.getExpiryDate() + ";Path=" + cookie.getPath();
				cookieManager.setCookie(url, str4);
				LogUtils.debug(title, str4);
				str4 = "imei=" + AppGlobals.imei + ";Domain=" + cookie.getDomain() + ";Expires=" + cookie.getExpiryDate() + ";Path=" + cookie.getPath();
				cookieManager.setCookie(url, str4);
				LogUtils.debug(title, str4);
				str4 = "trackKey=" + TrackingIO.getAppId() + ";Domain=" + cookie.getDomain() + ";Expires=" + cookie.getExpiryDate() + ";Path="
						+ cookie.getPath();
				cookieManager.setCookie(url, str4);
				LogUtils.debug(title, str4);
				CookieSyncManager.getInstance().sync();
			}
		}

		webViewClient = new WebViewNavigationClient(this);
		this.webView.setWebViewClient(webViewClient);
		// Network urls load in the web view; anything else, such as an itrip: link, is offered to
		// whatever app can open it.
		if (URLUtil.isNetworkUrl(this.url)) {
			if (StringUtils.isEmpty(postData)) {
				WebView localWebView1 = webView;
				String url1 = this.url;
				localWebView1.loadUrl(url1);
				VdsAgent.loadUrl((View) localWebView1, url1);
			} else {
				this.webView.postUrl(this.url, EncodingUtils.getBytes(postData, "UTF-8"));
			}
			AnalyticsFacade.initWebView(webView);
		} else {
			this.pageLoadingView.setVisibility(View.GONE);
			this.refreshPageView.setVisibility(View.GONE);
			this.webView.setVisibility(View.GONE);
			this.urlErrorView.setVisibility(View.VISIBLE);
			Uri uri = Uri.parse(url);
			Intent intent = new Intent();
			intent.setData(uri);
			// If some activity resolves the uri it is started and this page finishes; otherwise
			// the scheme error text stays shown.
			List<ResolveInfo> activities = context.getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);
			if (activities == null || activities.isEmpty()) {
				urlErrorView.setText(R.string.ixnorix_schama_error);
			} else {
				context.startActivity(intent);
				this.finish();
			}
		}
	}

	@Override
	protected void destroyActivityImpl() {
		// Null when the page never called registerCloseTag.
		if (closeTagReceiver != null) {
			unregisterReceiver(closeTagReceiver);
		}
	}

	/**
	 * Binds the third-party account held in the fields above in the background, then reports 1 or
	 * 0 to the page callback.
	 */
	protected class BindSdkTask extends IxnorixAsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The cast expects String arguments; bindInBackground ignores them and reads the
			// fields instead.
			return bindInBackground((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onBindResult((Boolean) result);
		}

		protected Boolean bindInBackground(String... params) {
			UserProvider userProvider = new UserProvider();
			userManageResult = userProvider.userBindSdkInfo(context, thirdPartyId, 3, thirdPartyName, thirdPartyToken, thirdPartyEmail, AppPrefs.getPushId(),
					bindExtra);
			return userManageResult.isSuccess();
		}

		/**
		 * Success calls back with 1; failure shows the server's error message and calls back with
		 * 0. An exception here is only logged.
		 */
		protected void onBindResult(Boolean isSuccess) {
			try {
				if (isSuccess) {
					callJs(callbackName, "1");
				} else {
					DialogUtils.showTipDialog(XNWebInfoActivity.this, userManageResult.getErrorMsg());
					callJs(callbackName, "0");
				}
			} catch (Exception e) {
				LogUtils.debug(getClass().getName(), e.getMessage(), e);
			}
			// The base onPostExecute is reached only here, since the override above does not call
			// it.
			super.onPostExecute(isSuccess);
		}
	}

	/**
	 * Same flow as BindSdkTask but performs a third-party login; on success it also saves the
	 * login flag and copies the current cookies into the web view the same way initView does
	 * before calling back.
	 */
	protected class ThirdLoginTask extends IxnorixAsyncTask {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return loginInBackground((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoginResult((Boolean) result);
		}

		protected Boolean loginInBackground(String... params) {
			UserProvider userProvider = new UserProvider();
			userManageResult = userProvider.userThirdLogin(context, thirdPartyId, 3, thirdPartyName, thirdPartyToken, thirdPartyEmail, AppPrefs.getPushId(),
					bindExtra);
			return userManageResult.isSuccess();
		}

		protected void onLoginResult(Boolean isSuccess) {
			try {
				if (isSuccess) {
					AppPrefs.putLogin(true);
					CookieSyncManager.createInstance(XNWebInfoActivity.this);
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.setAcceptCookie(true);
					List<Cookie> cookies = AppGlobals.getCookieStore().getCookies();
					if (cookies != null && cookies.size() > 0) {
						Cookie cookie = null;
						String str4;
						for (int i = 0; i < cookies.size(); i++) {
							cookie = cookies.get(i);
							cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + ";Domain=" + cookie.getDomain() + ";Expires=" + cookie.getExpiryDate() + ";Path="
									+ cookie.getPath());
							// only the cookie name is logged, not its value
							LogUtils.debug(title, cookie.getName());
							str4 = "deviceid=" + AppGlobals.deviceId + ";Domain=" + cookie.getDomain() + ";Expires=" + cookie.getExpiryDate() + ";Path=" + cookie.getPath();
							cookieManager.setCookie(url, str4);
							LogUtils.debug(title, str4);
							str4 = "imei=" + AppGlobals.imei + ";Domain=" + cookie.getDomain() + ";Expires=" + cookie.getExpiryDate() + ";Path=" + cookie.getPath();
							cookieManager.setCookie(url, str4);
							LogUtils.debug(title, str4);
							str4 = "trackKey=" + TrackingIO.getAppId() + ";Domain=" + cookie.getDomain() + ";Expires=" + cookie.getExpiryDate() + ";Path="
									+ cookie.getPath();
							cookieManager.setCookie(url, str4);
							LogUtils.debug(title, str4);
							CookieSyncManager.getInstance().sync();
						}
					}

					callJs(callbackName, "1");
				} else {
					DialogUtils.showTipDialog(XNWebInfoActivity.this, userManageResult.getErrorMsg());
					callJs(callbackName, "0");
				}
			} catch (Exception e) {
				LogUtils.debug(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(isSuccess);
		}
	}

	/**
	 * Runs a page function by loading a javascript: url; e.g. cbName "onBind" with result "1"
	 * loads "javascript:onBind(1);". The result is inserted unquoted, so it must be a valid script
	 * expression.
	 */
	final void callJs(String cbName, String result) {
		WebView localWebView = this.webView;
		String str = "javascript:" + cbName + "(" + result + ");";
		localWebView.loadUrl(str);
		VdsAgent.loadUrl((View) localWebView, str);
	}

	@JavascriptInterface
	public void logout() {
		LoginLauncher.logout(context, null);
	}

	@JavascriptInterface
	public void login(String cbName) {
		LoginLauncher.login(context, new CookieSyncCallback(this, cbName));
	}

	@JavascriptInterface
	public void refreshWeb() {
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				initView();
				initHeader();
			}
		});
	}

	@JavascriptInterface
	public void closePage() {
		finish();
	}

	@JavascriptInterface
	public void setHeaderFooterPriceShow(final boolean canShow) {
		AppGlobals.getMainHandler().post(new WebErrorVisibilityTask(this, canShow));
	}

	/**
	 * Returns an entity only when json has success equal to 1; a missing or null "msg" gives an
	 * empty entity, while empty or malformed json, another success value or any missing share key
	 * gives null, since the entity is assigned only after every read succeeds.
	 */
	private ShareWapEntity parseShareEntity(String json) {
		ShareWapEntity shareEntity = null;
		ShareWapEntity parsedEntity = new ShareWapEntity();
		LogUtils.info("response", getClass().getName() + ".JsonData=" + json);
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.has("success") && jsonObject.getInt("success") == 1) {
					if (jsonObject.has("msg") && !jsonObject.isNull("msg")) {
						JSONObject msgObject = jsonObject.getJSONObject("msg");
						parsedEntity.setShareurl(msgObject.getString("shareurl"));
						parsedEntity.setWeibodesc(msgObject.getString("weibodesc"));
						parsedEntity.setWeixindesc(msgObject.getString("weixindesc"));
						parsedEntity.setWeixinpengyoudesc(msgObject.getString("weixinpengyoudesc"));
						parsedEntity.setWeibotitle(msgObject.getString("weibotitle"));
						parsedEntity.setWeixintitle(msgObject.getString("weixintitle"));
						parsedEntity.setWeixinpengyoutitle(msgObject.getString("weixinpengyoutitle"));
						parsedEntity.setWeixinimg(msgObject.getString("weixinimg"));
						parsedEntity.setWeiboimg(msgObject.getString("weiboimg"));
						parsedEntity.setWeixinpengyouimg(msgObject.getString("weixinpengyouimg"));
					}
					shareEntity = parsedEntity;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return shareEntity;
	}

	@JavascriptInterface
	public void openWeb(String titleStr, String urlStr, String postStr) {
		Intent intent = new Intent(context, XNWebInfoActivity.class);
		intent.putExtra("url", urlStr);
		intent.putExtra("title", titleStr);
		intent.putExtra("post", postStr);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void openWeb(String titleStr, String urlStr) {
		Intent intent = new Intent(context, XNWebInfoActivity.class);
		intent.putExtra("url", urlStr);
		intent.putExtra("title", titleStr);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void openOutWeb(String urlStr) {
		Intent localIntent = new Intent();
		localIntent.setAction("android.intent.action.VIEW");
		Uri localUri = Uri.parse(urlStr);
		localIntent.setData(localUri);
		List<ResolveInfo> activities = context.getApplicationContext().getPackageManager().queryIntentActivities(localIntent, 0);
		if (URLUtil.isNetworkUrl(urlStr) && activities != null && !activities.isEmpty()) {
			this.startActivity(localIntent);
		} else {
			AppGlobals.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					Toast toast = Toast.makeText(context, R.string.ixnorix_schama_error, Toast.LENGTH_LONG);
					toast.show();
					VdsAgent.showToast(toast);
				}
			});
		}
	}

	@JavascriptInterface
	public void orderProduct(String titleStr, String urlStr) {
		Intent intent = new Intent(context, OrderProductWebActivity.class);
		intent.putExtra("url", urlStr);
		intent.putExtra("title", titleStr);
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void submitOrder(String titleStr, String urlStr, String isAtoB, String postData) {
		Intent intent = new Intent(context, SubmitOrderWebActivity.class);
		intent.putExtra("url", urlStr);
		intent.putExtra("title", titleStr);
		intent.putExtra("post", postData);
		if (!TextUtils.isEmpty(isAtoB)) {
			intent.putExtra("isAtoB", isAtoB);
		}
		context.startActivity(intent);
	}

	@JavascriptInterface
	public void setNeedGoBack(boolean isNeed) {
		this.needGoBack = isNeed;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack() && needGoBack) {
			webView.goBack();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Logs a page view with a fixed label, the title (null becomes empty) and the final url.
		AnalyticsFacade.countView("网页", title == null ? "" : title, "url=" + url);
		super.onResume();
	}

	@JavascriptInterface
	public void showMessage(final String message) {
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				DialogUtils.showTipDialog(context, message);
			}
		});
	}

	@JavascriptInterface
	public void registerCloseTag(String str) {
		if (closeTagReceiver != null) {
			unregisterReceiver(closeTagReceiver);
		}
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("ixnorix_close_" + str);
		closeTagReceiver = new IxnorixOrderProductExitReceiver();
		registerReceiver(closeTagReceiver, myIntentFilter);
	}

	@JavascriptInterface
	public void closeTag(String str) {
		// Builds the action the same way as registerCloseTag, so receivers registered for that tag
		// get it.
		Intent intent = new Intent("ixnorix_close_" + str);
		context.sendBroadcast(intent);
	}

	@JavascriptInterface
	public void setProgressBarCanShow(boolean can) {
		this.progressBarCanShow = can;
		if (progressBar != null) {
			if (!progressBarCanShow) {
				AppGlobals.getMainHandler().post(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
					}
				});
			}
		}
	}

	@JavascriptInterface
	public void setLoadingCanShow(final boolean can) {
		if (pageLoadingView != null) {
			AppGlobals.getMainHandler().post(new WebProgressVisibilityTask(this, can));
		}
	}

	@JavascriptInterface
	public void doAfterJDPay(boolean result) {
		if (result) {
			AppGlobals.getMainHandler().post(new ActivityFinishTask(this));
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

}
