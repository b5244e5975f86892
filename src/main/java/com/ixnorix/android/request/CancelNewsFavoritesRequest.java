/*
 * Builds the request that cancels news favorites: setData stores the id string, getUrl puts it in
 * the query, and no body or name-value pairs are sent. Its response class reads nothing from the
 * reply.
 */
package com.ixnorix.android.request;

import android.content.Context;

import java.util.List;

import org.apache.http.NameValuePair;

public class CancelNewsFavoritesRequest implements HttpRequest {
	private static Integer errorCode;
	
	private String newsIds;
	
	public void setData(String newsIds){
		this.newsIds=newsIds;
	}

	public CancelNewsFavoritesRequest(Context context) {

	}

	@Override
	public String getUrl() {
		// setData("7,9") gives the host followed by /discovery/favorites/cancle_batch?newsIds=7,9,
		// and before setData runs the URL ends in newsIds=null.
		return ItripClient.getItripRequestHost()+ "/discovery/favorites/cancle_batch?newsIds="+newsIds;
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
	
	
	public static final class CancelNewsFavoritesResponse extends BaseResponse {
		public CancelNewsFavoritesResponse(Context context) {
			super(context);
		}
		
		@Override
		public void parseFrom(byte[] bytes) {}
		
	}

	@Override
	public List<NameValuePair> getPostNameValuePair() {
		return null;
	}


}
