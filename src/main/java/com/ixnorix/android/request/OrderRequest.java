/*
 * Requests one page of the order list and parses the reply. setData stores type, page and limit
 * for the query that getUrl builds. OrderResponse checks the JSON success flag, maps result with
 * Gson to an OrderEntity, and exposes that entity's order list and banner.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.AdpEntity;
import com.ixnorix.android.phone.provider.entity.OrderEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class OrderRequest implements IxnorixRequest {
    private int mType;
    private int mPage;
    private int mLimit;

    public OrderRequest(Context context) {
    }

    /**
     * Must run before getUrl; until then type, page and limit are all 0, so the query reads
     * page=0&limit=0&type=0.
     */
    public void setData(int type, int page, int limit) {
        this.mType = type;
        this.mPage = page;
        this.mLimit = limit;
    }

    @Override
    public String getUrl() {
        // The path is relative and the session supplies the host; e.g. setData(2, 1, 10) gives
        // order/listV1?page=1&limit=10&type=2 after that host.
        String url = "order/listV1?page=" + mPage + "&limit=" + mLimit + "&type=" + mType;
        return IxnorixSession.getItripRequestHost() + url;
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

    public static final class OrderResponse extends IxnorixResponse {

        private List<OrderEntity.OrderList> mOrders = new ArrayList<OrderEntity.OrderList>();
        private OrderEntity orderEntity;
        private AdpEntity banner;

        public OrderResponse(Context context) {
            super(context);
        }

        public List<OrderEntity.OrderList> getOrders() {
            return mOrders;
        }

        public AdpEntity getBanner() {
            return banner;
        }

        public void setBanner(AdpEntity banner) {
            this.banner = banner;
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                this.success = false;
                return;
            }
            String JsonData = new String(data);
            LogUtils.d("response", this.getClass().getName() + ".JsonData=" + JsonData);
            JSONObject jso = null;
            try {
                jso = new JSONObject(JsonData);
                if (jso.has("success") && jso.getBoolean("success")) {
                    // A success reply whose result is absent or null still counts as success,
                    // leaving mOrders as the empty list created with the field and banner null.
                    if (jso.has("result") && !jso.isNull("result")) {
                        Gson gson = new Gson();
                        orderEntity = gson.fromJson(jso.getString("result"), OrderEntity.class);
                        mOrders = orderEntity.getOrderList();
                        banner = orderEntity.getBanner();
                    }
                    this.success = true;
                } else {
                    this.success = false;
                    // Only an explicit false success fills the error fields; with no success key
                    // they stay untouched. A result lacking errorMsg or code throws, and the catch
                    // keeps the response failed.
                    if (jso.has("success") && !jso.getBoolean("success")) {
                        JSONObject errObject = jso.getJSONObject("result");
                        this.errorMsg = errObject.getString("errorMsg");
                        this.errorCode = errObject.getInt("code");
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                this.success = false;
            }
        }
    }
}
