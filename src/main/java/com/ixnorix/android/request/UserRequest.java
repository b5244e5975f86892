/*
 * Fetches the current user's info from the "user" endpoint with no form data and parses the reply
 * into a UserInfoEntity. setData does nothing, so the request is ready once built. The nested
 * response's parseFrom decodes the raw bytes and logs them. It then sets success together with
 * either the entity or the server's error message and code.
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

public class UserRequest implements IxnorixRequest {
	/**
	 * @param context context
	 */
	public UserRequest(Context context) {

	}

	public void setData() {
		
	}

	@Override
	public String getUrl() {
		String api_name = "user";
		String url = IxnorixSession.getItripRequestHost() + api_name;
		return url;
	}

	@Override
	public String getPost() {
		return null;
	}
	
	@Override
	public List<NameValuePair> getPostNameValuePair() {
		// Returns null instead of a list, matching the logout request, and this request uses mode
		// 0 rather than the 2 used by the form-posting requests.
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

	public final static class UserResponse extends IxnorixResponse {
		
		private UserInfoEntity userInfoEntity;

		public UserResponse(Context context) {
			super(context);
			mContext = context;
		}

		public UserInfoEntity getUserInfoEntity() {
			return userInfoEntity;
		}

		public void setUserInfoEntity(UserInfoEntity userInfoEntity) {
			this.userInfoEntity = userInfoEntity;
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data != null && data.length != 0) {
				final String JsonData = new String(data);
				LogUtils.d("response", this.getClass().getName() + ".JsonData="
						+ JsonData);
				try {
					JSONObject json = new JSONObject(JsonData);
					if (json.has("success")&&json.getBoolean("success")) {
						// "result" is required on success. Without it, JSONException sends control
						// to the catch and success becomes false.
						String result = json.getString("result");
						userInfoEntity = JsonUtils.deserialize(result,UserInfoEntity.class);
						success = true;
					} else {
						success = false;
						// A missing "success" key yields false with errorMsg and errorCode
						// untouched.
						if ( json.has("success")&&!json.getBoolean("success")) {
							JSONObject object = json.getJSONObject("result");
							errorMsg = object.getString("errorMsg");
							errorCode = object.getInt("code");
						}
					}
				} catch (JSONException e) {
					success = false;
				}
			}else{
				success = false;
			}
		}
	}
}
