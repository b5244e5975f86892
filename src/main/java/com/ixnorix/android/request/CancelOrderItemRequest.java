/*
 * Builds a request that cancels one item of an order and parses the server's verdict. setData must
 * run before getPostNameValuePair, which sends the four stored values as form pairs while the URL
 * stays fixed. CancelOrderItemResponse.parseFrom turns the reply into the inherited success,
 * errorMessage and errorCode fields.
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

public class CancelOrderItemRequest implements HttpRequest {
	
	private long orderId;
	private String itemId;
	/**
	 * Sent under the key "id", not under its own name.
	 */
	private int cancelledId;
	private String reason;

	public void setData(long orderId,String itemId,int cancelledId,String reason){
		this.orderId=orderId;
		this.itemId=itemId;
		this.cancelledId=cancelledId;
		this.reason=reason;
	}

	public CancelOrderItemRequest(Context context) {

	}

	@Override
	public String getUrl() {
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append("order/cancelItem");
		// The path is joined to the host string with no separator of its own.
		return ItripClient.getItripRequestHost()+stringBuilder.toString();
	}

	@Override
	public String getPost() {
		 
		
		return null;
	}
	
	public static final class CancelOrderItemResponse extends BaseResponse {
		public CancelOrderItemResponse(Context context) {
			super(context);
		} 

		/**
		 * An empty or missing body, a "success" that is false or absent, or any JSON error leaves
		 * success false. Only a "success" of true lets it become true, and then it copies the
		 * "result" boolean.
		 */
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
						// With "success" true but "result" missing or null, success is left as it
						// was.
						if(jsonObject.has("result")&&!jsonObject.isNull("result")){
			    			this.success=jsonObject.getBoolean("result");
						}
				    }else{
				    	
				    	this.success=false;
				    	if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
				    		// Failure details come from the nested result object. If that object
				    		// or its errorMsg or code is missing, the JSONException is caught
				    		// below and success stays false.
				    		JSONObject jsonObject2=jsonObject.getJSONObject("result");
				    		this.errorMessage=(jsonObject2.getString("errorMsg"));
				    		this.errorCode=jsonObject2.getInt("code");
				    	}
				    }
							    
			    } catch (JSONException e) {
			    	e.printStackTrace();
			        this.success=false;
			    }	
			}
		}
		
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		List<NameValuePair> list=new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("orderId",String.valueOf(orderId)));
		list.add(new BasicNameValuePair("itemId",itemId));
		list.add(new BasicNameValuePair("id",String.valueOf(cancelledId)));
		list.add(new BasicNameValuePair("reason",reason));
		return list;
	}

	@Override
	public int getHttpMode() {
		return 2;
	}

	@Override
	public String getPriority() {
		return "high";
	}
}
