/*
 * Posts an English family name and given name to user/update/name/en and reports whether the
 * server accepted them. setData stores both strings, and getPostNameValuePair sends them as two
 * pairs; getPost returns null. The nested response sets success only when both the success flag
 * and the boolean result are true. When the flag is false, it copies errorMsg and code from the
 * result object.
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
 * 修改英文名请求
 */
public class UpdateEnNameRequest implements HttpRequest {
	public static final class UpdateEnNameResponse extends BaseResponse {
		public UpdateEnNameResponse(final Context context) {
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
					// message or code.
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

	private String familyName;
	private String givenName;

	public UpdateEnNameRequest(final Context context) {

	}

	/**
	 * The family name comes first; swapping the arguments swaps the values sent under familyName
	 * and givenName.
	 */
	public void setData(final String familyName, final String givenName) {
		this.familyName = familyName;
		this.givenName = givenName;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost() + "user/update/name/en";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Both pairs are always added, even when a value is null.
		params.add(new BasicNameValuePair("familyName", familyName));
		params.add(new BasicNameValuePair("givenName", givenName));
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
