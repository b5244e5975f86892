/*
 * Requests the index data by posting form pairs gathered from stored preferences and
 * AppGlobals.userId. setData records the city id and snapshots the product history from AppPrefs,
 * and it must run before getPostNameValuePair, which iterates that snapshot. Destination history
 * and the saved product id string are read at the moment the pairs are built. IndexDataResponse
 * parses the reply's "result" object into a Result.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.DestEntity;
import com.ixnorix.android.phone.provider.entity.MainData.Result;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;
import datetime.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexDataRequest implements HttpRequest {
	
	private int dataType;
	
	private String cityId;
	
	/**
	 * Null until setData fills it from AppPrefs.
	 */
	private List<String> productHistory;
	
 
	public void setData(int dataType,String cityId){
		this.dataType=dataType;
		productHistory=AppPrefs.getProductHistory();
		this.cityId=cityId;
		
	}

	public IndexDataRequest(Context context) {

	}

	@Override
	public String getUrl() {
		StringBuilder stringBuilder=new StringBuilder();
		
		stringBuilder.append("app/index/v1/getindexdata");
		return ItripClient.getItripRequestHost()+stringBuilder.toString();
	} 

	@Override
	public String getPost() {
		 
		
		return null;
	}
	
	public static final class IndexDataResponse extends BaseResponse {
		
		private Result result;
		
		public IndexDataResponse(Context context) {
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
				    	try{
				    		// Only the "result" object goes to Gson. If it is absent or not an
				    		// object, the inner handler catches the exception, so success is still
				    		// true and result is left unchanged.
				    		result=new Gson().fromJson(jsonObject.getJSONObject("result").toString(), Result.class);
				    	}catch(Exception ex){
				    		ex.printStackTrace();
				    	}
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
			        this.success=false;
			    }	
			}
		}

		public Result getResult() {
			return result;
		}

		public void setResult(Result result) {
			this.result = result;
		}
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		
		List<NameValuePair> list=new ArrayList<NameValuePair>();
		// The user id is taken from AppGlobals at build time.
		list.add(new BasicNameValuePair("uid",AppGlobals.userId));
		list.add(new BasicNameValuePair("cityName",AppPrefs.getString("LOCAL_CITYORCOUNTRY_NAME", "")));
		// Each history entry becomes its own "productIdList[]" pair, so three ids give three pairs
		// with the same key.
		for(int i=0;i<productHistory.size();i++){
			list.add(new BasicNameValuePair("productIdList[]",productHistory.get(i)));	
		}
		
		// Two destinations with pinyin beijing and tokyo build "beijing,tokyo,". With none, the
		// string stays empty and no dests pair is added.
		String pinyins="";
		List<DestEntity> destEntities = AppPrefs.getDestHistory();
		for(int i=0;i<destEntities.size();i++){
			pinyins=pinyins+destEntities.get(i).getPinyin()+",";
		}
		
		
		// both values are sent without their trailing separator
		if(!StringUtils.isEmpty(pinyins))
			list.add(new BasicNameValuePair("dests",pinyins.substring(0, pinyins.length()-1)));
		 
		// Read fresh on each call, unlike the product history captured in setData.
		String productId=AppPrefs.getString("product_id", "");
		if(!StringUtils.isEmpty(productId))
			list.add(new BasicNameValuePair("pids",productId.substring(0, productId.length()-1)));
		
		// cityId goes last, as given to setData.
		list.add(new BasicNameValuePair("cityId",cityId));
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
