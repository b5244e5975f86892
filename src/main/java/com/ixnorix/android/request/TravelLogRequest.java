/*
 * Fetches the user's journey data with a request that has no body or form pairs, then flattens the
 * reply into one list of TravelLogEntity items. The server result is an array of day objects, each
 * with a "date" and a "journeyList". Every journey becomes its own entity carrying that day's
 * date. The first entry of each day also gets a month-day label from getTravelDay, and hotel
 * entries get an hour:minute check-in label from getTravelTime. The journey's type chooses which
 * detail object is parsed from its "value": hotel, scenic spot or recommendation.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.TravelLogEntity;
import com.ixnorix.android.utils.BitmapUtil;
import com.ixnorix.android.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelLogRequest implements IxnorixRequest {
	public TravelLogRequest(Context context) {
	}
	@Override
	public String getUrl() {
		String api = "journey";
		return IxnorixSession.getItripRequestHost() + api;
	}
	@Override
	public String getPost() {
		return null;
	}
	@Override
	public List<NameValuePair> getPostNameValuePair() {
		// No form data is sent; the call relies on getUrl alone.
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
	public static final class TravelLogResponse extends IxnorixResponse {
		/**
		 * parseFrom appends to this list and never clears it, so reparsing the same instance
		 * accumulates entries.
		 */
		private ArrayList<TravelLogEntity> travelLogList;
		public TravelLogResponse(Context context) {
			super(context);
			travelLogList = new ArrayList<TravelLogEntity>();
		}
		@Override
		public void parseFrom(byte[] bytes) {
			if ((bytes == null) || (bytes.length == 0)) {
				success = false;
				return;
			}
			String jsonResult = new String(bytes);
			LogUtils.d("response", getClass().getName()+".JsonData="+jsonResult);
			try {
				JSONObject jsonObject = new JSONObject(jsonResult);
				if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
					if(jsonObject.has("result")&&!jsonObject.isNull("result")){
						JSONArray jsArray = jsonObject.getJSONArray("result");
						if(jsArray.length()!=0){
							for(int i = 0;i<jsArray.length();i++){
								JSONObject travelLogObj = jsArray.getJSONObject(i);
								// Required on every day object; a day without "date" throws and
								// ends parsing with success false.
								String date = travelLogObj.getString("date");
								if(travelLogObj.has("journeyList")&&!travelLogObj.isNull("journeyList")){
									JSONArray journeyList = travelLogObj.getJSONArray("journeyList");
									if(journeyList.length()!=0){
										for(int j = 0;j<journeyList.length();j++){
											TravelLogEntity travel = new TravelLogEntity();
											travel.setDate(date);
											// Only the first journey of a day carries showTime and
											// later ones get null, so each day's label sits on
											// exactly one entity.
											if(j==0){
												String showTime = getTravelDay(date);
												travel.setShowTime(showTime);
											}else{
												travel.setShowTime(null);
											}
											JSONObject journey = journeyList.getJSONObject(j);
											// A journey with an absent or null "type" is stored as
											// type 0 and gets no detail object.
											int type = 0;
											if(journey.has("type")&&!journey.isNull("type")){
												type = journey.getInt("type");
											}
											travel.setType(type);
											// Types 1, 2 and 4 each require a "value" object; any
											// other type, including 0 and 3, is still added, but
											// with no object set.
											if(type== 1){
												TravelLogEntity.TravelLogHotelEntity hotel = new TravelLogEntity.TravelLogHotelEntity();
												JSONObject value = journey.getJSONObject("value");
												hotel.setCheckInDate(value.getString("checkInDate"));
												hotel.setHotelAddress(value.getString("hotelAddress"));
												// The check-in text is stored raw and also as an
												// hour:minute string, which is null when it does not
												// match "yyyy-MM-dd HH:mm".
												String showCheckInDate = getTravelTime(value.getString("checkInDate"));
												hotel.setShowCheckInDate(showCheckInDate);
												hotel.setHotelName(value.getString("hotelName"));
												// Hotel and scenic images each get their own size
												// suffix appended to the URL.
												String imageParams = BitmapUtil.getTravelLogHotelImageSizeParams(mContext, 0);
												hotel.setImg(value.getString("img")+imageParams);
												travel.setObj(hotel);
											}else if(type == 2){
												TravelLogEntity.TravelLogEntityScenicSpots scenic = new TravelLogEntity.TravelLogEntityScenicSpots();
												JSONObject value = journey.getJSONObject("value");
												String imageParams = BitmapUtil.getTravelLogScenceImageSizeParams(mContext, 0);
												scenic.setImg(value.getString("img")+imageParams);
												scenic.setDesc(value.getString("desc"));
												scenic.setName(value.getString("name"));
												travel.setObj(scenic);
											}else if(type == 4){
												TravelLogEntity.TravelLogRecomment recomment = new TravelLogEntity.TravelLogRecomment();
												JSONObject value = journey.getJSONObject("value");
												// Unlike hotel and scenic images, iconImg is stored
												// without a size suffix.
												recomment.setIconImg(value.getString("iconImg"));
												recomment.setName(value.getString("name"));
												recomment.setOpenAddr(value.getString("openAddr"));
												recomment.setPrice(value.getString("price"));
												recomment.setOpenType(value.getInt("openType"));
												travel.setObj(recomment);
											}
											travelLogList.add(travel);
										}
									}
								}
							}
						}
					}
					// Set even when result is absent or holds no journeys.
					success = true;
				}else {
					success = false;
					// An explicit false reads errorMsg and code from the "result" object; a
					// missing "success" key only leaves success false.
					if(jsonObject.has("success")&&!jsonObject.getBoolean("success")){
						JSONObject jsringResult=jsonObject.getJSONObject("result");
						errorMsg=jsringResult.getString("errorMsg");
						errorCode=jsringResult.getInt("code");
					}
				}
			} catch (JSONException e) {
				// Entities added before the failing journey remain in travelLogList even though
				// success is false.
				e.printStackTrace();
				success = false;
			}
		}
		public ArrayList<TravelLogEntity> getTravelLogList() {
			return travelLogList;
		}
		public void setTravelLogList(ArrayList<TravelLogEntity> travelLogList) {
			this.travelLogList = travelLogList;
		}
	}
	
	/**
	 * Parses a "yyyy-MM-dd" string and joins month and day with 月 and 日; for month 3 and day 5
	 * this gives "3月5日". Returns null when the text does not parse.
	 */
	private static String getTravelDay(String data){
		// The parser and Calendar.getInstance both use the default time zone, so the day read back
		// matches the parsed text.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		Calendar mCalendar;
		String dstr = null;
		try {
			date = sdf.parse(data);
			long time = date.getTime();
			mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(time);
			// Plus one because Calendar months count from 0.
			int m = mCalendar.get(Calendar.MONTH) + 1;
			int d = mCalendar.get(Calendar.DAY_OF_MONTH);
			dstr = m+"月"+d+"日";
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return dstr;
	}
	
	/**
	 * Parses "yyyy-MM-dd HH:mm" and keeps only the time as two-digit hour and minute, e.g. hour 9
	 * and minute 5 give "09:05"; null on parse failure.
	 */
	private static String getTravelTime(String data){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date;
		Calendar mCalendar;
		String dstr = null;
		try {
			date = sdf.parse(data);
			long time = date.getTime();
			mCalendar = Calendar.getInstance();
			mCalendar.setTimeInMillis(time);
			int m = mCalendar.get(Calendar.MINUTE) ;
			// HOUR_OF_DAY runs 0 to 23, so afternoon times stay in 24-hour form, e.g. 14 rather
			// than 2.
			int d = mCalendar.get(Calendar.HOUR_OF_DAY);
			LogUtils.i("", "month=="+m);
			String h,minute;
			// Pads single digits with a leading zero so both parts are always two characters.
			if(d<10){
				h = "0"+d;
			}else {
				h = d+"";
			}
			if(m<10){
				minute = "0"+m;
			}else {
				minute = m+"";
			}
			dstr = h+":"+minute;
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return dstr;
	}
}
