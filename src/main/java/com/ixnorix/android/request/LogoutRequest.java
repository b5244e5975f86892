/*
 * Describes a call that sends no parameters. The URL is the ItripClient host plus "logout", the
 * body and pairs are null, and the mode is 0 rather than the 2 used by the form requests.
 * LogoutResponse only reports whether the server set success, copying errorMsg and code from
 * result when it is false.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LogoutRequest implements HttpRequest {

	public LogoutRequest(Context context) {
	}

	public void setData() {
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost()
				+ "logout";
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

	public static final class LogoutResponse extends BaseResponse {
		
		public LogoutResponse(Context context) {
			super(context);
		}

		@Override
		public void parseFrom(byte[] data) {
			// No user data is read. A true success key is the only way isSuccess becomes true, and
			// empty input, bad JSON or a missing key all give false.
			if (data != null && data.length != 0) {
				String jsonString = new String(data);
				LogUtils.debug("response", getClass().getName()
						+ ".JsonData=" + jsonString);
				try {
					JSONObject json = new JSONObject(jsonString);

					if (json.has("success")
							&& json.getBoolean("success")) {
						this.success = true;
					} else {
						this.success = false;
						if (json.has("success")
								&& !json.getBoolean("success")) {
							JSONObject result=json.getJSONObject("result");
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
