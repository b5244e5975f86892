/*
 * Cancels product favorites through a query-string request and reports whether the server accepted
 * it. setData supplies the id string and the select-all flag that getUrl writes into the URL, and
 * no body or pairs are sent. The response keeps only the success flag and, on failure, the
 * server's message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelProductFavoritesRequest implements HttpRequest {
	
	private String productIds;
	
	private boolean selectAll;
	
	public void setData(String productIds,boolean selectAll){
		this.productIds=productIds;
		this.selectAll=selectAll;
	}

	public CancelProductFavoritesRequest(Context context) {

	}

	

	@Override
	public String getUrl() {
		StringBuilder stringBuilder=new StringBuilder();
		// setData("12,34", false) gives favorites/cancle_batch?productIds=12,34&selectAll=false,
		// with both values appended verbatim.
		stringBuilder.append("favorites/cancle_batch?");
		stringBuilder.append("productIds=");
		stringBuilder.append(productIds);
		stringBuilder.append("&selectAll=");
		stringBuilder.append(selectAll);
		
		return ItripClient.getItripRequestHost()+stringBuilder.toString();
		
	}

	@Override
	public String getPost() {
		return  null;
	}
	
	public static final class CancelProductFavoritesResponse extends BaseResponse {
		public CancelProductFavoritesResponse(Context context) {
			super(context);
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
				    	
						// This branch is only reached when "success" is true, so success becomes
						// true and any "result" is ignored.
						this.success=jsonObject.getBoolean("success");
				    }else{
				    	
				    	this.success=false;
				    	// A reply with no "success" key fails without an error message or code.
				    	if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
				    		JSONObject jsonObject2=jsonObject.getJSONObject("result");
				    		this.errorMessage=(jsonObject2.getString("errorMsg"));
				    		this.errorCode=jsonObject2.getInt("code");
				    	}
				    }
							    
			    } catch (JSONException e) {
			        // The exception is dropped without printing, and a malformed failure result
			        // also ends here.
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
