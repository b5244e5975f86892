/*
 * Loads the details of one order, selected by the orderId that setData places in the query string.
 * OrderDetailResponse maps the reply's "result" object into an OrderDetailEntity with Gson, and
 * otherwise records the server's failure message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.OrderDetailEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailRequest implements HttpRequest {
	
	private long orderId;

	public void setData(long orderId){
		this.orderId=orderId;
	}

	public OrderDetailRequest(Context context) {

	}

	@Override
	public String getUrl() {
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append("order/detail?");
		stringBuilder.append("orderId=");
		// setData(42) gives order/detail?orderId=42, and without setData the id is 0.
		stringBuilder.append(orderId);
		return ItripClient.getItripRequestHost()+stringBuilder.toString();
	}

	@Override
	public String getPost() {
		 
		
		return null;
	}
	
	public static final class OrderDetailResponse extends BaseResponse {
		public OrderDetailResponse(Context context) {
			super(context);
		} 

		/**
		 * Starts as an empty entity and is kept when "result" is absent or null.
		 */
		private OrderDetailEntity orderDetail=new OrderDetailEntity();
		
		public OrderDetailEntity getOrderDetail() {
			return orderDetail;
		}


		@Override
		public void parseFrom(byte[] bytes) {
			
			if (bytes == null || bytes.length == 0) {
				this.success = false;
			} else {
				String JsonData=new String(bytes);
				LogUtils.debug("response", this.getClass().getName() + ".JsonData=" + JsonData);
				
				try {
				    JSONObject jsonObject=new JSONObject(JsonData);
				    if(jsonObject.has("success")&&jsonObject.getBoolean("success")){
				    	
				    	if(jsonObject.has("result")&&!jsonObject.isNull("result")){
				    		// getJSONObject throws if "result" is not an object, which the catch
				    		// below turns into success false.
				    		JSONObject json=jsonObject.getJSONObject("result");
				    		// A Gson error is not a JSONException, so it leaves this method
				    		// uncaught.
				    		orderDetail=new Gson().fromJson(json.toString(), OrderDetailEntity.class);
				    	}
						this.success=true;
				    }else{
				    	
				    	this.success=false;
				    	// Without a "success" key, the reply fails with no message or code.
				    	if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
				    		JSONObject jsonObject2=jsonObject.getJSONObject("result");
				    		this.errorMessage=(jsonObject2.getString("errorMsg"));
				    		this.errorCode=jsonObject2.getInt("code");
				    	}
				    }
							    
			    } catch (JSONException e) {
			    	// The exception is printed, and success is set false.
			    	e.printStackTrace();
			        this.success=false;
			    }	
			}
		}
		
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
}
