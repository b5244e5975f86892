/*
 * Shows the pay-confirmation screen for one order and takes the user through the payment method
 * they pick. createActivityImpl reads the order id and flags from the launch URI and then from
 * Intent extras, builds the views and starts OrderPayInfoTask. The result of that task fills the
 * price, the currency row and PaymentWayView. Tapping pay runs ConfirmOrderPayInfoTask, which
 * either leaves at once for a non-positive price or calls goToPay to fetch a channel token or open
 * a child pay activity. Outcomes come back through onActivityResult, or through mHandler on the
 * Alipay path, and usually end in an exit method that opens a result screen and finishes this one.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.activities.view.MessageDialog;
import com.ixnorix.android.activities.view.PaymentWayView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.PaymentWay;
import com.ixnorix.android.phone.provider.result.OrderPayInfoDataResult;
import com.ixnorix.android.phone.provider.result.PayAlipayOrderStringDataResult;
import com.ixnorix.android.phone.provider.result.PayUnionOrderNumberDataResult;
import com.ixnorix.android.phone.provider.result.PayWeixinOrderStringDataResult;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.XNChatUtils;
import com.facebook.appevents.AppEventsLogger;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pingplusplus.android.Pingpp;
import com.reyun.sdk.TrackingIO;
import com.renrovel.analytics.AnalyticsFacade;
import com.renrovel.analytics.AppsFlyerTracker;
import com.renrovel.analytics.GrowingTracker;
import com.tp.common.StringUtils;
import com.unionpay.UPPayAssistEx;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 */
public class ConfirmPayOrderActivity extends BaseFragmentActivity implements PaymentWayView.OnDiscountSelectListener {
	/**
	 * Request codes for startActivityForResult. onActivityResult tells the child pay activities
	 * apart by these codes. Any code it does not match, including Pingpp's, falls to the final
	 * branch, which treats the data as the UnionPay plugin result.
	 */
	public static final int PAY_AYDEN_REQUEST_CODE = 88;
	public static final int PAY_CREDIT_CARD_REQUEST_CODE = 5858;
	public static final int PAY_JD_REQUEST_CODE = 5859;
	/**
	 * Return values of UPPayAssistEx.startPay that GetUnionPayTnTask compares against. The upgrade
	 * and not-installed values lead to a dialog offering to install the plugin.
	 */
	public static final int PLUGIN_NEED_UPGRADE = 2;
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;
	/**
	 * Request code for MoneyTypeChangeActivity. Its result is the newly chosen currency id.
	 */
	public static final int SELECT_MONEY_TYPE_REQUEST_CODE = 888;
	Context mContext;
	// Handler
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		// Runs on the main looper so it can start activities. The Alipay payV2 call runs on a
		// worker thread in GetAlipayTnTask and posts its result map here under SDK_PAY_FLAG.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult accepts a null map and leaves its fields null, so the TextUtils.equals
				// checks below simply match nothing.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				/**
				 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				 */
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					/** 统计`支付宝支付`成功 */
					AnalyticsEvents.paySuccess("alipay", orderId);
					TrackingIO.setEvent("支付成功");
	                logger.logEvent("支付成功");

					/** 统计 成功支付的价格 */
					AnalyticsEvents.addSuccessPayPrice(payRMBPrice, "alipay", orderId);

					// The "order" tracking event carries the order id and payRMBPrice, the price
					// after any discount chosen in onSelectDiscount.
					JSONObject properties = new JSONObject();
					try {
						properties.put("order_id",orderId);
						properties.put("order_amount",payRMBPrice);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					com.renrovel.analytics.GrowingTracker.growingIO.track("order", properties);

					exitWithSuccess();

				} else {
					// "8000" 跳转到支付结果确认页
					if (TextUtils.equals(resultStatus, "8000")) {
						exitWithSubmit();

					} else {
						// 4000、6002 按支付失败处理
						if (TextUtils.equals(resultStatus, "4000")) {
							AnalyticsEvents.payFailed("alipay", "4000", orderId);

							exitWithFail();

						} else if (TextUtils.equals(resultStatus, "6002")) {
							AnalyticsEvents.payFailed("alipay", "6002", orderId);

							exitWithFail();
						}

					}
				}
				// Any other status, including null when the map had no resultStatus key, starts no
				// screen and leaves the user on this page.
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * Set when a token task passes onPreExecute and cleared in its onPostExecute. While it is
	 * true, onKeyDown consumes every key, and any newly started token task cancels itself.
	 */
	private boolean isPaying = false;
	/**
	 * Stays 0 if neither the URI nor the extras supply an id. Every server request and result
	 * screen uses this value.
	 */
	long orderId = 0;
	/**
	 * When true, exit() opens the order list first, and the flag is passed on to each result
	 * screen.
	 */
	private boolean backOrderList;
	private String memberId;
	private HeaderView headerView;
	private View errorRefreshView;
	private View payNowView;
	private TextView totalPriceView;
	private String totalPrice;
	// 钱币类型
	private View moneyTypeFatherView;
	private TextView moneyTypeView;
	/**
	 * Kept as a string because it is compared with strings and sent as a request parameter.
	 * initData seeds it from preferences. OrderPayInfoTask rewrites any value other than "9"
	 * before its request, and both a switchable load result and the currency picker can overwrite
	 * it.
	 */
	String currencyID;
	/**
	 * Currency symbol from the last successful load, prefixed to the price text. It is empty until
	 * the first load succeeds.
	 */
	private String symbol = "";
	private OrderPayInfoDataResult orderPayInfoResult;
	private View pageLoadingView;
	private LoadingDialog dialog;
	private View darkPageLoadingView;
	AppEventsLogger logger;
	/**
	 * Filled by GrowingIO_AppPayment and forwarded to PaySuccessActivity. It is null until that
	 * method has run.
	 */
	private String[] productIds;
	/**
	 * Mode string passed to UPPayAssistEx.startPay. GetUnionPayTnTask picks it from
	 * ItripClient.getsItripWapHostType() just before the call.
	 */
	private String unPayType = "00";
	private String isAtoB = null;
	@Override
	protected void destroyActivityImpl() {

	}

	@Override
	protected void createActivityImpl() {
		mContext = this;
		logger = AppEventsLogger.newLogger(mContext);
		// 获取参数
		Intent intent = getIntent();
		Uri uri = intent.getData();
		// URI query parameters are read first, and an empty parameter leaves its field at the
		// default.
		if (uri != null && !TextUtils.isEmpty(uri.toString())) {
			String orderId = uri.getQueryParameter("orderId");
			if (!TextUtils.isEmpty(orderId)) {
				this.orderId = AppUtils.convertLong(orderId);
			}

			String backOrderList = uri.getQueryParameter("backOrderList");
			if (!TextUtils.isEmpty(backOrderList)) {
				// Only the text "1", compared case-insensitively, turns backOrderList on. Any
				// other non-empty value turns it off.
				this.backOrderList = backOrderList.equalsIgnoreCase("1") ? true : false;
			}

			String memberId = uri.getQueryParameter("memberId");
			if (!TextUtils.isEmpty(memberId)) {
				this.memberId = memberId;
			}
			
			String isAtoB = uri.getQueryParameter("isAtoB");
			if (!TextUtils.isEmpty(isAtoB)) {
				this.isAtoB = isAtoB;
			}
		}

		// Intent 中的参数优先
		if (intent.hasExtra("orderId")) {
			// Extras override the URI values. The current orderId is the default, so an extra of
			// the wrong type keeps the value taken from the URI.
			orderId = intent.getLongExtra("orderId", orderId);
		}

		if (intent.hasExtra("backOrderList")) {
			this.backOrderList = intent.getBooleanExtra("backOrderList", false);
		}

		if (intent.hasExtra("memberId")) {
			this.memberId = intent.getStringExtra("memberId");
		}
		
		if (intent.hasExtra("isAtoB")) {
			this.isAtoB = intent.getStringExtra("isAtoB");
		}

		// 初始化UI
		initUI();
		// initData has to follow initUI. Executing OrderPayInfoTask runs its onPreExecute at once,
		// and that method touches errorRefreshView and pageLoadingView.
		initData();

		// 设置事件的监听
		setListener();

		AnalyticsFacade.countView("确认付款");

	}



	/**
	 * Sends one app_payment_confirm event per product id in the current pay-info result, each with
	 * the user id when one is logged in and the push id. It is posted from OrderPayInfoTask to the
	 * business handler. It also stores productIds for the success screen. A JSONException skips
	 * the remaining puts for that product, but the event is still tracked.
	 */
	public void GrowingIO_AppPayment() {
		productIds=orderPayInfoResult.getProductIds();

		for(String productId:productIds){
			JSONObject properties = new JSONObject();
			try {
				properties.put("product_id",productId);
				if ( AppPrefs.getUserInfo() != null) {
					properties.put("user_id",""+ AppPrefs.getUserInfo().getUserId());
				}
				properties.put("PushID",AppPrefs.getPushId());
			} catch (JSONException e) {
				e.printStackTrace();
			}

			GrowingIO.getInstance().track("app_payment_confirm", properties);
		}
	}



	@SuppressLint("InflateParams")
	private void initUI() {


		// Inflated with a null parent, hence the lint suppression. The view is then set with
		// explicit fill-parent params because inflating without a parent drops the root's own
		// layout params.
		View view = getLayoutInflater().inflate(R.layout.confirm_pay_activity, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		setContentView(view, params);

		// 头部
		headerView = (HeaderView) findViewById(R.id.header_view);
		headerView.initForOrderDetail(R.string.confirm_pay);

		// 获取详情失败后重新获取
		errorRefreshView = findViewById(R.id.refresh_page);
		// 立即支付
		payNowView = findViewById(R.id.pay_now_view);

		// 价格 和 支付方式
		totalPriceView = (TextView) findViewById(R.id.pay_total_price);
		paymentWayView = (PaymentWayView) findViewById(R.id.pay_way);

		// 加载
		pageLoadingView = findViewById(R.id.page_loading);
		darkPageLoadingView = findViewById(R.id.dark_page_loading);

		//钱币类型
		moneyTypeFatherView = findViewById(R.id.money_type_view);
		moneyTypeView = (TextView)findViewById(R.id.money_type);

		// Registers this activity so that discount picks reach onSelectDiscount.
		paymentWayView.setListener(this);

	}

	private void initData() {

		// 12 is only the default used when the CURRENCY preference is unset.
		currencyID = "" + AppPrefs.getInt("CURRENCY", 12);

		loadOrderPayInfo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// While a token request is running, every key is consumed, so back cannot leave
		// mid-request. Otherwise back asks for confirmation and runs exit() on yes, and other keys
		// get default handling.
		if (!isPaying) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				new MessageDialog.Builder(mContext).setTitle("温馨提示").setMessage("是否退出支付页面").setCancelable(true).setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						exit();
					}
				}).setNegativeButton("否", null).create().show();

				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}

		return true;

	}

	private void setListener() {
		// Shows the same confirm dialog as the hardware back key, but unlike onKeyDown it does not
		// check isPaying.
		headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				new MessageDialog.Builder(mContext).setTitle("温馨提示").setMessage("是否退出支付页面").setCancelable(true).setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						exit();
					}
				}).setNegativeButton("否", null).create().show();

			}
		});
		// Retries a failed load. OrderPayInfoTask hides this view again in its onPreExecute.
		errorRefreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// 获取详情
				loadOrderPayInfo();
			}
		});

	
		
		
		// Pay does not call goToPay directly. It goes through ConfirmOrderPayInfoTask, which
		// re-checks the loaded price first.
		payNowView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);

				logger.logEvent("goToPay");
				// 确定支付信息，然后返回
				confirmPayInfo();

			}
		});

		// Opens the currency picker with the current id. onActivityResult reloads pay info only
		// when the returned id differs from the current one.
		moneyTypeFatherView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				Intent intent = new Intent(mContext, MoneyTypeChangeActivity.class);
				intent.putExtra("currencyId", currencyID);
				startActivityForResult(intent, SELECT_MONEY_TYPE_REQUEST_CODE);
			}
		});
	}

	/**
	 * 立即支付
	 */
	private void goToPay() {

		// 去支付
		paymentWay = paymentWayView.getPaymentWay();

		// The checked position indexes the list returned by the view, and paymentWay is refreshed
		// from the view on each call.
		int checkedPos = paymentWayView.getCheckedPos();
		paymentWayView.getDiscountAmount();

		PaymentWay payWay = paymentWay.get(checkedPos);

		// 统计 价格
		AnalyticsEvents.addTotalPayPrice(totalPrice, orderId);

		// 传入所需参数
		if (totalPrice != null && Double.parseDouble(totalPrice) <= 0) {
			exitWithSuccess();
		}

		if(payWay.getPayType() == 52){

		}

		// The channel is chosen by the numeric pay type of the checked PaymentWay. A type not
		// listed here starts nothing, but clickPayButton at the end still counts it.
		if (payWay.getPayType() == 51) {
			// isUseSdk chooses the native plugin through a token task. Otherwise the same H5 page
			// used for types 7 and 8 opens.
			if (orderPayInfoResult.isUseSdk()) {
				// 银联
				new GetUnionPayTnTask().execute("");
			} else {
				goToUnionPay8();
			}

		} else if (payWay.getPayType() == 36) {
			// 支付宝
			new GetAlipayTnTask().execute("");

		} else if (payWay.getPayType() == 33) {
			// 微信
			new GetWXPayTnTask().execute("");

		} else if (payWay.getPayType() == 4) {
			// 信用卡
			Intent intent = new Intent(mContext, PayWithCreditCartActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("backOrderList", backOrderList);
			startActivityForResult(intent, PAY_CREDIT_CARD_REQUEST_CODE);

		} else if (payWay.getPayType() == 1) {
			// 京东
			Intent intent = new Intent(mContext, JDPayWebInfoActivity.class);
			// The web page is built on the request host with the order id in its query. Its
			// outcome returns under PAY_JD_REQUEST_CODE with result codes 1, 2 or -1.
			String url = ItripClient.getItripRequestHost() + "pay/jd/request?orderId=" + orderId;
			intent.putExtra("url", url);
			startActivityForResult(intent, PAY_JD_REQUEST_CODE);

		} else if (payWay.getPayType() == 39) {

			// Adyen
			Intent intent = new Intent(mContext, PayAdyenActivity.class);
			// Unlike the other child activities, PayAdyenActivity also receives the current
			// currency id.
			intent.putExtra("orderId", orderId);
			intent.putExtra("currencyId", currencyID);
			startActivityForResult(intent, PAY_AYDEN_REQUEST_CODE);

		}else if( payWay.getPayType() == 7) {
			goToUnionPay8();
		}else if(payWay.getPayType() == 8){
			goToUnionPay8();
		}

		AnalyticsEvents.clickPayButton(paymentWayView.getPayWay(), orderId);

	}

	/**
	 * Opens the H5 pay page on the wap host with the order id, the current currency id and a fixed
	 * payChannel value. No request code is passed, so onActivityResult has no branch of its own
	 * for this path.
	 */
	private void goToUnionPay8() {
		// 跳转到 H5 支付页面

		String url = ItripClient.getsItripWapHost()+"pay/toPay?orderId="+orderId+"&currencyId="+currencyID+"&payChannel=27";

		AppUtils.goToWebUrl(this,url);

	}

	/**
	 * 打开支付成功页面，并稍后关闭当前页面
	 */
	final void exitWithSuccess() {
		Intent intent = new Intent(mContext, PaySuccessActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("orderPrice", payRMBPrice);
		intent.putExtra("backOrderList", backOrderList);
		intent.putExtra("productIds",productIds);
		mContext.startActivity(intent);

		AppGlobals.getMainHandler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, 10);

	}

	/**
	 * Same pattern as exitWithSuccess, but it opens PayFailActivity and passes only the order id
	 * and backOrderList.
	 */
	final void exitWithFail() {
		Intent intent = new Intent(mContext, PayFailActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("backOrderList", backOrderList);
		mContext.startActivity(intent);

		AppGlobals.getMainHandler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, 10);

	}

	/**
	 * Opens PaySubmitActivity, which is used for pending outcomes such as Alipay status "8000" or
	 * result code 2 from a child pay activity.
	 */
	final void exitWithSubmit() {
		Intent intent = new Intent(mContext, PaySubmitActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("backOrderList", backOrderList);
		mContext.startActivity(intent);

		AppGlobals.getMainHandler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, 10);

	}

	/**
	 * For the three child pay activities, result code 1 leads to the success screen, 2 to the
	 * submit screen and -1 to the fail screen. Any other code counts as a cancel and keeps this
	 * page open. Note that -1 is the value of Activity.RESULT_OK, yet here it means failure.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PAY_CREDIT_CARD_REQUEST_CODE) {
			if (resultCode == 1) {
				exitWithSuccess();
			} else if (resultCode == 2) {


				AnalyticsEvents.paySuccess("creditCard", orderId);
				TrackingIO.setEvent("支付成功");
                logger.logEvent("支付成功");
				/** 统计 成功支付的价格 */
				AnalyticsEvents.addSuccessPayPrice(payRMBPrice, "creditCard", orderId);

				JSONObject properties = new JSONObject();
				try {
					properties.put("order_id",orderId);
					properties.put("order_amount",payRMBPrice);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				com.renrovel.analytics.GrowingTracker.growingIO.track("order", properties);


				exitWithSubmit();
			} else if (resultCode == -1) {
				AnalyticsEvents.payFailed("creditCard", "", orderId);
				TrackingIO.setEvent("支付成功");
                logger.logEvent("支付成功");

				exitWithFail();
			} else {
				AnalyticsEvents.payCancel("creditCard");
			}
		} else if (requestCode == PAY_JD_REQUEST_CODE) {
			if (resultCode == 1) {
				AnalyticsEvents.paySuccess("jd", orderId);
				TrackingIO.setEvent("支付成功");
                logger.logEvent("支付成功");
				/** 统计 成功支付的价格 */
				AnalyticsEvents.addSuccessPayPrice(payRMBPrice, "jd", orderId);
				JSONObject properties = new JSONObject();
				try {
					properties.put("order_id",orderId);
					properties.put("order_amount",payRMBPrice);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				com.renrovel.analytics.GrowingTracker.growingIO.track("order", properties);
				exitWithSuccess();
			} else if (resultCode == 2) {
				AnalyticsEvents.paySuccess("jd", orderId);
				TrackingIO.setEvent("支付成功");
                logger.logEvent("支付成功");
				/** 统计 成功支付的价格 */
				AnalyticsEvents.addSuccessPayPrice(payRMBPrice, "jd", orderId);
				JSONObject properties = new JSONObject();
				try {
					properties.put("order_id",orderId);
					properties.put("order_amount",payRMBPrice);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				com.renrovel.analytics.GrowingTracker.growingIO.track("order", properties);
				exitWithSubmit();

			} else if (resultCode == -1) {
				AnalyticsEvents.payFailed("jd", "", orderId);
				TrackingIO.setEvent("支付成功");
                logger.logEvent("支付成功");
				exitWithFail();
			} else {
				AnalyticsEvents.payCancel("jd");
			}
		} else if (requestCode == PAY_AYDEN_REQUEST_CODE) {
			if (resultCode == 1) {
				AnalyticsEvents.paySuccess("ayden", orderId);
				TrackingIO.setEvent("支付成功");
                logger.logEvent("支付成功");
				/** 统计 成功支付的价格 */
				AnalyticsEvents.addSuccessPayPrice(payRMBPrice, "creditCard", orderId);
				JSONObject properties = new JSONObject();
				try {
					properties.put("order_id",orderId);
					properties.put("order_amount",payRMBPrice);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				com.renrovel.analytics.GrowingTracker.growingIO.track("order", properties);
				exitWithSuccess();
			} else if (resultCode == 2) {
				exitWithSubmit();
			} else if (resultCode == -1) {
				AnalyticsEvents.payFailed("ayden", "", orderId);
				exitWithFail();
			} else {
				AnalyticsEvents.payCancel("ayden");
			}
		} else if (requestCode == SELECT_MONEY_TYPE_REQUEST_CODE) {
			// 币种选择， 然后支付
			if (resultCode == RESULT_OK && data != null) {
				String currendID = data.getStringExtra("currencyId");

				// Reloads only when the picked id differs or either id is null, so choosing the
				// same currency again sends no request.
				if (currencyID == null || currendID == null || (!currencyID.equals(currendID))) {
					currencyID = currendID;
					loadOrderPayInfo();
				}

			}
		} else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {

			// Pingpp reports through pay_result, and this code handles success, fail, cancel and
			// invalid. Cancel and invalid only show a toast and leave the page open, and any other
			// value does nothing.
			if (resultCode == RESULT_OK && data != null) {
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
				String extraMsg = data.getExtras().getString("extra_msg"); // 错误信息

				if (!StringUtils.isEmpty(result)) {
					/**
					 * 支付成功统计
					 */
					if (StringUtils.equals(result, "success")) {
						AnalyticsEvents.paySuccess("Weixin", orderId);
						TrackingIO.setEvent("支付成功");
                        logger.logEvent("支付成功");
						/** 统计 成功支付的价格 */
						AnalyticsEvents.addSuccessPayPrice(payRMBPrice, "Weixin", orderId);

						JSONObject properties = new JSONObject();
						try {
							properties.put("order_id",orderId);
							properties.put("order_amount",payRMBPrice);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						GrowingTracker.growingIO.track("order", properties);
						exitWithSuccess();
					} else if (StringUtils.equals(result, "fail")) {
						// The failure reason sent to analytics is error_msg and extra_msg joined
						// with no separator.
						AnalyticsEvents.payFailed("Weixin", errorMsg + extraMsg, orderId);
						exitWithFail();
					} else if (StringUtils.equals(result, "cancel")) {
						Toast toast = Toast.makeText(mContext, "用户取消支付", Toast.LENGTH_SHORT);
						toast.show();
						VdsAgent.showToast(toast);
					} else if (StringUtils.equals(result, "invalid")) {
						Toast toast = Toast.makeText(mContext, "未发现微信客户端", Toast.LENGTH_SHORT);
						toast.show();
						VdsAgent.showToast(toast);
					}
				}
			}

		} else {
			/**
			 * 银联支付结果
			 */
			if (data != null) {
				// pay_result is matched case-insensitively. A null data Intent, or a value other
				// than success, fail or cancel, is ignored.
				String result = data.getExtras().getString("pay_result");
				if ("success".equalsIgnoreCase(result)) {

					AnalyticsEvents.paySuccess("unionPay", orderId);
					TrackingIO.setEvent("支付成功");
                    logger.logEvent("支付成功");
					/** 统计 成功支付的价格 */
					AnalyticsEvents.addSuccessPayPrice(payRMBPrice, "unionPay", orderId);
					JSONObject properties = new JSONObject();
					try {
						properties.put("order_id",orderId);
						properties.put("order_amount",payRMBPrice);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					com.renrovel.analytics.GrowingTracker.growingIO.track("order", properties);
					exitWithSuccess();
				} else if ("fail".equalsIgnoreCase(result)) {
					AnalyticsEvents.payFailed("unionPay", "", orderId);
					exitWithFail();
				} else if ("cancel".equalsIgnoreCase(result)) {
					AnalyticsEvents.payCancel("unionPay");

				}
			}
		}
	}

	/**
	 * 确定当前支付信息
	 */
	final void confirmPayInfo() {
		new ConfirmOrderPayInfoTask().execute("");
	}

	/**
	 * 加载支付信息
	 */
	final void loadOrderPayInfo() {
		// Called at start, on retry, after a currency change and after a successful re-login. Each
		// call starts a new task.
		new OrderPayInfoTask().execute("");
	}

	/**
	 * With backOrderList set, the order list opens first and this screen finishes 500 ms later.
	 * Otherwise it finishes at once.
	 */
	final void exit() {
		if (backOrderList) {
			AppUtils.goToOrderList(mContext, "1");
			AppGlobals.getMainHandler().postDelayed(new Runnable() {
				public void run() {
					ConfirmPayOrderActivity.this.finish();
				};
			}, 500);
		} else {
			ConfirmPayOrderActivity.this.finish();
		}
	}

	/**
	 * 退出登录后重新登录，成功则重新加载支付信息
	 */
	public void reLogin() {
		// Logs out, then starts login whatever the logout outcome. A successful login reloads pay
		// info, and a failed one leaves through exit(). OrderPayInfoTask triggers this when the
		// load fails with error code 4003.
		LoginLauncher.LogoutListener listener = new LoginLauncher.LogoutListener() {
			@Override
			public void onFinished(boolean success, String message) {

				LoginLauncher.LogoutListener lgListener = new LoginLauncher.LogoutListener() {
					@Override
					public void onFinished(boolean success, String message) {

						if (success) {
							ConfirmPayOrderActivity.this.loadOrderPayInfo();
						} else {
							ConfirmPayOrderActivity.this.exit();
						}
					}
				};

				LoginLauncher.login(mContext, lgListener);
			}

		};
		LoginLauncher.logout(mContext, listener);

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	private PaymentWayView paymentWayView;
	private List<PaymentWay> paymentWay;
	/**
	 * Undiscounted price from the last successful load. onSelectDiscount always recomputes from
	 * it, so repeated discount picks never stack.
	 */
	private String originPrice;
	/**
	 * The price actually charged after any discount. It is reported in analytics and passed to the
	 * success screen.
	 */
	String payRMBPrice;
	@Override
	public void onSelectDiscount(String price) {
		totalPrice = "" + originPrice;
		payRMBPrice = "" + originPrice;

		float price2 = Float.parseFloat(price);
		if (price2 > 0) {
			// 如果有折扣，需要计算总金额
			float discountPrice = Float.parseFloat(totalPrice + "") - price2;

			DecimalFormat df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
			String resultPrice = df.format(discountPrice);
			totalPrice = resultPrice;
			payRMBPrice = resultPrice;
		}
		totalPriceView.setText(symbol + " " + payRMBPrice);
	}

	/**
	 * Loads pay info for orderId in currencyID and applies it on the main thread. doInBackground
	 * writes the shared orderPayInfoResult. ConfirmOrderPayInfoTask, GrowingIO_AppPayment and
	 * goToPay all read that field later, so they depend on a load having completed.
	 */
	protected class OrderPayInfoTask extends IxnorixAsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			errorRefreshView.setVisibility(View.GONE);
			pageLoadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			ApiDataProvider provider = new ApiDataProvider();
			// currencyID 不是 "9" 时统一使用 "12"
			if(!currencyID.equals("9")){
				// This assigns the field itself, so later requests and the child pay paths also
				// see the rewritten value unless a switchable result replaces it.
				currencyID = "12";
			}

			orderPayInfoResult = provider.getOrderPayInfo(mContext, orderId, currencyID);
			return orderPayInfoResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {

			try {
				if (result) {
					symbol = orderPayInfoResult.getSymbol();
					totalPrice =  "" + orderPayInfoResult.getPrice();
					originPrice = totalPrice;
					paymentWay = orderPayInfoResult.getPaymentWay();
					paymentWayView.setData(paymentWay);
					totalPriceView.setText(symbol + " " + totalPrice);

					// 提交订单信息
					Map props = new HashMap();
					props.put("price",orderPayInfoResult.getPrice());
					props.put("symbol",orderPayInfoResult.getSymbol());
					props.put("currencyID",orderPayInfoResult.getCurrencyId());
					props.put("currencyCode",orderPayInfoResult.getCurrencyCode());
					props.put("currencyName",orderPayInfoResult.getCurrencyName());
					AppsFlyerTracker.trackEvent(getApplicationContext(),"order_info",props);

					// The per-product events are posted to the business handler rather than sent
					// inside this callback.
					AppGlobals.getBusinessHandler().post(new Runnable() {
						@Override
						public void run() {
							GrowingIO_AppPayment();
						}
					});


					XNChatUtils.traceOrder(""+orderId,""+orderPayInfoResult.getPrice());

					// 传入所需参数
					if (totalPrice != null && Double.parseDouble(totalPrice) <= 0) {
						exitWithSuccess();
					}

					// Only seeded when empty. After a reload such as a currency change, it keeps
					// the earlier value until a discount is picked.
					if (TextUtils.isEmpty(payRMBPrice)) {
						payRMBPrice = "" + totalPrice;
					}

					// A switchable order shows the currency row and takes the server's currency
					// id, and the currency picker is then opened with that id.
					if(orderPayInfoResult.isCanSwitch()){
						moneyTypeFatherView.setVisibility(View.VISIBLE);
						moneyTypeView.setText(orderPayInfoResult.getCurrencyName() + " " + orderPayInfoResult.getCurrencyCode());
						currencyID = orderPayInfoResult.getCurrencyId();
					}else{
						moneyTypeFatherView.setVisibility(View.GONE);
					}


					String showMesssage = orderPayInfoResult.getShowMessage();
					if(!TextUtils.isEmpty(showMesssage)){
						DialogUtils.showTipDialog(mContext,showMesssage);
					}

				} else {

					// Failure shows the retry view and reports the server error through payFailed.
					// Error code 4003 also starts reLogin.
					errorRefreshView.setVisibility(View.VISIBLE);

					AnalyticsEvents.payFailed("creditCard",orderPayInfoResult.getErrorMsg(),orderId);

					if (orderPayInfoResult.getErrorCode() == 4003) {
						// 如果是4003 需要重新登录再获取
						reLogin();
					}
				}

				// Inside the try block, so an exception above is logged and the loading view stays
				// visible.
				pageLoadingView.setVisibility(View.GONE);
			} catch (Exception e) {
				LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Sends no request; doInBackground only returns the success flag of the last loaded result. A
	 * successful result with a non-positive price goes to the success screen, and every other case
	 * calls goToPay. An exception, such as an unparseable price, is logged and nothing further
	 * happens.
	 */
	protected class ConfirmOrderPayInfoTask extends IxnorixAsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return orderPayInfoResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {

			try {
				if (result) {
					// 支付

					totalPrice =  "" + orderPayInfoResult.getPrice();

					if (Double.parseDouble(totalPrice) <= 0) {
						exitWithSuccess();
					} else {
						goToPay();
					}
				} else {
					goToPay();
				}
			} catch (Exception e) {
				LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches the UnionPay transaction number for the order and current currency, then starts the
	 * plugin. The plugin's result reaches the last branch of onActivityResult.
	 */
	protected class GetUnionPayTnTask extends IxnorixAsyncTask<String, Void, Boolean> {
		private PayUnionOrderNumberDataResult payUnionOrderNumberResult;

		@Override
		protected void onPreExecute() {
			// A task started while another payment request is in flight cancels itself before
			// showing anything.
			if (isPaying) {
				cancel(true);
			} else {
				darkPageLoadingView.setVisibility(View.VISIBLE);
				isPaying = true;
				super.onPreExecute();
			}

		}

		@Override
		protected Boolean doInBackground(String... params) {

			ApiDataProvider provider = new ApiDataProvider();
			this.payUnionOrderNumberResult = provider.getPayUnionOrderNumber(mContext, orderId, currencyID);
			return payUnionOrderNumberResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// isPaying and the dark overlay are reset before the result is examined, whatever that
			// result is.
			isPaying = false;
			darkPageLoadingView.setVisibility(View.GONE);
			try {
				if (result) {
					if (ItripClient.getsItripWapHostType()) {
						unPayType = "00";
					} else {
						unPayType = "01";
					}

					// 获取成功，调起银联支付
					int startPay = UPPayAssistEx.startPay(ConfirmPayOrderActivity.this, null, null, payUnionOrderNumberResult.getOrderNumber(), unPayType);
					// In the dialog below, the negative button (labelled ok) installs the plugin,
					// and the positive button (labelled cancel) only dismisses it.
					if (startPay == PLUGIN_NEED_UPGRADE || startPay == PLUGIN_NOT_INSTALLED) {
						Log.e(ConfirmPayOrderActivity.this.getClass().getName(), " plugin not found or need upgrade!!!");
						
										MessageDialog.Builder builder = new MessageDialog.Builder(ConfirmPayOrderActivity.this);
										builder.setTitle(R.string.apk_alert);
										builder.setMessage(R.string.install_union_apk);
										builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
											@Override
											@Instrumented
											public void onClick(DialogInterface dialog, int whichButton) {
												VdsAgent.onClick(this, dialog, whichButton);
												UPPayAssistEx.installUPPayPlugin(ConfirmPayOrderActivity.this);
												dialog.dismiss();
											}
										});
										builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
											@Override
											@Instrumented
											public void onClick(DialogInterface dialog, int whichButton) {
												VdsAgent.onClick(this, dialog, whichButton);
												dialog.dismiss();
											}
										});
										builder.create().show();
							
					}

					Log.e(ConfirmPayOrderActivity.this.getClass().getName(), "" + startPay);
				} else {
					
					Toast toast = Toast.makeText(ConfirmPayOrderActivity.this, payUnionOrderNumberResult.getErrorMsg(), Toast.LENGTH_SHORT);
					toast.show();
					VdsAgent.showToast(toast);
				}
			} catch (Exception e) {
				LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches a Pingpp charge string for the order and the current package channel and hands it to
	 * Pingpp.createPayment. The result arrives in onActivityResult under
	 * Pingpp.REQUEST_CODE_PAYMENT. An empty string on success starts nothing and shows nothing.
	 */
	protected class GetWXPayTnTask extends IxnorixAsyncTask<String, Void, Boolean> {
		PayWeixinOrderStringDataResult payWeixinOrderStringResult;

		@Override
		protected void onPreExecute() {
			if (isPaying) {
				cancel(true);
			} else {
				isPaying = true;
				darkPageLoadingView.setVisibility(View.VISIBLE);
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {

			ApiDataProvider provider = new ApiDataProvider();
			payWeixinOrderStringResult = provider.getPayWeixinOrderString(mContext, orderId, AppGlobals.getCurPkgChannel());
			return payWeixinOrderStringResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			isPaying = false;
			darkPageLoadingView.setVisibility(View.GONE);
			try {
				if (result) {

					if (!StringUtils.isEmpty(payWeixinOrderStringResult.getOrderString())) {
						Pingpp.createPayment(ConfirmPayOrderActivity.this, payWeixinOrderStringResult.getOrderString());
					}

				} else {

					Toast toast = Toast.makeText(ConfirmPayOrderActivity.this, payWeixinOrderStringResult.getErrorMsg(), Toast.LENGTH_SHORT);
					toast.show();
					VdsAgent.showToast(toast);
				}
			} catch (Exception e) {
				LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches the Alipay order string, then runs PayTask.payV2 on a new thread, since that call
	 * waits for the user to finish. The result map is sent to mHandler on the main looper.
	 */
	protected class GetAlipayTnTask extends IxnorixAsyncTask<String, Void, Boolean> {

		PayAlipayOrderStringDataResult payAlipayOrderStringResult;

		@Override
		protected void onPreExecute() {
			if (isPaying) {
				cancel(true);
			} else {
				isPaying = true;
				darkPageLoadingView.setVisibility(View.VISIBLE);
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {

			ApiDataProvider provider = new ApiDataProvider();
			payAlipayOrderStringResult = provider.getPayAlipayOrderString(mContext, orderId);
			return payAlipayOrderStringResult.isSuccess();

		}

		@Override
		protected void onPostExecute(Boolean result) {
			isPaying = false;
			darkPageLoadingView.setVisibility(View.GONE);
			try {
				if (result) {
					Runnable payRunnable = new Runnable() {

						@Override
						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask(ConfirmPayOrderActivity.this);
							// 调用支付接口，获取支付结果
							Map<String,String> resultMap = alipay.payV2(payAlipayOrderStringResult.getOrderString(),true);

							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = resultMap;
							mHandler.sendMessage(msg);
						}
					};

					// 在子线程中调用支付接口
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				} else {

					Toast toast = Toast.makeText(ConfirmPayOrderActivity.this, payAlipayOrderStringResult.getErrorMsg(), Toast.LENGTH_SHORT);
					toast.show();
					VdsAgent.showToast(toast);
				}
			} catch (Exception e) {
				LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * The message "what" code that links the Alipay worker thread's message to its case in
	 * mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * 支付宝支付的结果
	 */
	public static class PayResult {
		private String resultStatus;
		private String result;
		private String memo;

		/**
		 * Copies only the three known keys. Other keys are ignored, and a missing key leaves its
		 * field null.
		 */
		public PayResult(Map<String,String> rawResult) {
			if(rawResult == null) {
				return;
			}

			for (String key : rawResult.keySet()) {
				if (TextUtils.equals(key, "resultStatus")) {
					resultStatus = rawResult.get(key);
				} else if (TextUtils.equals(key, "result")) {
					result = rawResult.get(key);
				} else if (TextUtils.equals(key, "memo")) {
					memo = rawResult.get(key);
				}
			}
		}

		@Override
		public String toString() {
			return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
		}

		public String getResultStatus() {
			return resultStatus;
		}

		public String getMemo() {
			return memo;
		}

		public String getResult() {
			return result;
		}
	}

}
