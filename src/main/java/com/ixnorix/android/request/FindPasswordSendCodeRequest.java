/*
 * Posts a phone number, a verification code and a key from the app's cookie store to check a phone
 * during password recovery. setData fills in the phone and code, and getPostNameValuePair builds
 * the form pairs at send time. The URL is a fixed path on the ItripClient host. The response
 * reports success, plus error details on a failed reply.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordSendCodeRequest implements HttpRequest{

	private String phoneNum;
	private String verifyCode;

	public FindPasswordSendCodeRequest(Context context){

	}

	/**
	 * The second argument becomes verifyCode, the value posted under that key.
	 */
	public  void setData(String v_phoneNum,String v_validateCode){
		phoneNum = v_phoneNum;
		verifyCode = v_validateCode;
	}

	@Override
	public String getUrl() {
		LogUtils.debug("FindPasswordSendCodeRequest", "url"
				+ ItripClient.getItripRequestHost() + "password/find/checkphone");
		return ItripClient.getItripRequestHost() + "password/find/checkphone";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		// A new list is built on each call, ordered phoneNum, verifyKey, verifyCode. The cookie is
		// read here, so it reflects the store when the pairs are built, not when setData ran.
		List<NameValuePair> Nvps = new ArrayList<NameValuePair>();
		Nvps.add(new BasicNameValuePair("phoneNum", phoneNum));
		// the first stored cookie carries the verification key
		Nvps.add(new BasicNameValuePair("verifyKey",AppGlobals.getCookieStore().getCookies().get(0).getValue()));
		Nvps.add(new BasicNameValuePair("verifyCode", verifyCode));
		return Nvps;
	}

	@Override
	public int getHttpMode() {
		// Same mode as the other requests that post name/value pairs.
		return 2;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	public final static class FindPasswordSendCodeResponse extends BaseResponse {

		public FindPasswordSendCodeResponse(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			String JsonData = new String(data);
			LogUtils.debug("response", this.getClass().getName() + ".JsonData=" + JsonData);
			try {

				JSONObject jsonObject=new JSONObject(JsonData);
				// A true success stays true. A missing or false flag gives false, and only an
				// explicit false also loads errorMsg and code from result.
				if(jsonObject.has("success") && jsonObject.getBoolean("success")){
					success= jsonObject.getBoolean("success");
				}
				else{
					success=false;
					if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
						JSONObject errorObject=jsonObject.getJSONObject("result");
						errorMessage=errorObject.getString("errorMsg");
						errorCode=errorObject.getInt("code");
					}
				}
			} catch (JSONException e) {
				success = false;
			}
		}


	}
}
