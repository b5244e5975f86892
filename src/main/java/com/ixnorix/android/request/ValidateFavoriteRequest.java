/*
 * Checks whether a product is in the favorites by sending its id in the URL, and exposes the
 * answer as collected. The response keeps the outcome of the call, success, apart from the answer,
 * collected, which comes from the boolean result.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidateFavoriteRequest implements HttpRequest {
	private int productId;
	public ValidateFavoriteRequest(Context context){

	}

	public void setData(int productId){
		this.productId = productId;
	}
	@Override
	public String getUrl() {
		// For example, productId 7 gives favorites/validate?productId=7; an unset id sends 0.
		String params = "favorites/validate?productId=" + productId;
		return ItripClient.getItripRequestHost() + params;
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
	public final static class ValidateFavoriteResponse extends BaseResponse {
		/**
		 * False by default and left unchanged by a failed parse, so check success before relying
		 * on it.
		 */
		private boolean collected;
		public boolean isCollected() {
			return collected;
		}

		public void setCollected(boolean collected) {
			this.collected = collected;
		}

		public ValidateFavoriteResponse(Context context) {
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
					// Success stays true even when result is false, because false here means the
					// product is not collected, not that the call failed.
					collected =jsonObject.getBoolean("result");
					success=true;
				}
				else{
					success=false;
					if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
						JSONObject errorObject=jsonObject.getJSONObject("result");
						errorMessage = errorObject.getString("errorMsg");
						errorCode = errorObject.getInt("code");
					}
				}

			} catch (JSONException e) {
				success=false;
			}
		}
	}

}
