/*
 * Fetches product summaries for a list of product ids. Unlike the query-string requests, getUrl
 * carries no parameters. Instead, setData stores the id list, getPostNameValuePair turns it into
 * form pairs, and getHttpMode returns 2 rather than 0. The nested response's parseFrom turns the
 * result array into ProductEntity objects and appends each one to the list that getmProducts
 * returns. It also adds a size suffix from BitmapUtil to every thumbnail URL.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.utils.BitmapUtil;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductHistoryListRequest implements IxnorixRequest {
	private List<String> productIdList;
	
	public ProductHistoryListRequest(Context context) {
	}

	/**
	 * The list is stored by reference, so later changes to it appear in the next
	 * getPostNameValuePair call. It must be non-null by then, because that method calls size on
	 * it.
	 */
	public void setData(List<String> ids){
		productIdList = ids;
	}
	
	public String getUrl() {
		String url = "history";
		return IxnorixSession.getItripRequestHost() + url;
	}


	@Override
	public int getHttpMode() {
		return 2;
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
		// Produces one pair per id, all under the repeated key productIdList[], in list order with
		// duplicates kept. Example: ids 12 and 40 give productIdList[]=12 and productIdList[]=40.
		// An empty list gives no pairs.
		List<NameValuePair> params = new ArrayList<NameValuePair>();;
		for(int i = 0; i< productIdList.size(); i++){
			params.add(new BasicNameValuePair("productIdList[]", productIdList.get(i)));
		}
		return params;
	}
	
	

	public final static class ProductHistoryListResponse extends IxnorixResponse {
		/**
		 * parseFrom appends to this list. setmProducts swaps in another list, and later parses
		 * append to that one.
		 */
		private ArrayList<ProductEntity>mProducts = new ArrayList<ProductEntity>();
		
        public ProductHistoryListResponse(Context context) {
                super(context);
        }
        
        public ArrayList<ProductEntity> getmProducts() {
			return mProducts;
		}

		public void setmProducts(ArrayList<ProductEntity> mProducts) {
			this.mProducts = mProducts;
		}
        
        @Override
        public void parseFrom(byte[] content) {
            if (content == null || content.length == 0) {
                success = false;
                return;
            }
            String jsonData = new String(content);
            LogUtils.d("response", this.getClass().getName() + ".JsonData=" + jsonData);
            try {
                JSONObject jsonObject = new JSONObject(jsonData);

                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                	// Computed once per parse from the inherited context and reused for every
                	// thumbnail. It is fetched even when result turns out to be absent or empty.
                	final String imageParams = BitmapUtil.getRecommentProductImageSizeParams(mContext, 0);
                    if(jsonObject.has("result") && (jsonObject.isNull("result") == false)) {
                    	JSONArray jsArray = jsonObject.getJSONArray("result");
                        if (jsArray.length() != 0) {
                            for (int i = 0; i < jsArray.length(); i++) {
                            	ProductEntity product = new ProductEntity();
                                JSONObject obj = jsArray.getJSONObject(i);
                                product.setProductId(obj.getInt("productId"));
                                product.setName(obj.getString("name"));
                            	// isNull is true both for an explicit null and for a missing key,
                            	// so these optional prices stay unset in either case.
                            	if (!obj.isNull("lowestPrice")){
                            		product.setAoPrice(obj.getString("lowestPrice"));
                            	}
                            	if (!obj.isNull("marketPrice")){
                            		product.setMarketPrice(obj.getString("marketPrice"));
                            	}
                            	// score, symbol, promotionIcon, buyerCount, thumbnail and
                            	// productType are required, and any missing one throws and fails
                            	// the parse. bottomIcon falls back to an empty string.
                            	product.setScore(obj.getDouble("score"));

                                product.setSymbol(obj.getString("symbol"));
                                product.setPromotionIcon(obj.getString("promotionIcon"));
                                product.setBottomIcon(obj.optString("bottomIcon"));
                                product.setBuyerCount(obj.getInt("buyerCount"));
                                // The suffix is concatenated directly, so it must already carry
                                // any separator the thumbnail URL needs.
                                product.setThumbnail(obj.getString("thumbnail") + imageParams);
                                product.setProductType(obj.getInt("productType"));
                                // An absent or null promotionType is set to 0 rather than left
                                // unset.
                                if(!obj.isNull("promotionType")){
                                	product.setPromotionType(obj.getInt("promotionType"));
                                }else{
                                	product.setPromotionType(0);
                                }
                                if(!obj.isNull("promotionPrice")){
                                	product.setPromotionPrice(obj.getString("promotionPrice"));
                                }
                                if(!obj.isNull("promotionPriceIcon")){
                                	product.setPromotionPriceIcon(obj.getString("promotionPriceIcon"));
                                }
                                if(!obj.isNull("inventory")){
                                	product.setInventory(obj.getInt("inventory"));
                                }
                                if(!obj.isNull("enableInventory")){
                                	product.setEnableInventory(obj.getInt("enableInventory"));
                                }
                                mProducts.add(product);
                            }
                        }
                    }
                    
                    success = true;
                } else {
                    success = false;
                    if (jsonObject.has("success") && (jsonObject.getBoolean("success") == false)) {
                        JSONObject jsonError = jsonObject.getJSONObject("result");
                        errorMsg = jsonError.getString("errorMsg");
                        errorCode = jsonError.getInt("code");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Products added before the failing element remain in the list, even though
                // success is false.
                success = false;
            }
        }
	}
}
