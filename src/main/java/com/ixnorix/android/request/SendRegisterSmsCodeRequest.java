/*
 * Asks the server at register/sms/sendcode to send a registration SMS code to a phone number. It
 * passes a verification code along with a key read from the shared cookie store. setData stores
 * the region, number and verification code; getPostNameValuePair builds the form, and getPost
 * returns null. The nested response sets success only when both the success flag and the boolean
 * result are true. Otherwise it fills errorMessage and errorCode from the result object.
 */
package com.ixnorix.android.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.LogUtils;

/**
 * 发送注册验证码请求
 */
public class SendRegisterSmsCodeRequest implements HttpRequest {
	public static final class SendRegisterSmsCodeResponse extends BaseResponse {
		public SendRegisterSmsCodeResponse(final Context context) {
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
					// For example, {"success":true,"result":false} gives false and sets no error
					// message or code.
					success = JsonObject.getBoolean("result");
				} else {
					success = false;
					// Only an explicit false flag reads error details; if result is not an object,
					// the catch sets success false.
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

	private String phoneRegionCode;
	private String phoneNum;
	/**
	 * Sent as verifyCode alongside verifyKey.
	 */
	private String verifyCode;

	public SendRegisterSmsCodeRequest(final Context context) {

	}

	public void setData(final String phoneRegionCode, final String phoneNum, final String verifyCode) {
		this.phoneRegionCode = phoneRegionCode;
		this.phoneNum = phoneNum;
		this.verifyCode = verifyCode;
	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost() + "register/sms/sendcode";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("phoneRegionCode", phoneRegionCode));
		params.add(new BasicNameValuePair("phoneNum", phoneNum));
		// verifyKey 取自当前 CookieStore 中的第一个 cookie
		List<Cookie> cookies = AppGlobals.getCookieStore().getCookies();
		// get(0) is called without a size check, so the cookie store must hold at least one cookie
		// when the pairs are built. Otherwise the list throws IndexOutOfBoundsException.
		Cookie cookie = cookies.get(0);
		params.add(new BasicNameValuePair("verifyKey", cookie.getValue()));
		params.add(new BasicNameValuePair("verifyCode", verifyCode));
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
