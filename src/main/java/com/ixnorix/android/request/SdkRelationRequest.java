/*
 * Posts six values (appId, openId, unionId, type, token, appKey) as form pairs to
 * "user/relation/sdk" on the ItripClient host in mode 2. setData fills all six fields at once, and
 * getPostNameValuePair sends them in a fixed order. SdkRelationResponse turns a successful JSON
 * reply into a UserInfoEntity and a failed one into errorMessage and errorCode.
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

public class SdkRelationRequest implements HttpRequest {
	private String openId;
	private int type;
	private String token;
	private String appKey;
	private String appId;
	private String unionId;

	public SdkRelationRequest(Context context) {
	}

	/**
	 * The argument order differs from both the field order and the sent order. Here appKey comes
	 * before appId, so callers must pass them in that order.
	 */
	public void setData(String openId, int type, String token, String appKey, String appId,String unionId) {
		this.openId = openId;
		this.type = type;
		this.token = token;
		this.appId = appId;
		this.appKey = appKey;
		this.unionId = unionId;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost() + "user/relation/sdk";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("appId", appId));
		nameValuePairs.add(new BasicNameValuePair("openId", openId));
		nameValuePairs.add(new BasicNameValuePair("unionId", unionId));
		
		// type is the only non-string field and is sent as its decimal text, so 3 becomes "3". An
		// unset type sends "0".
		nameValuePairs.add(new BasicNameValuePair("type", String.valueOf(type)));
		nameValuePairs.add(new BasicNameValuePair("token", token));
		nameValuePairs.add(new BasicNameValuePair("appKey", appKey));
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

	public static final class SdkRelationResponse extends BaseResponse {
		private UserInfoEntity userInfo;

		public SdkRelationResponse(Context context) {
			super(context);
			this.context = context;
		}

		public UserInfoEntity getUserInfoEntity() {
			return userInfo;
		}

		public void setUserInfoEntity(UserInfoEntity userInfo) {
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

					// On success, result must be present and readable by getString, or the
					// JSONException branch sets success false. A missing success key gives false
					// with no error fields set.
					if (json.has("success") && json.getBoolean("success")) {
						userInfo = JsonUtils.deserialize(
								json.getString("result"), UserInfoEntity.class);
						this.success = true;
					} else {
						this.success = false;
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
