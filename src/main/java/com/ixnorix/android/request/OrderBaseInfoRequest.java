/*
 * Requests the order base-info endpoint, a fixed path with no parameters, and parses the reply
 * into a selected tab index and a list of order types. OrderTypeResponse.parseFrom reads selectTab
 * and the orderTypes array from result, building one OrderTypeEntity per element from its name and
 * value, and on an unsuccessful envelope copies errorMsg and code from result.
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

public class OrderBaseInfoRequest implements HttpRequest {


    public OrderBaseInfoRequest(Context context) {
    }

    public void setData() {

    }

    @Override
    public String getUrl() {
        return ItripClient.getItripRequestHost() + "order/baseInfo";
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

    public static final class OrderTypeResponse extends BaseResponse {
        /**
         * Stays 0 unless a successful reply carries a result object.
         */
        private int selectTab = 0;
        /**
         * Created once and appended to by parseFrom without clearing, so parsing twice on one
         * instance repeats every entry.
         */
        private ArrayList<OrderTypeEntity> orderTypes = new ArrayList<OrderTypeEntity>();

        public OrderTypeResponse(Context context) {
            super(context);
        }

        public int getSelectTab() {
            return selectTab;
        }

        public ArrayList<OrderTypeEntity> getOrderTypes() {
            return orderTypes;
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data != null && data.length != 0) {
                String jsonData = new String(data);
                LogUtils.d("response", this.getClass().getName() + ".JsonData="
                        + jsonData);
                try {
                    JSONObject json = new JSONObject(jsonData);
                    if (json.has("success") && json.getBoolean("success")) {
                        if (json.has("result") && !json.isNull("result")) {
                            JSONObject data1 = json
                                    .getJSONObject("result");
                            // selectTab and orderTypes are both required; if either is missing the
                            // getter throws and success ends false.
                            selectTab = data1.getInt("selectTab");
                            JSONArray jsonArray = data1
                                    .getJSONArray("orderTypes");
                            if (jsonArray.length() != 0) {
                                // An entry that fails mid-array stops the loop in the catch, but
                                // entries added before it remain; e.g. three types where the third
                                // lacks value leave two entries with success false.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    OrderTypeEntity orderTypeEntity = new OrderTypeEntity();
                                    JSONObject orderType = jsonArray.getJSONObject(i);
                                    orderTypeEntity.setName(orderType.getString("name"));
                                    orderTypeEntity.setValue(orderType.getInt("value"));
                                    orderTypes.add(orderTypeEntity);
                                }
                            }
                        }
                        // Also set when result is missing or null, giving tab 0 and an empty list.
                        this.success = true;
                    } else {
                        this.success = false;
                        // Error details come from result; if it lacks errorMsg or code, the catch
                        // keeps success false.
                        if (json.has("success") && !json.getBoolean("success")) {
                            JSONObject error = json.getJSONObject("result");
                            this.errorMessage = error.getString("errorMsg");
                            this.errorCode = error.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    this.success = false;
                }

            } else {
                this.success = false;
            }

        }
    }
}
