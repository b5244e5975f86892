/*
 * Loads either a destination's home page or one more page of its products, depending on a query
 * type. The request builds one of two server paths from that type. The nested response must be
 * built with the same type so it parses the reply that matches the path. Either way the data ends
 * up in a DestHomeResult; for product pages the list is wrapped in a new DestHomeEntity.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.DestHomeEntity;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ProductList;
import com.ixnorix.android.phone.provider.result.DestHomeResult;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CityHomeRequest implements IxnorixRequest {
	public String qType;
	private String pinyin;
	private int limit;
	private int page;
	
	public void setData(String pinyin,String qType,int limit,int page){
		this.pinyin=pinyin;
		this.qType=qType;
		this.limit=limit;
		this.page=page;
	}

	public CityHomeRequest(Context inContext) {
	}

	@Override
	public String getUrl() {
		String apiPath;
		// Only the exact value "init" picks the home endpoint; any other type fetches products,
		// with page and size taken from setData. qType must be set first, or equals throws.
		if(qType.equals("init")){
			apiPath="/dest/home_v2?dest="+pinyin;
		}else{
			apiPath="/dest/products?dest="+pinyin+"&page="+page+"&size="+limit;
		}
		String url=IxnorixSession.getItripRequestHost()+apiPath;
		return url;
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

	public static final class CityHomeResponse extends IxnorixResponse {

		private DestHomeResult destHomeResult;
		String qType;
		private Gson gson=new Gson();
		
		public CityHomeResponse(Context inContext,String type) {
			super(inContext);
			qType=type;
		}

		public DestHomeResult getHomeResult() {
			return destHomeResult;
		}

		@Override
		public void parseFrom(byte[] inData) {
			if (inData == null||inData.length == 0) {
				success = false;
				return;
			}
			String jsonData = new String(inData);
			LogUtils.d("response", getClass().getName() + ".JsonData="
					+ jsonData);
			try {
				JSONObject obj = new JSONObject(jsonData);
				if (obj.has("success")&&obj.getBoolean("success")) {
					// The init reply is mapped whole, envelope included, straight onto
					// DestHomeResult by Gson.
					if(qType.equals("init")){
						destHomeResult = gson.fromJson(obj.toString(), DestHomeResult.class);
					}else{
						destHomeResult = new DestHomeResult();
						List<ProductList> productLists=new ArrayList<ProductList>();
						// A missing result key leaves the product list empty, yet the entity is
						// still built and success is still set.
						if(obj.has("result")){
							JSONArray originalData=obj.getJSONArray("result");
							for(int i=0;i<originalData.length();i++){
								ProductList productListEntitiy = gson.fromJson(originalData.getJSONObject(i).toString(),ProductList.class);
								productLists.add(productListEntitiy);
							}
						}
        				DestHomeEntity destHomeEntity=new DestHomeEntity();
        				destHomeEntity.setProducts(productLists);
        				destHomeResult.setDestHomeEntity(destHomeEntity);
					}
					success=true;
				}else {
					success=false;
					if (obj.has("success")&& !obj.getBoolean("success")) {
						JSONObject jsMsg = obj.getJSONObject("result");
						errorMsg = jsMsg.getString("errorMsg");
						errorCode = jsMsg.getInt("code");
					}
				}
			} catch (Exception e) {
				// Catching Exception also covers Gson mapping errors; success is not written here,
				// so it keeps whatever value it had before.
				e.printStackTrace();
			}
		}
	}
}
