/*
 * Posts data to the server over HttpURLConnection in two forms: a form-encoded POST that returns
 * the reply text, and a multipart POST that reports only whether the status was 200. Both methods
 * take a list of ObjectConfigData, use 15-second connect and read timeouts, log failures instead
 * of throwing, and disconnect in finally. readAll drains a stream into bytes, and it closes the
 * stream when done.
 */
package com.renrovel.visiualfunc;

import com.renrovel.core.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 可视化定制与服务器之间的 HTTP 请求
 */
class HttpUtil {
	private static final int TIMEOUT_MS = 15000;

	/**
	 * POSTs the parameters form-encoded and returns the reply body; "" when the request fails.
	 */
	static String requestUrlWithParameters(String url, List<ObjectConfigData> datas) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (ObjectConfigData data : datas) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Each name and value is URL-encoded as UTF-8 and the pairs are joined with '&'; a
				// null content gives an empty value, so a="x y" and b=null become "a=x+y&b=".
				body.append(URLEncoder.encode(data.name, "UTF-8")).append('=')
						.append(URLEncoder.encode(data.content == null ? "" : data.content.toString(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
			conn.getOutputStream().close();
			// getInputStream throws for an error status such as 404, so error replies also end in
			// the catch and return "".
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			Logger.log("e", "requestUrlWithParameters " + url + " " + e);
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * POSTs the parameters as multipart/form-data: byte data and streams as file parts, the rest
	 * as text fields. Returns whether the server answered 200.
	 */
	static boolean uploadFile(String url, List<ObjectConfigData> datas) {
		String boundary = "----SZBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (ObjectConfigData data : datas) {
				out.writeBytes("--" + boundary + "\r\n");
				byte[] file = data.data;
				// Byte data takes precedence over content; stream content is read fully and then
				// closed by readAll, so that stream cannot be read again afterwards.
				if (file == null && data.content instanceof InputStream) {
					file = readAll((InputStream) data.content);
				}
				if (file != null) {
					// writeBytes keeps only the low byte of each char, so the header lines holding
					// names are encoded with getBytes("UTF-8") instead.
					out.write(("Content-Disposition: form-data; name=\"" + data.name + "\"; filename=\""
							+ data.fileName + "\"\r\n").getBytes("UTF-8"));
					out.writeBytes("Content-Type: " + data.mimeType + "\r\n\r\n");
					out.write(file);
				} else {
					out.write(("Content-Disposition: form-data; name=\"" + data.name + "\"\r\n\r\n").getBytes("UTF-8"));
					out.write((data.content == null ? "" : data.content.toString()).getBytes("UTF-8"));
				}
				// Each part ends with CRLF before the next boundary line, and the boundary with a
				// trailing "--" closes the body.
				out.writeBytes("\r\n");
			}
			out.writeBytes("--" + boundary + "--\r\n");
			out.close();
			// The reply body is never read; only the status code decides the result.
			int code = conn.getResponseCode();
			Logger.log("i", "uploadFile " + url + " " + code);
			return code == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			Logger.log("e", "uploadFile " + url + " " + e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bos.write(buffer, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}
}
