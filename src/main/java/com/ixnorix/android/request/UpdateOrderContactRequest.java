/*
 * Updates an order's contact details. The order id goes into the URL path, and the names, phones,
 * standby phone code and email go as form pairs. setData must run before getUrl and
 * getPostNameValuePair, because both read the fields it sets. The response only reports whether
 * "success" was true, or on an explicit false reads the error message and code.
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

public class UpdateOrderContactRequest implements IxnorixRequest {
	/**
	 * Used only in the URL path, never as a form pair.
	 */
	private String orderid;
	private String nameZh;
	private String nameEn;
	private String phoneCode;
	private String contactPhone;
	private String standbyPhoneCode;
	private String foreignPhone;
	private String email;
	public UpdateOrderContactRequest(Context context) {
	}
	public void setData(String orderid,String nameZh,String nameEn,String phoneCode,String contactPhone,String standbyPhoneCode,String foreignPhone,String email) {
		this.orderid=orderid;
		this.nameZh=nameZh;
		this.nameEn=nameEn;
		this.phoneCode=phoneCode;
		this.contactPhone=contactPhone;
		this.standbyPhoneCode=standbyPhoneCode;
		this.foreignPhone=foreignPhone;
		this.email=email;
	}

	@Override
	public String getUrl() {
		// The path starts with "/" and is appended to the host as is; order id "A1" gives host +
		// "/updateOrderContact/A1".
		String api = "/updateOrderContact/"+orderid;
		return IxnorixSession.getItripRequestHost() + api;
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public int getHttpMode() {
		return 2;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		// Each field is added even when null, in this fixed order with nameZh last.
		List<NameValuePair> post = new ArrayList<NameValuePair>();
		post.add(new BasicNameValuePair("nameEn", nameEn));
		post.add(new BasicNameValuePair("phoneCode", phoneCode));
		post.add(new BasicNameValuePair("contactPhone", contactPhone));
		post.add(new BasicNameValuePair("standbyPhoneCode", standbyPhoneCode));
		post.add(new BasicNameValuePair("foreignPhone", foreignPhone));
		post.add(new BasicNameValuePair("email", email));
		post.add(new BasicNameValuePair("nameZh", nameZh));
		return post;
	}

	public static final class UpdateOrderContactResponse extends IxnorixResponse {
	    	public UpdateOrderContactResponse(Context context) {
			super(context);
		}

		@Override
		public void parseFrom(byte[] bytes) {
			if ((bytes == null) || (bytes.length == 0)) {
				success = false;
				return;
			}
			String jsonResult = new String(bytes);
			LogUtils.d("response", getClass().getName()+".JsonData="+jsonResult);
			try {
				JSONObject jsonObject = new JSONObject(jsonResult);
				if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
					// Inside this branch "success" is already known to be true, so this always
					// assigns true.
					success = jsonObject.getBoolean("success");
				}else {
					success = false;
					// An explicit false reads errorMsg and code from the "result" object; a
					// missing "success" key only leaves success false.
					if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
						JSONObject jsringResult=jsonObject.getJSONObject("result");
						errorMsg=jsringResult.getString("errorMsg");
						errorCode=jsringResult.getInt("code");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
