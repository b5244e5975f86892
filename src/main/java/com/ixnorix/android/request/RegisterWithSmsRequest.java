/*
 * Registers a new account by phone number, SMS validation code and password at register/sms, and
 * on success yields the created user's profile. One of two setData overloads fills the fields.
 * getPostNameValuePair then builds the form, adding the device token from AppGlobals and the
 * optional push id and origin; getPost returns null. The nested response either deserializes the
 * result into a UserInfoEntity or, when the success flag is false, copies errorMsg and code.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码注册请求
 */
public class RegisterWithSmsRequest implements HttpRequest {
	public static final class RegisterWithSmsResponse extends BaseResponse {
		private UserInfoEntity userInfo;

		public RegisterWithSmsResponse(final Context context) {
			super(context);
			this.context = context;
		}

		public UserInfoEntity getUserInfoEntity() {
			return userInfo;
		}

		public void setUserInfoEntity(final UserInfoEntity userInfo) {
			this.userInfo = userInfo;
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
					// success is set only after deserialization, so a failure while reading result
					// leaves it false.
					userInfo = JsonUtils.deserialize(JsonObject.getString("result"), UserInfoEntity.class);
					success = true;
				} else {
					// A reply with no success key ends here, and no error details are filled in.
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

	private String phoneRegionCode;
	private String phoneNum;
	private String validateCode;
	private String pushId;
	/**
	 * Only the six-argument setData writes this field.
	 */
	private String origin;
	private String password;

	public RegisterWithSmsRequest(final Context context) {

	}

	/**
	 * Arguments come in the order region, number, password, code, push id. This overload leaves
	 * origin as it was, so a value set by an earlier six-argument call is still sent.
	 */
	public void setData(final String phoneRegionCode, final String phoneNum, final String password,
			final String validateCode, final String pushId) {
		this.phoneRegionCode = phoneRegionCode;
		this.validateCode = validateCode;
		this.pushId = pushId;
		this.password = password;
		this.phoneNum = phoneNum;
	}

	/**
	 * Same as the five-argument form, but it also sets origin.
	 */
	public void setData(final String phoneRegionCode, final String phoneNum, final String password,
			final String validateCode, final String pushId, final String origin) {
		this.phoneRegionCode = phoneRegionCode;
		this.validateCode = validateCode;
		this.pushId = pushId;
		this.password = password;
		this.phoneNum = phoneNum;
		this.origin = origin;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost() + "register/sms";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		// Pairs are added in this order: region, password, optional clientPushId, validateCode,
		// phoneNum, devicetoken, optional origin.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phoneRegionCode", phoneRegionCode));
		params.add(new BasicNameValuePair("passWord", password));
		if (!TextUtils.isEmpty(pushId)) {
			params.add(new BasicNameValuePair("clientPushId", pushId));
		}
		params.add(new BasicNameValuePair("validateCode", validateCode));
		params.add(new BasicNameValuePair("phoneNum", phoneNum));
		// devicetoken is read from AppGlobals.deviceToken when the pairs are built, not when
		// setData runs. It is added even when that value is null or empty.
		params.add(new BasicNameValuePair("devicetoken", AppGlobals.deviceToken));
		if (!TextUtils.isEmpty(origin)) {
			params.add(new BasicNameValuePair("origin", origin));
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
