package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消订单，取消项目
 */

public class OrderCancelRequest implements IxnorixRequest {

    private long mOrderId;    // 订单id
    private String mItemId;  // 取消项目Id
    private int mReasonId;   // 取消原因Id
    private String mReason;  // 自定义取消原因

    public OrderCancelRequest(Context context) {
    }

    public void setData(long mOrderId, String mItemId, int mReasonId, String mReason) {
        this.mOrderId = mOrderId; // 订单id
        this.mItemId = mItemId; // 取消项目Id
        this.mReasonId = mReasonId; // 取消原因Id
        this.mReason = mReason; // 自定义取消原因
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append("order/cancelItem");
        // 请求链接
        return IxnorixSession.getItripRequestHost() + sb.toString();
    }

    @Override
    public String getPost() {
        return null;
    }

    /**
     * The other requests in this package return 0 and put their parameters in the URL. This one
     * returns 2 and supplies them through getPostNameValuePair.
     */
    @Override
    public int getHttpMode() {
        return 2;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        // Builds four pairs in this order. The reason id goes under the key "id". mItemId and
        // mReason are passed as set, null included.
        List<NameValuePair> postParam = new ArrayList<>();
        postParam.add(new BasicNameValuePair("orderId", String.valueOf(mOrderId)));
        postParam.add(new BasicNameValuePair("itemId", mItemId));
        postParam.add(new BasicNameValuePair("id", String.valueOf(mReasonId)));
        postParam.add(new BasicNameValuePair("reason", mReason));
        return postParam;
    }

    public static final class OrderCancelResponse extends IxnorixResponse {
        public OrderCancelResponse(Context context) {
            super(context);
        }

        @Override
        public void parseFrom(byte[] result) {
            if (result != null && result.length != 0) {
                String jsonData = new String(result);
                LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);
                try {
                    JSONObject dataJson = new JSONObject(jsonData);

                    // success is not assigned in this branch when result is missing or null, so it
                    // keeps its earlier value.
                    if (dataJson.has("success") && dataJson.getBoolean("success")) {
                        //解析响应体
                        if (dataJson.has("result") && !dataJson.isNull("result")) {
                            // success mirrors the boolean result, so a well-formed reply with
                            // result false still ends as failure. getBoolean also accepts the
                            // strings "true" and "false". Any other value throws, and the catch
                            // sets success false.
                            success = dataJson.getBoolean("result"); // 直接是true或false
                        }
                    } else {
                        success = false;
                        if (dataJson.has("success")) {
                            // This local shadows the field. The error body must be an object with
                            // errorMsg and code.
                            boolean success = dataJson.getBoolean("success");
                            if (!success) {
                                JSONObject error = dataJson.getJSONObject("result");
                                errorMsg = error.getString("errorMsg");
                                errorCode = error.getInt("code");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    success = false;
                }
            } else {
                success = false;
            }
        }
    }
}
