/*
 * Builds the form POST for the home page data and parses its reply into a Gson-mapped Result.
 * setData records an id and loads the product history from Setting. getPostNameValuePair then
 * sends the device id, the saved city or country name, each history product id, the pinyin of
 * saved destinations and a saved product id string. The nested response maps the result object
 * with Gson, or on failure reads the error message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.LoadActivity;
import com.ixnorix.android.phone.provider.entity.DestEntity;
import com.ixnorix.android.phone.provider.entity.MainData.Result;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.Setting;
import com.google.gson.Gson;

import datetime.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AdpRequest implements IxnorixRequest {

    /**
     * Filled only by setData, so setData must run before getPostNameValuePair, whose loop reads
     * this list.
     */
    private List<String> mProductIdList;
    private int mId;

    public AdpRequest(Context context) {
    }

    public void setData(int id) {
        this.mId = id;
        this.mProductIdList = Setting.getProductHistory();
    }

    @Override
    public String getUrl() {
        StringBuilder Url = new StringBuilder();
        String server = "/app/index/getindexdata";
        Url.append(IxnorixSession.getItripRequestHost());
        Url.append(server);

        return Url.toString();
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        List<NameValuePair> post = new ArrayList<NameValuePair>();
        post.add(new BasicNameValuePair("uid", LoadActivity.Deviceid));
        post.add(new BasicNameValuePair("cityName", Setting.getString("LOCAL_CITYORCOUNTRY_NAME", "")));
        for (int i = 0; i < mProductIdList.size(); i++) {
            // The same key is repeated once per product id, forming an array-style form field.
            post.add(new BasicNameValuePair("productIdList[]", mProductIdList.get(i)));
        }
        List<DestEntity> list = Setting.getDestHistory();
        String dest = "";
        for (int i = 0; i < list.size(); i++) {
            // Each pinyin is followed by a comma: destinations "paris" and "rome" build
            // "paris,rome,", and the trailing comma is cut below to send "paris,rome".
            dest += list.get(i).getPinyin() + ",";
        }
        // With no destinations dest stays empty and the dests field is left out.
        if (!StringUtil.isEmpty(dest)) {
            post.add(new BasicNameValuePair("dests", dest.substring(0, dest.length() - 1)));
        }
        String pids = Setting.getString("product_id", "");
        if (!StringUtil.isEmpty(pids)) {
            // The last character of the saved string is dropped before sending, so a saved "1,2,"
            // is sent as "1,2"; an empty string skips the field.
            post.add(new BasicNameValuePair("pids", pids.substring(0, pids.length() - 1)));
        }
        return post;
    }

    @Override
    public int getHttpMode() {
        // Mode 2 makes IxnorixSession send these pairs as a form POST, and IxnorixNetworkHandler
        // adds a channel pair to them.
        return 2;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public static final class AdpResponse extends IxnorixResponse {

        private Result result;

        public AdpResponse(Context context) {
            super(context);
        }

        @Override
        public void parseFrom(byte[] buf) {
            if (null != buf && buf.length != 0) {
                String jsondata = new String(buf);
                LogUtils.d("response", getClass().getName() + ".JsonData=" + jsondata);
                try {
                    JSONObject jsObject = new JSONObject(jsondata);
                    if (jsObject.has("success") && jsObject.getBoolean("success")) {

                        try {
                            JSONObject jSonObj = jsObject.getJSONObject("result");
                            Gson gson = new Gson();
                            // A Gson mapping failure is only printed; success is still set true
                            // below, so a successful response can carry a null result.
                            result = gson.fromJson(jSonObj.toString(), Result.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        success = true;
                    } else {
                        success = false;
                        // Error details are read only when success is explicitly false; otherwise
                        // the defaults from IxnorixResponse remain.
                        if (jsObject.has("success") && !jsObject.getBoolean("success")) {
                            JSONObject error = jsObject.getJSONObject("result");
                            this.errorMsg = error.getString("errorMsg");
                            this.errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    success = false;
                }
            } else {
                success = false;
            }
        }

        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }


    }

}
