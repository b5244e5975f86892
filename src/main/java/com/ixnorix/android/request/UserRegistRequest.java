/*
 * Registers a user by email and password at the "register" endpoint, optionally with a push
 * identifier, and parses the reply. setData stores three values, and getPostNameValuePair turns
 * them into form pairs. On success the response class keeps the server's "result" text as a
 * message. On failure it keeps the server's error message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistRequest implements IxnorixRequest {

	private String mEmail;
	private String mPassword;
	private String mClientPushId;

	/**
	 * @param context context
	 */
	public UserRegistRequest(Context context) {

	}

	/**
	 * @param email 邮箱
	 * @param password 用户密码
	 * @param clientPushId 推送标识，为空时不提交
	 */
	public void setData(String email, String password,String clientPushId) {
		mEmail = email;
		mPassword = password;
		this.mClientPushId = clientPushId;
	}

	@Override
	public String getUrl() {
		String api_name = "register";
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
		nvps.add(new BasicNameValuePair("email", mEmail));
		nvps.add(new BasicNameValuePair("passWord", mPassword));
		// TextUtils.isEmpty treats both null and "" as empty, so either one leaves the
		// clientPushId pair out entirely instead of sending a blank value.
		if(!TextUtils.isEmpty(mClientPushId)){
			nvps.add(new BasicNameValuePair("clientPushId", mClientPushId));
		}		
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

	public final static class UserRegistResponse extends IxnorixResponse {
		
		/**
		 * Holds the "result" text from a successful reply, and is not assigned by a failed parse.
		 */
		private String message;
		
		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public UserRegistResponse(Context context) {
			super(context);
			mContext = context;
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
						// getString throws if "result" is missing, which lands in the catch with
						// success false even though the server reported success.
						message = json.getString("result");
						success = true;
					} else {
						success = false;
						// Error fields are read only when the key is present and false. A reply
						// with no "success" key gives success false and leaves errorMsg and
						// errorCode as they were.
						if ( json.has("success")&&!json.getBoolean("success")) {
							JSONObject result = json.getJSONObject("result");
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
