/*
 * Fetches a user profile from the user endpoint and decodes its result into a UserInfoEntity. The
 * request carries no data: setData does nothing, getPost and getPostNameValuePair return null, and
 * getHttpMode returns 0. The nested response fills userInfo only when the success flag is true.
 * When the flag is false, it copies errorMsg and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息请求
 */
public class UserInfoRequest implements HttpRequest {
	public static final class UserInfoResponse extends BaseResponse {

		/**
		 * Stays null until a reply whose success flag is true has been parsed, unless
		 * setUserInfoEntity writes it.
		 */
		private UserInfoEntity userInfo;

		public UserInfoResponse(final Context context) {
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
					// A reply with no success key also ends here, and no error details are filled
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

	public UserInfoRequest(final Context context) {

	}

	/**
	 * Does nothing; no value of this request changes between calls.
	 */
	public void setData() {

	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost() + "user";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}

	@Override
	public int getHttpMode() {
		return 0;
	}

	@Override
	public String getPriority() {
		return "high";
	}

}
