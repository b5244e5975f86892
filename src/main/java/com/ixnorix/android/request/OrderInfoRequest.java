/*
 * Loads one order's information by putting the order number straight into the URL path.
 * OrderInfoResponse deserializes the reply's "result" into an OrderInfoEntity through JsonUtils,
 * and the setter lets a caller replace it afterwards. No body or name-value pairs are sent.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.OrderInfoEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfoRequest implements HttpRequest {
	
	private String orderNo;

	public void setData(String orderNo){
		this.orderNo=orderNo;
	}

	public OrderInfoRequest(Context context) {

	}

	@Override
	public String getUrl() {
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append("order/");
		// setData("A100") gives order/A100. If setData never ran, StringBuilder writes the text
		// null.
		stringBuilder.append(orderNo);
		return ItripClient.getItripRequestHost()+stringBuilder.toString();
	}

	@Override
	public String getPost() {
		 
		
		return null;
	}
	
	public static final class OrderInfoResponse extends BaseResponse {
		public OrderInfoResponse(Context context) {
			super(context);
		}  

		/**
		 * Null until parseFrom assigns it, and still null after a successful reply whose "result"
		 * is absent or null.
		 */
		private OrderInfoEntity orderInfoEntity;
		
		public OrderInfoEntity getOrderInfoEntity() {
			return orderInfoEntity;
		}

		public void setOrderInfoEntity(OrderInfoEntity orderInfoEntity) {
			this.orderInfoEntity = orderInfoEntity;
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
				    		// getString gives the "result" value as JSON text for JsonUtils to map
				    		// into the entity.
				    		this.orderInfoEntity=JsonUtils.deserialize(jsonObject.getString("result"), OrderInfoEntity.class); 
				    	}
						this.success=true;
				    }else{
				    	
				    	this.success=false;
				    	// A missing "success" key fails with no message or code, while a false one
				    	// needs the nested result to hold errorMsg and code.
				    	if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
				    		JSONObject jsonObject2=jsonObject.getJSONObject("result");
				    		this.errorMessage=(jsonObject2.getString("errorMsg"));
				    		this.errorCode=jsonObject2.getInt("code");
				    	}
				    }
							    
			    } catch (JSONException e) {
			    	// Any JSONException, from either branch, is printed and leaves success false.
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
