/*
 * Places a UnionPay order for an existing order and currency by building a query on pay/unionPay,
 * then keeps the returned result text as orderNumber. setData must supply both values first, and
 * the channel parameter is a fixed value in the URL. Error details are read only when the reply's
 * success is explicitly false.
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
 * 银联支付下单
 */
public class UnionPayRequest implements HttpRequest {
	
	private long orderId;
	private String currencyId;
	
	public UnionPayRequest(Context context){
	}
	
	public void setData(long orderId, String currencyId){
		this.orderId = orderId;
		this.currencyId = currencyId;
	}
	
	@Override
	public String getUrl() {
		// Values are joined as given. Example: orderId 42 and currencyId "1" give
		// pay/unionPay?orderId=42&channel=3000&currencyId=1.
		String url = "pay/unionPay?orderId=" + orderId + "&channel=3000&currencyId=" + currencyId;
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

	public final static class UnionPayResponse extends BaseResponse {
		/**
		 * Set only by a successful parse; other outcomes leave it unchanged.
		 */
		private String orderNumber;
		
		public String getOrderNumber() {
			return orderNumber;
		}

		public UnionPayResponse(Context context) {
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
						orderNumber = jsonObject.getString("result");
						success = true;
					}else {
						success = false;
						// Error details are read only when success is explicitly false; otherwise
						// only success is cleared.
						if(jsonObject.has("success") && !jsonObject.getBoolean("success")){
							JSONObject resultObject = jsonObject.getJSONObject("result");
							errorMessage = resultObject.getString("errorMsg");
							errorCode = resultObject.getInt("code");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					success = false;
				}
			}
		}
		
	}

}
