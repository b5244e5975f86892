/*
 * Reacts to the shake message from ShakeCapture by showing a short toast, logging the event and
 * calling the owner's captureScreenshot; any other message code is ignored.
 */
package com.renrovel.visiualfunc;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.renrovel.core.AppContext;
import com.renrovel.core.Logger;

/**
 * 处理摇晃消息并触发截屏
 *
 */
class ShakeHandler extends Handler {

	final ShakeCapture owner;

	ShakeHandler(ShakeCapture owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 40:
			Toast toast = Toast.makeText(AppContext.getContext(), "检测到摇晃，执行截图！", Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
			Logger.log("i", "检测到摇晃，执行截图！");
			owner.captureScreenshot();
			break;

		default:
			break;
		}
	}

}
