/*
 * Shows a travel topic page in a WebView together with a slide-up product list for the same topic
 * that loads one page at a time, and lets the user share the topic to social platforms.
 * createActivityImpl picks the page address from the intent. initUI then copies matching app
 * cookies into the WebView, loads the page and starts the first product fetch, and setListener
 * wires the refresh, panel toggle, back and share controls. Each product page is fetched by
 * LoadTraveProductContentTask off the main thread and applied by updateUiAfterLoadContentTask. The
 * scroll listener asks for the next page once the list end is reached. The full-page loading view
 * waits for both isWebViewLoadCanShow and isProductLoadCanShow, so each loading path sets its own
 * flag and then checks the other.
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
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnorix.android.activities.adapter.ProductAdapterForList;
import com.ixnorix.android.activities.base.BaseFregmentActivity;
import com.ixnorix.android.activities.dialog.ProductShareDialog;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.ListFooterView;
import com.ixnorix.android.activities.webview.WebViewHelper;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ProductProvider;
import com.ixnorix.android.phone.provider.entity.ShareEntity;
import com.ixnorix.android.phone.provider.entity.TravelEntity;
import com.ixnorix.android.phone.provider.result.ProductListInTravelDetailResult;
import com.ixnorix.android.request.IxnorixSession;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.LogUtils;
import com.renrovel.apptrack.AppTrack;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.OauthHelper;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.List;
import java.util.Locale;

import org.apache.http.cookie.Cookie;

public class TravelDetailActivity extends BaseFregmentActivity {
	private View productLayout;
	private TravelEntity item;
	private WebView webView;
	private ProgressBar pb;
	private HeaderView headerView;
	/**
	 * Default address, built from the session's wap host; used only when neither the intent data
	 * nor the "data" extra supplies one.
	 */
	private String url = IxnorixSession.getsItripWapHost() + "static/agreement";
	private String title = "";
	private View pageLoadingView;
	private ListView listView;
	private View productHeaderView;

	private ProductAdapterForList adapter;
	// 商品列表页
	private int page = 0; // 上拉到下一页
	private int limit = 20; // 每页商品数量
	private int travelId; // 查询主题id
	/**
	 * Last command run by the task. It is written in doInBackground, and the refresh button reuses
	 * it to retry a failed fetch.
	 */
	private String cmd = "";
	/**
	 * Set once the provider reports the last page; after that, scrolling never starts another
	 * "load".
	 */
	private boolean isFinish = false;
	private Context mContext;
	private WebViewClient webViewClient;
	private View errorRefreshView;// 错误刷新布局
	/**
	 * Makes the WebView reveal in onProgressChanged happen only once per activity.
	 */
	private boolean webViewVisible;
	private View refreshButton;
	private boolean isWebViewLoadCanShow = false; // 用来判断wev 是否可以显示
	private boolean isProductLoadCanShow = false; // 用来判断商品是否可以显示
	private TextView urlErrorView; // 如果点开的是一个错误的连接，新增一个无效地址的UI
	private boolean isWebError = false;// 是否发生了网络错误
	/**
	 * Set when a product fetch fails. The refresh button re-runs the fetch only while this is
	 * true.
	 */
	private boolean isLoadError = false;
	private boolean isProductLayouAnimationing = false;// 商品布局是否在进行动画
	private View noDataView;
	private ImageView lookMoreImage;
	/**
	 * Keeps product tasks from overlapping: set in onPreExecute, cleared in onPostExecute, and
	 * checked before scroll-triggered loads.
	 */
	private boolean isLoading = false;
	private ListFooterView loadingView;
	/**
	 * Holds only the most recent page. It is assigned on the background thread and read on the
	 * main thread after the task finishes.
	 */
	private ProductListInTravelDetailResult productListInTravelDetailResult;

	@Override
	protected void destroyActivityImpl() {
	}

	@Override
	protected void createActivityImpl() {
		mContext = this;
		Intent intent = getIntent();
		Uri uri = intent.getData();
		// Precedence of the address: the intent data's "url" query parameter replaces the default,
		// and the "data" extra below replaces both.
		if (uri != null && !TextUtils.isEmpty(uri.toString())) {
			String u = uri.getQueryParameter("url");
			if (!TextUtils.isEmpty(u)) {
				url = u;
			}
		}
		// Without this extra, item stays null and travelId stays 0. The products are then
		// requested for id 0, and the share listeners do nothing.
		if (intent.hasExtra("data")) {
			item = (TravelEntity) intent.getSerializableExtra("data");
			url = item.getOpenAddr();
			title = item.getTitle();
			travelId = item.getId();
		}

		initUI();
		setListener();

	}

	@SuppressLint("InflateParams")
	@TargetApi(9)
	private void initUI() {

		View view = getLayoutInflater().inflate(R.layout.activity_travel_detail,
				null);
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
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
		initLoadingView(mContext);
		// Adds the footer once, before updateForInit sets the adapter, so it shows the loading or
		// error state below the products.
		if (listView.getFooterViewsCount() == 0) {
			listView.addFooterView(loadingView);
		}
		pageLoadingView.setVisibility(View.VISIBLE);
		// setOverScrollMode exists from API 9, which is why there is a version check and
		// @TargetApi(9).
		if(Build.VERSION.SDK_INT>=9) {
			webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		WebViewHelper.setWebViewSetting(webView);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				pb.setProgress(newProgress);
				if (newProgress == 100) {
					pb.setVisibility(View.GONE);
				}

				// Shows the page as soon as progress passes 5 rather than waiting for it to
				// finish. This marks the web side ready and hides the loading view at once,
				// without waiting for products.
				if (!webViewVisible && newProgress > 5) {
					webViewVisible = true;
					webView.setVisibility(View.VISIBLE);
					isWebViewLoadCanShow = true;
					pageLoadingView.setVisibility(View.GONE);

				}
				if (isProductLoadCanShow && isWebViewLoadCanShow) {
				}
				super.onProgressChanged(view, newProgress);
			}

		});

		// createInstance has to run before CookieSyncManager.getInstance() is used for sync in the
		// loop below.
		CookieSyncManager.createInstance(this);
		final CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		Cookie cookie;
		List<Cookie> cookies = AppGlobals.getCookieStore().getCookies();
		if (cookies != null && cookies.size() > 0) {
			for (int i = 0; i < cookies.size(); i++) {
				cookie = cookies.get(i);
				// Only cookies whose domain matches the page host are copied, so cookies for other
				// hosts never reach this page.
				if (!isCookieDomainOf(cookie, url)) {
					continue;
				}
				// Builds a Set-Cookie style string: name=value;Domain=..;Expires=..;Path=... The
				// expiry is written as the Date's default string form.
				String cookieStr = cookie.getName() + "=" + cookie.getValue()
						+ ";Domain=" + cookie.getDomain() + ";Expires="
						+ cookie.getExpiryDate() + ";Path=" + cookie.getPath();
				cookieManager.setCookie(url, cookieStr);
				LogUtils.d(title, cookie.getName());
				CookieSyncManager.getInstance().sync();
			}
		}

		webViewClient = new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// After a failed load, the error view set by onReceivedError stays on screen; only
				// the progress bar is hidden.
				if (!isWebError) {
					webView.setVisibility(View.VISIBLE);
					errorRefreshView.setVisibility(View.GONE);
					urlErrorView.setVisibility(View.GONE);
				}
				pb.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			/**
			 * 
			 * 加载错误，隐藏webView,显示错误和刷新状态View
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A page error still counts as the web side being ready, so the shared loading
				// view can close once the products have also finished.
				errorRefreshView.setVisibility(View.VISIBLE);
				isWebError = true;
				isWebViewLoadCanShow = true;
				if (isProductLoadCanShow && isWebViewLoadCanShow) {
					pageLoadingView.setVisibility(View.GONE);
				}
				pb.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				urlErrorView.setVisibility(View.GONE);

				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pb.setVisibility(View.VISIBLE);
				errorRefreshView.setVisibility(View.GONE);
				urlErrorView.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}

		};
		webView.setWebViewClient(webViewClient);
		// An address that is not http or https (for example empty, or a custom scheme) is never
		// loaded. The invalid-address text is shown instead, and the web side is marked ready.
		if (URLUtil.isNetworkUrl(url)) {
			webView.loadUrl(url);
		} else {
			isWebViewLoadCanShow = true;
			if (isProductLoadCanShow && isWebViewLoadCanShow) {
				pageLoadingView.setVisibility(View.GONE);
			}
			errorRefreshView.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
			urlErrorView.setVisibility(View.VISIBLE);
		}

		// 调用异步任务，加载商品数据
		runAsyncTask("init");
	}

	/**
	 * Checks whether a cookie's domain covers the page host, ignoring case and leading dots.
	 * Example: host "m.example.com" and domain ".example.com" give "example.com", and the host
	 * ends with ".example.com", so the result is true. The domain "ample.com" would not match,
	 * because a dot boundary is required.
	 */
	private static boolean isCookieDomainOf(Cookie cookie, String pageUrl) {
		if (cookie == null || TextUtils.isEmpty(pageUrl)
				|| !URLUtil.isNetworkUrl(pageUrl)) {
			return false;
		}
		String host = Uri.parse(pageUrl).getHost();
		String domain = cookie.getDomain();
		if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) {
			return false;
		}
		host = host.toLowerCase(Locale.US);
		domain = domain.toLowerCase(Locale.US);
		// Removes every leading dot. A domain of only dots becomes empty and is rejected just
		// below.
		while (domain.startsWith(".")) {
			domain = domain.substring(1);
		}
		if (domain.length() == 0) {
			return false;
		}
		return host.equals(domain) || host.endsWith("." + domain);
	}

	/**
	 * 初始化加载更多界面
	 */
	private void initLoadingView(Context context) {
		// Created lazily. The cast means the context passed in has to be an Activity.
		if (loadingView == null)
			loadingView = new ListFooterView((Activity) context);
	}

	/**
	 * Makes the panel visible before the slide-in starts. Product images are loaded only after the
	 * animation ends plus a 10 ms post, so decoding does not compete with the animation.
	 */
	private void ShowProduct() {
		productLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.travel_detail_product_from_down);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// While this is true, every toggle path (the header tap, the look-more tap, both
				// back paths) ignores the request, so animations never overlap.
				isProductLayouAnimationing = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isProductLayouAnimationing = false;
				new Handler(mContext.getMainLooper()).postDelayed(
						new Runnable() {
							public void run() {
								adapter.loadAllImage();
							}
						}, 10L);
			}
		});
		lookMoreImage.setVisibility(View.GONE);
		productLayout.startAnimation(animation);
	}

	/**
	 * The panel stays visible during the slide-out and is hidden only in onAnimationEnd, when the
	 * look-more button comes back.
	 */
	private void closeProduct() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.travel_detail_product_to_down);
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

	private void setListener() {
		//刷新按钮点击事件 分别刷新webView 和productLayout
		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				errorRefreshView.setVisibility(View.GONE);
				//网络原因刷新商品列表
				if (isLoadError) {
					// Resetting isProductLoadCanShow keeps the loading view up until the retried
					// fetch finishes in onPostExecute.
					pageLoadingView.setVisibility(View.VISIBLE);
					runAsyncTask(cmd);
					isLoadError = false;
					isProductLoadCanShow = false;
				}
				// The web page and the products are retried separately, so one tap can reload
				// either or both, depending on which one failed.
				if (isWebError) {
					webView.loadUrl(url);
					isWebError = false;
					isWebViewLoadCanShow = false;

				}

			}
		});
		// 设置滑动事件监听器
		listView.setOnScrollListener(new ScrollRefreshListener());
		productHeaderView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the panel header only closes the panel; opening it is done through
				// lookMoreImage.
				if (productLayout.getVisibility() == View.VISIBLE
						&& !isProductLayouAnimationing) {
					closeProduct();
				}
			}

		});
		headerView.setHeaderGoBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The header back button closes an open panel first and finishes the activity only
				// when the panel is hidden.
				if (productLayout.getVisibility() == View.VISIBLE) {
					if (!isProductLayouAnimationing) {
						closeProduct();
					}
				} else {
					finish();
				}

			}
		});
		lookMoreImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the panel: it opens when hidden and closes otherwise, as long as no
				// animation is running.
				if (productLayout.getVisibility() == View.GONE
						&& !isProductLayouAnimationing) {

					ShowProduct();
				} else if (!isProductLayouAnimationing) {
					closeProduct();

				}

			}
		});

		headerView.setHeaderShareBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProductShareDialog.Builder builder = new ProductShareDialog.Builder(
						mContext);
				builder.setSinaListener(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Sina share: posts directly if already authorized; otherwise it runs
						// OAuth first and posts from the auth onComplete. Nothing is shared when
						// item or its share data is null.
						final UMSocialService mUMSocialService = UMServiceFactory
								.getUMSocialService("com.umeng.share",
										RequestType.SOCIAL);
						if (item != null && item.getTravelShare() != null) {
							final ShareEntity share = item.getTravelShare();
							mUMSocialService.setShareContent(share
									.getWeiboDesc() + share.getUrl());
							mUMSocialService.setShareImage(new UMImage(
									mContext, share.getShareImage()));
							if (OauthHelper.isAuthenticated(mContext,
									SHARE_MEDIA.SINA)) {
								mUMSocialService.directShare(mContext,
										SHARE_MEDIA.SINA,
										new SocializeListeners.SnsPostListener() {

											@Override
											public void onStart() {

											}

											@Override
											public void onComplete(
													SHARE_MEDIA platform,
													int eCode,
													SocializeEntity entity) {

											}

										});
							} else {
								mUMSocialService.doOauthVerify(mContext,
										SHARE_MEDIA.SINA,
										new SocializeListeners.UMAuthListener() {

											@Override
											public void onStart(
													SHARE_MEDIA platform) {

											}

											@Override
											public void onError(
													SocializeException e,
													SHARE_MEDIA platform) {

											}

											@Override
											public void onComplete(
													Bundle value,
													SHARE_MEDIA platform) {
												// The auth callback looks the share service up again
												// and repeats the content and image setup before
												// posting.
												final UMSocialService mUMSocialService = UMServiceFactory
														.getUMSocialService(
																"com.umeng.share",
																RequestType.SOCIAL);
												if (item != null
														&& item.getTravelShare() != null) {
													mUMSocialService
															.setShareContent(share
																	.getWeiboDesc()
																	+ share.getUrl());
													mUMSocialService
															.setShareImage(new UMImage(
																	mContext,
																	share.getShareImage()));
													mUMSocialService
															.directShare(
																	mContext,
																	SHARE_MEDIA.SINA,
																	new SocializeListeners.SnsPostListener() {

																		@Override
																		public void onStart() {

																		}

																		@Override
																		public void onComplete(
																				SHARE_MEDIA platform,
																				int eCode,
																				SocializeEntity entity) {

																		}

																	});
												}

											}

											@Override
											public void onCancel(
													SHARE_MEDIA platform) {

											}
										});
							}
						}
					}
				});

				builder.setWeiXinListener(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The WeChat handler is built and registered again on every tap before the
						// content is posted.
						final UMSocialService mController = UMServiceFactory
								.getUMSocialService("com.umeng.share");
						UMWXHandler wxHandler = new UMWXHandler(mContext,
								"YOUR_WECHAT_APP_ID",
								"YOUR_WECHAT_APP_SECRET");
						wxHandler.addToSocialSDK();
						if (item != null && item.getTravelShare() != null) {
							ShareEntity share = item.getTravelShare();
							WeiXinShareContent weixinContent = new WeiXinShareContent();
							weixinContent.setShareContent(share.getWeixinDesc());
							weixinContent.setTitle(share.getTitle());
							weixinContent.setTargetUrl(share.getUrl());
							weixinContent.setShareImage(new UMImage(mContext,
									share.getShareImage()));
							mController.setShareMedia(weixinContent);
							mController.postShare(mContext,
									SHARE_MEDIA.WEIXIN, new SocializeListeners.SnsPostListener() {

										@Override
										public void onStart() {

										}

										@Override
										public void onComplete(
												SHARE_MEDIA platform,
												int eCode, SocializeEntity entity) {

										}

									});
						}

					}
				});
				builder.setWeiXinCircleListener(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						final UMSocialService mController = UMServiceFactory
								.getUMSocialService("com.umeng.share");
						UMWXHandler wxCircleHandler = new UMWXHandler(mContext,
								"YOUR_WECHAT_APP_ID",
								"YOUR_WECHAT_APP_SECRET");
						// setToCircle(true) makes this handler post to WEIXIN_CIRCLE instead of a
						// single chat.
						wxCircleHandler.setToCircle(true);
						wxCircleHandler.addToSocialSDK();
						if (item != null && item.getTravelShare() != null) {
							ShareEntity share = item.getTravelShare();
							CircleShareContent circleMedia = new CircleShareContent();
							circleMedia.setShareContent(share.getWeixinDesc());
							circleMedia.setTitle(share.getTitle());
							circleMedia.setTargetUrl(share.getUrl());
							circleMedia.setShareImage(new UMImage(mContext,
									share.getShareImage()));
							mController.setShareMedia(circleMedia);
							mController.postShare(mContext,
									SHARE_MEDIA.WEIXIN_CIRCLE,
									new SocializeListeners.SnsPostListener() {

										@Override
										public void onStart() {

										}

										@Override
										public void onComplete(
												SHARE_MEDIA platform,
												int eCode,
												SocializeEntity entity) {

										}

									});
						}

					}
				});

				// The dialog holds the three share listeners set above.
				ProductShareDialog dialog = builder.create();
				dialog.show();
			}

		});
	}

	/**
	 * 商品listView滑动状态改变(ScrollState)时的具体操作
	 */
	private void onScrollStateIdle() {
		// Loads images for the visible rows. When the last visible position reaches the adapter
		// count, the footer is on screen and the next page is requested. Example: 20 products fill
		// positions 0–19 and the footer is at 20, so lastPosition 20 >= 20 triggers "load".
		if (!isLoading) {
			int firstPosition = listView.getFirstVisiblePosition();// 首部Position
			int lastPosition = listView.getLastVisiblePosition();// 尾部Position
			adapter.pageImageLoad(firstPosition, lastPosition);
			if (!isFinish && lastPosition >= adapter.getCount()) {
				runAsyncTask("load");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the product panel, then steps back through the WebView history, and
		// only then falls through to the default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& productLayout.getVisibility() == View.VISIBLE) {
			if (!isProductLayouAnimationing) {
				closeProduct();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}


	private void updateForInit() {
		// 设置适配商品列表适配器

		adapter = new ProductAdapterForList(mContext,
				productListInTravelDetailResult.getmProducts());
		listView.setAdapter(adapter);
		// An empty first page hides the list and shows noDataView.
		if (productListInTravelDetailResult.getmProducts().size() > 0) {
			listView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);

		}
		// Images are loaded 100 ms after the adapter is set, so the list lays out its rows first.
		new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				adapter.loadAllImage();
			}
		}, 100L);

	}

	/*
	 * 加载更多商品
	 */
	public void updateForLoad() {
		// Appends the new page to the rows already in the adapter; it does not replace them.
		adapter.addAll(productListInTravelDetailResult.getmProducts());
		adapter.notifyDataSetChanged();
		listView.setVisibility(View.VISIBLE);
		new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				adapter.loadAllImage();
			}
		}, 100L);

	}

	/**
	 * 加载完内容后更新UI
	 * 
	 * @param cmd
	 */
	private void updateUiAfterLoadContentTask(String cmd) {
		// The look-more button appears only after the first product page succeeds.
		if (cmd == "init") {
			updateForInit();
			lookMoreImage.setVisibility(View.VISIBLE);
		} else if (cmd.equals("load")) {
			updateForLoad();
		}
		// On the last page the footer is removed, and isFinish stops any further scroll loads.
		if (productListInTravelDetailResult.isFinished()) {
			isFinish = true;
			listView.removeFooterView(loadingView);
		}

		// Advanced after init and after load, so the next request asks for the following page.
		page++;
	}

	public void runAsyncTask(String cmd) {
		// A new task is created on every call. The isLoading check in onPreExecute cancels it if
		// one is already running.
		new LoadTraveProductContentTask().execute(cmd);
	}

	@Override
	protected void onResume() {
		// Counts a page view each time the activity resumes.
		AppTrack.countView("发现详情");
		super.onResume();
	}

	// 初始化和之后加载数据共同调用的异步函数
	// 可通过 cmd 区分
	protected class LoadTraveProductContentTask extends
			IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// A second request while one is running cancels itself, so only one fetch uses the
			// shared fields at a time.
			if (isLoading) {
				cancel(true);
			} else {
				errorRefreshView.setVisibility(View.GONE);
				//初始化状态
				// 商品列表初始化，显示加载中
				loadingView.toLoadingView();

				isLoading = true;
				super.onPreExecute();
			}

		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean b = false;
			ProductProvider productProvider = new ProductProvider();

			// Stores the command in the activity field so that onPostExecute and the refresh
			// button both see it.
			cmd = params[0];
			// "init" and "load" fetch in the same way; they differ only in how
			// updateUiAfterLoadContentTask applies the result.
			if (cmd.equals("init")) {// 初始化
				productListInTravelDetailResult = productProvider
						.getProductListInTravelDetai(mContext, travelId, page,
								limit);
				b = productListInTravelDetailResult.isSuccess();

			} else if (cmd.equals("load")) {
				productListInTravelDetailResult = productProvider
						.getProductListInTravelDetai(mContext, travelId, page,
								limit);
				b = productListInTravelDetailResult.isSuccess();
			}
			// Any other command returns false, which onPostExecute handles as a failed load.
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {

				if (result) {
					updateUiAfterLoadContentTask(cmd);
					errorRefreshView.setVisibility(View.GONE);

				} else {
					isLoadError = true;
					// A failed "load" shows the error in the list footer. A failed "init" shows
					// the full refresh view instead.
					if (cmd.equals("load")) {
						// 加载更多商品，显示错误信息
						loadingView.toErrorView();
					} else {
						errorRefreshView.setVisibility(View.VISIBLE);
					}
				}
				// The product side counts as ready even after a failure, so the shared loading
				// view can close once the web side is also ready.
				isProductLoadCanShow = true;
				if (isProductLoadCanShow && isWebViewLoadCanShow) {
					pageLoadingView.setVisibility(View.GONE);
				}
				isLoading = false;
			} catch (Exception e) {
				LogUtils.d(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}

	}
	class ScrollRefreshListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// Only the idle state is handled, so image loading and paging run after scrolling
			// stops rather than during a fling.
			case SCROLL_STATE_IDLE: // 0 滚动停止(手指离开触摸屏)
				TravelDetailActivity.this.onScrollStateIdle();
				break;
			}
		}
	}
}
