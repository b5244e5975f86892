/*
 * Fetches the options for cancelling an order: a list of tips and a list of reasons. The request
 * has no parameters, so setData does nothing and the URL is fixed. OrderCancelOptionResponse reads
 * both lists out of the reply's "result" object through JsonUtils, and callers read them back with
 * the two getters after parseFrom.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.OrderCancelOptionReasonEntity;
import com.ixnorix.android.phone.provider.entity.OrderCancelOptionTipEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCancelOptionRequest implements HttpRequest {
	

	public void setData(){
		
	}

	public OrderCancelOptionRequest(Context context) {

	}

	@Override
	public String getUrl() {
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append("order/cancelOption");
		return ItripClient.getItripRequestHost()+stringBuilder.toString();
	}

	@Override
	public String getPost() {
		
		return null;
	}
	
	public static final class OrderCancelOptionResponse extends BaseResponse {
		public OrderCancelOptionResponse(Context context) {
			super(context);
		} 
		/**
		 * Both lists are null until parseFrom fills them, and they stay null when the reply has no
		 * "result" or it is null.
		 */
		private List<OrderCancelOptionTipEntity> tipList;
		
		private List<OrderCancelOptionReasonEntity> reasonList;

		public List<OrderCancelOptionTipEntity> getTipList() {
			return tipList;
		}

		public List<OrderCancelOptionReasonEntity> getReasonList() {
			return reasonList;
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
				    		JSONObject jsonObject2=jsonObject.getJSONObject("result");
				    		
				    		// getString throws when "tipList" or "reasonList" is missing, so a
				    		// result lacking either one fails the whole parse through the catch
				    		// below.
				    		String tipListJson=jsonObject2.getString("tipList");
				    		if(tipListJson!=null){
				    			this.tipList=JsonUtils.deserializeList(tipListJson, OrderCancelOptionTipEntity.class);
				    		}
				    		
				    		// Read after tipList is stored, so a missing "reasonList" leaves
				    		// tipList filled while success is false.
				    		String reasonListJson=jsonObject2.getString("reasonList");
				    		if(reasonListJson!=null){
				    			this.reasonList=JsonUtils.deserializeList(reasonListJson, OrderCancelOptionReasonEntity.class);
				    		}
				    		
				    		
				    	}
						// Also reached when "result" is absent or null, which gives success true
						// with both lists null.
						this.success=true;
				    }else{
				    	
				    	this.success=false;
				    	if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
				    		JSONObject jsonObject2=jsonObject.getJSONObject("result");
				    		this.errorMessage=(jsonObject2.getString("errorMsg"));
				    		this.errorCode=jsonObject2.getInt("code");
				    	}
				    }
							    
			    } catch (JSONException e) {
			    	// The exception is printed, then success is false whatever was already
			    	// assigned.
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
