/*
 * Logs in with a third-party account at login/sdk, sending the provider's identifiers and token,
 * and on success yields the user's profile as a UserInfoEntity. Callers pass everything through
 * setData; getPostNameValuePair turns the fields into form pairs, and getPost returns null. The
 * nested response parses the reply. It either deserializes result or, when the success flag is
 * false, copies errorMsg and code.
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
 * 第三方登录请求
 */
public class SdkLoginRequest implements HttpRequest {
	public static final class SdkLoginResponse extends BaseResponse {

		private UserInfoEntity userInfo;

		public SdkLoginResponse(final Context context) {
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
					// The result text goes to JsonUtils.deserialize, and success is set only
					// afterwards, so a failure here leaves success false.
					userInfo = JsonUtils.deserialize(JsonObject.getString("result"), UserInfoEntity.class);
					success = true;
				} else {
					// A reply with no success key also ends here, and the error fields are left
					// unset.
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

	private String openId;
	private String unionId;
	/**
	 * type is sent as decimal text, so 3 becomes "3".
	 */
	private int type;
	private String token;
	private String pushId;
	private String appId;
	private String appKey;

	public SdkLoginRequest(final Context context) {

	}

	/**
	 * appKey comes before appId in this parameter list, unlike the field order. Swapping them at a
	 * call site sends each value under the other's key.
	 */
	public void setData(final String openId, final int type, final String token, final String appKey,
			final String appId, final String pushId, final String unionId) {
		this.openId = openId;
		this.type = type;
		this.token = token;
		this.appId = appId;
		this.appKey = appKey;
		this.pushId = pushId;
		this.unionId = unionId;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost() + "login/sdk";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		// Every pair except clientPushId is added even when its value is null. clientPushId needs
		// a non-empty push id.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appId", appId));
		params.add(new BasicNameValuePair("openId", openId));
		params.add(new BasicNameValuePair("unionId", unionId));
		params.add(new BasicNameValuePair("type", String.valueOf(type)));
		params.add(new BasicNameValuePair("token", token));
		if (!TextUtils.isEmpty(pushId)) {
			params.add(new BasicNameValuePair("clientPushId", pushId));
		}
		params.add(new BasicNameValuePair("appKey", appKey));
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
