/*
 * Asks for new selections filtered by type and place ids, all carried in the query string. setData
 * takes the values in type, region, country, city order, and getUrl writes them out in that same
 * order. NewSelectionsResponse turns the reply's "result" into a NewSelectionsEntity, and
 * otherwise reports the server's failure message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.NewSelectionsEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSelectionsRequest implements HttpRequest {
	
	private int type;
	
	private int cityId;
	
	private int regionId;
	
	private int countryId;
	
	public void setData(int type,int regionId,int countryId, int cityId){
		this.type=type;
		this.countryId=countryId;
		this.cityId=cityId;
		this.regionId=regionId;
	}

	public NewSelectionsRequest(Context context) {

	}

	@Override
	public String getUrl() {
		// setData(1, 2, 0, 5) yields product/newselections?type=1&regionId=2&countryId=0&cityId=5.
		// Unset ids go out as 0.
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append("product/newselections?");
		stringBuilder.append("type=");
		stringBuilder.append(type);
		stringBuilder.append("&regionId=");
		stringBuilder.append(regionId);
		stringBuilder.append("&countryId=");
		stringBuilder.append(countryId);
		stringBuilder.append("&cityId=");
		stringBuilder.append(cityId);
		return ItripClient.getItripRequestHost()+stringBuilder.toString();
	}

	@Override
	public String getPost() {
		return null;
	}
	
	public static final class NewSelectionsResponse extends BaseResponse {
		public NewSelectionsResponse(Context context) {
			super(context);
		}
		
		/**
		 * Starts as an empty entity, which stays in place when the reply has no "result", when it
		 * is null, or when a JSONException is raised.
		 */
		private NewSelectionsEntity selection=new NewSelectionsEntity();

		public NewSelectionsEntity getSelection() {
			return selection;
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
				    	
				    	// getString hands the "result" value over as JSON text for JsonUtils to
				    	// map, and a missing or null result still counts as success.
				    	if(jsonObject.has("result")&&!jsonObject.isNull("result"))
				    		selection=JsonUtils.deserialize(jsonObject.getString("result"), NewSelectionsEntity.class);
						this.success=true;
				    }else{
				    	
				    	this.success=false;
				    	// When "success" is missing, the parse fails with no message or code. When
				    	// it is false, the nested result must hold errorMsg and code, or the catch
				    	// below takes over.
				    	if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
				    		JSONObject jsonObject2=jsonObject.getJSONObject("result");
				    		this.errorMessage=(jsonObject2.getString("errorMsg"));
				    		this.errorCode=jsonObject2.getInt("code");
				    	}
				    }
							    
			    } catch (JSONException e) {
			    	// Any JSONException, including one from the failure branch, is printed and
			    	// ends in success false.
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
