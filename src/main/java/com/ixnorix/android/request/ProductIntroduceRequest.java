/*
 * Requests a product's introduction and builds an IntroduceEntity from the reply, with its map
 * URL, its text and a list of item entries. The atomic flag in the reply decides the shape of
 * items: a single object for an atomic product, or an array of entries with optional pictures
 * otherwise. setData must be called before getUrl so that the productId query value is set.
 * ProductIntroduceResponse.parseFrom fills the entity that getIntroduceEntity returns and sets the
 * inherited success and error fields.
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

public class ProductIntroduceRequest implements HttpRequest {

	private Integer productId;

	public ProductIntroduceRequest(Context context) {
	}

	public void setData(int productId) {
		this.productId = productId;
	}

	@Override
	public String getUrl() {
		StringBuilder builder = new StringBuilder(ItripClient.getItripRequestHost());
		builder.append("product/introduce");
		builder.append("?productId=");
		builder.append(productId);
		return builder.toString();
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
	public String getPost() {
		return null;
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}

	public static final class ProductIntroduceResponse extends BaseResponse {
		
		private IntroduceEntity introduceEntity = new IntroduceEntity();
		
		public ProductIntroduceResponse(Context context) {
			super(context);
		}
		
		public IntroduceEntity getIntroduceEntity() {
			return introduceEntity;
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			String resultJson = new String(data);
			LogUtils.d("response", getClass().getName() + ".JsonData=" + resultJson);
			
			try {
				JSONObject root = new JSONObject(resultJson);
				if (root.has("success") && root.getBoolean("success")) {
					if ((root.has("result")) && (!root.isNull("result"))) {
						JSONObject itemResult = root.getJSONObject("result");
						// Only the integer 1 counts as atomic; 0, 2 or any other number takes the
						// array path below.
						introduceEntity.setAtomic(itemResult.getInt("atomic") == 1);
						introduceEntity.setMapUrl(itemResult.getString("mapUrl"));
						introduceEntity.setIntroduce(itemResult.getString("introduce"));
						
						// Built fresh and set on the entity only after every item parses. A
						// failure part-way leaves the entity's items untouched, while atomic,
						// mapUrl and introduce may already be filled.
						List<IntroduceItemEntity> itemList = new ArrayList<IntroduceItemEntity>();
						if(introduceEntity.isAtomic()){
							// The atomic path reads items as one object and wraps it in a
							// one-element list; it reads no name and no picList.
							JSONObject jsonObject = itemResult.getJSONObject("items");
							IntroduceItemEntity item = new IntroduceItemEntity();
							item.setCheckInTips(jsonObject.getString("checkInTips"));
							item.setDay(jsonObject.getInt("day"));
							item.setHotel(jsonObject.getString("hotel"));
							item.setMeals(jsonObject.getString("meals"));
							item.setScheduling(jsonObject.getString("scheduling"));
							item.setVenue(jsonObject.getString("venue"));
							item.setTraffic(jsonObject.optString("traffic"));
							item.setAdditionals(jsonObject.optString("additionals"));
							
							itemList.add(item);
						}else{
							// For a non-atomic product, items must be an array; an object here
							// throws JSONException and the parse fails.
							JSONArray itemArray = itemResult.getJSONArray("items");
							if(itemArray.length() == 0){
								// do nothing
							}else{
								for(int index = 0; index < itemArray.length(); index++){
									JSONObject jsonObject = itemArray.getJSONObject(index);
									IntroduceItemEntity item = new IntroduceItemEntity();
									item.setCheckInTips(jsonObject.getString("checkInTips"));
									item.setDay(jsonObject.getInt("day"));
									item.setHotel(jsonObject.getString("hotel"));
									item.setMeals(jsonObject.getString("meals"));
									item.setScheduling(jsonObject.getString("scheduling"));
									item.setVenue(jsonObject.getString("venue"));
									item.setName(jsonObject.getString("name"));
									item.setTraffic(jsonObject.optString("traffic"));
									// optString yields an empty string when traffic or additionals
									// is absent, while every getString field above is required.
									item.setAdditionals(jsonObject.optString("additionals"));
									
					                // picList is required on each entry even when it is empty; an
					                // empty array leaves the item's picture list unset rather than
					                // set to an empty list.
					                JSONArray picArray = jsonObject.getJSONArray("picList");
					                if(picArray.length() == 0){
					                	// do nothing
					                }else{
					                	List<IntroduceItemPicEntity> picEntities = new ArrayList<IntroduceItemPicEntity>();
					                	for(int j = 0 ; j < picArray.length(); j++){
					                		IntroduceItemPicEntity pic = new IntroduceItemPicEntity();
					                		JSONObject picObj = picArray.getJSONObject(j);
					                		pic.setDesc(picObj.getString("desc"));
					                		pic.setName(picObj.getString("name"));
					                		pic.setImg(picObj.getString("img"));
					                		
					                		picEntities.add(pic);
					                	}
					                	// For example, two picture objects give a two-element list
					                	// in array order, each with desc, name and img.
					                	item.setPicList(picEntities);
					                }
					                
									itemList.add(item);
								}
							}
						}
						
						introduceEntity.setItems(itemList);
					}
					success = true;
				} else {
					success = false;
					// Error replies put an object with errorMsg and code under result.
					if (root.has("success") && !root.getBoolean("success")) {
						JSONObject error = root.getJSONObject("result");
						errorMessage = error.getString("errorMsg");
						errorCode = error.getInt("code");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}
		}
	}

}
