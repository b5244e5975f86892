/*
 * Shows the result page after a payment for the order whose id, price and return flag come from
 * the launching intent. Creation runs view lookup, then data loading, then listener wiring, in
 * that order. If the network is enabled, one background task fetches payment-success and
 * order-info data to fill the contact tip, ad banner and share button. Separately, the
 * order-detail task enables the scratch-card lottery, sends analytics and then starts the
 * product-list task. Background tasks write shared fields that their onPostExecute methods read
 * back on the UI thread.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.xiaoneng.coreapi.TrailActionBody;

import com.ixnorix.android.activities.adapter.OrderProductListAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.ItripIntroduceNaviView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.activities.view.MyListView;
import com.ixnorix.android.activities.view.MyScrollView;
import com.ixnorix.android.activities.view.ScrapeView;
import com.ixnorix.android.application.AppConfig;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.OrderDetailEntity;
import com.ixnorix.android.phone.provider.entity.OrderInfoEntity;
import com.ixnorix.android.phone.provider.entity.PaySuccessEntity;
import com.ixnorix.android.phone.provider.entity.PosterEntity;
import com.ixnorix.android.phone.provider.result.OrderInfoResult;
import com.ixnorix.android.phone.provider.result.OrderProductListResult;
import com.ixnorix.android.phone.provider.result.PaySuccessResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.DateUtils;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.XNChatUtils;
import com.growingio.android.sdk.collection.GrowingIO;
import com.renrovel.analytics.AnalyticsFacade;
import com.tp.common.StringUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaySuccessActivity extends BaseFragmentActivity {

	private View checkOrderView, pageLoadingView, ad_view;
	private TextView orderTextView, tipView, orderShareTextView;
	Context mContext;
	private OrderInfoResult orderInfoResult;
	private PaySuccessResult paySuccessResult;
	private OrderProductListResult listResult;
	private ImageView ad_img, firstclub_link_iv;
	private LinearLayout how_paly_ll;

	ScrapeView scrapeView;
	private FrameLayout guagua_framlayot;
	private MyListView pay_product_list;

	long orderId = 0L;
	private boolean backOrderList;
	OrderDetailEntity orderDetailEntity;
	MyScrollView scrollView;
	Button pay_success_chou_btn, pay_success_chouing_btn;
	TextView pay_success_chouing_tv;

	private String orderPrice;

	/**
	 * Filled by LoadPayListTask in the background and read in its onPostExecute; it stays null
	 * until that fetch returns.
	 */
	private List<com.ixnorix.android.phone.provider.entity.OderProductListEntity.Result> oderResult;

	private List<String> productIds;

	private ItripIntroduceNaviView introduceNaviView;
	/*
	 * Handler更新抽奖按钮显示
	 */
	Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Case 1 reveals the start-lottery button and attaches its handler only at that
			// moment, so the button does nothing before the scratch view signals.
			switch (msg.what) {
			case 1:
				// 支付成功,开始抽奖
				pay_success_chou_btn.setVisibility(View.VISIBLE);
				pay_success_chou_btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						AnalyticsFacade.countClick("支付有礼",
								"支付成功", orderDetailEntity.getOrderId() + "",
								"开始抽奖", "");
						List<ItripIntroduceNaviView.ItripIntroduceEntity> entities = new ArrayList<ItripIntroduceNaviView.ItripIntroduceEntity>();
						ItripIntroduceNaviView.ItripIntroduceEntity entity = new ItripIntroduceNaviView.ItripIntroduceEntity();
						entity.setImageResourceId(R.drawable.ic_launcher);
						entity.setIconResourceId(R.drawable.ic_launcher);
						entity.setTitleResourceId(R.string.product_detail_id);
						entities.add(entity);
						DialogUtils.showItripIntroduceDialog(mContext,
								orderDetailEntity.getOrderReward().getPicUrl());

					}
				});

				break;
			default:
				break;
			}
		}
	};
	/**
	 * Copied from the order detail in the background task, or null when no detail came back; the
	 * trace report prefers it over orderPrice.
	 */
	private Double totalPrice;
	/**
	 * Created in updateAfterInit only when sharing is offered; shareListener dereferences it, so
	 * share callbacks rely on that having happened first.
	 */
	LoadingDialog thirdLoginDialog;

	@Override
	@SuppressWarnings("deprecation")
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		// Request code 32 is handed back to the header view once the first permission in the
		// result is granted.
		case 32:
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (headerView != null)
					headerView.afterPermissionGranted();
			}
			break;
		default:
			break;
		}
	}

	private HeaderView headerView;

	@Override
	protected void createActivityImpl() {
		mContext = this;
		Intent intent = getIntent();
		// Each extra is read only when present, so orderId keeps 0, orderPrice null and
		// backOrderList false when the intent omits them.
		if (intent.hasExtra("orderId"))
			orderId = intent.getLongExtra("orderId", orderId);
		if (intent.hasExtra("orderPrice"))
			orderPrice = intent.getStringExtra("orderPrice");
		if (intent.hasExtra("backOrderList"))
			backOrderList = intent.getBooleanExtra("backOrderList", false);
		// Order matters: initData and setListener use the views that initUI looks up.
		initUI();
		initData();
		setListener();
	}

	@Override
	protected void destroyActivityImpl() {
	}

	@SuppressWarnings("rawtypes")
	public void GrowingIO_AppPaymentSuccess() {
		for (String product_id : productIds) {
			JSONObject trackObj = new JSONObject();
			try {
				trackObj.put("product_id", product_id);
				if (AppPrefs.getUserInfo() != null) {
					trackObj.put("user_id", ""
							+ AppPrefs.getUserInfo().getUserId());
				}
				trackObj.put("PushID", AppPrefs.getPushId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			GrowingIO.getInstance().track("app_payment_success", trackObj);
		}

	}

	/**
	 * Guards LoadPaySuccessTask against overlapping runs: set in its onPreExecute, cleared in its
	 * onPostExecute.
	 */
	private boolean isLoading = false;

	@Override
	protected void onResume() {
		AnalyticsFacade.countView("支付成功");
		super.onResume();
	}

	@SuppressLint("InflateParams")
	private void initUI() {
		setContentView(
				getLayoutInflater().inflate(R.layout.activity_pay_success,
						null), new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		headerView = (HeaderView) findViewById(R.id.header_view);
		headerView.initForPayReseltDetail(R.string.pay_result_text);
		orderTextView = (TextView) findViewById(R.id.order_id);
		checkOrderView = findViewById(R.id.check_order);
		orderShareTextView = (TextView) findViewById(R.id.share_order_activity);
		pageLoadingView = findViewById(R.id.page_loading);
		tipView = (TextView) findViewById(R.id.tip);
		ad_img = (ImageView) findViewById(R.id.ad_image);
		scrapeView = (ScrapeView) this.findViewById(R.id.pay_success_lucky);
		pay_success_chou_btn = (Button) findViewById(R.id.pay_success_chou_btn);
		pay_success_chouing_btn = (Button) findViewById(R.id.pay_success_chouing_btn);
		pay_success_chouing_tv = (TextView) findViewById(R.id.pay_success_chouing_tv);
		guagua_framlayot = (FrameLayout) findViewById(R.id.guagua_framlayot);
		pay_product_list = (MyListView) findViewById(R.id.pay_product_list);
		how_paly_ll = (LinearLayout) findViewById(R.id.how_paly_ll);
		ad_view = findViewById(R.id.ad_view);
		scrollView = (MyScrollView) findViewById(R.id.scroll);
		firstclub_link_iv = (ImageView) this
				.findViewById(R.id.firstclub_link_iv);
		// The deprecated Date constructor takes the year minus 1900 and a zero-based month. The
		// link image is hidden once the current time passes this fixed cutoff.
		Date notHaveToDate = new Date(2019 - 1900, 9 - 1, 20);
		if (DateUtils.isAfter(new Date(System.currentTimeMillis()),
				notHaveToDate)) {
			firstclub_link_iv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	};

	private void initData() {
		orderTextView.setText(orderId + "");
		// Only the payment-success fetch depends on the network flag; the order-detail task below
		// is posted unconditionally.
		if (AppConfig.networkEnabled) {
			getDataFromNet();
		}
		AppGlobals.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				// 获取订单信息
				initData loadPayListTask = new initData();
				loadPayListTask.execute();
			}
		});

	}

	/**
	 * 设置刮刮卡参数
	 */
	@SuppressLint("ClickableViewAccessibility")
	final void setGuaGuaka() {
		// Sets the scratch card's cover and reward content from the order reward, which the caller
		// has already checked is non-null.
		scrapeView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.guagua_luck));
		scrapeView.setData(orderDetailEntity.getOrderReward().getPicUrl(),
				orderDetailEntity.getOrderReward().getMsg(), orderDetailEntity
						.getOrderReward().getCountryId(), handler);
		scrapeView.beginRubbler(80, 20, orderDetailEntity.getOrderReward()
				.getMsg());
		// The listener disallows interception from the enclosing scroll view on every event, so
		// dragging scratches the card instead of scrolling. Interception is allowed again on
		// ACTION_UP. Returning true consumes the gesture, so MOVE and UP keep arriving here.
		scrapeView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scrollView.requestDisallowInterceptTouchEvent(true);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					scrapeView.touchDown(event.getX(), event.getY());
					scrapeView.invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					scrapeView.touchMove(event.getX(), event.getY());
					scrapeView.invalidate();
					break;
				case MotionEvent.ACTION_UP:
					scrollView.requestDisallowInterceptTouchEvent(false);
					scrapeView.touchUp(event.getX(), event.getY());
					scrapeView.invalidate();
					break;
				default:
					break;
				}
				return true;
			}
		});
	}

	private void setListener() {
		// The header back button, the check-order view and the hardware back key all leave through
		// exit().
		headerView.setHeaderGoBackClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});
		checkOrderView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});
		firstclub_link_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.goToWebUrl(mContext,
						"https://m.tourco.example/magazine/huodong/jointmembers/index.html");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is consumed (true) so the default handling does not also finish the
		// activity; other keys go to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exit();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	final void exit() {
		// When asked to return to the order list, that screen is opened first and this activity
		// finishes 500 ms later on the main handler; otherwise it finishes at once.
		if (backOrderList) {
			AppUtils.goToOrderList(mContext, "1", true);
			AppGlobals.getMainHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 500);
		} else {
			finish();
		}
	}

	private void getDataFromNet() {
		LoadPaySuccessTask loadPaySuccessTask = new LoadPaySuccessTask();
		loadPaySuccessTask.execute();
	}

	/**
	 * Runs only after a successful payment-success fetch. It reads getSpreadInfo() without a null
	 * check, so it expects the spread info to be present whenever paySuccess is.
	 */
	private void updateAfterInit() {
		if (paySuccessResult != null) {
			final PaySuccessEntity paySuccess = paySuccessResult
					.getPaySuccess();
			if (paySuccess != null) {
				if (paySuccess.getSpreadInfo().getImgUrl() != null) {
					ad_img.setVisibility(View.VISIBLE);
					ad_view.setVisibility(View.VISIBLE);
					ImageUtil.setDrawable(ad_img, paySuccess.getSpreadInfo()
							.getImgUrl());
				}
				// A click target is attached only for a non-empty open URL. A flag value of 0
				// opens the URL as a web page, and any other value passes it to
				// ProductListActivityV3 as the "url" extra.
				if (!StringUtils.isEmpty(paySuccess.getSpreadInfo()
						.getImgOpenUrl())) {
					ad_img.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (paySuccess.getSpreadInfo().getOriginProductListPage() == 0)
								AppUtils.goToWebUrl(
										mContext,
										paySuccess.getSpreadInfo()
												.getImgOpenUrl());
							else {
								Intent intent = new Intent(mContext,
										ProductListActivityV3.class);
								intent.putExtra("url", paySuccess
										.getSpreadInfo().getImgOpenUrl());
								mContext.startActivity(intent);
							}
						}
					});
				}
				// Sharing needs a message, a poster and the canShare flag. The share dialog then
				// opens immediately once and reopens on every tap of the share text.
				if (paySuccess.getMessage() != null
						&& paySuccess.getPoster() != null
						&& paySuccess.isCanShare()) {
					final PosterEntity poster = paySuccess.getPoster();
					orderShareTextView.setVisibility(View.VISIBLE);
					orderShareTextView.setText(getMoneyString("找人砍价!立返",
							poster.getSymbol(), poster.getMaxBonus()));
					thirdLoginDialog = new LoadingDialog(mContext);
					orderShareTextView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtils.showOrderShareV2Dialog(mContext,
									paySuccess.getMessage(), poster, orderId
											+ "", shareListener);
						}
					});
					DialogUtils.showOrderShareV2Dialog(mContext,
							paySuccess.getMessage(), poster, orderId + "",
							shareListener);
				}
			}
		}
	}

	/**
	 * Joins the three strings and colours everything from tagText to the end yellow. Only text is
	 * enlarged 1.2x. Example: "AB", "$", "10" gives "AB$10" with colour over 2..5 and size over
	 * 3..5. indexOf returns the first match, so a text value that also occurs in timeText moves
	 * the size span start there.
	 */
	private SpannableString getMoneyString(String timeText, String tagText,
			String text) {
		StringBuffer sb = new StringBuffer();
		sb.append(timeText).append(tagText).append(text);
		int tagStart = sb.indexOf(tagText + text);
		int tagEnd = sb.length();
		SpannableString ss = new SpannableString(sb.toString());
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe600")),
				tagStart, tagEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		int textStart = sb.indexOf(text);
		ss.setSpan(new RelativeSizeSpan(1.2f), textStart, tagEnd,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Builds the tip from the phone line and then a newline-prefixed email line. With only an
	 * email the tip starts with a newline, and with neither it is set empty.
	 */
	private void updateUiAboutOrderInfo() {
		if (orderInfoResult != null && orderInfoResult.isSuccess()) {
			OrderInfoEntity orderInfo = orderInfoResult.getOrderInfo();
			if (orderInfo != null) {
				String name = orderInfo.getContactPersonName();
				String phone = orderInfo.getContactPhone();
				String email = orderInfo.getReceiveEmail();
				String tipString = "";
				if (!StringUtils.isEmpty(phone)) {
					tipString = "*您的订单已保存在账号" + phone + "中";
				}
				if (!StringUtils.isEmpty(email)) {
					tipString += "\n电子票将发送至您的邮箱" + email;
				}
				tipView.setText(tipString);
			}
		}
	}

	protected class LoadPaySuccessTask extends
			IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// A second run while one is loading cancels itself before showing the loading view.
			if (PaySuccessActivity.this.isLoading) {
				this.cancel(true);
			} else {
				pageLoadingView.setVisibility(View.VISIBLE);
				isLoading = true;
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			ApiDataProvider apiDataProvider = new ApiDataProvider();
			// Both requests run one after another on the background thread. Only the
			// payment-success result decides the task result, while the order info is checked on
			// its own in updateUiAboutOrderInfo.
			paySuccessResult = apiDataProvider.getPaySuccessData(mContext, orderId + "");
			orderInfoResult = apiDataProvider.getOrderInfotData(mContext, orderId + "");
			return paySuccessResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Any exception while updating the UI is logged rather than thrown, and isLoading is
			// cleared first so a later run is not blocked by a failed update.
			try {
				isLoading = false;
				if (result != null && result) {
					updateUiAboutOrderInfo();
					updateAfterInit();
				} else {
					how_paly_ll.setVisibility(View.GONE);
				}
				// The loading view is hidden on both success and failure paths unless an earlier
				// line in the try throws.
				pageLoadingView.setVisibility(View.GONE);
			} catch (Exception e) {
				LogUtils.debug(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);

		}
	}

	protected class LoadPayListTask extends
			IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			ApiDataProvider apiDataProvider = new ApiDataProvider();
			listResult = apiDataProvider.getPayProductList(mContext, orderId);
			// Results are copied out here so onPostExecute can use them; a null listResult throws
			// in this background method.
			oderResult = listResult.getResults();
			return listResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				// The adapter is filled when items exist, but the list and the how-to-play section
				// are left hidden in both branches. A null oderResult throws here, which the catch
				// logs.
				if (oderResult.size() > 0) {
					OrderProductListAdapter adapter = new OrderProductListAdapter(
							mContext, oderResult);
					adapter.setChangeToDay(false);
					pay_product_list.setAdapter(adapter);
					pay_product_list.setVisibility(View.GONE);
					how_paly_ll.setVisibility(View.GONE);
				} else {
					how_paly_ll.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				LogUtils.debug(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Started from initData through the main handler; it loads the order detail and then chains
	 * the remaining work.
	 */
	protected class initData extends IxnorixAsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			ApiDataProvider dataProvider = new ApiDataProvider();
			// getOrderDetail is called on the returned result without a null check; a null detail
			// inside it leaves totalPrice null.
			orderDetailEntity = dataProvider.getOrderDetail(mContext, orderId)
					.getOrderDetail();
			totalPrice = orderDetailEntity != null ? orderDetailEntity
					.getTotalPrice() : null;
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// With a reward, the prepare-lottery button builds the scratch card, sends message 2,
			// and hides itself and its caption. Without one, the whole scratch-card frame is
			// hidden.
			if (orderDetailEntity != null
					&& orderDetailEntity.getOrderReward() != null) {

				pay_success_chouing_btn
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								AnalyticsFacade.countClick("支付有礼",
										"支付成功", orderDetailEntity.getOrderId()
												+ "", "准备抽奖", "");
								// 准备抽奖
								setGuaGuaka();
								handler.sendEmptyMessage(2);
								pay_success_chouing_btn
										.setVisibility(android.view.View.GONE);
								pay_success_chouing_tv
										.setVisibility(android.view.View.GONE);
							}
						});

			} else {
				guagua_framlayot.setVisibility(android.view.View.GONE);
			}
			if (orderDetailEntity != null) {
				// productIds must be assigned before the tracking runnable is posted, since
				// GrowingIO_AppPaymentSuccess iterates over it.
				productIds = orderDetailEntity.getProductIds();
				AppGlobals.getBusinessHandler().post(new Runnable() {

					@Override
					public void run() {
						GrowingIO_AppPaymentSuccess();
					}
				});
				// String concatenation never yields null, so the null check below always passes and
				// the order is always reported once the detail has loaded.
				orderPrice = orderDetailEntity.getTotalPrice() + "";
				if (orderPrice != null) {
					Map<String, String> orderMap = new HashMap<String, String>();
					orderMap.put("orderid", String.valueOf(orderId));
					orderMap.put("ordertotal", orderPrice);
					AnalyticsFacade.setOrder(orderMap);
					AnalyticsFacade.countView("支付成功");
				}
			}
			// The product list is loaded only after the order detail finishes, whether or not a
			// detail came back.
			LoadPayListTask loadPayListTask = new LoadPayListTask();
			loadPayListTask.execute();
			TrailActionBody trailActionBody = new TrailActionBody();
			trailActionBody.ttl = "支付成功";
			trailActionBody.url = "http://app.tourco.example/pay_success" + orderId;
			trailActionBody.orderid = orderId + "";
			// Uses the loaded total when present; otherwise it uses orderPrice, which is still the
			// intent value (possibly null) when no detail loaded.
			if (totalPrice != null) {
				trailActionBody.orderprice = String.valueOf(totalPrice);
			} else {
				trailActionBody.orderprice = orderPrice;
			}
			XNChatUtils.traceUser(trailActionBody);
		}
	}

	/**
	 * Shows a progress dialog while sharing and dismisses it on result, error or cancel. Toasts
	 * confirm success and cancellation, and an error message is toasted only for the WEIXIN,
	 * WEIXIN_CIRCLE and SINA platforms.
	 */
	UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {
			thirdLoginDialog.setMessage("正在分享");
			if (null != mContext) {
				if (!thirdLoginDialog.isShowing()) {
					thirdLoginDialog.show();
				}
			}
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			if (thirdLoginDialog.isShowing()) {
				thirdLoginDialog.dismiss();
			}
			Toast.makeText(mContext, "成功了", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			if (thirdLoginDialog.isShowing()) {
				thirdLoginDialog.dismiss();
			}
			if (platform == SHARE_MEDIA.WEIXIN
					|| platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
				Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_LONG)
						.show();
			} else if (platform == SHARE_MEDIA.SINA) {
				Toast.makeText(mContext, t.getMessage(), Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			if (thirdLoginDialog.isShowing()) {
				thirdLoginDialog.dismiss();
			}
			Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG).show();
		}
	};
}
