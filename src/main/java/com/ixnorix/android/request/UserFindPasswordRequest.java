/*
 * Sends one e-mail address as a form pair to the password/find/byemail path and turns the server's
 * JSON reply into a yes/no outcome. setData fills the address before getPostNameValuePair reads
 * it, and the nested response reads the top-level "success" flag, then either a boolean "result"
 * or an error object.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFindPasswordRequest implements IxnorixRequest {

	public static final class UserFindPasswordResponse extends IxnorixResponse {
		public UserFindPasswordResponse(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		public void parseFrom(byte[] buffer) {
			// A null or zero-length buffer skips parsing and counts as failure.
			if (null != buffer && 0 != buffer.length) {
				String jsonData = new String(buffer);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);
				try {
					JSONObject jsonObj = new JSONObject(jsonData);
					// When success is true, the outcome is the boolean in "result"; a missing or
					// non-boolean value throws and ends in the catch below.
					if (jsonObj.has("success") && jsonObj.getBoolean("success")) {
						this.success = jsonObj.getBoolean("result");
					} else {
						this.success = false;
						if (jsonObj.has("success") && !jsonObj.getBoolean("success")) {
							JSONObject resultObj = jsonObj.getJSONObject("result");
							this.errorMsg = resultObj.getString("errorMsg");
							this.errorCode = resultObj.getInt("code");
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
	
	public UserFindPasswordRequest(Context context) {
	}
	
	private String mEmail;
	
	public void setData(String email) {
		this.mEmail = email;
	}

	@Override
	public String getUrl() {
		String mid = "password/find/byemail";
		return IxnorixSession.getItripRequestHost() + mid;
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> ret = new ArrayList<NameValuePair>();
		// A null address is still added, as a pair with a null value.
		ret.add(new BasicNameValuePair("email", mEmail));
		return ret;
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
