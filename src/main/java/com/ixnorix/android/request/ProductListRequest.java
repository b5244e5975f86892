/*
 * Loads a product list named by a caller-supplied url value, adding needRegion and
 * AppGlobals.pushId as cityId, and maps the whole reply with Gson into an OriginalListEntitiy.
 * parseFrom makes two passes over the same text: first the Gson mapping, whose failure is only
 * logged, then an org.json read of the envelope that decides success and copies error details.
 * setData must run before getUrl, or needRegion is 0 and url is null.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.OriginalListEntitiy;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListRequest implements HttpRequest {

    private int needRegion;
    private String url;

    public ProductListRequest(Context context) {
    }

    public void setData(int needRegion, String url) {
        this.needRegion = needRegion;
        this.url = url;
    }

    @Override
    public String getUrl() {
        // url is appended without encoding, so the caller must pass it ready for a query string;
        // e.g. needRegion 1, url "abc" and a pushId of 5 give
        // "productList/v2/load?needRegion=1&url=abc&cityId=5".
        return ItripClient.getItripRequestHost() + "productList/v2/load"
                +"?needRegion=" + needRegion + "&url=" + url + "&cityId=" + AppGlobals.pushId;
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

    public static final class ProductListResponse extends BaseResponse {
        private OriginalListEntitiy originalListEntitiy;

        public OriginalListEntitiy getOriginalListEntitiy() {
            return originalListEntitiy;
        }

        public void setOriginalListEntitiy(OriginalListEntitiy originalListEntitiy) {
            this.originalListEntitiy = originalListEntitiy;
        }

        public ProductListResponse(Context context) {
            super(context);
            this.context = context;
        }


        @Override
        public void parseFrom(byte[] data) {
            if (data != null && data.length != 0) {
                String jsonData = new String(data);
                LogUtils.d("response", this.getClass().getName() + ".JsonData=" + jsonData);
                try {
                    // A Gson failure is only printed, and the field keeps its prior value, which
                    // is null on a fresh response.
                    originalListEntitiy = (new Gson()).fromJson(jsonData, OriginalListEntitiy.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject json = new JSONObject(jsonData);
                    // Success needs both the envelope flag and the entity's own getSuccess to be
                    // true.
                    if (json.has("success") && json.getBoolean("success")) {
                        // the entity stays null when Gson could not map the response
                        this.success = originalListEntitiy != null && originalListEntitiy.getSuccess();
                    } else {
                        this.success = false;
                        // A result without errorMsg or code throws and the catch keeps success
                        // false.
                        if (json.has("success") && !json.getBoolean("success")) {
                            JSONObject error = json.getJSONObject("result");
                            this.errorMessage = error.getString("errorMsg");
                            this.errorCode = error.getInt("code");
                        }

                    }
                } catch (JSONException e) {
                    // This catch prints nothing, unlike the Gson one above.
                    this.success = false;
                }

            } else {
                this.success = false;
            }
        }

    }
}
