/*
 * Requests the contact details of one order by putting its id in the URL path, and maps the
 * reply's result object onto an OrderContactEntity with Gson. setData must supply the id before
 * getUrl runs; otherwise string concatenation puts the text null into the path. The response takes
 * success from the top-level flag alone, so a successful reply without a result still succeeds,
 * with a null entity.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.OrderContactEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询订单联系人信息
 */
public class QueryOrderContactRequest implements IxnorixRequest {
    private String order_id;
    /**
     * The context is accepted but not kept.
     */
    public QueryOrderContactRequest(Context context) {
    }
    public void setData(String order_id) {
        this.order_id=order_id;
    }

    @Override
    public String getUrl() {
        // For order id 42 this gives /queryOrderContact/42, appended directly to the request host.
        String url="/queryOrderContact/"+this.order_id;
        return IxnorixSession.getItripRequestHost()+url;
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
        // There are no form pairs, because the only parameter travels in the path.
        return null;
    }
    public static final class QueryOrderContactResponse  extends IxnorixResponse{

        private OrderContactEntity orderContactEntity;

        public OrderContactEntity getOrderContactEntity() {
            return orderContactEntity;
        }

        public void setOrderContactEntity(OrderContactEntity orderContactEntity) {
            this.orderContactEntity = orderContactEntity;
        }

        public QueryOrderContactResponse(Context context) {
            super(context);
        }
        @Override
        public void parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                this.success = false;
                return;
            }
            String JsonData = new String(data);
            LogUtils.d("response", this.getClass().getName() + ".JsonData=" + JsonData);
            try {
                JSONObject jsonObject = new JSONObject(JsonData);
                if(jsonObject.has("success") && jsonObject.getBoolean("success")){
                    // An absent key and a JSON null both skip parsing: orderContactEntity stays
                    // null while success is still set true.
                    if(jsonObject.has("result") && !jsonObject.isNull("result")){
                        Gson gson = new Gson();
                        // getString on a nested object returns its JSON text, which Gson then
                        // binds to the entity's fields.
                        orderContactEntity = gson.fromJson(jsonObject.getString("result"), OrderContactEntity.class);
                    }
                    this.success=true;
                }else{
                    this.success=false;
                    // Error fields are filled only for an explicit false flag; a reply with no
                    // success key fails without an error message or code.
                    if(jsonObject.has("success") && !jsonObject.getBoolean("success")){
                        JSONObject result = jsonObject.getJSONObject("result");
                        this.errorMsg=result.getString("errorMsg");
                        this.errorCode=result.getInt("code");
                    }
                }
            } catch (JSONException e) {
                // The stack trace is printed and the call reports failure; any fields set before
                // the error keep their values.
                e.printStackTrace();
                this.success=false;
            }
        }
    }
}
