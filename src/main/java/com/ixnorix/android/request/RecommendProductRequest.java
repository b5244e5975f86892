/*
 * Requests a page of recommended products and maps the reply's result object onto a Recommend with
 * Gson. setData stores the paging and category values. getUrl combines them with values read from
 * AppPrefs and AppGlobals at call time. RecommendProductResponse keeps the parsed Recommend in
 * result, and parseFrom does not touch the products list.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.MainData.Recommend;
import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐产品Request
 * 
 */
public class RecommendProductRequest implements HttpRequest {

	private int page; // 当前页
	private int size; // 页尺寸
	private int categoryId; // 种类ID
	private String cids = ""; // 组合品类ID
	private String productIds = "";

	public RecommendProductRequest(Context context) {
	}

	public void setData(int aCategoryId, int aPage, int aSize, String aCids,
			String aProductIds) {

		page = aPage;
		size = aSize;
		categoryId = aCategoryId;
		productIds = aProductIds;

		// When the check passes, the last character of aCids is dropped, so "3,5," becomes "3,5".
		// Otherwise cids keeps its previous value, which is initially empty.
		if (!datetime.util.StringUtils.isEmpty(aCids)) {
			cids = aCids.substring(0, aCids.length() - 1);
		}

	}

	@Override
	public String getUrl() {

		// The pids value comes from the stored product_id preference, not from productIds, and its
		// last character is trimmed the same way as for cids.
		String pids = AppPrefs.getString("product_id", "");
		// For page 1, size 10 and cids "3,5", the path begins
		// app/index/v1/product/recommend?uid=…&page=1&size=10&cids=3,5. cids is not
		// percent-encoded.
		String url = "app/index/v1/product/recommend?uid=" + AppGlobals.strE
				+ "&page=" + page + "&size=" + size + "&cids=" + cids;
		// currencyId falls back to 12 when no CURRENCY preference is stored.
		url += "&currencyId=" + AppPrefs.getInt("CURRENCY", 12);
		url += "&pids=";
		if (!datetime.util.StringUtils.isEmpty(pids)) {
			pids = pids.substring(0, pids.length() - 1);
			url += pids;
		}
		// The pids parameter is always present and is empty when no ids are stored; cityId is
		// taken from AppGlobals.pushId.
		url += "&cityId=" + AppGlobals.pushId;
		return ItripClient.getItripRequestHost() + url;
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
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	public static final class RecommendProductResponse extends BaseResponse {

		private ArrayList<ProductEntity> products = new ArrayList<ProductEntity>();

		private Recommend result;

		public ArrayList<ProductEntity> getmProducts() {
			return products;
		}

		public void setmProducts(ArrayList<ProductEntity> mProducts) {
			this.products = mProducts;
		}

		public Recommend getResult() {
			return result;
		}

		public void setResult(Recommend result) {
			this.result = result;
		}

		public RecommendProductResponse(Context context) {
			super(context);
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			String JsonData = new String(data);
			LogUtils.debug("response", getClass().getName() + ".JsonData="
					+ JsonData);
			JSONObject response;
			try {
				response = new JSONObject(JsonData);
				if (response.has("success")
						&& response.getBoolean("success") == true) {
					Gson gson = new Gson();
					JSONObject productsJO = response.getJSONObject("result");
					result = gson.fromJson(productsJO.toString(),
							Recommend.class);
					success = true;
				} else {
					success = false;
					if (response.has("success")
							&& response.getBoolean("success") != true) {
						JSONObject error = response.getJSONObject("result");
						errorMessage = error.getString("errorMsg");
						errorCode = error.getInt("code");
					}
				}
			}

			catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}
		}
	}
}
