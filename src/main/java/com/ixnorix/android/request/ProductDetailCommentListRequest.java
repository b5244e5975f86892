/*
 * Requests one page of a product's reviews and parses the reply into review entities. The caller
 * passes the product id, page and page size to setData, and getUrl then builds the query string on
 * the session host. getPost and getPostNameValuePair return null, so every parameter travels in
 * the URL. The nested response's parseFrom appends one entity per review to a list that getDatas
 * returns. It also records success, or the server's error message and code, in fields it inherits.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ProductDetailCommentEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailCommentListRequest implements IxnorixRequest {
	private int mProductId;
	private int mPage;
	private int mLimit;
	
	public ProductDetailCommentListRequest(Context context) {
	}

	/**
	 * Must run before getUrl. Until then the int fields stay 0, and the URL reads
	 * productId=0&page=0&limit=0.
	 */
	public void setData(int productId, int page, int limit){
		mProductId = productId;
		mPage = page;
		mLimit = limit;
	}
	public String getUrl() {
		// Example: productId 7, page 2 and limit 10 give
		// product/reviews?productId=7&page=2&limit=10, which is appended to the host that
		// IxnorixSession returns.
		String url = "product/reviews?productId=" + mProductId + "&page=" + mPage + "&limit=" + mLimit;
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

	public final static class ProductDetailCommentListResponse extends IxnorixResponse {
		/**
		 * Only parseFrom fills this list, and nothing clears it, so parsing twice with the same
		 * response appends the second set after the first.
		 */
		private ArrayList<ProductDetailCommentEntity> mDatas = new ArrayList<ProductDetailCommentEntity>();
		
        public ProductDetailCommentListResponse(Context context) {
                super(context);
        }
        
        public ArrayList<ProductDetailCommentEntity> getDatas(){
            return mDatas;
        }
        
        @Override
        public void parseFrom(byte[] content) {
            // Empty or missing bytes mark failure without setting errorMsg or errorCode.
            if (content == null || content.length == 0) {
                success = false;
                return;
            }
            // The bytes are decoded with the platform default charset.
            String jsonData = new String(content);
            LogUtils.d("response", ProductDetailCommentListResponse.this.getClass().getName() + ".JsonData=" + jsonData);
            try {
                JSONObject jsonObject = new JSONObject(jsonData);

                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    // A missing or null result still counts as success and leaves the list empty.
                    if(jsonObject.has("result") && (jsonObject.isNull("result") == false)) {
                    	JSONArray jsArray = jsonObject.getJSONArray("result");
                        
                        if (jsArray.length() != 0) {
                            for (int i = 0; i < jsArray.length(); i++) {
                            	ProductDetailCommentEntity data = new ProductDetailCommentEntity();
                                JSONObject obj = jsArray.getJSONObject(i);
                                // getString, getDouble and getInt throw JSONException when their
                                // key is absent, which fails the whole parse. The optString fields
                                // below fall back to an empty string instead.
                                data.setCheckInTime(obj.getString("checkInTime"));
                                data.setGrade(obj.getDouble("grade"));
                                data.setOpenAddr(obj.getString("openAddr"));
                                data.setOpenType(obj.getInt("openType"));
                                data.setLikes(obj.getInt("likes"));
                                data.setTitle(obj.getString("title"));
                                data.setTouristName(obj.getString("touristName"));
                                data.setReviewId(obj.getInt("reviewId"));
                                data.setHeadIcon(obj.optString("headIcon"));
                                data.setReward(obj.optString("reward"));
                                data.setSymbol(obj.optString("symbol"));
                                data.setContent(obj.optString("content"));
                                // images is required. An empty array yields a zero-length array,
                                // not null.
                                JSONArray imageArray = obj.getJSONArray("images");
                                String[] images = new String[0];
                                if (imageArray.length() != 0) {
                                	images = new String[imageArray.length()];
                                	for (int j = 0; j < imageArray.length(); j++) {
	                                    images[j] = imageArray.getString(j);
                                	}
                                }
                                data.setImages(images);
                                mDatas.add(data);
                            }
                        }
                    }
                    success = true;
                } else {
                    success = false;
                    // The else branch is also reached when success is absent, and then only
                    // success is set. Example: a reply with success false and a result holding
                    // errorMsg bad and code 5 sets errorMsg to bad and errorCode to 5.
                    if (jsonObject.has("success") && (jsonObject.getBoolean("success") == false)) {
                        JSONObject jsonError = jsonObject.getJSONObject("result");
                        errorMsg = jsonError.getString("errorMsg");
                        errorCode = jsonError.getInt("code");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Entities added before the failing element stay in mDatas even though success is
                // false.
                success = false;
            }
        }
	}
}
