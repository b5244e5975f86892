/*
 * Requests pay/wxPay for one order and app channel through a query string, then keeps the returned
 * result text as orderString for the caller. setData supplies both values, and appChannel is
 * joined as given, so a null one appears as null. Error details are read only when success is
 * explicitly false.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 微信支付下单
 */
public class WxPayRequest implements HttpRequest{

	private long orderId;
	private String appChannel;
	
	public WxPayRequest(Context context){
	}
	
	public void setData(long orderId, String appChannel){
		this.orderId = orderId;
		this.appChannel = appChannel;
	}
	
	@Override
	public String getUrl() {
		// Example: orderId 7 and appChannel "a" give pay/wxPay?orderId=7&appChannel=a.
		String url = "pay/wxPay?orderId=" + orderId + "&appChannel=" + appChannel;
		return ItripClient.getItripRequestHost() + url;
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

	public final static class WxPayResponse extends BaseResponse{
		private String orderString;
		
		public String getOrderString() {
			return orderString;
		}

		public WxPayResponse(Context context) {
			super(context);
		}

		@Override
		public void parseFrom(byte[] data) {
			if(data == null || data.length == 0){
				success = false;
			}else {
				String jsonData = new String(data);
				LogUtils.debug("response", getClass().getName() + ".JsonData=" + jsonData);
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					if(jsonObject.has("success") && jsonObject.getBoolean("success")){
						// A non-string result is taken as its text; a missing result throws into
						// the catch.
						orderString = jsonObject.getString("result");
						success = true;
					}else {
						success = false;
						// Error details are read only when success is explicitly false; a missing
						// success key leaves them untouched.
						if(jsonObject.has("success") && !jsonObject.getBoolean("success")){
							JSONObject resultObject = jsonObject.getJSONObject("result");
							errorMessage = resultObject.getString("errorMsg");
							errorCode = resultObject.getInt("code");
						}
					}
				} catch (JSONException e) {
					// A malformed body or missing error fields end here with success false.
					e.printStackTrace();
					success = false;
				}
			}
		}
		
	}

}
