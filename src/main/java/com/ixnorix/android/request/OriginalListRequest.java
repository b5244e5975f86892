/*
 * Requests a product list at productList/loadProd for a region flag and a url value, and parses
 * the reply. setData must run before getUrl, since both values are only set there.
 * OriginalListEntitiyResponse maps the whole body with Gson, then reads the JSON envelope to set
 * success and, on an explicit failure, the error message and code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.OriginalListEntitiy;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OriginalListRequest implements IxnorixRequest {
    private int needRegion;
    private String url;

    public OriginalListRequest(Context context) {
    }

    /**
     * Both values go into the query as given; e.g. needRegion 1 and url x give
     * productList/loadProd?needRegion=1&url=x after the session host.
     */
    public void setData(int needRegion, String url) {
        this.needRegion = needRegion;
        this.url = url;
    }

    @Override
    public String getUrl() {
        String url = "productList/loadProd?needRegion=" + needRegion + "&url=" + this.url;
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

    public static final class OriginalListEntitiyResponse extends IxnorixResponse {
        private OriginalListEntitiy originalListEntitiy;

        public OriginalListEntitiy getOriginalListEntitiy() {
            return originalListEntitiy;
        }

        public void setOriginalListEntitiy(OriginalListEntitiy originalListEntitiy) {
            this.originalListEntitiy = originalListEntitiy;
        }

        public OriginalListEntitiyResponse(Context context) {
            super(context);
            this.mContext = context;
        }

        public void parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                this.success = false;
                return;
            }
            String JsonData = new String(data);
            LogUtils.d("response", this.getClass().getName() + ".JsonData=" + JsonData);
            JSONObject jso = null;
            // The whole body, not just result, is mapped onto the entity; a Gson failure is only
            // logged, leaving the field as it was, which is null on a fresh response.
            try {
                Gson gson = new Gson();
                originalListEntitiy = gson.fromJson(JsonData, OriginalListEntitiy.class);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                jso = new JSONObject(JsonData);
                if (jso.has("success") && jso.getBoolean("success")) {
                    // Both the envelope flag and the entity's own flag must be true; if Gson
                    // failed and the field is null, the reply counts as failed even though the
                    // JSON says success.
                    this.success = originalListEntitiy != null && originalListEntitiy.getSuccess();
                } else {
                    this.success = false;
                    if (jso.has("success") && !jso.getBoolean("success")) {
                        JSONObject errObject = jso.getJSONObject("result");
                        this.errorMsg = errObject.getString("errorMsg");
                        this.errorCode = errObject.getInt("code");
                    }
                }
            } catch (JSONException e) {
                this.success = false;
            }
        }
    }
}
