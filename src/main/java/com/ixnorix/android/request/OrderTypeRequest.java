/*
 * Fetches the fixed order base-info path and parses the list of order types it returns. The
 * request has no parameters, a null body and high priority. OrderTypeResponse checks the JSON
 * success flag, reads selectTab and an orderTypes array from result, turns each element into an
 * OrderTypeEntity, and records the error message and code on an explicit failure.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.OrderTypeEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderTypeRequest implements IxnorixRequest {

    public OrderTypeRequest(Context context) {
    }

    /**
     * Does nothing; the request carries no parameters, so the URL is always the fixed
     * order/baseInfo path after the session host.
     */
    public void setData() {

    }

    @Override
    public String getUrl() {
        String url = "order/baseInfo";
        return IxnorixSession.getItripRequestHost()+url;
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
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

    public static final class OrderTypeResponse extends IxnorixResponse{

        /**
         * Stays 0 unless a successful reply carries a result; a reply with a result must also hold
         * selectTab, or parsing fails.
         */
        private int selectTab = 0;
        private ArrayList<OrderTypeEntity> mOrderTypes = new ArrayList<OrderTypeEntity>();

        public OrderTypeResponse(Context context){
            super(context);
        }

        public int getSelectTab() {
            return selectTab;
        }

        public ArrayList<OrderTypeEntity> getOrderTypes() {
            return mOrderTypes;
        }

        public void parseFrom(byte[] data){
            if(data == null || data.length == 0){
                this.success = false;
                return;
            }
            String JsonData = new String(data);
            LogUtils.d("response", this.getClass().getName() + ".JsonData=" + JsonData);
            JSONObject jso = null;
            try {
                jso = new JSONObject(JsonData);
                if (jso.has("success") && jso.getBoolean("success")) {
                    if (jso.has("result") && !jso.isNull("result")){
                        JSONObject object = jso.getJSONObject("result");
                        selectTab = object.getInt("selectTab");
                        JSONArray jsArray = object.getJSONArray("orderTypes");
                        if(jsArray.length() != 0){
                            // Each array element must hold a string name and an int value. Entries
                            // are appended as they are read, so if element 2 of 3 lacks value,
                            // elements 0 and 1 stay in the list while success ends false.
                            for (int i = 0; i < jsArray.length(); i++) {
                                OrderTypeEntity orders = new OrderTypeEntity();
                                JSONObject object1 = jsArray.getJSONObject(i);
                                orders.setName(object1.getString("name"));
                                orders.setValue(object1.getInt("value"));
                                mOrderTypes.add(orders);
                            }
                        }
                    }
                    this.success = true;
                }else{
                    this.success = false;
                    // With no success key no error fields are read; a false success needs a result
                    // object holding errorMsg and code.
                    if (jso.has("success") && !jso.getBoolean("success")) {
                        JSONObject errObject = jso.getJSONObject("result");
                        this.errorMsg = errObject.getString("errorMsg");
                        this.errorCode = errObject.getInt("code");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.success = false;
            }
        }
    }
}
