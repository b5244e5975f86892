/*
 * Posts the user's new birthday to user/update/birthday and reports whether the server accepted
 * it. setData stores the string that getPostNameValuePair sends as the only pair; getPost returns
 * null. The nested response sets success only when both the success flag and the boolean result
 * are true. When the flag is false, it copies errorMsg and code.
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

/**
 * 修改生日请求
 */
public class UpdateBirthdayRequest implements HttpRequest {
	public static final class UpdateBirthdayResponse extends BaseResponse {
		public UpdateBirthdayResponse(final Context context) {
			super(context);
			this.context = context;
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
					// {"success":true,"result":false} leaves success false and sets no error
					// message.
					success = JsonObject.getBoolean("result");
				} else {
					// A reply with no success key also ends here, and the error fields are left
					// unset.
					success = false;
					if ((JsonObject.has("success") && (!JsonObject.getBoolean("success")))) {
						JSONObject jsonObject2 = JsonObject.getJSONObject("result");
						this.errorMessage = jsonObject2.getString("errorMsg");
						this.errorCode = jsonObject2.getInt("code");
					}
				}
			} catch (final JSONException ex) {
				success = false;
			}
		}
	}

	private String birthday;

	public UpdateBirthdayRequest(final Context context) {

	}

	/**
	 * The value is sent exactly as given; its format is not checked here.
	 */
	public void setData(final String birthday) {
		this.birthday = birthday;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost() + "user/update/birthday";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Added even when birthday is null, for example when setData was never called.
		params.add(new BasicNameValuePair("birthday", birthday));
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
