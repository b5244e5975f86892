/*
 * Asks pay/alipay for an order string for one order and keeps the returned result text as
 * orderString for the caller. The order id goes into the query, so setData must run first;
 * otherwise orderId stays 0 in the URL. AlipayOrderResponse.parseFrom follows the same
 * success/result layout as the other responses, storing error details only when success is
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
 * 支付宝下单(新增)
 */
public class AlipayOrderRequest implements HttpRequest{

	private long orderId;
	
	public AlipayOrderRequest(Context context) {
	}
	
	public void setData(long orderId){
		this.orderId = orderId;
	}

	@Override
	public String getUrl() {
		// Example: orderId 1234 yields pay/alipay?orderId=1234 after the host.
		String url = "pay/alipay?orderId=" + orderId;
		return ItripClient.getItripRequestHost() + url;
	}

	@Override
	public String getPost() {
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

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}

	public final static class AlipayOrderResponse extends BaseResponse{
		private String orderString;
		
		public String getOrderString() {
			return orderString;
		}

		public AlipayOrderResponse(Context context) {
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
						// The result value is read as text; if any other branch runs instead,
						// orderString keeps its prior value, null for a new response.
						orderString = jsonObject.getString("result");
						success = true;
					}else {
						success = false;
						if(jsonObject.has("success") && !jsonObject.getBoolean("success")){
							JSONObject resultObject = jsonObject.getJSONObject("result");
							errorMessage = resultObject.getString("errorMsg");
							errorCode = resultObject.getInt("code");
						}
					}
				} catch (JSONException e) {
					// A missing result or a malformed body ends here with success false.
					e.printStackTrace();
					success = false;
				}
			}
		}
		
	}
}
