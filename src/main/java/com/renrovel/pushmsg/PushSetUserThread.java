/*
 * One-shot thread that sends its stored data to the command port as
 * "setmu_&_<companyId>_&_<encoded data>_&_<visitorId>", then closes. It reads no reply, and errors
 * are only printed.
 */
package com.renrovel.pushmsg;

import com.renrovel.analytics.AppTrack;
import com.renrovel.core.AppContext;
import com.renrovel.core.Md5Util;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;

final class PushSetUserThread extends Thread {
	/**
	 * Set in the constructor so run(), on the new thread, sends the value given at creation.
	 */
	final String ozsruData;
	PushSetUserThread(String data) {
		this.ozsruData = data;
	}

	@Override
	public void run() {
		Socket socket = null;
		try {
			socket = new Socket(AppContext.getServerAddr(), AppContext.getServerCmPort());
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
			if (writer != null) {
				String sendText = "setmu_&_" + AppTrack.getCompanyId() + "_&_" + Md5Util.encodeStr(ozsruData) + "_&_" + AppContext.getPushVisitorid();
				writer.write(sendText);
				writer.flush();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
