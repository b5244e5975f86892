/*
 * Loads coupon type settings from the server and maps each entry of the reply's result.types array
 * to a CouponConfigDataEntity through JsonUtils. The request sends no body and logs its full URL
 * each time getUrl runs. The nested CouponConfigResponse collects the entries during parseFrom and
 * hands them out through getCoupons. A true "success" with no result, no types or an empty array
 * still counts as success with an empty list.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.util.Log;

import com.ixnorix.android.phone.provider.entity.CouponConfigDataEntity;
import com.ixnorix.android.utils.JsonUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponConfigRequest implements HttpRequest {

    public CouponConfigRequest(Context context){
    }

    public void setData(){
    }


    @Override
    public String getUrl() {
        String host = "";
        host = "user/coupon/config";
        Log.d("getItripRequestHost", ItripClient.getItripRequestHost() + host);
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

public static final class CouponConfigResponse extends BaseResponse{
    /**
     * Never null unless setProducts passes one in. parseFrom appends to whatever list is held
     * here, including one given to setProducts.
     */
    private ArrayList<CouponConfigDataEntity> coupons = new ArrayList<CouponConfigDataEntity>();

        public CouponConfigResponse(Context context) {
            super(context);
        }

        public ArrayList<CouponConfigDataEntity> getCoupons() {
        return coupons;
    }

    public void setProducts(ArrayList<CouponConfigDataEntity> coupons) {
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
                        // Unlike the country-code and coupon-list replies, "result" here is an
                        // object whose "types" key holds the array.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        if (jsonObject1.has("types") && !jsonObject1.isNull("types")) {
                            JSONArray jsonArray = jsonObject1.getJSONArray("types");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Each element is turned back into JSON text and handed to
                                    // JsonUtils.deserialize with the target class, and what it
                                    // returns is added as is.
                                    CouponConfigDataEntity couponConfigDataEntity = JsonUtils.deserialize(jsonArray.get(i).toString(),CouponConfigDataEntity.class);
                                    coupons.add(couponConfigDataEntity);
                                }
                            }
                        }
                    }
                    success = true;
                } else {
                    this.success = false;
                    // When "success" is missing entirely, only success is cleared, and
                    // errorMessage and errorCode keep their earlier values.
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
