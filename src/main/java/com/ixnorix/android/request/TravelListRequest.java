/*
 * Requests one page of travel articles, with page and limit in the query string, and parses the
 * reply's result array into TravelEntity objects. Call setData before getUrl, since both fields
 * otherwise stay 0. For each element, parseFrom reads the article fields, an optional color, a
 * ShareEntity, tags and covers, then appends the finished entity to travelList. The inherited
 * success, errorMessage and errorCode report the outcome.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ShareEntity;
import com.ixnorix.android.phone.provider.entity.TravelEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelListRequest implements HttpRequest {

	private int limit;
	private int page;

	public TravelListRequest(Context context) {
	}

	public void setData(int page, int limit) {
		this.page = page;
		this.limit = limit;
	}

	@Override
	public String getUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("travel").append("/").append("list").append("?page=")
				.append(page).append("&limit=").append(limit);
		return ItripClient.getItripRequestHost() + sb.toString();
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public int getHttpMode() {
		// Returns 0, and getPost and getPostNameValuePair return null, because page and limit
		// travel in the URL.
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

	public final static class TravelListResponse extends BaseResponse {
		/**
		 * Starts empty and only grows, so parsing twice into one response appends the second page
		 * after the first.
		 */
		private ArrayList<TravelEntity> travelList = new ArrayList<TravelEntity>();

		public ArrayList<TravelEntity> getTravelList() {
			return travelList;
		}

		public TravelListResponse(Context context) {
			super(context);
		}

		@Override
		public void parseFrom(byte[] data) {
			if (data == null || data.length == 0) {
				success = false;
				return;
			}
			String JsonData = new String(data);
			LogUtils.debug("response", getClass().getName() + ".JsonData="
					+ JsonData);
			try {
				JSONObject jo = new JSONObject(JsonData);
				if (jo.has("success") && jo.getBoolean("success")) {
					if (jo.has("result") && !jo.isNull("result")) {
						// Here result is an array of articles, not a single object as in the other
						// travel replies.
						JSONArray jsonArray = jo.getJSONArray("result");
						if (jsonArray.length() != 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								TravelEntity travel = new TravelEntity();
								JSONObject result = jsonArray.getJSONObject(i);
								travel.setAuthor(result.getString("author"));
								travel.setCity(result.getString("city"));
								travel.setCountry(result.getString("country"));
								travel.setId(result.getInt("id"));
								travel.setPickTime(result.getString("pickTime"));
								travel.setTitle(result.getString("title"));
								travel.setWriteTime(result
										.getString("writeTime"));
								List<String> tags = new ArrayList<String>();
								travel.setAuthorImg(result
										.getString("authorImg"));
								travel.setShowMask(result.getInt("showMask"));
								travel.setOpenAddr(result.getString("openAddr"));
								travel.setOpenType(result.getInt("openType"));

								// color is optional at every level: the object and each of R, G
								// and B are read only when present and non-null, so missing
								// channels keep the entity's existing values.
								if (result.has("color")
										&& !result.isNull("color")) {
									JSONObject color = result
											.getJSONObject("color");
									if (color.has("R") && !color.isNull("R")) {
										travel.setR(color.getInt("R"));
									}
									if (color.has("G") && !color.isNull("G")) {
										travel.setG(color.getInt("G"));
									}
									if (color.has("B") && !color.isNull("B")) {
										travel.setB(color.getInt("B"));
									}
								}

								// appShare is required, and unlike the detail parser this one also
								// reads img as the share image.
								JSONObject appShare = result
										.getJSONObject("appShare");

								ShareEntity shareEntity = new ShareEntity();
								shareEntity.setUrl(appShare.getString("url"));
								shareEntity.setTitle(appShare
										.getString("title"));
								shareEntity.setWeiboDesc(appShare
										.getString("weiboDesc"));
								shareEntity.setWeixinDesc(appShare
										.getString("weixinDesc"));
								shareEntity
										.setShareImage(appShare.getString("img"));
								travel.setTravelShare(shareEntity);
								JSONArray tagArray = result
										.getJSONArray("tags");
								if (tagArray.length() != 0) {
									for (int j = 0; j < tagArray.length(); j++) {
										tags.add(tagArray.getString(j));
									}
								}
								// Tags and covers are built as separate lists and attached only
								// once both arrays have been read.
								List<String> covers = new ArrayList<String>();
								JSONArray coverArray = result
										.getJSONArray("cover");
								if (coverArray.length() != 0) {
									for (int j = 0; j < coverArray.length(); j++) {
										covers.add(coverArray.getString(j));
									}
								}
								travel.setCover(covers);
								travel.setTags(tags);
								// An entity is added only after all its fields parse; if a later
								// element throws, earlier ones stay in travelList while success
								// becomes false.
								travelList.add(travel);
							}
						}
					}
					// A successful reply with result missing or null yields success with an empty
					// list.
					success = true;
				} else {
					success = false;
					// errorMsg and code are read only for an explicit false; a missing result here
					// is caught and success stays false.
					if (jo.has("success") && !jo.getBoolean("success")) {
						JSONObject result = jo.getJSONObject("result");
						errorMessage = result.getString("errorMsg");
						errorCode = result.getInt("code");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				success = false;
			}
		}
	}
}
