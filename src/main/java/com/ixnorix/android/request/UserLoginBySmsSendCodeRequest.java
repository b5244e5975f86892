/*
 * Asks the server, at the login/phone/sendcode path, to send a login code for one phone number,
 * and reads back whether that worked. setData supplies the number before the form pairs are built.
 * The response keeps only a success flag, plus the message and code of a failure the server
 * reports.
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

public class UserLoginBySmsSendCodeRequest implements IxnorixRequest {

	public static final class UserLoginBySmsSendCodeResponse extends IxnorixResponse {
		public UserLoginBySmsSendCodeResponse(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		public void parseFrom(byte[] buffer) {
			// An empty or null reply is treated as failure.
			if (null != buffer && 0 != buffer.length) {
				String jsonData = new String(buffer);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);
				try {
					JSONObject jsonObj = new JSONObject(jsonData);
					if (jsonObj.has("success") && jsonObj.getBoolean("success")) {
						// A true top-level flag still needs "result" to be a boolean;
						// {"success":true,"result":false} ends with success false.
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

	private String mPhoneNum;

	public UserLoginBySmsSendCodeRequest(Context context) {
	}

	public void setData(String phoneNum) {
		// The number is only stored, with no check, so a null number is sent as a pair with a null
		// value.
		mPhoneNum = phoneNum;
	}

	@Override
	public String getUrl() {
		String mid = "login/phone/sendcode";
		return IxnorixSession.getItripRequestHost() + mid;
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> ret = new ArrayList<NameValuePair>();
		ret.add(new BasicNameValuePair("phoneNum", mPhoneNum));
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
