/*
 * Pages through the user's coupons, optionally narrowed to expired, used or available ones, by
 * putting every parameter in the query string. setData fixes page, limit and filter before getUrl
 * runs. The nested CouponListResponse then turns each element of the reply's "result" array into a
 * CouponEntity through JsonUtils and keeps them for getCoupons.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.CouponEntity;
import com.ixnorix.android.phone.provider.entity.CouponTypeTowEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponListRequest implements HttpRequest {

    private int page;
    private int limit;
    private int filterType;

    public CouponListRequest(Context context){
    }

    /**
     * fType picks the status filter in getUrl: 1, 2 and 3 add a type parameter, and any other
     * value leaves the list unfiltered.
     */
    public void setData(int page, int limit, int fType) {
        this.page = page;
        this.limit = limit;
        this.filterType = fType;
    }

    

    @Override
    public String getUrl() {
        String host = "";
        host = "coupon/list/v3?page="+this.page + "&limit=" + this.limit;
        String couponTypeId = "&couponTypeId=1";
        // couponTypeId is fixed at 1 whatever setData received.
        host += couponTypeId;

        // Example: page 2, limit 10 and fType 2 give
        // "coupon/list/v3?page=2&limit=10&couponTypeId=1&type=AVAILABLE". fType 0 would stop after
        // couponTypeId=1.
        if(filterType == 3){
            host+="&type=EXPIRED";
        }else if(filterType == 1){
            host+="&type=USED";
        }else if(filterType ==2){
            host+="&type=AVAILABLE";
        }

        LogUtils.debug("coupon",host);

        return ItripClient.getItripRequestHost() + host;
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

    public static final class CouponListResponse extends BaseResponse{
    private ArrayList<CouponEntity> coupons = new ArrayList<CouponEntity>();
    private ArrayList<CouponTypeTowEntity> couponTows = new ArrayList<CouponTypeTowEntity>();
    private int mode;

        public CouponListResponse(Context context) {
            super(context);
        }

        public CouponListResponse(Context context,int type){
            super(context);
            mode = type;
        }

        public ArrayList<CouponEntity> getCoupons() {
        return coupons;
    }
    public ArrayList<CouponTypeTowEntity> getCouponTows(){
        return couponTows;
    }
    /**
     * Replaces the list instance, and a later parseFrom appends to the replacement.
     */
    public void setProducts(ArrayList<CouponEntity> coupons) {
        this.coupons = coupons;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            this.success = false;

        } else {
            String jsonData = new String(bytes);
            LogUtils.debug("response", this.getClass().getName() + ".JsonData=" + jsonData);
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                if (jsonObject.has("success")&&jsonObject.getBoolean("success")) {
                    if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                // Elements go to JsonUtils.deserialize as JSON text one by one in
                                // array order, so the list keeps the server's order.
                                CouponEntity couponEntity = JsonUtils.deserialize(jsonArray.get(i).toString(), CouponEntity.class);
                                coupons.add(couponEntity);
                            }
                        }
                    }
                    success = true;
                } else {
                    this.success = false;
                    // A failed reply whose "result" lacks errorMsg or code ends in the catch with
                    // success still false.
                    if (jsonObject.has("success")&&!jsonObject.getBoolean("success")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        errorMessage = result.getString("errorMsg");
                        errorCode = result.getInt("code");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.success = false;
            }
        }

    }


}
}
