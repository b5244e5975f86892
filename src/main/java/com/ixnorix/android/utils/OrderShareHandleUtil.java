/*
 * Decides whether an order-share prompt may be shown and records when it was shown. Prompts are
 * limited to one per user per 24 hours, and the shared order ids are stored in the database.
 */
package com.ixnorix.android.utils;

import android.content.Context;

import com.ixnorix.android.phone.db.DBHelperMethod;
import com.ixnorix.android.phone.provider.entity.PaySuccessEntity;
import com.ixnorix.android.phone.provider.entity.PosterEntity;
import com.ixnorix.android.phone.provider.entity.ShareEntity;
import com.tp.util.TextUtil;

public class OrderShareHandleUtil  {
	
	public static boolean isCanOrderShareAtTime(){
		String uid = AppUtils.getUserId();
		long lastTime = Setting.getOrederShareTime(uid);
		// 86400000 ms is 24 hours, and 0 means no share is recorded. Example: a share 10 hours ago
		// gives 36000000 < 86400000, so the result is false.
		if(lastTime!=0&&(System.currentTimeMillis()-lastTime)<86400000){
			return false;
		}
		else
		{
			return true;
		}
	}
	
	public static void handleOrderShareAlert(final Context mContext,ShareEntity share,PosterEntity poster,final String orderId){
		final String uid = AppUtils.getUserId();
		// The time is stored synchronously so the next check sees it at once; the database insert
		// runs on a background thread.
		Setting.setOrederShareTime(uid, System.currentTimeMillis() );
		new Thread(new Runnable(){
			@Override
			public void run() {
				DBHelperMethod.insertOrderShareAlertId(orderId, uid);
			}
		}).start();
	}
	
	public static boolean isCanShareWithOutTime(PaySuccessEntity  paySuccess){
		// Requires a non-null entity with a message and a poster, and its share flag set.
		if(paySuccess!=null&&paySuccess.getMessage()!=null&&paySuccess.getPoster()!=null&&paySuccess.isCanShare()){
			return true;
		}
		else {
			return false;
		}
		
	}
	
	public static boolean isCanShare(PaySuccessEntity  paySuccess){
		boolean result = isCanShareWithOutTime(paySuccess);
		// Adds the time limit and a non-empty order id to the content checks.
		if(result&&isCanOrderShareAtTime()&&!TextUtil.isEmpty(paySuccess.getOrderId())){
			 return true;
		}
		else
		{
			return false;
		}
	}
}
