/*
 * Fetches the booking notes for one product and copies them into a BookingNoticeEntity that the
 * response creates up front. The product id goes into the query of product/bookings. When a result
 * object is present, BookingNoticeResponse.parseFrom fills the entity's booking, cancel and remind
 * text and its list of booking steps. A reply with success true but no result still counts as
 * success, leaving the entity as its constructor set it.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.BookingNoticeEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 预定须知
 */
public class BookingNoticeRequest implements HttpRequest{

	/**
	 * Boxed, so before setData runs it is null and the URL ends in productId=null.
	 */
	private Integer productId;
	
	public BookingNoticeRequest(Context context){
	}

	public void setData(int productId){
		this.productId = productId;
	}
	
	@Override
	public String getUrl() {
		String url = "product/bookings?productId=" + productId;
		return ItripClient.getItripRequestHost() + url;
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

	public static final class BookingNoticeResponse extends BaseResponse{
		/**
		 * Created with the response, so getBookingNoticeEntity does not return null even after a
		 * failed parse.
		 */
		private BookingNoticeEntity bookingNoticeEntity = new BookingNoticeEntity();
		public BookingNoticeResponse(Context context) {
			super(context);
		}

		public BookingNoticeEntity getBookingNoticeEntity() {
			return bookingNoticeEntity;
		}
		@Override
		public void parseFrom(byte[] data) {
			if(data == null || data.length == 0){
				success = false;
			}else {
				String jsonData = new String(data);
				LogUtils.debug("response", getClass().getName() + ".JsonData=" + jsonData);
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					if(jsonObject.has("success") && jsonObject.getBoolean("success")){
						// A missing or JSON-null result skips the filling but still reaches
						// success = true below.
						if(jsonObject.has("result") && !jsonObject.isNull("result")){
							JSONObject resultObject = jsonObject.getJSONObject("result");
							bookingNoticeEntity.setBookingNotice(resultObject.getString("bookingNotice"));
							bookingNoticeEntity.setCancelNotice(resultObject.getString("cancelNotice"));
							bookingNoticeEntity.setBookingRemind(resultObject.getString("bookingRemind"));
							// If any of the four keys is missing, the throw leaves the entity
							// partly filled and success false.
							JSONArray itemsJosnArray = resultObject.getJSONArray("bookingFlows");
							List<String> bookinghFlows = new ArrayList<String>();
							if(itemsJosnArray.length()!= 0){
								// Each array item is copied as text in order; ["pay","confirm"]
								// becomes a two-item list.
								for(int i = 0 ; i < itemsJosnArray.length() ; i++){
									bookinghFlows.add(itemsJosnArray.getString(i));
								}
							}
							bookingNoticeEntity.setBookingFlows(bookinghFlows);
						}
						success = true;
					}else {
						success = false;
						if(jsonObject.has("success") && !jsonObject.getBoolean("success")){
							JSONObject resultObject = jsonObject.getJSONObject("result");
							errorMessage = resultObject.getString("errorMsg");
							errorCode = resultObject.getInt("code");
						}
					}
				} catch (JSONException e) {
					// The exception is dropped without a trace; only success is cleared.
					success = false;
				}
			}
		}
	}
	
}
