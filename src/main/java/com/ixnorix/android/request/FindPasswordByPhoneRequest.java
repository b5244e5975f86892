/*
 * Submits a phone number, a new password and a validation code to reset a password, and parses
 * whether the server accepted them. setData stores the three values and getPostNameValuePair sends
 * them as name/value pairs. The URL is a fixed path on the ItripClient host, and getPost returns
 * null. The response sets only success and, on an explicit failure, the inherited error message
 * and code.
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

public class FindPasswordByPhoneRequest implements HttpRequest {

	private String phoneNum;
	private String newPwd;
	private String validateCode;

	public FindPasswordByPhoneRequest(Context context){

	}

	/**
	 * Call this before the request is sent, because getPostNameValuePair reads the fields when it
	 * runs.
	 */
	public  void setData(String v_phoneNum,String v_newPwd,String v_validateCode){
		phoneNum = v_phoneNum;
		newPwd = v_newPwd;
		validateCode = v_validateCode;
	}

	@Override
	public String getUrl() {
		LogUtils.debug("FindPasswordByPhoneRequest", "url"
				+ ItripClient.getItripRequestHost() + "password/find/byphone");
		return ItripClient.getItripRequestHost() + "password/find/byphone";
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		// Builds a new list on each call, in the fixed order phoneNum, newPwd, validatecode; the
		// third key is lower-case validatecode even though the field is validateCode.
		List<NameValuePair> Nvps = new ArrayList<NameValuePair>();
		Nvps.add(new BasicNameValuePair("phoneNum", phoneNum));
		Nvps.add(new BasicNameValuePair("newPwd", newPwd));
		Nvps.add(new BasicNameValuePair("validatecode", validateCode));
		return Nvps;
	}

	@Override
	public int getHttpMode() {
		// Mode 2 is returned by the requests in this package that supply a name/value list; those
		// that carry their data in the URL return 0.
		return 2;
	}

	@Override
	public String getPriority() {
		return "high";
	}
	
	public final static class FindPasswordByPhoneResponse extends BaseResponse {

		public FindPasswordByPhoneResponse(Context context) {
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
				if(jsonObject.has("success") && jsonObject.getBoolean("success")){
					// This branch runs only when success is true, so it stores true.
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
