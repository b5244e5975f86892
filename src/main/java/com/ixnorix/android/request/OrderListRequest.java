/*
 * Fetches one page of orders of a given type and maps the reply's result object with Gson into an
 * OrderEntity, exposing its order list and banner. setData stores type, page and limit, which all
 * default to 0, and getUrl reads them into the query string. The response side shares the
 * success/result envelope handling of the other requests.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.OrderEntity;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class OrderListRequest implements HttpRequest {

    private int type;
    private int page;
    private int limit;


    public OrderListRequest(Context context) {
    }

    public void setData(int type, int page, int limit) {
        this.type = type;
        this.page = page;
        this.limit = limit;
    }

    @Override
    public String getUrl() {
        // Example: type 1, page 2, limit 10 give "order/listV1?page=2&limit=10&type=1" after the
        // host.
        return ItripClient.getItripRequestHost() + "order/listV1"
                +"?page=" + page + "&limit=" + limit + "&type=" + type;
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

    public static final class OrderListResponse extends BaseResponse {
        /**
         * Starts empty but is replaced by whatever list the mapped OrderEntity holds after a
         * successful parse.
         */
        private List<OrderEntity.OrderList> orders = new ArrayList<OrderEntity.OrderList>();

        private OrderEntity orderEntity;
        private Banner banner;

        public OrderListResponse(Context context) {
            super(context);
        }

        public List<OrderEntity.OrderList> getOrders() {
            return orders;
        }

        public Banner getBanner() {
            return banner;
        }

        public void setBanner(Banner banner) {
            this.banner = banner;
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
                            // Gson maps only the result text; because the handler below catches
                            // Exception, a Gson mapping error ends with success false just like
                            // malformed JSON.
                            orderEntity = (new Gson()).fromJson(json.getString("result"), OrderEntity.class);
                            orders = orderEntity.getOrderList();
                            banner = orderEntity.getBanner();
                        }
                        // Also set when result is missing or null, leaving orders empty and banner
                        // null.
                        this.success = true;
                    } else {
                        this.success = false;
                        // If result lacks errorMsg or code, the thrown exception is caught and
                        // success stays false.
                        if (json.has("success") && !json.getBoolean("success")) {
                            JSONObject error = json.getJSONObject("result");
                            this.errorMessage = error.getString("errorMsg");
                            this.errorCode = error.getInt("code");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.success = false;
                }

            } else {
                this.success = false;
            }
        }
    }
}
