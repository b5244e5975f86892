/*
 * Sends a new password, with an optional nickname, to the password/add endpoint and turns the JSON
 * reply into a success flag. A caller fills the request with setData before getUrl and
 * getPostNameValuePair are read. getPost returns null, so the form comes only from the name-value
 * pairs. The nested response parses the reply bytes and sets success, errorMessage and errorCode,
 * which it inherits from BaseResponse.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;
import com.tp.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加密码请求
 */
public class AddPasswordRequest implements HttpRequest {
	public static final class AddPasswordResponse extends BaseResponse {
		public AddPasswordResponse(final Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public void parseFrom(final byte[] data) {
			// Success needs both flags to be true: {"success":true,"result":true} gives true,
			// while {"success":true,"result":false} gives false and sets no error message or code.
			try {
				if (data == null || data.length == 0) {
					success = false;
					return;
				}
				// The bytes are decoded with the platform default charset.
				final String jsonData = new String(data);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);
				final JSONObject JsonObject = new JSONObject(jsonData);
				if (JsonObject.has("success") && JsonObject.getBoolean("success")) {
					success = JsonObject.getBoolean("result");
				} else {
					success = false;
					// On an explicit false flag, result must be an object holding errorMsg and
					// code. If only code is missing, errorMessage is already set when the
					// JSONException reaches the catch.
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

	private String password;
	private String nickName;

	/**
	 * The context is not kept; the request holds only what setData stores.
	 */
	public AddPasswordRequest(final Context context) {

	}

	public void setData(final String password, final String nickName) {
		this.password = password;
		this.nickName = nickName;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost() + "password/add";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pwd", password));
		// The nickName pair is left out when StringUtils.isEmpty reports the nickname empty. The
		// pwd pair is always added, even when password is null.
		if (!StringUtils.isEmpty(nickName)) {
			params.add(new BasicNameValuePair("nickName", nickName));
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
