/*
 * Loads the payment data for an order in a chosen currency by posting orderId and currencyId to
 * pay/index, then maps the reply's result into a PayIndexEntity with Gson. setData supplies both
 * values before the pairs are built. PayIndexResponse does not log the raw body before parsing it.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.PayIndexEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 支付
 */
public class PayIndexRequest implements HttpRequest{

	private long orderId;
	private String currencyId;
	
	public PayIndexRequest(Context context){
	}
	
	public void setData(long orderId, String currencyId){
		this.orderId = orderId;
		this.currencyId = currencyId;
	}
	
	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost() + "pay/index";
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
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Both values become text by concatenation, so a null currencyId is sent as the text null.
		// Example: orderId 5 and currencyId "2" give orderId=5 and currencyId=2.
		pairs.add(new BasicNameValuePair("orderId", orderId + ""));
		pairs.add(new BasicNameValuePair("currencyId", currencyId + ""));
		return pairs;
	}

	public final static class PayIndexResponse extends BaseResponse{
		
		/**
		 * Stays null until a successful parse or a call to setPayIndexEntity.
		 */
		private PayIndexEntity payIndexEntity;
		
		
		public PayIndexEntity getPayIndexEntity() {
			return payIndexEntity;
		}

		public void setPayIndexEntity(PayIndexEntity payIndexEntity) {
			this.payIndexEntity = payIndexEntity;
		}

		public PayIndexResponse(Context context) {
			super(context);
		}

		@Override
		public void parseFrom(byte[] data) {
			if(data == null || data.length == 0){
				success = false;
			}else {
				String jsonData = new String(data);
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					if(jsonObject.has("success") && jsonObject.getBoolean("success")){
						// getString returns the result's JSON text, which Gson then parses on its
						// own; a missing result throws into the catch.
						String result = jsonObject.getString("result");
						payIndexEntity = new Gson().fromJson(result, PayIndexEntity.class);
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
					// A malformed body or missing error fields end here with success false.
					e.printStackTrace();
					success = false;
				}
			}
		}
		
	}

}
