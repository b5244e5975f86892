/*
 * Sends the old and new password to "password/modify" as form pairs and reads back whether the
 * change took effect. The nested response takes success from the reply's "result" boolean rather
 * than from "success" alone. On failure it copies the server's error message and code. Its
 * UserInfoEntity field is set only through its setter, because parseFrom never fills it.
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

public class UserModifyPasswordRequest implements IxnorixRequest {

	private String mOldPassword;
	private String mPassword;
	/**
	 * @param context context
	 */
	public UserModifyPasswordRequest(Context context) {

	}

	/**
	 * @param oldPassword 旧密码
	 * @param password 新密码
	 */
	public void setData(String oldPassword,String password) {
		mOldPassword = oldPassword;
		mPassword = password;
	}

	@Override
	public String getUrl() {
		String api_name = "password/modify";
		String url = IxnorixSession.getItripRequestHost() + api_name;
		return url;
	}

	@Override
	public String getPost() {
		return null;
	}
	
	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("oldPwd", mOldPassword));
		// The old password goes out under "oldPwd" and the new one under "newPwd", so swapping
		// setData's arguments swaps them on the wire.
		nvps.add(new BasicNameValuePair("newPwd", mPassword));
		return nvps;
	}

	@Override
	public int getHttpMode() {
		return 2;
	}

	@Override
	public String getPriority() {
		return "high";
	}


	public final static class UserModifyPasswordResponse extends IxnorixResponse {
		
		private UserInfoEntity userInfoEntity;

		public UserModifyPasswordResponse(Context context) {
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
					if ( json.has("success")&&json.getBoolean("success")) {
						// Both flags must hold. A reply of {"success":true,"result":false} gives
						// success false with no error fields set, and a non-boolean result throws
						// into the catch.
						success = json.getBoolean("result");
					} else {
						success = false;
						if ( json.has("success")&&!json.getBoolean("success")) {
							JSONObject result = json.getJSONObject("result");
							// errorMsg is assigned before code is read, so a reply lacking "code"
							// still leaves the message set while success stays false.
							errorMsg = result.getString("errorMsg");
							errorCode = result.getInt("code");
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
