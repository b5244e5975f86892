/*
 * Looks up the currency for a country name and parses the reply into a SearchMoneyList with Gson.
 * setData stores the raw name, and getUrl encodes it into the query with Uri.encode. The nested
 * result's parseFrom sets searchMoneyTpyeListEntity and the inherited success and error fields.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.net.Uri;

import com.ixnorix.android.phone.provider.entity.SearchMoneyTpyeListEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择币种。
 * 
 */
public class SelectMoneyTypeRequst implements IxnorixRequest {
	public SelectMoneyTypeRequst(Context context) {
	}

	private String countryNameZh;

	/**
	 * The country name is URL-encoded when getUrl puts it into the query.
	 */
	public void setData(String countryName) {
		this.countryNameZh = countryName;
	}

	@Override
	public String getUrl() {
		// Uri.encode encodes a space as %20, so "New Zealand" becomes countryName=New%20Zealand.
		String url = "/profile/getCurrencyId?countryName=" + Uri.encode(countryNameZh);
		return IxnorixSession.getItripRequestHost() + url;
	}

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

	public static final class SelectMoneyTypeResult extends IxnorixResponse {

		private SearchMoneyTpyeListEntity.SearchMoneyList searchMoneyTpyeListEntity;

		public SearchMoneyTpyeListEntity.SearchMoneyList getSearchMoneyTpyeListEntity() {
			return searchMoneyTpyeListEntity;
		}

		public SelectMoneyTypeResult(Context context) {
			super(context);
		}

		@Override
		public void parseFrom(byte[] responseData) {
			if (responseData != null && responseData.length != 0) {
				String json = new String(responseData);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + json);
				try {
					JSONObject root = new JSONObject(json);
					if (root.has("success") && root.getBoolean("success")) {
						try {
							Gson gson = new Gson();
								
							/**
							 * 顶层没有币种信息时，改从result中解析。
							 */
							searchMoneyTpyeListEntity = gson.fromJson(root.toString(), SearchMoneyTpyeListEntity.SearchMoneyList.class);
							// The whole root is tried first. The fallback to result is chosen only
							// when currencyId is 0 and symbol is null, as happens when neither
							// field appears at the top level.
							if(searchMoneyTpyeListEntity.getCurrencyId() == 0 && searchMoneyTpyeListEntity.getSymbol() == null){
								searchMoneyTpyeListEntity = gson.fromJson(root.getJSONObject("result").toString(), SearchMoneyTpyeListEntity.SearchMoneyList.class);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}


						success = true;
					} else {
						success = false;
						if (root.has("success") && !root.getBoolean("success")) {
							JSONObject resultObj = root.getJSONObject("result");
							errorMsg = resultObj.getString("errorMsg");
							errorCode = resultObj.getInt("code");
						}
					}
				} catch (JSONException e) {
					// This catch sets no error message or code.
					success = false;
				}
			} else {
				success = false;
			}

		}

	}

}
