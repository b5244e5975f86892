/*
 * Fetches the filter options for a given type and parses them into one SelectionsEntity holding
 * tags, countries with their cities, and sort types. setData stores the type for getUrl. The
 * nested response's parseFrom fills selection and sets the inherited success and error fields, and
 * the request has no body.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.SelectionsEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选条件RequestBody
 * 
 */
public class SelectionsRequest implements IxnorixRequest {

	private int mType;

	public SelectionsRequest(Context mContext) {
	}

	public void setData(int type) {
		mType = type;
	}

	@Override
	public String getUrl() {
		// setData(3) yields product/selections?type=3; without setData the type is 0.
		String url = "product/selections" + "?type=" + mType;
		return IxnorixSession.getItripRequestHost() + url;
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

	/**
	 * 筛选条件Result
	 */
	public static final class SelectionsResponse extends IxnorixResponse {

		public SelectionsResponse(Context context) {
			super(context);
		}

		/**
		 * Created eagerly, so getSelection returns a non-null entity both before a parse and after
		 * a failed one.
		 */
		private SelectionsEntity selection = new SelectionsEntity();

		public SelectionsEntity getSelection() {
			return selection;
		}

		@Override
		public void parseFrom(byte[] responseData) {
			if ((responseData != null && responseData.length != 0)) {
				String json = new String(responseData);
				LogUtils.d("response", getClass().getName() + ".JsonData="
						+ json);
				try {

					JSONObject root = new JSONObject(json);
					if (root.has("success") && root.getBoolean("success")) {
						// Inside result, the tags, countrys and orderTypes arrays are all required
						// and each is read with getJSONArray. A missing one throws JSONException,
						// success becomes false, and lists already set on selection stay. An empty
						// array leaves that setter uncalled, so the entity keeps its default for
						// that list.
						if(root.has("result") && !root.isNull("result")){
							JSONObject resultObj = root.getJSONObject("result");
							JSONArray tagsObj = resultObj.getJSONArray("tags");
							if(tagsObj.length() != 0){
								List<SelectionsEntity.Tag> tagList = new ArrayList<SelectionsEntity.Tag>();
								for(int i = 0;i<tagsObj.length();i++){
									SelectionsEntity.Tag tag = new SelectionsEntity.Tag();
									JSONObject tagObj = tagsObj.getJSONObject(i);
									tag.setName(tagObj.getString("name"));
									tag.setValue(tagObj.getInt("value"));
									tagList.add(tag);
								}
								selection.setTags(tagList);
							}
							JSONArray countrysObj = resultObj.getJSONArray("countrys");
							if(countrysObj.length() != 0){
								List<SelectionsEntity.Country> countryList = new ArrayList<SelectionsEntity.Country>();
								for(int i = 0;i<countrysObj.length();i++){
									SelectionsEntity.Country country = new SelectionsEntity.Country();
									JSONObject countryObj = countrysObj.getJSONObject(i);
									country.setName(countryObj.getString("name"));
									country.setCountryId(countryObj.getInt("countryId"));
									// Every country must carry a cities array; an empty one leaves
									// setCities uncalled for that country, as with the outer
									// lists.
									JSONArray citysObj = countryObj.getJSONArray("cities");
									if(citysObj.length()!=0){
										List<SelectionsEntity.City> cityList = new ArrayList<SelectionsEntity.City>();
										for(int j = 0;j<citysObj.length();j++){
											SelectionsEntity.City city = new SelectionsEntity.City();
											JSONObject cityObj = citysObj.getJSONObject(j);
											city.setCityId(cityObj.getInt("cityId"));
											city.setName(cityObj.getString("name"));
											cityList.add(city);
										}
										country.setCities(cityList);
									}
									countryList.add(country);
								}
								selection.setCountrys(countryList);
							}
							// The orderTypes key feeds setSortTypes, and each entry needs
							// sortType, sortOrder and sortName.
							JSONArray sorTypesObj = resultObj.getJSONArray("orderTypes");
							if(sorTypesObj.length() != 0){
								List<SelectionsEntity.SortType> sortTypeList = new ArrayList<SelectionsEntity.SortType>();
								for(int i = 0;i<sorTypesObj.length();i++){
									SelectionsEntity.SortType sortType = new SelectionsEntity.SortType();
									JSONObject sortTypeObj = sorTypesObj.getJSONObject(i);
									sortType.setSortType(sortTypeObj.getInt("sortType"));
									sortType.setSortOrder(sortTypeObj.getInt("sortOrder"));
									sortType.setSortName(sortTypeObj.getString("sortName"));
									sortTypeList.add(sortType);
								}
								selection.setSortTypes(sortTypeList);
							}
						}
						
						// Also reached when result is absent or null, which leaves selection with
						// its defaults and success true.
						success = true;
					} else {
						success = false;
						// Only an explicit false reads errorMsg and code from result.
						if(root.has("success") && !root.getBoolean("success")){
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

	}

}
