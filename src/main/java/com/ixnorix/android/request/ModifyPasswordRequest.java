/*
 * Changes the user's password by posting the old and new values to password/modify, and reports
 * whether the server accepted the change. setData must run before getPostNameValuePair, which
 * builds the oldPwd and newPwd pairs from the stored fields; getPost returns null. The nested
 * response reads the JSON reply into success, errorMessage and errorCode.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码请求
 */
public class ModifyPasswordRequest implements HttpRequest {
	public static final class ModifyPasswordResponse extends BaseResponse {
		/**
		 * parseFrom never fills this; only setUserInfoEntity writes it.
		 */
		private UserInfoEntity userInfo;

		public ModifyPasswordResponse(final Context context) {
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
					// Both flags must be true: {"success":true,"result":false} leaves success
					// false and sets no error message.
					success = JsonObject.getBoolean("result");
				} else {
					// A reply with no success key also ends here, and errorMessage and errorCode
					// keep their earlier values.
					success = false;
					if ((JsonObject.has("success") && (!JsonObject.getBoolean("success")))) {
						JSONObject jsonObject2 = JsonObject.getJSONObject("result");
						this.errorMessage = jsonObject2.getString("errorMsg");
						this.errorCode = jsonObject2.getInt("code");
					}
				}
			} catch (final JSONException ex) {
				// A malformed reply, or an error result that lacks errorMsg or code, ends here
				// with success false.
				success = false;
			}
		}
	}

	private String oldPassword;
	private String newPassword;

	public ModifyPasswordRequest(final Context context) {

	}

	public void setData(final String oldPassword, final String newPassword) {
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost() + "password/modify";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		// Both pairs are always added, even when a value is null because setData was never called.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("oldPwd", oldPassword));
		params.add(new BasicNameValuePair("newPwd", newPassword));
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
