/*
 * Shows one trade order's details inside OrderDetailBodyView. The order id comes first from the
 * launching Uri's "id" query parameter, otherwise from the "orderId" extra together with a product
 * list extra. Loading happens on onResume through a handler message that posts a 200 ms delayed
 * call on the global main handler, and the isRefresh flag decides whether a resume reloads. The
 * header back button and the back key both go through exitOrderDetail.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.OrderDetailBodyView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OrderEntity;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.renrovel.analytics.AnalyticsFacade;
import com.renrovel.analytics.GrowingTracker;

import java.util.List;

/**
 * 交易订单详情
 *
 */
public class OrderDetailActivity extends BaseFragmentActivity {
	long orderId = 0;
	
	OrderDetailBodyView detailBodyView;
	private HeaderView headerView;
	
	private boolean isFromList = false;

	private Context mContext;
	private Intent intent;
	/**
	 * After a load it is false, and a resume that finds it false only resets it to true, so a
	 * logged-in user gets a reload on every other resume unless setIsRefresh changes it.
	 */
	boolean isRefresh = true;
	List<OrderEntity.Products> productses;

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setIsRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	@Override
	protected void destroyActivityImpl() {
		// Clears the tracker's stored JSON when the page is destroyed.
		GrowingTracker.clearEvarJson();
		GrowingTracker.clearTrackJson();
	}

	@Override
	protected void createActivityImpl() {
		mContext = this;
		intent = getIntent();

		initUI();
		setListener();
		initData();
	}

	/**
	 * 初始化所有数据
	 */
	private void initData() {
		//优先读取Uri中的id参数作为订单id
		Uri intentUri = intent.getData();
		if (intentUri != null && !TextUtils.isEmpty(intentUri.toString())) {
			String orderIdStr = intentUri.getQueryParameter("id");
			if (!TextUtils.isEmpty(orderIdStr)) {
				this.orderId = AppUtils.convertLong(orderIdStr);
			}
		}
		// When the Uri supplied a nonzero id the extras are skipped, so productses stays null and
		// is passed to initData as null.
		if (this.orderId == 0) {
			this.orderId = intent.getLongExtra("orderId", this.orderId);
			productses = (List<OrderEntity.Products>) intent.getSerializableExtra("product");
		}
		this.isFromList = intent.getBooleanExtra("isFromList", false);
	}
	
	/**
	 * 初始化布局View
	 */
	@SuppressLint("InflateParams")
	private void initUI() {
		setContentView(getLayoutInflater().inflate(R.layout.order_detail, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		headerView = (HeaderView) findViewById(R.id.header_view);
		headerView.initForOrderDetail(R.string.order_detail);
		detailBodyView = (OrderDetailBodyView) findViewById(R.id.order_detail_body_view);
	}
	
	/**
	 * 设置监听器
	 */
	private void setListener() {
		headerView.setHeaderGoBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitOrderDetail();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exitOrderDetail();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 退出本页面
	 */
	final void exitOrderDetail(){
		// When the page was not opened from the order list, the list is opened first so that
		// leaving the page lands there.
		if (!this.isFromList) {
			AppUtils.goToOrderList(mContext);
		}
		finish();
	}

	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
				case 1:
					// isRefresh is cleared only when the delayed load actually runs.
					AppGlobals.getMainHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							detailBodyView.initData(orderId,productses);
							isRefresh = false;
						}
					}, 200);
					break;

				default:
					break;
			}
			;
		}

		;
	};

	protected void onResume() {

		// When not logged in nothing loads and the flag is set back to true.
		if(AppPrefs.isLogin() && isRefresh){
			handler.sendEmptyMessage(1);
		}
		else{
			isRefresh = true;
		}
		AnalyticsFacade.countView("订单详情");
		super.onResume();
	}

}
