/*
 * Fetches products to recommend for an order from pay/recommands and maps the whole reply body
 * into an OrderProductListEntity with Gson. The order id is fixed at construction, so no setData
 * step is needed before sending. OrderRecommendResponse2 also holds a banner and a product list,
 * which change only through their setters. parseFrom fills orderProductListEntity alone. Success
 * is false when the body is empty, malformed, explicitly unsuccessful or not mappable by Gson.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.OderProductListEntity.OrderProductListEntity;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ProductList;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付 - 推荐
 */
public class OrderRecommendRequest2 implements HttpRequest {

    private long orderId;


    /**
     * Takes the id directly rather than a Context; the URL needs nothing else.
     */
    public OrderRecommendRequest2(long orderId) {
        this.orderId = orderId;
    }


    @Override
    public String getUrl() {
        // Example: orderId 88 yields pay/recommands?orderId=88.
        String url = "pay/recommands?orderId=" + orderId;
        return ItripClient.getItripRequestHost() + url;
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

    public final static class OrderRecommendResponse2 extends BaseResponse {
        /**
         * Null until a successful parse or a setter call.
         */
        private OrderProductListEntity orderProductListEntity;

        public OrderProductListEntity getOrderProductListEntity() {
            return orderProductListEntity;
        }

        public void setOrderProductListEntity(OrderProductListEntity orderProductListEntity) {
            this.orderProductListEntity = orderProductListEntity;
        }

        public OrderRecommendResponse2(Context context) {
            super(context);
        }

        private Banner banner;
        private ArrayList<ProductList> products;

        private Gson gson;

        {
            // products starts as an empty list, so getmProducts returns an empty list rather than
            // null until setmProducts replaces it.
            products = new ArrayList<ProductList>();
            gson = new Gson();
        }

        public Banner getBanner() {
            return banner;
        }

        public void setBanner(Banner banner) {
            this.banner = banner;
        }

        public ArrayList<ProductList> getmProducts() {
            return products;
        }

        public void setmProducts(ArrayList<ProductList> products) {
            this.products = products;
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                success = false;
            } else {
                String jsonData = new String(data);
                LogUtils.debug("response", getClass().getName() + ".JsonData=" + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                        try {
                            Gson gson = new Gson();
                            // The full body, including its success flag, is given to Gson, not
                            // just the result value, so the entity's fields are matched against
                            // the outer object.
                            orderProductListEntity = gson.fromJson(jsonData, OrderProductListEntity.class);
                            success = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            success = false;
                        }
                    } else {
                        success = false;
                        // Error details are read only when success is explicitly false; a missing
                        // success key leaves errorMessage and errorCode untouched.
                        if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                            JSONObject resultObject = jsonObject.getJSONObject("result");
                            errorMessage = resultObject.getString("errorMsg");
                            errorCode = resultObject.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing result, errorMsg or code in the error branch
                    // ends here with success false.
                    e.printStackTrace();
                    success = false;
                }
            }
        }
    }
}
