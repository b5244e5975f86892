/*
 * Registers an account by email and password at the register endpoint, optionally with a push id,
 * and keeps the server's result text on success. Callers call setData, and then getUrl and the
 * form pairs are read; getPost returns null. When the success flag is true, the nested response
 * stores the result string in message. Otherwise it fills errorMessage and errorCode from the
 * result object.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixnorix.android.utils.LogUtils;

/**
 * 注册请求
 */
public class RegisterRequest implements HttpRequest {
	public static final class RegisterResponse extends BaseResponse {
		/**
		 * Holds the result text of a successful reply, and stays null otherwise unless setMessage
		 * writes it.
		 */
		private String message;

		public String getMessage() {
			return message;
		}

		public void setMessage(final String message) {
			this.message = message;
		}

		public RegisterResponse(final Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public void parseFrom(final byte[] data) {
			try {
				if (data == null || data.length == 0) {
					success = false;
					return;
				}
				final String jsonData = new String(data);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);
				final JSONObject JsonObject = new JSONObject(jsonData);
				if (JsonObject.has("success") && JsonObject.getBoolean("success")) {
					// message is read before success is set. A reply whose result can't be read as
					// a string therefore throws first and leaves success false.
					message = JsonObject.getString("result");
					success = true;
				} else {
					// A reply with no success key also lands here, and no error details are filled
					// in.
					success = false;
					if ((JsonObject.has("success") && (!JsonObject.getBoolean("success")))) {
						JSONObject jsonObject2 = JsonObject.getJSONObject("result");
						this.errorMessage = jsonObject2.getString("errorMsg");
						this.errorCode = jsonObject2.getInt("code");
					}
				}

			} catch (final JSONException ex) {
				success = false;
			}
		}
	}

	private String email;
	private String password;
	private String pushId;

	public RegisterRequest(final Context context) {

	}

	/**
	 * Stores the values only; nothing is checked until getPostNameValuePair reads them.
	 */
	public void setData(final String email, final String password, final String pushId) {
		this.email = email;
		this.password = password;
		this.pushId = pushId;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost() + "register";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email", email));
		// The email and passWord pairs are always sent, even with null values. clientPushId is
		// sent only when the push id is non-empty.
		params.add(new BasicNameValuePair("passWord", password));
		if (!TextUtils.isEmpty(pushId)) {
			params.add(new BasicNameValuePair("clientPushId", pushId));
		}
		return params;
	}

	@Override
	public int getHttpMode() {
		return 2;
	}

	@Override
	public String getPriority() {
		return "high";
	}
}
