/*
 * Asks the server for the currency of a named country and parses the reply into a SearchMoneyList.
 * setData must run before getUrl, which URI-encodes the stored name into the query. The response
 * class checks the success flag and maps the reply onto SearchMoneyList with Gson, first from the
 * whole reply and then, if needed, from its nested result object. It also fills the inherited
 * success, errorMessage and errorCode fields.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.net.Uri;

import com.ixnorix.android.phone.provider.entity.SearchMoneyTpyeListEntity.SearchMoneyList;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrencyRequest implements HttpRequest{
	private String countryName;

	public void setData(String countryName) {
		
		this.countryName=countryName;
	}

	public CurrencyRequest(Context context) {

	}
	
	@Override
	public String getUrl() {
		// Uri.encode escapes a space as %20, so "New Zealand" becomes countryName=New%20Zealand.
		String url = "/profile/getCurrencyId?countryName="+Uri.encode(countryName);
		return ItripClient.getItripRequestHost()+url; }

	@Override
	public String getPost() {
		return null;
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

	public static final class CurrencyResponse extends BaseResponse {

		private SearchMoneyList searchMoneyList;

		public SearchMoneyList getSearchMoneyTpyeListEntity() {
			return searchMoneyList;
		}

		public CurrencyResponse(Context context) {
			super(context);
		}

		@Override
		public void parseFrom(byte[] content) {
                
			if (content == null || content.length == 0) {
				success = false;
				return;
			}
			JSONObject jsonObject = null;
			try {
                String JsonData = new String(content);
				LogUtils.debug("response", getClass().getName() + ".JsonData="
						+ JsonData);
				jsonObject = new JSONObject(JsonData);
				if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
									
					try {
						 // Gson maps the whole top-level object first. When none of its keys match
						 // SearchMoneyList fields, the result reports currencyId 0 and a null
						 // symbol, which sends parsing to the result object.
						 searchMoneyList=new Gson().fromJson(jsonObject.toString(),SearchMoneyList.class);
						 
						 // fall back to the nested "result" object when the top level carries no currency
						 if(searchMoneyList.getCurrencyId()==0&&searchMoneyList.getSymbol()==null){

							 searchMoneyList=new Gson().fromJson(jsonObject.getJSONObject("result").toString(),SearchMoneyList.class);
						 }
					} catch (Exception e) {
						e.printStackTrace();
					}
					success = true;
				} else {
					success = false;
					if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
						JSONObject resultJsonObject;
						resultJsonObject = jsonObject.getJSONObject("result");
						errorMessage = resultJsonObject.getString("errorMsg");
						errorCode = resultJsonObject.getInt("code");
					}
				}
			} catch (JSONException e) {
				// Malformed JSON, or a failure reading error details, only clears success; nothing
				// is printed here.
				success = false;
			}
		}
	}
}
