/*
 * Requests destination data in two modes and parses the reply into a DestHomeResult. With mode
 * "init" the home URL is used and the whole JSON body maps to DestHomeResult through Gson. Any
 * other mode requests one page of products and wraps each element of result as a ProductList
 * inside a DestHomeEntity. The request and its response each hold the mode separately, so callers
 * must pass the same mode to setData and to the DestHomeResponse constructor.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.net.Uri;

import com.ixnorix.android.phone.provider.entity.DestHomeEntity;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ProductList;
import com.ixnorix.android.phone.provider.result.DestHomeResult;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DestHomeRequest implements HttpRequest {

    /**
     * 目的地
     */
    private String dest;

    /**
     * 目的地产品模式
     */
    public String mode;

    /**
     * 分页获取时每页条数
     */
    private int pageSize;

    /**
     * 分页获取第几页
     */
    private int page;

    public DestHomeRequest(Context context) {

    }

    /**
     * setData must run before getUrl, because getUrl calls mode.equals and reads dest, page and
     * pageSize.
     */
    public void setData(String dest, String mode, int pageSize, int page) {
        this.dest = dest;
        this.mode = mode;
        this.pageSize = pageSize;
        this.page = page;
    }

    @Override
    public String getUrl() {
        String query;
        ///dest/products?dest={}&page={}&size={}
        if (mode.equals("init")) {
            // Only dest is sent in this mode; page and pageSize are ignored.
            query = "/dest/home_v2" + "?dest=" + Uri.encode(this.dest);
        } else {
            // Example: dest "x", page 2, pageSize 10 gives "/dest/products?dest=x&page=2&size=10".
            // dest is percent-encoded.
            query = "/dest/products" + "?dest=" + Uri.encode(this.dest) + "&page=" + this.page + "&size=" + pageSize;
        }

        // The host is read at call time, so a host changed through ItripClient affects every URL
        // built afterwards.
        String url = ItripClient.getItripRequestHost() + query;
        return url;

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

    public static final class DestHomeResponse extends BaseResponse {

        private Gson gson = new Gson();
        String dest;
        private DestHomeResult homeResult;


        /**
         * The mode argument is stored in the field dest, which parseFrom compares with "init".
         */
        public DestHomeResponse(Context context, String mode) {
            super(context);
            this.dest = mode;
        }

        public DestHomeResult getHomeResult() {
            return homeResult;
        }

        @Override
        public void parseFrom(byte[] data) {
            if (null != data && data.length != 0) {
                String JsonData = new String(data);
                LogUtils.d("response", "" + getClass().getName() + ".JsonData=" + JsonData);
                try {
                    JSONObject json = new JSONObject(JsonData);
                    if (json.has("success") && (json.getBoolean("success"))) {
                        if (dest.equals("init")) {
                            homeResult = gson.fromJson(json.toString(), DestHomeResult.class);
                        } else {
                            // In products mode only the DestHomeEntity is filled in on a new
                            // DestHomeResult.
                            homeResult = new DestHomeResult();
                            List<ProductList> destProductIntros = new ArrayList<>();
                            // isNull is also true for a missing key, so a missing or null result
                            // yields an empty product list instead of an exception.
                            if (!json.isNull("result") && json.has("result")) {
                                JSONArray array = json.getJSONArray("result");
                                for (int i = 0; i < array.length(); i++) {
                                    destProductIntros.add(gson.fromJson(array.getJSONObject(i).toString(), ProductList.class));
                                }
                            }
                            DestHomeEntity destHomeEntity = new DestHomeEntity();
                            destHomeEntity.setProducts(destProductIntros);
                            homeResult.setDestHomeEntity(destHomeEntity);
                        }
                        // This branch is reached only when success is true, so the re-read always
                        // stores true.
                        success = json.getBoolean("success");
                    } else {
                        success = false;
                        // 说明服务器返回的json数据存在，需要进行判断他的错
                        // 误信息
                        if (json.has("success")
                                && (!json.getBoolean("success"))) {
                            JSONObject errObj = json.getJSONObject("result");
                            errorMessage = errObj.getString("errorMsg");
                            errorCode = errObj.getInt("code");
                        }
                    }

                } catch (Exception e) {
                    // Any exception, including a missing errorMsg or code in the error branch, is
                    // only printed; success keeps its previous value, which is false on a fresh
                    // response.
                    e.printStackTrace();
                }
            } else {
                success = false;
            }

        }
    }

}
