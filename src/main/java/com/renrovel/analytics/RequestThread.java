/*
 * Sends one GET request on its own thread: the URL is recorded with AppTrack.saveUrl before
 * connecting, and after a response the byte sum of the first read is passed to
 * AppTrack.setRequestSuccessUrl. Any failure is only logged with its stack trace.
 */
package com.renrovel.analytics;

import com.renrovel.core.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用来发送请求
 * 
 *
 */
final class RequestThread extends Thread {
	final String url;

	RequestThread(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		try {
			// Plus signs become '%20' so spaces encoded as '+' are sent in percent form.
			URL getUrl = new URL(url.replaceAll("\\+", "%20"));
			AppTrack.saveUrl(getUrl.toString());
			HttpURLConnection conn = (HttpURLConnection) getUrl
					.openConnection();
			conn.setUseCaches(false);
			InputStream is = conn.getInputStream();
			byte[] bytes = new byte[1024];
			int len = is.read(bytes);
			// Signed sum of the bytes from one read of up to 1024 bytes, e.g. body 'OK' gives
			// 79+75=154; an empty stream reads -1 and leaves 0.
			long checksum = 0L;
			for (int i = 0; i < len; i++) {
				checksum += bytes[i];
			}
			AppTrack.setRequestSuccessUrl(getUrl.toString(), checksum);
			is.close();
			conn.disconnect();
			Logger.log("i", "disconnect\t\t" + getUrl);
		} catch (Exception e1) {
			Logger.log("e", e1.getMessage() + "\t\t" + url);
			StackTraceElement[] es = e1.getStackTrace();
			for (int i = 0; i < es.length; i++) {
				Logger.log("e", "\tat " + es[i].toString() + "\r\n");
			}
		}
	}
}
