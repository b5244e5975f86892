/*
 * Fetches a single travel article from the travel/first endpoint, which takes no parameters, and
 * parses the reply into a TravelEntity kept by the response. setData does nothing, so the request
 * can be sent right after construction. parseFrom reads the author, place, id, times, title,
 * author image and tags, and sets the inherited success flag, with errorMessage and errorCode on
 * an explicit failure.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.TravelEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelFirstRequest implements HttpRequest{

	
	public TravelFirstRequest(Context context) {
	}

	public void setData() {
	}

	@Override
	public String getUrl() {
		StringBuilder sb=new StringBuilder();
		sb.append("travel").append("/").append("first");
		return ItripClient.getItripRequestHost()+sb.toString();
	}

	@Override
	public String getPost() {
		return null;
	}

	@Override
	public int getHttpMode() {
		// Returns 0 with no body and no pairs, since the request carries nothing beyond its URL.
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

	public final static class TravelFirstResponse extends BaseResponse {
	    /**
	     * Created eagerly and filled in place, so getTravel is non-null even after a failed parse.
	     */
	    private TravelEntity travel= new TravelEntity();
		public TravelFirstResponse(Context context) {
			super(context);
		}
		
		public TravelEntity getTravel() {
            return travel;
        }

        @Override
		public void parseFrom(byte[] data) {
			 if (data == null || data.length == 0) {
	             success = false;
	             return;
	         }
	         String JsonData = new String(data);
	         LogUtils.debug("response", getClass().getName() + ".JsonData=" + JsonData);
	         try {
	             JSONObject jo = new JSONObject(JsonData);
	             if (jo.has("success") && jo.getBoolean("success")) {
					 if (jo.has("result") && !jo.isNull("result")) {
						JSONObject result = jo.getJSONObject("result");
						 travel.setAuthor(result.getString("author"));
						 travel.setCity(result.getString("city"));
						 travel.setCountry(result.getString("country"));
						 // cover must be an array: a missing key or a non-array value throws
						 // JSONException and fails the parse.
						 JSONArray cover  = result.getJSONArray("cover");
						 List<String> coverlist=new ArrayList<String>();
						 if(cover.length()!=0){
							 for (int i = 0; i < cover.length(); i++) {
								 coverlist.add(cover.getString(i));
							}
						 }
						 travel.setId(result.getInt("id"));
						 travel.setPickTime(result.getString("pickTime"));
						 travel.setTitle(result.getString("title"));
						 travel.setWriteTime(result.getString("writeTime"));
						 travel.setAuthorImg(result.getString("authorImg"));
						 List<String> tags=new ArrayList<String>();
						 // tags are read from the top-level response object
						 JSONArray  tagArray = jo.getJSONArray("tags");
						 if(tagArray.length()!=0){
							 for (int i = 0; i < tagArray.length(); i++) {
								 tags.add(tagArray.getString(i));
							}
						 }
						 // Tags are attached last, so a missing key earlier in the reply leaves
						 // them unset while success becomes false.
						 travel.setTags(tags);
					 }
					 // Also reached when result is missing or null, giving success with an
					 // unfilled entity.
					 success = true;
				 }else {
	                 success = false;
	                 // Error details are read only for an explicit false; a missing result object
	                 // here is caught and success stays false.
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
