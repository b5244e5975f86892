/*
 * Sends a phone number to login/nopwd as a GET query. On success it deserializes the result object
 * into a CheckUserEntity through JsonUtils. Failures keep the server's errorMsg and code from the
 * result object.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.CheckUserEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NoPwdLoginRequest implements HttpRequest {

	private String phoneNum;

	public void setData(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public NoPwdLoginRequest(Context context) {
	}

	@Override
	public String getUrl() {
		// The phone number is appended as given, without encoding; setData must run first, or the
		// query carries the text null.
		String query = "login/nopwd" + "?phoneNum=" + this.phoneNum;
		String url = ItripClient.getItripRequestHost() + query;

		return url;

	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public int getHttpMode() {
		return 0;
	}

	public static final class NoPwdLoginResponse extends BaseResponse {

		private CheckUserEntity checkResult;

		public CheckUserEntity getCheckResult() {
			return checkResult;
		}

		public void setCheckResult(CheckUserEntity checkResult) {
			this.checkResult = checkResult;
		}

		public NoPwdLoginResponse(Context context) {
			super(context);
		}

		@Override
		public void parseFrom(byte[] data) {
			if (null != data && data.length != 0) {
				String JsonData = new String(data);
				LogUtils.d("response", "" + getClass().getName()  + ".JsonData=" + JsonData);
				try {
					JSONObject json = new JSONObject(JsonData);

					if (json.has("success") && json.getBoolean("success")) {

						// A success reply with a missing or null result still sets success true
						// but leaves checkResult null, so callers must check it.
						if (json.has("result") && (!json.isNull("result"))) {
							checkResult = JsonUtils.deserialize(
									json.getString("result"),
									CheckUserEntity.class);
						}
						success = true;
					} else {
						success = false;
						// 说明服务器返回的json数据存在，需要进行判断他的错
						// 误信息
						if (json.has("success")
								&& (!json.getBoolean("success"))) {
							JSONObject errObj = json.getJSONObject("result");
							errorMessage = errObj.getString("errorMsg");
							errorCode = errObj.getInt("code");
						}
					}
				} catch (JSONException e) {
					// A malformed body, or an error result missing errorMsg or code, lands here;
					// fields assigned before the throw keep their values.
					e.printStackTrace();
					success = false;
				}
			} else {
				success = false;
			}

		}
	}

	@Override
	public String getPriority() {
		return "high";
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}
}
