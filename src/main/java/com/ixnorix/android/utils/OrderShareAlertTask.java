/*
 * Async task that loads share-alert data for the current user's recorded order ids and passes the
 * result to a listener only if the order may be shared. Call setData for the context and
 * setListener before execute.
 */
package com.ixnorix.android.utils;

import android.content.Context;

import com.ixnorix.android.phone.db.DBHelperMethod;
import com.ixnorix.android.phone.provider.ProductProvider;
import com.ixnorix.android.phone.provider.entity.PaySuccessEntity;
import com.ixnorix.android.phone.provider.result.OrderShareAlertResult;

import java.util.List;

public class OrderShareAlertTask extends IxnorixAsyncTask<String, Void, Boolean> {
	private boolean isLoading;
	private List<String> orderIds;
	private OrderShareAlertResult result;
	private OrderShareAlertResultListener listener;
	private Context mContext;
	
	public  interface  OrderShareAlertResultListener {
		public void loadReslut(OrderShareAlertResult result);
	}
	public void setListener(OrderShareAlertResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		// A task already marked loading cancels itself instead of running.
		if (isLoading) {
			cancel(true);
		} else {
			isLoading = true;
			super.onPreExecute();
		}
	}

	@Override
	protected Boolean doInBackground(String... params) {
		ProductProvider productProvider = new ProductProvider();
		String uid = AppUtils.getUserId();
		// Order ids are read from the local database for the current user id, then sent to the
		// provider.
		orderIds = DBHelperMethod.getOrderShareAlertList(uid);
		result = productProvider.getOrderShareAlertData(mContext,orderIds);
		return result.isSuccess();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		try {
			isLoading = false;
			// The null check keeps a missing result from being unboxed.
			if (result != null && result) {
				updateAfterInit();
			}
		} catch (Exception e) {
			LogUtils.d(this.getClass().getName(), e.getMessage(), e);
		}
		super.onPostExecute(result);
	}

	public void setData(Context context) {
		mContext = context;
	}

	private void updateAfterInit() {
		// The listener is called only for a successful result whose entity passes
		// OrderShareHandleUtil.isCanShare, which includes the 24-hour limit.
		if(listener!=null&&result!=null&&result.isSuccess()){
			PaySuccessEntity  paySuccess = result.getOrderShareAlert();
			boolean isCanShare = OrderShareHandleUtil.isCanShare(paySuccess);
			if(isCanShare){
				listener.loadReslut(result);
			}
		}
	}
}
