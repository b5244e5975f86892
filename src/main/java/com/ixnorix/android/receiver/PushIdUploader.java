/*
 * Runnable for PayloadPushReceiver that calls UserProvider.updateClientPushId on the running
 * thread and, when the result reports success, saves AppPrefs' current push id as the uploaded
 * one.
 */
package com.ixnorix.android.receiver;

import android.content.Context;

import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.utils.AppPrefs;

class PushIdUploader implements Runnable{
	
	final PayloadPushReceiver receiver;
	final Context context;
	
	PushIdUploader(PayloadPushReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {
		DataResult result = new UserProvider().updateClientPushId(context);
		if(result.isSuccess()) {
			AppPrefs.putUploadedPushId(AppPrefs.getPushId());
		}
	}
	
}
