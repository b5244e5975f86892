/*
 * Builds the query URL for a paged, tag-filtered product list and maps a successful JSON reply
 * onto an OriginalListEntitiy with Gson. The constructor takes every filter and trims the
 * excluded-content id list. getUrl then clears non-positive city or country ids, adds groupId and
 * sortId only when they are not negative, and puts the session host in front. The request sends no
 * body. The nested response checks the success flag before handing the whole text to Gson, and
 * otherwise copies the server's error message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.OriginalListEntitiy;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ProductList;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import datetime.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListPageRequest implements IxnorixRequest {

	private String cityIds;
	private String countryIds;
	private String excludeContentIds = "";
	private String tagIds;
	private int groupId;
	private int page;
	private int size;
	private int sortId;//排序方式
	private int zoneId;//区域id
	public ProductListPageRequest(String cityIds,String countryIds,String excludeContentIds,String tagIds,int groupId,int page ,int size,int sortId,int zoneId) {
		this.cityIds = cityIds;
		this.countryIds = countryIds;
		// drop the trailing separator of the id list
		if (!StringUtil.isEmpty(excludeContentIds)) {
			// The caller is expected to pass the list with a separator after the last id, so
			// "5,8," becomes "5,8"; a list without one loses its last real character.
			this.excludeContentIds = excludeContentIds.substring(0,excludeContentIds.length()-1);
		}
		this.tagIds = tagIds;
		this.groupId = groupId;
		this.page = page;
		this.size = size;
		this.sortId = sortId;
		this.zoneId = zoneId;
	}

	
	

	@Override
	public String getUrl() {
		String url = "productList/pageListTag?";
		// cityIds and countryIds must each hold one integer, because Integer.parseInt throws
		// NumberFormatException on text such as "3,4". A value of 0 or below is replaced by an
		// empty string in the field itself, so later calls see it empty too.
		if(!StringUtil.isEmpty(cityIds)){
			if(Integer.parseInt(cityIds) <= 0){
				cityIds = "";
			}
		}
		if(!StringUtil.isEmpty(countryIds)){
			if(Integer.parseInt(countryIds) <= 0){
				countryIds = "";
			}
		}
		// Example: zoneId 2, countryIds "0", cityIds "15", tagIds "7", excludeContentIds "3", page
		// 1, size 20, groupId -1, sortId 0 give
		// productList/pageListTag?zoneId=2&countryIds=&cityIds=15&tagIds=7&excludeContentIds=3&page=1&size=20&sortId=0.
		url += "zoneId=" + zoneId + "&countryIds=" + countryIds + "&cityIds=" + cityIds +
		"&tagIds=" + tagIds + "&excludeContentIds=" + excludeContentIds + "&page=" + page + "&size=" + size;
		// A negative groupId or sortId leaves that parameter out of the URL entirely.
		if(groupId >= 0){
			url += "&groupId=" + groupId;
		}
		if(sortId >= 0){
			url += "&sortId=" + sortId;
		}
		url = IxnorixSession.getItripRequestHost()+url;
		return url;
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

	
	
	
	
	public static final class ProductPageListResponse extends
			IxnorixResponse {
		private ArrayList<ProductList> mProducts = new ArrayList<ProductList>();
		private Banner banner;
		private OriginalListEntitiy originalListEntitiy;

		public OriginalListEntitiy getOriginalListEntitiy() {
			return originalListEntitiy;
		}

		public void setOriginalListEntitiy(
				OriginalListEntitiy originalListEntitiy) {
			this.originalListEntitiy = originalListEntitiy;
		}

		private Gson gson = new Gson();

		public ProductPageListResponse(Context context) {
			super(context);
		}

		public Banner getBanner() {
			return banner;
		}

		public void setBanner(Banner banner) {
			this.banner = banner;
		}

		public ArrayList<ProductList> getmProducts() {
			return mProducts;
		}

		public void setmProducts(ArrayList<ProductList> mProducts) {
			this.mProducts = mProducts;
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			String jsonStr = new String(data);
			LogUtils.d("response", this.getClass().getName()
					+ ".JsonData=" + jsonStr);
			try {
				JSONObject jso = new JSONObject(jsonStr);
				if (jso.has("success")
						&& jso.getBoolean("success")) {
					// Gson reads the whole reply, not only result. Any exception it throws is
					// caught here, so a mapping error marks the reply failed instead of escaping
					// parseFrom.
					try {
						Gson gson = new Gson();
						originalListEntitiy = gson.fromJson(jsonStr,
								OriginalListEntitiy.class);
						success = true;
					} catch (Exception e) {
						e.printStackTrace();
						success = false;
					}
				} else {
					success = false;
					// Error details are read only when success is present and false; a reply
					// without the flag fails with no message or code.
					if (jso.has("success")
							&& !jso.getBoolean("success")) {
						JSONObject jsoError = jso
								.getJSONObject("result");
						errorMsg = jsoError
								.getString("errorMsg");
						errorCode = jsoError
								.getInt("code");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}
		}
	}

}
