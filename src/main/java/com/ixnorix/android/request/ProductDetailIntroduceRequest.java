/*
 * Fetches a product's introduction: a map URL, an introduction text and a list of day items. The
 * caller sets the product id with setData, getUrl places it in the query string, and nothing is
 * posted. The nested response's parseFrom decodes the reply into one IntroduceEntity, which
 * getIntroduceEntity returns. The atomic flag in the reply decides whether items arrives as one
 * object or as an array, and the parser builds the item list to match before storing it on the
 * entity.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.IntroduceEntity;
import com.ixnorix.android.phone.provider.entity.IntroduceItemEntity;
import com.ixnorix.android.phone.provider.entity.IntroduceItemPicEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailIntroduceRequest implements IxnorixRequest {
	/**
	 * This field is boxed. If setData was not called, the URL contains productId=null.
	 */
	private Integer mProductId;
	public ProductDetailIntroduceRequest(Context context) {
	}

	public void setData(int productId){
		mProductId = productId;
	}
	
	public String getUrl() {
		String url = "product/introduce?productId=" + mProductId;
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

	public final static class ProductDetailIntroduceResponse extends IxnorixResponse {
		/**
		 * Created with the response, so the getter never returns null, even when parsing fails.
		 */
		private IntroduceEntity mIntroduceEntity = new IntroduceEntity();
		
        public ProductDetailIntroduceResponse(Context context) {
                super(context);
        }
        
        public IntroduceEntity getIntroduceEntity(){
        	return mIntroduceEntity;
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
                    if(jsonObject.has("result") && (jsonObject.isNull("result") == false)) {
                    	JSONObject jsonPrductDetailIntroduce = jsonObject.getJSONObject("result");
                    	// Only the integer 1 means atomic; 0, 2 or any other value takes the array
                    	// branch. The flag is stored first because the branch below reads it back
                    	// through isAtomic.
                    	mIntroduceEntity.setAtomic(jsonPrductDetailIntroduce.getInt("atomic") == 1);
                    	mIntroduceEntity.setMapUrl(jsonPrductDetailIntroduce.getString("mapUrl"));
                    	mIntroduceEntity.setIntroduce(jsonPrductDetailIntroduce.getString("introduce"));
                        // Built fresh and passed to setItems only at the end, so a second parse
                        // replaces the items rather than appending. A throw before setItems leaves
                        // the entity's items as they were.
                        List<IntroduceItemEntity> itemList = new ArrayList<IntroduceItemEntity>();
                    	if(mIntroduceEntity.isAtomic()){
                    		// Atomic case: items is a single object that becomes a one-element
                    		// list. It reads no name and no picList.
                    		JSONObject itemJson = jsonPrductDetailIntroduce.getJSONObject("items");
                    		IntroduceItemEntity item = new IntroduceItemEntity();
                    		item.setCheckInTips(itemJson.getString("checkInTips"));
                    		item.setDay(itemJson.getInt("day"));
                    		item.setHotel(itemJson.getString("hotel"));
                    		item.setMeals(itemJson.getString("meals"));
                    		item.setScheduling(itemJson.getString("scheduling"));
                    		item.setVenue(itemJson.getString("venue"));
                            // traffic and additionals are optional and become empty strings when
                            // absent. Every key read with getString or getInt is required.
                            item.setTraffic(itemJson.optString("traffic"));
                            item.setAdditionals(itemJson.optString("additionals"));
                    		itemList.add(item);
                    	}else{
                    		// Non-atomic case: each array element becomes one entity, in order,
                    		// and each element must also carry name and picList. Example: three
                    		// elements give a three-entry list, and an empty array gives an empty
                    		// list.
                    		JSONArray jsItems = jsonPrductDetailIntroduce.getJSONArray("items");
                    		if (jsItems.length() != 0) {
                                for (int i = 0; i < jsItems.length(); i++) {
                                    JSONObject itemJson = jsItems.getJSONObject(i);
                                    IntroduceItemEntity item = new IntroduceItemEntity();
                            		item.setCheckInTips(itemJson.getString("checkInTips"));
                            		item.setDay(itemJson.getInt("day"));
                            		item.setHotel(itemJson.getString("hotel"));
                            		item.setMeals(itemJson.getString("meals"));
                            		item.setScheduling(itemJson.getString("scheduling"));
                            		item.setVenue(itemJson.getString("venue"));
                            		item.setName(itemJson.getString("name"));
                                    item.setTraffic(itemJson.optString("traffic"));
                                    item.setAdditionals(itemJson.optString("additionals"));
                            		
                                    JSONArray jsPicArray= itemJson.getJSONArray("picList");
                                    // An empty picList leaves setPicList uncalled, so the item
                                    // keeps whatever pic list it starts with.
                                    if(jsPicArray.length()!=0){
                                    	List<IntroduceItemPicEntity> itemPicList = new ArrayList<IntroduceItemPicEntity>();
                                    	for(int j = 0; j< jsPicArray.length();j++){
                                    		IntroduceItemPicEntity itemPic = new IntroduceItemPicEntity();
                                        	JSONObject picJSON = jsPicArray.getJSONObject(j);
                                        	itemPic.setDesc(picJSON.getString("desc"));
                                        	itemPic.setName(picJSON.getString("name"));
                                        	itemPic.setImg(picJSON.getString("img"));
                                        	itemPicList.add(itemPic);
                                    	}
                                    	item.setPicList(itemPicList);
                                    }
                                    itemList.add(item);
                                }
                    		}
                    	}
                    	mIntroduceEntity.setItems(itemList);
                    }
                    // Also reached when result is missing or null. In that case the entity keeps
                    // its initial fields, and success is still true.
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
                success = false;
            }
        }
	}
}
