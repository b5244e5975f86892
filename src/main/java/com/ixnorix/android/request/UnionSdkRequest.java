/*
 * Posts openId, unionId and type to "user/union/sdk" on the ItripClient host in mode 2, and
 * setData supplies all three at once. UnionSdkResponse converts a successful reply's result into a
 * UserInfoEntity and a failed one into the error message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionSdkRequest implements HttpRequest {
	private String openId;
	private int type;
	private String unionId;
	public UnionSdkRequest(Context context) {
	}

	/**
	 * Arguments arrive as openId, type, unionId but are sent as openId, unionId, type.
	 */
	public void setData(String openId, int type,String unionId) {
		this.openId = openId;
		this.type=type;
		this.unionId=unionId;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost()
				+ "user/union/sdk";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("openId", openId));
		nameValuePairs.add(new BasicNameValuePair("unionId", unionId));
		// type is sent as decimal text, and is "0" if setData never ran.
		nameValuePairs.add(new BasicNameValuePair("type", String.valueOf(type)));
		return nameValuePairs;
	}

	@Override
	public int getHttpMode() {
		return 2;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	public static final class UnionSdkResponse extends BaseResponse {
		private UserInfoEntity userInfo;

		public UnionSdkResponse(Context context) {
			super(context);
			this.context = context;
		}

		public UserInfoEntity getUserInfo() {
			return userInfo;
		}

		public void setUserInfo(UserInfoEntity userInfo) {
			this.userInfo = userInfo;
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data != null && data.length != 0) {
				String jsonString = new String(data);
				LogUtils.debug("response", getClass().getName() + ".JsonData="
						+ jsonString);
				try {
					JSONObject json = new JSONObject(jsonString);

					// Here result is required on success, unlike in UnionPhoneResponse. A missing
					// result throws into the JSONException branch, and success ends false.
					if (json.has("success") && json.getBoolean("success")) {
						userInfo = JsonUtils.deserialize(
								json.getString("result"), UserInfoEntity.class);
						this.success = true;

					} else {
						this.success = false;
						// Error fields are copied only when success is present and false. The
						// result object must then hold both errorMsg and code.
						if (json.has("success") && !json.getBoolean("success")) {
							JSONObject result = json
									.getJSONObject("result");
							errorMessage = result.getString("errorMsg");
							errorCode = result.getInt("code");
						}
					}
				} catch (JSONException e) {
					this.success = false;
				}
			} else {
				this.success = false;
			}
		}
	}
}
