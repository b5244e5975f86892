/*
 * Asks for recommendations tied to one order, whose id is fixed at construction, and maps the
 * reply with Gson into an OrderProductListEntity. Unlike the other parsers, the Gson step reads
 * the whole body, envelope included, rather than the result object alone. An unsuccessful envelope
 * instead yields errorMsg and code from result.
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

public class OrderRecommendRequest implements HttpRequest {

    private long orderId;

    /**
     * There is no setData; the id given here is the one every getUrl call sends.
     */
    public OrderRecommendRequest(long orderId) {
        this.orderId = orderId;
    }

    @Override
    public String getUrl() {
        // Example: orderId 42 gives "order/detail/recommands?orderId=42" after the host.
        return ItripClient.getItripRequestHost() + "order/detail/recommands" + "?orderId=" + orderId;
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

    public static final class OrderRecommendResponse extends BaseResponse {
        /**
         * parseFrom fills neither products nor banner; they hold the initial empty list and null,
         * or what their setters store.
         */
        private ArrayList<ProductList> products = new ArrayList<ProductList>();

        private Banner banner;
        private OrderProductListEntity orderProductListEntity;
        private Gson gson;

        public OrderProductListEntity getOrderProductListEntity() {
            return orderProductListEntity;
        }

        public void setOrderProductListEntity(OrderProductListEntity orderProductListEntity) {
            this.orderProductListEntity = orderProductListEntity;
        }

        public OrderRecommendResponse(Context context) {
            super(context);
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
            if (data != null && data.length != 0) {
                String jsonData = new String(data);
                LogUtils.d("response", this.getClass().getName() + ".JsonData="
                        + jsonData);
                try {
                    JSONObject json = new JSONObject(jsonData);
                    if (json.has("success") && json.getBoolean("success")) {
                        // Gson failures are not JSONExceptions and would escape the outer handler,
                        // so this inner try turns them into success false.
                        try {
                            // The full body text is mapped, so the entity is filled from the
                            // top-level keys, not from result.
                            orderProductListEntity = (new Gson()).fromJson(jsonData, OrderProductListEntity.class);
                            this.success = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.success = false;
                        }

                    } else {
                        this.success = false;
                        // A result without errorMsg or code throws and the outer catch keeps
                        // success false.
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
