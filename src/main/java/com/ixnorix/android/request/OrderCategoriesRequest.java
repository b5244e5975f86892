/*
 * Requests the order categories with a fixed query that sets multiOrder to true, and sends no body
 * or pairs. OrderCategoriesResponse maps the reply into an OrderCategpriesEntity that callers get
 * from getOrderDetail.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.OrderCategpriesEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCategoriesRequest implements HttpRequest {
	
	public OrderCategoriesRequest(Context context) {

	}

	@Override
	public String getUrl() {
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append("order/categories?");
		stringBuilder.append("multiOrder=true");
		return ItripClient.getItripRequestHost()+stringBuilder.toString();
	}

	@Override
	public String getPost() {
		 
		
		return null;
	}
	
	public static final class OrderCategoriesResponse extends BaseResponse {
		public OrderCategoriesResponse(Context context) {
			super(context);
		} 

		/**
		 * Starts empty and is only replaced when the reply has "success" true and a non-null
		 * "result".
		 */
		private OrderCategpriesEntity orderCategories=new OrderCategpriesEntity();
		
		public OrderCategpriesEntity getOrderDetail() {
			return orderCategories;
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
				    		// Gson maps the whole reply object, not only "result", so the entity's
				    		// fields are matched to top-level keys. A Gson error is not a
				    		// JSONException, so this method does not catch it.
				    		orderCategories=new Gson().fromJson(jsonObject.toString(), OrderCategpriesEntity.class);
				    	}
						this.success=true;
				    }else{
				    	
				    	this.success=false;
				    	// A reply without "success" fails with no message or code. With "success"
				    	// false, the nested result supplies errorMsg and code.
				    	if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
				    		JSONObject jsonObject2=jsonObject.getJSONObject("result");
				    		this.errorMessage=(jsonObject2.getString("errorMsg"));
				    		this.errorCode=jsonObject2.getInt("code");
				    	}
				    }
							    
			    } catch (JSONException e) {
			    	// Covers malformed JSON and a failure result that lacks its object or fields,
			    	// and success ends false.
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
