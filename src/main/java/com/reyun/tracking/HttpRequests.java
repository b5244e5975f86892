/*
 * Builds Runnable tasks that each perform one HTTP GET or POST and report the outcome through a
 * ResultCallback. No network work happens until a caller runs the returned task. Each task opens a
 * connection with 5-second connect and read timeouts and installs a default TLS socket factory for
 * https URLs. On HTTP 200 it reads the whole body, parses it as a JSON object, and treats a
 * "status" field of 0 as success. Any other status, a non-200 code or a caught exception ends in
 * onFailure, and a negative code in the content string tells which exception type was caught.
 */
package com.reyun.tracking;

import android.content.Context;

import com.reyun.common.LogUtil2;
import com.reyun.common.ReYunConst;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequests {

	private HttpRequests() {

	}
	
	/**
	 * onSuccess receives the HTTP code and the parsed body. onFailure receives an exception plus
	 * either the server's "message" text or a "response Code=" string.
	 */
	public interface ResultCallback {
		void onFailure(Throwable error, String content);
		void onSuccess(int statusCode, JSONObject responseJson);
	}
	
	/**
	 * Serialises jData to text and delegates to the other overload. Neither overload uses context.
	 */
	public static Runnable postJson(Context context, String url, JSONObject jData, ResultCallback resultCallback) {
		return postJson(context, url, jData.toString(), resultCallback);
	}
	
	/**
	 * Only wraps the arguments. Nothing is sent until run is called.
	 */
	public static Runnable postJson(Context context, String url, String content, ResultCallback resultCallback) {
		return new PostTask(url, content, resultCallback);
	}
	
	public static Runnable get(String url, ResultCallback resultCallback) {
		return new GetTask(url, resultCallback);
	}
	
	static class GetTask implements Runnable {
		private String url;
		private ResultCallback callback;
		
		public GetTask(String url, ResultCallback callback) {
			this.url = url;
			this.callback = callback;
		}

		@Override
		public void run() {
			
			LogUtil2.logi("TrackingIO", "========== GET Request Begin ==========");
			LogUtil2.logi("TrackingIO", "Request url:" + url);

			HttpURLConnection conn = null;
			int statusCode;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();

				conn.setConnectTimeout(5000);

				conn.setReadTimeout(5000);

				conn.setRequestMethod("GET");

				if (conn instanceof HttpsURLConnection) {
					// Initialising with three nulls makes the context use the platform's default
					// key managers, trust managers and random source.
					SSLContext sc = SSLContext.getInstance("TLS");
					sc.init(null, null, null);
					((HttpsURLConnection) conn).setSSLSocketFactory(sc.getSocketFactory());
				}

				// getInputStream sends the request and throws IOException for responses of 400 or
				// above. A 404 therefore reaches the -3 branch as "response Code=-3", not the
				// non-200 branch below.
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));

				// 服务器返回处理
				statusCode = conn.getResponseCode();

				if (HttpURLConnection.HTTP_OK == statusCode) {
					JSONObject jRespose;
					String line = "";
					StringBuilder builder = new StringBuilder();
					// Lines are joined without separators. JSON tolerates this because its line
					// breaks only occur as whitespace between tokens.
					while((line = reader.readLine())!=null) {
						builder.append(line);
					}

					jRespose = new JSONObject(builder.toString());

					LogUtil2.logi("TrackingIO", "response json:" + jRespose.toString());
					// A missing "status" defaults to 1 here, so a body without it counts as a
					// failure. The POST task uses -1, with the same effect.
					int errorCode = jRespose.optInt("status", 1);

					if (errorCode == 0) {

						callback.onSuccess(statusCode, jRespose);
					} else {
						// optString yields an empty string when "message" is absent.
						String content = jRespose.optString("message");
						callback.onFailure(
								new Exception("Request example server failed! response Code=" + errorCode),
								content);

					}
				} else {
					callback.onFailure(
							new Exception("Request http server failed!"),
							"response Code=" + statusCode);
				}
			} catch (MalformedURLException e) {
				// Codes -2 to -6 identify the exception type that stopped the request: malformed
				// URL, I/O, missing TLS algorithm, TLS initialisation and unparseable body.
				// Unchecked exceptions are not caught in this task and leave run.
				callback.onFailure(e, "response Code=" + -2);
			} catch (IOException e) {
				callback.onFailure(e, "response Code=" + -3);
			} catch (NoSuchAlgorithmException e) {
				callback.onFailure(e, "response Code=" + -4);
			} catch (KeyManagementException e) {
				callback.onFailure(e, "response Code=" + -5);
			} catch (JSONException e) {
				callback.onFailure(e, "response Code=" + -6);
			}
		}
	}
	
	static class PostTask implements Runnable {
		private String url;
		private String body;
		private ResultCallback callback;
		
		public PostTask(String url, String body, ResultCallback callback) {
			this.url = url;
			this.body = body;
			this.callback = callback;
		}

		@Override
		public void run() {
			
			LogUtil2.logi("TrackingIO", "========== POST Request Begin ==========");
			LogUtil2.logi("TrackingIO", "Request url:" + url);

			HttpURLConnection conn = null;
			int statusCode;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();

				conn.addRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.addRequestProperty("Accept-Charset", "UTF-8");

				conn.setConnectTimeout(5000);

				conn.setReadTimeout(5000);

				conn.setRequestMethod("POST");

				if (conn instanceof HttpsURLConnection) {
					SSLContext sc = SSLContext.getInstance("TLS");
					sc.init(null, null, null);
					((HttpsURLConnection) conn).setSSLSocketFactory(sc.getSocketFactory());
				}

				// With a null body, output is never enabled and the request carries no content.
				if (body != null) {
					LogUtil2.logi("TrackingIO", "Request data:\n" + body);

					// 发送
					conn.setDoOutput(true);
					DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
					// The caller's string is sent as-is, encoded as UTF-8 bytes.
					dos.write(body.getBytes("UTF-8"));
					dos.flush();
					// The stream is closed before getInputStream, so the whole body is sent before
					// the response is read.
					dos.close();

				}

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));

				// 服务器返回处理
				statusCode = conn.getResponseCode();

				if (HttpURLConnection.HTTP_OK == statusCode) {
					JSONObject jRespose;
					String line = "";
					StringBuilder builder = new StringBuilder();
					while((line = reader.readLine())!=null) {
						builder.append(line);
					}

					jRespose = new JSONObject(builder.toString());

					LogUtil2.logi("TrackingIO", "response json:" + jRespose.toString());
					// A missing "status" becomes -1 and is reported as a failure together with the
					// server's "message".
					int errorCode = jRespose.optInt("status", -1);

					if (errorCode == 0) {

						callback.onSuccess(statusCode, jRespose);
					} else {
						String content = jRespose.optString("message");
						callback.onFailure(
								new Exception("Request server failed! response Code=" + errorCode),
								content);

					}
				} else {
					callback.onFailure(
							new Exception("Request http server failed!"),
							"response Code=" + statusCode);
				}
			} catch (MalformedURLException e) {
				if(ReYunConst.DEBUG)
					e.printStackTrace();
				callback.onFailure(e, "response Code=" + -2);
			} catch (IOException e) {
				if(ReYunConst.DEBUG)
					e.printStackTrace();
				callback.onFailure(e, "response Code=" + -3);
			} catch (NoSuchAlgorithmException e) {
				if(ReYunConst.DEBUG)
					e.printStackTrace();
				callback.onFailure(e, "response Code=" + -4);
			} catch (KeyManagementException e) {
				if(ReYunConst.DEBUG)
					e.printStackTrace();
				callback.onFailure(e, "response Code=" + -5);
			} catch (JSONException e) {
				if(ReYunConst.DEBUG)
					e.printStackTrace();
				callback.onFailure(e, "response Code=" + -6);
			}catch (Exception e) {
				if(ReYunConst.DEBUG)
					e.printStackTrace();
				callback.onFailure(e, "response Code=" + -500);
			} 

			// Reached after success and after every caught failure.
			LogUtil2.logi("TrackingIO", "********** Request End **********");
		}
	}
	
}
