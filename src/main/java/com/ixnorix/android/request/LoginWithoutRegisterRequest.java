/*
 * Logs in with a phone number and SMS code through the loginWithoutRegister endpoint and, on
 * success, yields the user's profile as a UserInfoEntity. setData stores the region, number, code
 * and an optional push id, and getPostNameValuePair turns them into form pairs; getPost returns
 * null. The nested response decodes the JSON reply and fills userInfo only when the success flag
 * is true. Otherwise it copies errorMsg and code from the result object.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录请求
 */
public class LoginWithoutRegisterRequest implements HttpRequest {
	public static final class LoginWithoutRegisterResponse extends BaseResponse {

		/**
		 * Stays null until a reply whose success flag is true has been parsed.
		 */
		private UserInfoEntity userInfo;

		public LoginWithoutRegisterResponse(final Context context) {
			super(context);
			this.context = context;
		}

		public UserInfoEntity getUserInfoEntity() {
			return userInfo;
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
					// The result value is read as a string and that text is handed to
					// JsonUtils.deserialize. success is set only after this returns, so a
					// JSONException here leaves success false.
					userInfo = JsonUtils.deserialize(JsonObject.getString("result"), UserInfoEntity.class);
					success = true;
				} else {
					// A reply with no success key also lands here, and its error fields are left
					// untouched.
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

	private String phoneRegion;
	private String phoneNum;
	private String smsCode;
	private String pushId;

	public LoginWithoutRegisterRequest(final Context context) {

	}

	/**
	 * The last argument is stored as pushId.
	 */
	public void setData(final String phoneRegion, final String phoneNum, final String smsCode, final String push) {
		this.phoneRegion = phoneRegion;
		this.phoneNum = phoneNum;
		this.smsCode = smsCode;
		this.pushId = push;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost() + "loginWithoutRegister";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("smsCode", smsCode));
		params.add(new BasicNameValuePair("phoneNum", phoneNum));
		params.add(new BasicNameValuePair("phoneRegion", phoneRegion));
		// clientPushId is sent only for a non-empty push id. The other three pairs are always
		// added, in this order, even when a value is null.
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
