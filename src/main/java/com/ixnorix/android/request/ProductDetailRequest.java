/*
 * Fetches the details of one product from product/detailInfo/v1 and maps the reply's result into a
 * Result object with Gson. setData supplies the id; until then the boxed id is null and appears as
 * null in the query. A success reply without a result keeps the empty Result created with the
 * response. So getmProductDetail only returns null after setmProductDetail is given null.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.Result;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 产品详情
 */
public class ProductDetailRequest implements HttpRequest{

	private Integer productId;
	public ProductDetailRequest(Context context){
	}
	
	public void setData(int productId){
		this.productId = productId;
	}
	
	@Override
	public String getUrl() {
		// Example: productId 301 yields product/detailInfo/v1?productId=301.
		String url = "product/detailInfo/v1?productId=" + productId ;
		return ItripClient.getItripRequestHost() + url;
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

	public final static class ProductDetailResponse extends BaseResponse{
		private Result productDetail = new Result();
		
		public ProductDetailResponse(Context context){
			super(context);
		}

		public Result getmProductDetail() {
			return productDetail;
		}

		public void setmProductDetail(Result productDetail) {
			this.productDetail = productDetail;
		}

		@Override
		public void parseFrom(byte[] data) {
			if(data == null || data.length == 0){
				success = false;
			}else {
				String jsonData = new String(data);
				LogUtils.debug("response", getClass().getName() + ".JsonData=" + jsonData);
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					if(jsonObject.has("success") && jsonObject.getBoolean("success")){
						// A missing or JSON-null result leaves productDetail as it was and still
						// sets success true.
						if(jsonObject.has("result") && !jsonObject.isNull("result")){
							String result = jsonObject.getString("result");
							Gson gson = new Gson();
							// Gson builds a new instance, which replaces the pre-made Result
							// rather than filling it.
							productDetail = gson.fromJson(result, Result.class);
						}
						success = true;
					}else {
						success = false;
						// Error details are read only when success is explicitly false; a missing
						// success key leaves them untouched.
						if(jsonObject.has("success") && !jsonObject.getBoolean("success")){
							JSONObject resultObject = jsonObject.getJSONObject("result");
							errorMessage = resultObject.getString("errorMsg");
							errorCode = resultObject.getInt("code");
						}
					}
				} catch (JSONException e) {
					// A malformed body or missing error fields end here with success false.
					e.printStackTrace();
					success = false;
				}
			}
		}
		
	}
}
