/*
 * Fetches a product's booking notice texts and booking steps from the product/bookings endpoint
 * and stores them in one BookingNoticeEntity. setData supplies the product id for getUrl. The
 * nested response's parseFrom copies three required text fields and the bookingFlows array onto
 * the entity, and sets the inherited success and error fields.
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

public class ProductDetailBookingNoticeRequest implements IxnorixRequest {

    /**
     * Boxed Integer, so a URL read before setData carries productId=null.
     */
    private Integer mProductId;

    public ProductDetailBookingNoticeRequest(Context context) {

    }

    public void setData(int productId) {
        mProductId = productId;
    }

    @Override
    public String getUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // Example: product 15 gives product/bookings?productId=15 straight after the host string.
        urlBuilder.append("product/bookings?").append("productId=")
                .append(mProductId);

        return IxnorixSession.getItripRequestHost() + urlBuilder;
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

    public final static class ProductDetailBookingNoticeResponse extends
            IxnorixResponse {

        /**
         * Filled in place and returned by getBookingNoticeEntity whether or not parsing succeeded.
         */
        private BookingNoticeEntity mBookingNoticeEntity = new BookingNoticeEntity();

        public ProductDetailBookingNoticeResponse(Context mContext) {
            super(mContext);
        }

        public BookingNoticeEntity getBookingNoticeEntity() {
            return mBookingNoticeEntity;
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                success = false;
                return;
            }
            String jsonData = new String(data);
            LogUtils.d("response",
                    this.getClass().getName() + ".JsonData=" + jsonData);
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                if (jsonObj.has("success") && jsonObj.getBoolean("success")) {
                    // A success reply with no result, or with a JSON-null result, keeps the blank
                    // entity and still reports success.
                    if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                        JSONObject jsPrductDetailBooking = jsonObj.getJSONObject("result");
                        // bookingNotice, cancelNotice and bookingRemind are required; a missing
                        // key throws and ends the parse with success false, after any earlier
                        // fields were set.
                        mBookingNoticeEntity.setBookingNotice(jsPrductDetailBooking
                                .getString("bookingNotice"));
                        mBookingNoticeEntity.setCancelNotice(jsPrductDetailBooking
                                .getString("cancelNotice"));
                        mBookingNoticeEntity
                                .setBookingRemind(jsPrductDetailBooking
                                        .getString("bookingRemind"));
                        JSONArray jsFlows = jsPrductDetailBooking
                                .getJSONArray("bookingFlows");
                        // The list is always set, so an empty bookingFlows array stores an empty
                        // list. Example: ["s1", "s2"] stores ["s1", "s2"] in that order.
                        List<String> flowList = new ArrayList<String>();
                        if (jsFlows.length() != 0) {
                            String flows = null;
                            for (int i = 0; i < jsFlows.length(); i++) {
                                flows = jsFlows.getString(i);
                                flowList.add(flows);
                            }
                        }
                        mBookingNoticeEntity.setBookingFlows(flowList);
                    }
                    success = true;

                } else {
                    success = false;
                    // Error details are read only for an explicit false; a missing success key
                    // fails without them.
                    if (jsonObj.has("success")
                            && !jsonObj.getBoolean("success")) {
                        JSONObject resultObj = jsonObj.getJSONObject("result");
                        errorMsg = resultObj.getString("errorMsg");
                        errorCode = resultObj.getInt("code");
                    }
                }
            } catch (JSONException e) {
                // The exception is not logged; success false is the only record of a parse
                // failure.
                success = false;
            }
        }
    }
}
