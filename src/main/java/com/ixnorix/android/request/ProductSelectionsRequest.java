/*
 * Requests the product selection options for a given type and parses the tags, the countries with
 * their cities, and the sort orders into one SelectionsEntity. setData stores the type and getUrl
 * places it in the query string, so setData must run before the URL is built or the type sent is
 * 0. SelectionsResponse.parseFrom fills the entity created in its constructor. Each of the three
 * arrays is required in the result, but an empty array leaves its field unset. The outcome goes
 * through the BaseResponse success and error fields.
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

/*
* 获取组合页标签；搜索页目的地，排序信息
*/

public class ProductSelectionsRequest implements HttpRequest {


	/**
	 * Defaults to 0 until setData is called and is sent unchanged as the type query parameter.
	 */
	private int type;

	public ProductSelectionsRequest(Context context) {
	}

	public void setData(int type) {
		this.type = type;
	}

	@Override
	public String getUrl() {
		// Because this URL already contains '?', RequestExecutor.executeHttpGet appends the
		// channel with '&'. For example, type 2 gives "product/selections?type=2&channel=...".
		final String QUERY_PATH = "product/selections?type=" + type;
		return ItripClient.getItripRequestHost() + QUERY_PATH;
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

	public static final class SelectionsResponse extends BaseResponse {
		/**
		 * Created once in the constructor, so getSelection never returns null, even after a failed
		 * parse. Fields simply stay unset for data that was missing.
		 */
		private SelectionsEntity selection;

		public SelectionsResponse(Context context) {
			super(context);
			selection = new SelectionsEntity();
		}

		public SelectionsEntity getSelection() {
			return selection;
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data != null && data.length != 0) {
				String JsonData = new String(data);
				LogUtils.d("response", getClass().getName() + ".JsonData=" + JsonData);
				try {
					JSONObject result = new JSONObject(JsonData);
					if (result.has("success") && result.getBoolean("success")) {
						if (result.has("result") && !result.isNull("result")) {
							// The tags, countrys and orderTypes arrays are read with getJSONArray,
							// so an absent key throws and ends the parse as a failure. Arrays
							// parsed before the throw remain set on the selection.
							JSONObject ticketResult = result.getJSONObject("result");
							/*
							 * parser tags
							 */
							JSONArray tagsArray = ticketResult.getJSONArray("tags");
							// Each tag needs a string name and an integer value. Tags keep the
							// order of the JSON array.
							if (tagsArray.length() != 0) {
								ArrayList<SelectionsEntity.Tag> tags = new ArrayList<SelectionsEntity.Tag>();
								for (int i = 0; i < tagsArray.length(); i++) {
									SelectionsEntity.Tag tag = new SelectionsEntity.Tag();
									JSONObject test = tagsArray.getJSONObject(i);
									tag.setName(test.getString("name"));
									tag.setValue(test.getInt("value"));
									tags.add(tag);
								}
								selection.setTags(tags);
							}
							/*
							 * parser Countries
							 */
							JSONArray countriesArray = ticketResult.getJSONArray("countrys");
							// Each entry under the key countrys needs a name, an integer countryId
							// and a cities array.
							if (countriesArray.length() != 0) {
								ArrayList<SelectionsEntity.Country> countries = new ArrayList<SelectionsEntity.Country>();
								for (int i = 0; i < countriesArray.length(); i++) {
									SelectionsEntity.Country country = new SelectionsEntity.Country();
									JSONObject test = countriesArray.getJSONObject(i);
									country.setName(test.getString("name"));
									country.setCountryId(test.getInt("countryId"));
									/*
									 * parser 城市
									 */
									JSONArray citiesArray = test.getJSONArray("cities");
									// An empty cities array leaves the country's cities unset, but
									// the country is still added.
									if (citiesArray.length() != 0) {
										ArrayList<SelectionsEntity.City> cities = new ArrayList<SelectionsEntity.City>();
										for (int j = 0; j < citiesArray.length(); j++) {
											SelectionsEntity.City city = new SelectionsEntity.City();
											JSONObject testj = citiesArray.getJSONObject(j);
											city.setCityId(testj.getInt("cityId"));
											city.setName(testj.getString("name"));
											cities.add(city);
										}
										country.setCities(cities);
									}
									countries.add(country);
								}
								selection.setCountrys(countries);
							}
							/*
							 * parser 排序
							 */
							JSONArray sortArray = ticketResult.getJSONArray("orderTypes");
							// Each sort entry needs integer sortType and sortOrder plus a string
							// sortName. The list order follows the JSON array, not sortOrder.
							if (sortArray.length() != 0) {
								ArrayList<SelectionsEntity.SortType> sortTypes = new ArrayList<SelectionsEntity.SortType>();
								for (int i = 0; i < sortArray.length(); i++) {
									SelectionsEntity.SortType sortType = new SelectionsEntity.SortType();
									JSONObject test = sortArray.getJSONObject(i);
									sortType.setSortType(test.getInt("sortType"));
									sortType.setSortOrder(test.getInt("sortOrder"));
									sortType.setSortName(test.getString("sortName"));
									sortTypes.add(sortType);
								}
								selection.setSortTypes(sortTypes);
							}

						}
						// Set to true whenever the flag is true, even when result is absent and
						// the selection stays empty.
						success = true;
					} else {
						success = false;
						// Error fields are read only when success is present and false. Otherwise
						// errorMessage and errorCode keep their previous values.
						if (result.has("success") && !result.getBoolean("success")) {
							JSONObject resultData = result.getJSONObject("result");
							this.errorMessage = resultData.getString("errorMsg");
							this.errorCode = resultData.getInt("code");

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Any parse error, including a missing key in any nested element, ends here
					// with success false.
					success = false;
				}
			} else {
				success = false;
			}
		}
	}
}
