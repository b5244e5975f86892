/*
 * Fetches what a product's fee does and does not include. setData supplies the product id, and
 * getUrl puts it in the query string. Nothing is posted, since both post methods return null. The
 * nested response's parseFrom fills a single FeeEntity, which is created with the response and
 * returned by getFee, and records success or the server's error in inherited fields.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.FeeEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailFeeRequest implements IxnorixRequest {
	/**
	 * This field is boxed, so if setData was never called getUrl renders productId=null.
	 */
	private Integer mProductId;
	public ProductDetailFeeRequest(Context context) {
	}

	public void setData(int productId){
		mProductId = productId;
	}
	
	public String getUrl() {
		String url = "product/fee?productId=" + mProductId;
		return IxnorixSession.getItripRequestHost() + url;
	}
	
	@Override
	public int getHttpMode() {
		return 0;
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public String getPriority() {
		return "high";
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}

	public final static class ProductDetailFeeResponse extends IxnorixResponse {
		/**
		 * Created up front, so getFee never returns null. When parsing fails or result is missing,
		 * the entity keeps its initial values.
		 */
		private FeeEntity mFeeEntity =  new FeeEntity();
		
        public ProductDetailFeeResponse(Context context) {
                super(context);
        }
        
        public FeeEntity getFee(){
        	return mFeeEntity;
        }
        
        @Override
        public void parseFrom(byte[] content) {
            if (content == null || content.length == 0) {
                success = false;
                return;
            }
            String jsonData = new String(content);
            LogUtils.d("response", ProductDetailFeeResponse.this.getClass().getName() + ".JsonData=" + jsonData);
            try {
                JSONObject jsonObject = new JSONObject(jsonData);

                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    // Once result is present, both fee strings are required. If either is missing,
                    // the lookup throws and success becomes false.
                    if(jsonObject.has("result") && (jsonObject.isNull("result") == false)) {
                    	JSONObject jsonPrductDetailFee = jsonObject.getJSONObject("result");
                    	mFeeEntity.setServiceInclude(jsonPrductDetailFee.getString("serviceInclude"));
                    	mFeeEntity.setServiceExclude(jsonPrductDetailFee.getString("serviceExclude"));
                    }
                    success = true;
                } else {
                    success = false;
                    // When success is false, result must be an object holding errorMsg and code.
                    // Otherwise the lookup throws, the catch runs, and only success is set.
                    if (jsonObject.has("success") && (jsonObject.getBoolean("success") == false)) {
                        JSONObject jsonError = jsonObject.getJSONObject("result");
                        errorMsg = jsonError.getString("errorMsg");
                        errorCode = jsonError.getInt("code");
                    }
                }
            } catch (JSONException e) {
                // Here the exception is dropped without printing a stack trace, unlike the other
                // parsers in this package.
                success = false;
            }
        }
	}
}
