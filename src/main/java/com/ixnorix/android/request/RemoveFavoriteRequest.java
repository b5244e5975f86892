/*
 * Asks the server to remove a product from the favorites, passing the product id in the URL, and
 * reads back whether the removal happened. setData must come before getUrl; an unset id is sent as
 * productId=0.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoveFavoriteRequest implements HttpRequest {
	private int productId;
	public RemoveFavoriteRequest(Context context){
	}

	public void setData(int productId){
		this.productId=productId;
	}

	@Override
	public String getUrl() {
		// For example, productId 305 gives favorites/remove?productId=305 on the ItripClient host.
		String params="favorites/remove?productId="+productId;
		return ItripClient.getItripRequestHost()+params;
	}

	@Override
	public String getPost() {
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

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}

	public final static class RemoveFavoriteResponse extends BaseResponse {
		public RemoveFavoriteResponse(Context context) {
			super(context);
		}
		@Override
		public void parseFrom(byte[] data) {
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			String JsonData = new String(data);
			LogUtils.debug("response", this.getClass().getName() + ".JsonData=" + JsonData);
			try {
				JSONObject jsonObject=new JSONObject(JsonData);
				if(jsonObject.has("success") && jsonObject.getBoolean("success")){
					// Success takes the boolean result value rather than a fixed true, so success
					// true with result false still gives false. A result that cannot be read as a
					// boolean throws and also gives false.
					success=jsonObject.getBoolean("result");
				}
				else{
					success=false;
					if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
						JSONObject errorObject=jsonObject.getJSONObject("result");
						errorMessage=errorObject.getString("errorMsg");
						errorCode=errorObject.getInt("code");
					}
				}

			} catch (JSONException e) {
				success=false;
			}
		}
	}
}
