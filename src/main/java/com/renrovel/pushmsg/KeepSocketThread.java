/*
 * Keeps one long-lived TCP connection to the push server, sends a single registration line, then
 * reads newline-delimited lines until the server closes the stream or sends CLOSE. Each line is
 * URL-decoded and run through Md5Util.decodePushString. If the result mentions taskId, it is
 * parsed as JSON into an AppPushCallback and acknowledged on the same socket. It is then handed to
 * the PushManager listener once per taskId/uid pair, tracked in an append-only history file. The
 * AppContext running flag is raised on start and cleared in finally.
 */
package com.renrovel.pushmsg;

import android.provider.Settings;

import com.renrovel.analytics.AppTrack;
import com.renrovel.core.AppContext;
import com.renrovel.core.Logger;
import com.renrovel.core.Md5Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.URLDecoder;

import org.json.JSONObject;

public class KeepSocketThread extends Thread {
	Socket socket = null;
	BufferedReader reader = null;
	BufferedWriter writer = null;

	@Override
	public void run() {
		// Raised before the blocking connect; the finally block lowers it on every exit, including
		// a failed connect.
		AppContext.setIsPushTaskRunning(true);
		Logger.log("i", "KeepSocketThread started");

		try {
			Logger.log("i", AppContext.getServerAddr() + "\t\t"
					+ AppContext.getServerPort());
			socket = new Socket(AppContext.getServerAddr(),
					AppContext.getServerPort());
			socket.setKeepAlive(true);

			reader = new BufferedReader(new InputStreamReader(
					socket.getInputStream()));
			writer = new BufferedWriter(new OutputStreamWriter(
					socket.getOutputStream()));

			if (writer != null) {
				String androidId = Settings.Secure.getString(AppContext.getContext()
						.getContentResolver(), Settings.Secure.ANDROID_ID);
				// Registration line, e.g. "cu_<companyId>_<visitorId>_<androidId>"; the newline
				// ends it as one line and the flush is needed because BufferedWriter would
				// otherwise hold it.
				String sendText = "cu_" + AppTrack.getCompanyId() + "_"
						+ AppContext.getPushVisitorid() + "_" + androidId
						+ "\n";
				writer.write(sendText);
				writer.flush();
			}

			// 获取push信息。
			String socketReader = null;
			// readLine blocks until a line arrives; null means the server closed the stream, which
			// ends the loop and the thread.
			while ((socketReader = reader.readLine()) != null) {
				// KEEP heartbeats are only kept out of the log; they still fall through to the
				// decoding steps below.
				if (!socketReader.equals("KEEP")) {
					Logger.log("i", "KeepSocketThread socketReader\t\t"
							+ socketReader);
				}
				if (socketReader.equals("CONNECTED")
						&& PushManager.ozsruAddress != null
						&& PushManager.ozsruAddress.length() > 0) {
					// 重新连接socket之后要重新发送Ozsru
					PushManager.sendOzsruToPushServer(PushManager.ozsruAddress);
				}

				// After both streams close and the loop breaks, finally still closes the socket
				// and clears the running flag.
				if (socketReader.equals("CLOSE")) { // KeepSocketThread退出
					reader.close();
					writer.close();
					break;
				}
				// URL-decoding comes first, then decodePushString; a malformed line throws, lands
				// in the catch and ends the whole connection.
				socketReader = URLDecoder.decode(socketReader, "UTF8")
						.toString();
				// 解码 ——服务器返回的信息
				String result = Md5Util.decodePushString(socketReader);

				// getString throws JSONException when any listed key is missing, which ends the
				// connection loop rather than skipping this one message.
				if (result.contains("taskId")) {
					JSONObject jsonResult = new JSONObject(result);
					String isProdRec = jsonResult.getString("isProdRec");
					AppPushCallback push = new AppPushCallback(Long
							.valueOf(jsonResult.getLong("taskId")),
							jsonResult.getString("largeicon"),
							jsonResult.getString("smallicon"),
							jsonResult.getString("ticker"),
							jsonResult.getString("title"),
							jsonResult.getString("message"),
							jsonResult.getString("extmsg"), isProdRec,
							jsonResult.getString("pushInfo"));

					String uidPush = jsonResult.getString("uid");
					String sendData = null;
					if (uidPush != null) {
						// Acknowledgement line, e.g. "Get <companyId> <taskId> <encoded uid>",
						// sent before the duplicate check so even repeated tasks are acknowledged.
						sendData = "Get " + AppTrack.getCompanyId() + " "
								+ push.taskId + " "
								+ Md5Util.encodeStr(uidPush) + "\n";
						writer.write(sendData);
					}
					writer.flush();

					// Key for duplicate suppression, e.g. taskId 42 and uid "u7" give "42_u7"; the
					// same task for another uid counts as new.
					String taskIdHistory = push.taskId + "_" + uidPush;
					if (!AppContext.getPushTaskIdHistory().contains(
							taskIdHistory)) {
						if (PushManager.getPushMsgListener() != null) {
							PushManager.getPushMsgListener()
									.processPushedMessage(push);
						}

						// 更新历史
						File file = AppContext.getService()
								.getFileStreamPath("pushTaskHistory_SZ.txt");
						// This local writer shadows the socket writer field only inside this
						// block; append mode keeps earlier history lines.
						BufferedWriter writer = new BufferedWriter(
								new FileWriter(file, true));
						writer.write(taskIdHistory + "\n");
						writer.flush();
						writer.close();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			AppContext.setIsPushTaskRunning(false);
			if (socket != null) {
				try {
					socket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
