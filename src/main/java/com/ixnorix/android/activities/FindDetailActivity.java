/*
 * Shows a web page for one travel entry together with a paged product list that slides up from the
 * bottom of the screen. createActivityImpl picks the page URL and the travel id from the intent,
 * then initUI builds the views, copies matching cookies into the web view, loads the page and
 * starts the first product fetch with the command "init". The web callbacks and the task's
 * onPostExecute each set one of two ready flags, and the full-screen loading view is hidden once
 * both sides have loaded or failed. Further pages are fetched with "load" when the list comes to
 * rest on its footer, and one refresh button retries whichever side recorded an error.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnorix.android.activities.adapter.ProductListAdapter2;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.dialogs.ShareDialog2;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.ListFooterView;
import com.ixnorix.android.activities.webview.WebViewHelper;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.TravelEntity;
import com.ixnorix.android.phone.provider.result.ProductListInTravelDetailResult;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.LogUtils;
import com.reyun.sdk.TrackingIO;
import com.renrovel.analytics.AnalyticsFacade;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;
import java.util.Locale;

import org.apache.http.cookie.Cookie;

public class FindDetailActivity extends BaseFragmentActivity{

	WebView webView;
	ProgressBar pb;
	
	ProductListAdapter2 adapter;
	
	View pageLoadingView;
	View errorRefreshView;
	TextView urlErrorView;
	View productLayout;
	ImageView lookMoreImage;
	
	/**
	 * Default page address, used only when the intent carries neither a non-empty "url" query
	 * parameter nor a "data" entity.
	 */
	String url = ItripClient.getsItripWapHost()+"agreement";
	private String title = "";
	
	/**
	 * Zero-based page index sent with every product request; it advances only after a successful
	 * fetch, so a failed page is requested again on retry.
	 */
	private int page = 0;
	private int limit = 20;

	Context mContext;
	
	private int travelId;
	
	private TravelEntity travelEntity;
	
	/**
	 * Command of the latest product task, written in doInBackground and read by onPostExecute and
	 * by the refresh button to repeat the same kind of request.
	 */
	String cmd="";
	
	private WebViewClient webViewClient;
	
	/**
	 * Set once the server reports the list finished; from then on onScrollStateIdle asks for no
	 * more pages.
	 */
	private boolean isFinish = false;
	
	private ProductListInTravelDetailResult productListInTravelDetailResult;
	
	private ListView listView;
	
	private ListFooterView loadingView;
	
	private HeaderView headerView;
	
	private View productHeaderView;
	
	private View refreshButton;
	private View noDataView;
	
	/**
	 * Makes the first-progress handling in onProgressChanged run a single time.
	 */
	boolean webViewVisible;
	
	/**
	 * Each side sets its flag when it has loaded or failed; pageLoadingView is hidden only once
	 * both flags are true.
	 */
	boolean isWebViewLoadCanShow = false;
	boolean isProductLoadCanShow = false;
	
	/**
	 * These record which source failed, so the refresh button retries only that source.
	 */
	boolean isWebError = false;
	boolean isLoadError = false;
	/**
	 * True from the start to the end of a slide animation; the toggles and the back key skip
	 * opening or closing while it is set, so two animations never overlap on the panel.
	 */
	boolean isProductLayouAnimationing = false;
	@Override
	protected void destroyActivityImpl() {
		if (webView != null) {
	        webView = null;
		}
		
	}

	@Override
	protected void createActivityImpl() {
		
		mContext = this;
		
		// The "data" extra is read after the query parameter, so an entity's open address replaces
		// any URL taken from the query.
		Intent intent = getIntent();
		Uri intentUri = intent.getData();
		if (intentUri != null && !TextUtils.isEmpty(intentUri.toString())) {
			String urlStr = intentUri.getQueryParameter("url");
			if (!TextUtils.isEmpty(urlStr)) {
				url = urlStr;
			}
		}
		if (intent.hasExtra("data")) {
			travelEntity = (TravelEntity) intent.getSerializableExtra("data");
			url = travelEntity.getOpenAddr();
			title = travelEntity.getTitle();
			travelId = travelEntity.getId();
		}
		
		
		initUI();
		setListener();
	}
	
	@SuppressLint("InflateParams")
	@TargetApi(9)
	private void initUI() {
		
		setContentView(
				getLayoutInflater().inflate(R.layout.find_detail,null),
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
		
		headerView = (HeaderView) findViewById(R.id.header_view);
		
		headerView.initForTravelDetail("发现详情");
		
		
		pb = (ProgressBar) findViewById(R.id.pb);
		
		webView = (WebView) findViewById(R.id.web_view);
		
		urlErrorView = (TextView) findViewById(R.id.url_error);
		pageLoadingView = findViewById(R.id.page_loading);
		errorRefreshView = findViewById(R.id.refresh_page);
		
		lookMoreImage = (ImageView) findViewById(R.id.look_more_image);
		
		productLayout = findViewById(R.id.product_view);
		listView = (ListView) findViewById(R.id.product_listView);
		refreshButton = errorRefreshView.findViewById(R.id.refresh);
		
		noDataView = findViewById(R.id.no_data_view);
		productHeaderView = findViewById(R.id.product_header_view);
		
		// The footer is created once and added only when the list has none; it is added here,
		// before updateForInit sets the adapter.
		initLoadingView(mContext);
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(loadingView);
		}
		
		// The loading overlay stays up until both the page and the product list report in.
		pageLoadingView.setVisibility(View.VISIBLE);
		
		// The over-scroll setting exists only from API level 9, which is why the call is guarded.
		if (Build.VERSION.SDK_INT >= 9) {
			webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		WebViewHelper.setWebViewSetting(webView);
		
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				// At 100 the progress bar is hidden; the first report above 5 marks the web side
				// ready and hides the overlay at once, without waiting for the products.
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}
				if(!webViewVisible && newProgress > 5){
					webViewVisible = true;
					isWebViewLoadCanShow = true;
					
					pageLoadingView.setVisibility(View.GONE);
				}
				if(isProductLoadCanShow && isWebViewLoadCanShow){
					
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		// createInstance must run before CookieSyncManager.getInstance is used in the loop below.
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		List<Cookie> cookies = AppGlobals.getCookieStore().getCookies();

		// copy the app's session cookies plus device identifiers into the web view
		if (cookies != null && cookies.size() > 0) {
			for (int i = 0; i < cookies.size(); i++) {
				Cookie cookie = cookies.get(i);
				// Only cookies whose domain covers the page host are copied; for example domain
				// ".example.com" matches host "m.example.com".
				if (!isHostInCookieDomain(url, cookie.getDomain())) {
					continue;
				}
				// Expires is written with String.valueOf of the expiry Date, which gives the
				// Date's default text form, or the text "null" for a cookie without expiry.
				String cookieString = cookie.getName() + "="
						+ cookie.getValue() + ";Domain="
						+ cookie.getDomain()
						+ ";Expires="
						+ String.valueOf(cookie.getExpiryDate())
						+ ";Path=" + cookie.getPath();
				cookieManager.setCookie(url, cookieString);
				// The three extra values reuse the session cookie's domain, expiry and path, so
				// they reach the same hosts; with several matching cookies they are set once per
				// cookie, and each is logged with the page title as tag.
				String deviceCookie = "deviceid="+AppGlobals.deviceId+";Domain="
						+ cookie.getDomain()
						+ ";Expires="
						+ String.valueOf(cookie.getExpiryDate())
						+ ";Path=" + cookie.getPath();
				cookieManager.setCookie(url, deviceCookie);
				LogUtils.debug(title, deviceCookie);
				String deviceCookie2 = "imei="+AppGlobals.imei+";Domain="
						+ cookie.getDomain()
						+ ";Expires="
						+ String.valueOf(cookie.getExpiryDate())
						+ ";Path=" + cookie.getPath();
				cookieManager.setCookie(url, deviceCookie2);
				LogUtils.debug(title, deviceCookie2);
				String deviceCookie3 = "trackKey="+TrackingIO.getAppId()+";Domain="
						+ cookie.getDomain()
						+ ";Expires="
						+ String.valueOf(cookie.getExpiryDate())
						+ ";Path=" + cookie.getPath();
				cookieManager.setCookie(url, deviceCookie3);
				LogUtils.debug(title, deviceCookie3);
				// Pushes the pending cookie changes to the web view's store after each copied
				// cookie.
				CookieSyncManager.getInstance().sync();
			}
		}
		
		webViewClient = new WebViewClient() {
			
			// Error views are hidden here only when no error was recorded, because a failed load
			// can still end with onPageFinished and would otherwise hide the refresh view.
			@Override
			public void onPageFinished(WebView view, String url) {
				pb.setVisibility(View.GONE);
				if(!isWebError){
					errorRefreshView.setVisibility(View.GONE);
					urlErrorView.setVisibility(View.GONE);
				}
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pb.setVisibility(View.VISIBLE);
				errorRefreshView.setVisibility(View.GONE);
				urlErrorView.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}
			
			// A failed page still counts as done for the web side, so the overlay can clear and
			// the refresh view stays visible.
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				errorRefreshView.setVisibility(View.VISIBLE);
				isWebError = true;
				isWebViewLoadCanShow = true;
				if(isProductLoadCanShow && isWebViewLoadCanShow){
					pageLoadingView.setVisibility(View.GONE);
				}
				pb.setVisibility(View.GONE);
				urlErrorView.setVisibility(View.GONE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
		};
		webView.setWebViewClient(webViewClient);
		
		// Only http and https addresses are loaded; any other value, empty included, marks the web
		// side done, hides the web view and shows the URL error text instead.
		if(URLUtil.isNetworkUrl(url)){
			webView.loadUrl(url);
		}else{
			isWebViewLoadCanShow = true;
			if(isProductLoadCanShow && isWebViewLoadCanShow){
				pageLoadingView.setVisibility(View.GONE);
			}
			
			errorRefreshView.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			urlErrorView.setVisibility(View.VISIBLE);
		}
		// The product fetch starts whether or not the page address was usable.
		runAsyncTask("init");
	}

	private static boolean isHostInCookieDomain(String pageUrl, String domain) {
		if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(domain)) {
			return false;
		}
		String host = Uri.parse(pageUrl).getHost();
		if (TextUtils.isEmpty(host)) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		String cookieDomain = domain.toLowerCase(Locale.US);
		if (cookieDomain.startsWith(".")) {
			cookieDomain = cookieDomain.substring(1);
		}
		if (cookieDomain.length() == 0) {
			return false;
		}
		return host.equals(cookieDomain) || host.endsWith("." + cookieDomain);
	}

	private void initLoadingView(Context context) {
		if(loadingView == null) {
			// The cast needs an Activity; the only call passes mContext, which is this activity.
			loadingView = new ListFooterView((Activity)context);
		}
	}
	
	/**
	 * The panel is made visible before the slide starts so the animation has something to draw;
	 * when the slide ends, image loading for the list is posted 10 ms later on the main looper.
	 */
	final void ShowProduct(){
		productLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.travel_detail_product_from_down);
        
        animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isProductLayouAnimationing = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isProductLayouAnimationing = false;
				new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
					
					@Override
					public void run() {
						adapter.loadAllImage();
					}
				}, 10);
			}
		});
		
		lookMoreImage.setVisibility(View.GONE);
		productLayout.startAnimation(animation);
	}
	
	/**
	 * The panel stays visible while it slides down and is hidden only in onAnimationEnd, which is
	 * also where the "look more" image returns.
	 */
	final void closeProduct(){
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.travel_detail_product_to_down);
		
        
        animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isProductLayouAnimationing = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				isProductLayouAnimationing = false;
				productLayout.setVisibility(View.GONE);
				lookMoreImage.setVisibility(View.VISIBLE);
			}
		});
        
		productLayout.startAnimation(animation);
	}

	
	private void setListener(){
		// Hides the refresh view, then retries each side that failed and clears its ready flag so
		// the overlay waits for that side again; if both failed, both are retried.
		refreshButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				errorRefreshView.setVisibility(View.GONE);
				if(isLoadError){
					pageLoadingView.setVisibility(View.VISIBLE);
					runAsyncTask(cmd);
					isLoadError = false;
					isProductLoadCanShow = false;
				}
				
				if(isWebError){
					webView.loadUrl(url);
					isWebError = false;
					isWebViewLoadCanShow = false;
				}
			}
		});
		listView.setOnScrollListener(new ScrollRefreshListener());
		productHeaderView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(productLayout.getVisibility() == View.VISIBLE && !isProductLayouAnimationing){
					closeProduct();
				}
			}
		});
		
		// With the panel open the header back button only closes it, ignored mid-animation;
		// otherwise it finishes the activity.
		headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(productLayout.getVisibility() == View.VISIBLE){
					if(!isProductLayouAnimationing){
						closeProduct();
					}
				}else{
					finish();
				}
			}
		});
		
		lookMoreImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(productLayout.getVisibility() == View.GONE && !isProductLayouAnimationing){
					ShowProduct();
				}else{
					if(!isProductLayouAnimationing)
						closeProduct();
				}
			}
		});
		headerView.setHeaderShareBtnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareDialog2.ShareDialogBuilder builder = new ShareDialog2.ShareDialogBuilder(mContext);
				builder.setSinaListener(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setWeiXinListener(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setWeiXinCircleListener(new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				
				builder.create().show();
			}
		});
	}
	/**
	 * Loads images for the visible rows, then asks for the next page when the last visible
	 * position reaches the adapter count, which is the footer's position. Example: 20 products
	 * occupy positions 0 to 19, the footer sits at 20, and resting with position 20 visible starts
	 * "load". Nothing happens while a task is running.
	 */
	private void onScrollStateIdle(){
		if(!isLoading){
			int firstPosition = listView.getFirstVisiblePosition();
			int lastPosition = listView.getLastVisiblePosition();

			adapter.pageImageLoad(firstPosition, lastPosition);
			if(!isFinish){
				if (lastPosition >= adapter.getCount()) {
					runAsyncTask("load");
				}
			}
		}
	}
	
	class ScrollRefreshListener implements AbsListView.OnScrollListener{

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			// on scroll state idle, page image loaded
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
				onScrollStateIdle();
			}
			
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && productLayout.getVisibility() == View.VISIBLE) {
			if(!isProductLayouAnimationing){
				closeProduct();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			
			webView.goBack();
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}
	
	/**
	 * Each call builds a new adapter from the fetched products; an empty first page shows the
	 * no-data view instead of the list, and image loading is posted 100 ms later.
	 */
	private void updateForInit(){
		adapter = new ProductListAdapter2(mContext,productListInTravelDetailResult.getmProducts());
		listView.setAdapter(adapter);
		if(productListInTravelDetailResult.getmProducts().size()>0){
			listView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		new Handler(mContext.getMainLooper()).postDelayed(
				new Runnable() {
					@Override
					public void run() {
						adapter.loadAllImage();
					}
				}, 100);

	}
	
	/**
	 * Appends the fetched page to the existing adapter, so updateForInit must have run first.
	 */
	public void updateForLoad(){
		
		adapter.addAll(productListInTravelDetailResult.getmProducts());
		adapter.notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);
		new Handler(mContext.getMainLooper()).postDelayed(
				new Runnable() {
					@Override
					public void run() {
						adapter.loadAllImage();
					}
				}, 100);
	}
	
	private void updateUiAfterLoadContentTask(String cmd){
		if(cmd == "init"){
			updateForInit();
			lookMoreImage.setVisibility(View.VISIBLE);
		}else if(cmd.equals("load")){
			updateForLoad();
		}
		
		// Once the server reports the end, the footer is removed so no row can trigger another
		// "load".
		if(productListInTravelDetailResult.isFinished()){
			isFinish = true;
			listView.removeFooterView(loadingView);
			
		}

		// Runs after every successful fetch, "init" included, so the next "load" asks for page 1.
		page++;
		
	}
	
	private boolean isLoading = false;
	/**
	 * Fetches one page of products for travelId on a worker thread and applies it on the main
	 * thread; the isLoading flag allows only one fetch at a time.
	 */
	protected class LoadTraveProductContentTask extends IxnorixAsyncTask<String, Void, Boolean>{

		@Override
		protected void onPreExecute() {
			// A task started while another is running asks to cancel itself and leaves the loading
			// state untouched.
			if(isLoading){
				this.cancel(true);
			}else{
				errorRefreshView.setVisibility(View.GONE);
				loadingView.toLoadingView();
				isLoading = true;
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			ApiDataProvider apiDataProvider = new ApiDataProvider();
			
			cmd = params[0];
			if(cmd.equals("init")){
				productListInTravelDetailResult = apiDataProvider.getProductListInTravelDetai(mContext, travelId, page, limit);
				return productListInTravelDetailResult.isSuccess();
			}else if(cmd.equals("load")){
				productListInTravelDetailResult = apiDataProvider.getProductListInTravelDetai(mContext, travelId, page, limit);
				return productListInTravelDetailResult.isSuccess();
			}else {
				return false;
			}
		}
		
		@Override
		protected void onPostExecute(Boolean result) {

			try{
				// On failure, a "load" shows its error in the list footer while "init" shows the
				// full refresh view; either way isLoadError lets the refresh button repeat the
				// request.
				if(result){
					updateUiAfterLoadContentTask(cmd);
					errorRefreshView.setVisibility(View.GONE);
				}else{
					isLoadError = true;
					if(cmd.equals("load"))
						loadingView.toErrorView();
					else{
						errorRefreshView.setVisibility(View.VISIBLE);
					}
				}
				// The product side counts as done whether the fetch succeeded or failed.
				isProductLoadCanShow  = true;
				if(isProductLoadCanShow && isWebViewLoadCanShow){
					pageLoadingView.setVisibility(View.GONE);
				}
				isLoading = false;
			}catch (Exception e) {
				LogUtils.debug(getClass().getName(), e.getMessage(), e);
			}
			
			super.onPostExecute(result);
		}
		
	}

	/**
	 * A new task is created on every call, since each task instance is executed once.
	 */
	public void runAsyncTask(String cmd){
		LoadTraveProductContentTask task = new LoadTraveProductContentTask();
		task.execute(cmd);
	}
	
	/**
	 * Records a view of this screen each time the activity resumes.
	 */
	@Override
	protected void onResume() {
		AnalyticsFacade.countView("发现详情");
		super.onResume();
	}
}
