/*
 * Fetches the journey timeline with a request that sends no form pairs, and flattens the reply
 * into one list of TravelLogEntity rows. The reply's "result" is an array of days, each with a
 * "date" and a "journeyList". JourneyResponse.parseFrom walks the days and then their items, makes
 * one entity per item and tags it with the day's date. Each entity gets a hotel, scenic-spot or
 * recommendation object, chosen by the item's "type". The two static helpers build the month-day
 * label for each day's first row and the hour:minute label for a hotel check-in.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.TravelLogEntity;
import com.ixnorix.android.phone.provider.entity.TravelLogEntity.TravelLogEntityScenicSpots;
import com.ixnorix.android.phone.provider.entity.TravelLogEntity.TravelLogHotelEntity;
import com.ixnorix.android.phone.provider.entity.TravelLogEntity.TravelLogRecomment;
import com.ixnorix.android.utils.ImageUtils;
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

public class JourneyRequest implements HttpRequest
{

    /**
     * The context is not stored. There is no setData, so the URL and mode never change.
     */
    public JourneyRequest(Context context)
    {
    }

    @Override
    public String getUrl()
    {
        String url;
        url = ItripClient.getItripRequestHost();
        url += "journey";
        return url;
    }

    @Override
    public String getPost()
    {
        return null;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair()
    {
        // Returns null rather than an empty list. ProfileRequest also pairs mode 0 with null
        // pairs, while the form requests here pair mode 2 with a list.
        return null;
    }

    @Override
    public int getHttpMode()
    {
        return 0;
    }

    @Override
    public String getPriority()
    {
        return "high";
    }

    public static final class JourneyResponse extends BaseResponse
    {
        public JourneyResponse(Context context)
        {
            super(context);
        }

        @Override
        public void parseFrom(byte[] data)
        {
            // With no bytes, the existing row list is left as it was and only success is cleared.
            if (data == null || data.length == 0)
            {
                success = false;
                return;
            }
            JSONObject jobj;
            try
            {
                String jsonData = new String(data);

                LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);

                jobj = new JSONObject(jsonData);

                // Here the outer flag alone decides success. A true flag with a missing or null
                // "result", or an empty day array, still gives success true and adds no rows.
                if (jobj.has("success") && jobj.getBoolean("success"))
                {// 请求成功
                    if (jobj.has("result") && !jobj.isNull("result"))
                    {
                        JSONArray array = jobj.getJSONArray("result");
                        if (array.length() != 0)
                        {
                            for (int i = 0; i < array.length(); i++)
                            {
                                JSONObject object = array.getJSONObject(i);
                                // If a day has no "date", getString throws and the whole reply is
                                // marked failed. Rows added for earlier days stay in the list.
                                String date = object.getString("date");

                                if (object.has("journeyList") && !object.isNull("journeyList"))
                                {
                                    JSONArray journeyList = object.getJSONArray("journeyList");
                                    if (journeyList.length() != 0)
                                    {
                                        for (int j = 0; j < journeyList.length(); j++)
                                        {
                                            TravelLogEntity entity = new TravelLogEntity();
                                            entity.setDate(date);
                                            // Only the first item of each day gets a label. A day
                                            // with three items gives one labelled row followed by
                                            // two rows whose showTime is null, so the date appears
                                            // once per day.
                                            if (j == 0)// 只要每一天日期那里有一个，就设置一下showTime字段
                                            {
                                                entity.setShowTime(formatMonthDay(date));
                                            }
                                            else
                                            {

                                                entity.setShowTime(null);
                                            }
                                            JSONObject journeyJson = journeyList.getJSONObject(j);
                                            // A missing or null "type" stays 0, which matches none
                                            // of the branches below, so the row is added with no
                                            // attached object.
                                            int type = 0;
                                            if (journeyJson.has("type") && !journeyJson.isNull("type"))
                                            {
                                                type = journeyJson.getInt("type");
                                            }
                                            entity.setType(type);

                                            if (type == 1)
                                            {
                                                TravelLogHotelEntity hotelEntity = new TravelLogHotelEntity();
                                                JSONObject valueJson = journeyJson.getJSONObject("value");
                                                hotelEntity.setCheckInDate(valueJson.getString("checkInDate"));
                                                hotelEntity.setHotelAddress(valueJson.getString("hotelAddress"));
                                                // The raw checkInDate is stored unchanged, and a
                                                // second copy is formatted by formatHourMinute. That
                                                // copy is null if the text is not in yyyy-MM-dd
                                                // HH:mm form.
                                                hotelEntity.setShowCheckInDate(formatHourMinute(valueJson.getString("checkInDate")));
                                                hotelEntity.setHotelName(valueJson.getString("hotelName"));
                                                // The text that ImageUtils returns for the inherited
                                                // context is appended directly to the img URL. The
                                                // scenic-spot branch does the same with its own
                                                // helper.
                                                String image = ImageUtils.getTravelLogHotelImageSizeParams(context, 0);
                                                hotelEntity.setImg(valueJson.getString("img") + image);

                                                entity.setObj(hotelEntity);

                                            }
                                            else if (type == 2)
                                            {
                                                TravelLogEntityScenicSpots entityScenicSpots = new TravelLogEntityScenicSpots();
                                                JSONObject valueJson = journeyJson.getJSONObject("value");
                                                String images = ImageUtils.getTravelLogScenceImageSizeParams(context, 0);
                                                entityScenicSpots.setImg(valueJson.getString("img") + images);
                                                entityScenicSpots.setDesc(valueJson.getString("desc"));
                                                entityScenicSpots.setName(valueJson.getString("name"));
                                                entity.setObj(entityScenicSpots);
                                            }
                                            else if (type == 4)//行程推荐项
                                            {
                                                TravelLogRecomment travelLogRecomment=new TravelLogRecomment();
                                                JSONObject valueJson = journeyJson.getJSONObject("value");
                                                travelLogRecomment.setIconImg(valueJson.getString("iconImg"));
                                                travelLogRecomment.setName(valueJson.getString("name"));
                                                travelLogRecomment.setOpenAddr(valueJson.getString("openAddr"));
                                                travelLogRecomment.setPrice(valueJson.getString("price"));
                                                // openType is read with getInt, so a value that is
                                                // not a number throws and fails the rest of the
                                                // parse.
                                                travelLogRecomment.setOpenType(valueJson.getInt("openType"));
                                                entity.setObj(travelLogRecomment);
                                            }
                                            // Every item becomes a row, whatever its type. A type
                                            // such as 3 is kept, but with no object attached.
                                            travelLogs.add(entity);
                                        }
                                    }
                                }

                            }
                        }

                    }
                    success = true;
                }
                else
                {
                    success = false;
                    if (jobj.has("success") && !jobj.getBoolean("success"))
                    {
                        JSONObject jsonObject = jobj.getJSONObject("result");
                        errorMessage = jsonObject.getString("errorMsg");
                        errorCode = jsonObject.getInt("code");
                    }
                }

            }
            catch (JSONException ex)
            {
                // Any JSONException from a missing field, at any depth, ends the parse here with
                // success false. Rows built before the failing item remain in travelLogs.
                success = false;

                ex.printStackTrace();
            }

        }

        /**
         * Returns the live list, not a copy. Because parseFrom appends rather than clears, parsing
         * the same reply twice doubles the rows.
         */
        public ArrayList<TravelLogEntity> getTravelLogHelper()
        {
            return travelLogs;
        }

        public void setTravelLogHelper(ArrayList<TravelLogEntity> travelLogHelper)
        {
            this.travelLogs = travelLogHelper;
        }

        /**
         * The list starts empty and non-null, so the getter returns null only if
         * setTravelLogHelper was given null.
         */
        private ArrayList<TravelLogEntity> travelLogs = new ArrayList<TravelLogEntity>();
    }

    /**
     * 把 yyyy-MM-dd 格式的日期格式化成 **月**日，解析失败时返回 null
     */
    private static String formatMonthDay(String data)
    {
        // Stays null when the text does not parse, which leaves that day's first row without a
        // label.
        String monthDay = null;
    	Date date = null;
        // A new formatter is made on each call, because a SimpleDateFormat keeps mutable state
        // between calls.
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd");
        try
        {
        	date = spf.parse(data);
        	long mills = date.getTime();
            
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(mills);
			// Calendar.MONTH counts from 0, and the int addition runs before the string join. For
			// month index 2, 2+1 gives 3 and the label is 3月; adding day 5 as 5日 gives 3月5日.
			String month = calendar.get(Calendar.MONTH)+1 + "月";
			String day = calendar.get(Calendar.DAY_OF_MONTH) + "日";
			
			monthDay = month + day;
        }
        catch (ParseException e)
        {
        	e.printStackTrace();
        }
        
		return monthDay;

    }

    /**
     * 把 yyyy-MM-dd HH:mm 格式的时间格式化成 **:**，解析失败时返回 null
     */
    private static String formatHourMinute(String data)
    {
    	Date date = null;
    	String hour_minute = null;
        // The pattern needs both a date and a time. Text that holds only a time fails to parse,
        // and the method returns null.
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try
        {
        	date = spf.parse(data);
        	long mills = date.getTime();
            
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(mills);
			// Reads the minute and the 24-hour hour of the parsed time.
			int month = calendar.get(Calendar.MINUTE);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			LogUtils.i("", "month==" + month);
			String hours = null;
			String months = null;
			// Values below 10 get a leading zero so both parts are two digits: 9 hours and 5
			// minutes give 09:05, while 14 and 30 stay 14:30.
			if (hour < 10)
			{
				hours = "0" + hour;
			}
			else
			{
				hours = "" + hour;
			}
			if (month < 10)
			{
				months = "0" + month;
			}
			else
			{
				months = "" + month;
			}
			hour_minute = hours + ":" + months;
        }
        catch (ParseException e)
        {
        	e.printStackTrace();
        }
        
		return hour_minute;

    }
}
