/*
 * Describes the call to the "logout" endpoint, which carries no form data, and parses its reply
 * into a success flag plus an error message and code. setData does nothing, so the request can be
 * sent as soon as it is constructed.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLogoutRequest implements IxnorixRequest {
	/**
	 * @param context context
	 */
	public UserLogoutRequest(Context context) {

	}

	public void setData() {
	}

	@Override
	public String getUrl() {
		String api_name = "logout";
		String url = IxnorixSession.getItripRequestHost() + api_name;
		return url;
	}

	@Override
	public String getPost() {
		return null;
	}
	
	@Override
	public List<NameValuePair> getPostNameValuePair() {
		// Returns null rather than an empty list, as UserRequest does, and this request uses mode
		// 0 where the form-posting requests use 2.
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

	public final static class UserLogoutResponse extends IxnorixResponse {
		
		public UserLogoutResponse(Context context) {
			super(context);
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data != null && data.length != 0) {
				final String JsonData = new String(data);
				LogUtils.d("response", this.getClass().getName() + ".JsonData="
								+ JsonData);
				try {
					JSONObject json = new JSONObject(JsonData);
					// A successful reply carries no payload, so only the flag is kept.
					if (json.has("success")&&json.getBoolean("success")) {
						success = true;
					} else {
						success = false;
						// errorMsg and errorCode are filled only when "success" is present and
						// false; a reply without the key leaves them as they were.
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
