/*
 * Fetches the main page data from the fixed snap path and fills one SecondsKillMainEntity from the
 * reply. The request takes no parameters and sends no body. parseFrom copies the page-level fields
 * from result into secondKillMainItem, then adds one SecondsKillMainItem per product to the
 * entity's item list, and sets the inherited success and error fields.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.SecondsKillMainEntity;
import com.ixnorix.android.utils.BitmapUtil;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * SecondKillMainRequest 秒杀主页内容
 * 
 */
public class SecondKillMainRequest implements IxnorixRequest {

	public SecondKillMainRequest(Context mContext) {
		
	}

	@Override
	public String getUrl() {
		String url = "snap";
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
	
	/**
	 * SecondKillMainResponse 秒杀主页response
	 */
	public static final class SecondKillMainResponse extends IxnorixResponse {
		
		/**
		 * Created eagerly, so getSecondKillMainItem returns a non-null entity unless the setter
		 * replaces it.
		 */
		private SecondsKillMainEntity secondKillMainItem = new SecondsKillMainEntity();
		
		public SecondKillMainResponse(Context context) {
			super(context);
		}

		@Override
		public void parseFrom(byte[] responseData) {
			SecondsKillMainEntity.SecondsKillMainItem mSecondKillTimeItem = null;
			if ((responseData != null && responseData.length != 0)) {
				String json = new String(responseData);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + json);
				try {
					JSONObject root = new JSONObject(json);
					
					if (root.has("success") && root.getBoolean("success")) {	
						String image_size = BitmapUtil.getSecondKillImageSizeParams(mContext, 0);
						// result and its status, openAddr, name, label, title, remaining and
						// snipGroupId are all required. Any missing one throws JSONException and
						// success becomes false, while fields set before it are kept. The name
						// value goes into setChangCi.
						JSONObject resultObj = root.getJSONObject("result");
						secondKillMainItem.setStatus(resultObj.getInt("status"));
						secondKillMainItem.setOpenAddr(resultObj.getString("openAddr"));
						secondKillMainItem.setChangCi(resultObj.getString("name"));
						secondKillMainItem.setLabel(resultObj.getString("label"));
						secondKillMainItem.setTitle(resultObj.getString("title"));
						secondKillMainItem.setRemaining(resultObj.getLong("remaining"));
						secondKillMainItem.setSnipGroupId(resultObj.getString("snipGroupId"));
						// products may be absent, but if present it must be an array. Each
						// product's img gets the size suffix from above appended, and productId is
						// kept as a string.
						if (resultObj.has("products")) {
							JSONArray products = resultObj.getJSONArray("products");
							if (products.length() != 0) {
								for (int i = 0; i < products.length(); i++) {
									mSecondKillTimeItem = new SecondsKillMainEntity.SecondsKillMainItem();
									JSONObject productObj = products.getJSONObject(i);
									mSecondKillTimeItem.setPrice(productObj.getString("price"));
									mSecondKillTimeItem.setTitle(productObj.getString("title"));
									mSecondKillTimeItem.setProductId(productObj.getString("productId"));
									mSecondKillTimeItem.setImg(productObj.getString("img") + image_size);
									// The entity's item list is not cleared here, so parsing again
									// appends to the earlier items.
									secondKillMainItem.getItems().add(mSecondKillTimeItem);
								}
							}
						}
						success = true;
					} else {
						success = false;
						// Only an explicit false reads errorMsg and code from result.
						if (root.has("success") && !root.getBoolean("success")){
							JSONObject resultObj = root.getJSONObject("result");
							errorMsg = resultObj.getString("errorMsg");
							errorCode = resultObj.getInt("code");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					success = false;
				}	
			} else {
				success = false;
			}
		}
		
		public SecondsKillMainEntity getSecondKillMainItem() {
			return secondKillMainItem;
		}

		public void setSecondKillMainItem(SecondsKillMainEntity secondKillMainItem) {
			this.secondKillMainItem = secondKillMainItem;
		}
		
	}	
}
