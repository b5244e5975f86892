/*
 * Prefetches the travel list, the user-center base info and the travel log in a background task,
 * and stores each successful result in AppGlobals. advanceLoadData is the entry point. It starts a
 * LoadFindContentTask only while none of the three globals is set. The task runs the three
 * requests one after another, and callers later read the globals rather than the task's result.
 */
package com.ixnorix.android.utils;

import android.content.Context;

import com.ixnorix.android.phone.provider.ProductProvider;
import com.ixnorix.android.phone.provider.UserManageProvider;
import com.ixnorix.android.phone.provider.result.TravelListDataResult;
import com.ixnorix.android.phone.provider.result.TravelLogResult;
import com.ixnorix.android.phone.provider.result.UserCenterBaseInfoDataResult;

public class AdvanceLoadDataFromNet {

	/**
	 * Set when a task of this instance begins. While it is true, any later task from the same
	 * instance cancels itself in onPreExecute.
	 */
	private boolean isFindLoading = false;
	private TravelListDataResult travelListDataResult;
	private TravelLogResult travelLogResult;
	private UserCenterBaseInfoDataResult userDs;

	public void advanceLoadData(Context context, int page, int limit) {
		// If any one of the three globals is already set, nothing is loaded, even when the other
		// two are null.
		if (AppGlobals.travelListDataResult == null && AppGlobals.travelLogResult == null && AppGlobals.userCenterBaseInfo == null) {
			new LoadFindContentTask(context, page, limit).execute();
		}
	}

	protected class LoadFindContentTask extends IxnorixAsyncTask<String, Void, Boolean> {
		private Context mContext;
		private int page = 0;
		private int limit = 10;

		public LoadFindContentTask(Context c, int page, int limit) {
			mContext = c;
			this.page = page;
			this.limit = limit;
		}

		@Override
		protected void onPreExecute() {
			if (isFindLoading) {
				this.cancel(true);
			} else {
				isFindLoading = true;
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			ProductProvider productProvider = new ProductProvider();
			travelListDataResult = productProvider.getTravelMore(mContext, page, limit);
			if (travelListDataResult.isSuccess()) {
				AppGlobals.travelListDataResult = travelListDataResult;
			} else {
				// A failed request clears the global, so readers see null rather than an older
				// result; the other two requests follow the same rule.
				AppGlobals.travelListDataResult = null;
			}
			UserManageProvider usProvider = new UserManageProvider();
			String lastTime = AppUtils.getLastMsgReadTime(AppUtils
					.getUserId());
			userDs = usProvider.getUserCenterBaseInfo(mContext, lastTime);
			if (userDs.isSuccess()) {
				AppGlobals.userCenterBaseInfo = userDs;
			} else {
				AppGlobals.userCenterBaseInfo = null;
			}
			travelLogResult=productProvider.getTravelLogResult(mContext);
			if(travelLogResult.isSuccess()){
				AppGlobals.travelLogResult=travelLogResult;
			}else{
				AppGlobals.travelLogResult=null;
			}

			// Returns true whatever the outcomes; success is read from the IxnorixApp fields
			// instead.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
	}
}
