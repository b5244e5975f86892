/*
 * One-shot thread that connects to the command port, writes a single
 * "clearmu_&_<companyId>_&_<visitorId>" text with no trailing newline, flushes and closes. It
 * reads no reply, and failures are only printed.
 */
package com.renrovel.pushmsg;

import com.renrovel.analytics.AppTrack;
import com.renrovel.core.AppContext;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.Socket;

final class PushClearUserThread extends Thread {

	@Override
	public void run() {
		Socket socket = null;
		try {
			socket = new Socket(AppContext.getServerAddr(), AppContext.getServerCmPort());
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
			if (writer != null) {
				String sendText =  "clearmu_&_" + AppTrack.getCompanyId() + "_&_" + AppContext.getPushVisitorid();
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
