/*
 * Redeems a coupon code by sending it with a level value as form fields, then reads a boolean
 * outcome from the reply. setData must be called first so getPostNameValuePair has both values.
 * The nested CouponAddResponse sets success from the reply's "result" rather than from the
 * top-level flag alone.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponAddRequest implements HttpRequest {
    private String code;
    private String level;

    public String getmCode() {
        return code;
    }

    public CouponAddRequest(Context context) {
    }

    /**
     * Both values go out unchanged, and nothing checks them for null or empty.
     */
    public void setData(String code, String level) {
        this.code = code;
        this.level = level;
    }

    @Override
    public String getUrl() {
        String host = "";
        host = "coupon/add";
        return ItripClient.getItripRequestHost() + host;
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        List<NameValuePair> datas = new ArrayList<NameValuePair>();
        datas.add(new BasicNameValuePair("code", code));
        // The level travels under the short key "lv", not "level".
        datas.add(new BasicNameValuePair("lv", level));
        return datas;
    }

    @Override
    public int getHttpMode() {
        // Unlike the requests here that return 0, this one supplies form pairs through
        // getPostNameValuePair while getPost stays null.
        return 2;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public static final class CouponAddResponse extends BaseResponse {
        public CouponAddResponse(Context context) {
            super(context);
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
                        // With a true top-level flag the outcome is the boolean in "result", so a
                        // reply of {success:true, result:false} still ends with success false. A
                        // result that is neither a boolean nor the text true or false throws and
                        // is caught below.
                        success = jsonObject.getBoolean("result");
                    } else {
                        this.success = false;
                        if (jsonObject.has("success")&&jsonObject.getBoolean("success") == false) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            errorMessage = result.getString("errorMsg");
                            errorCode = result.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    this.success = false;
                }
            }
        }
    }
}
