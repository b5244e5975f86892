/*
 * Fetches currency information with a parameterless request and maps the reply into a
 * SearchMoneyTpyeListEntity. getUrl is fixed, and neither a body nor name-value pairs are sent.
 * The response starts with an empty entity, which parseFrom replaces when the reply parses.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.SearchMoneyTpyeListEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyInfoRequest implements HttpRequest {
	
	private String data;
	
	public void setData(String data){
		this.data=data;
	}

	public CurrencyInfoRequest(Context context) {

	}

	@Override
	public String getUrl() {
		return ItripClient.getItripRequestHost()+ "/profile/currencyInfo";
	}

	@Override
	public String getPost() {
		 
		
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		return  null;
	}

	@Override
	public int getHttpMode() {
		return 0;
	}

	@Override
	public String getPriority() {
		return "high";
	}
	
	public static final class CurrencyInfoResponse extends BaseResponse {
		public CurrencyInfoResponse(Context context) {
			super(context);
		}

		/**
		 * Starts as an empty entity, so the getter has a value even when parsing fails or never
		 * runs.
		 */
		private SearchMoneyTpyeListEntity searchMoneyTpyeListEntity=new SearchMoneyTpyeListEntity();
		
		public SearchMoneyTpyeListEntity getSearchMoneyTpyeListEntity() {
			return searchMoneyTpyeListEntity;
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
				    	// fails the parse unless "result" is an array
				    	jsonObject.getJSONArray("result");
				    	try{
				    		// Gson reads the whole reply object, not just "result", so entity
				    		// fields are matched against the top-level keys, "success" and
				    		// "result" among them.
				    		searchMoneyTpyeListEntity=new Gson().fromJson(jsonObject.toString(), SearchMoneyTpyeListEntity.class);
				    	}catch(Exception ex){
				    		// A Gson failure is only printed: the old entity stays, and success is
				    		// still set true below.
				    		ex.printStackTrace();
				    	}
						
						this.success=true;
				    }else{
				    	
				    	this.success=false;
				    	if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
				    		// "result" must be an object here, or the JSONException leaves success
				    		// false with no message.
				    		JSONObject jsonObject2=jsonObject.getJSONObject("result");
				    		
				    		this.errorMessage=(jsonObject2.getString("errorMsg"));
				    		this.errorCode=jsonObject2.getInt("code");
				    	}
				    }
							    
			    } catch (JSONException e) {
			        this.success=false;
			    }	
			}
		}
		
	}

}
