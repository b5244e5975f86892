/*
 * Builds a GET request for the productList/v3/load endpoint from a city id and a page address, and
 * parses the JSON reply into a ProductListV3Bean. setData must run before getUrl, because getUrl
 * reads the two fields that setData fills. A caller then passes the raw body to the inner
 * response's parseFrom and reads success, errorMessage, errorCode and the bean.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ProductListEntity.ProductListV3Bean;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductLoadRequest implements HttpRequest {

    private String cityId;
    private String url;

    /**
     * The city id is stored as given, but the address is URL-encoded so that an & or = inside it
     * cannot split the query that getUrl builds. Every Java platform must support UTF-8, so the
     * catch is not expected to run.
     */
    public void setData(String cityId,String url){
        this.cityId=cityId;
        try {
            this.url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUrl() {
        // Neither value is checked for null here, and the size parameter is fixed at 10.
        String url = "productList/v3/load?cityId="+this.cityId+"&url="+this.url+"&size=10";
        return ItripClient.getItripRequestHost()+url;
    }

    @Override
    public int getHttpMode() {
        return 0;
    }
    @Override
    public List<NameValuePair> getPostNameValuePair() {
        return null;
    }
    @Override
    public String getPost() {
        return null;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public static final class ProductLoadResponse extends BaseResponse{
        /**
         * Starts as an empty bean, so getProductListV3Bean never returns null before a parse; a
         * successful parse replaces it.
         */
        private ProductListV3Bean productListV3 = new ProductListV3Bean();
        public ProductListV3Bean getProductListV3Bean() {
            return productListV3;
        }
        public void setProductListV3Bean(ProductListV3Bean productListV3Bean) {
            this.productListV3 = productListV3Bean;
        }
        public ProductLoadResponse(Context context) {
            super(context);
        }
        @Override
        public void parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                success = false;
                return;
            }
            String jsonData = new String(data);
            LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);
            try {
                JSONObject json = new JSONObject(jsonData);
                // A missing success key and success=false both count as failure, but only an
                // explicit false has its result.errorMsg and result.code copied. If either of
                // those is missing, the getter throws and the JSONException branch runs.
                if (!json.has("success") || json.getBoolean("success") == false) {
                    success = false;
                    if (json.has("success") && json.getBoolean("success") == false) {
                        JSONObject result = json.getJSONObject("result");
                        errorMessage = result.getString("errorMsg");
                        errorCode = result.getInt("code");
                    }
                    return;
                }

                try {
                    Gson gson = new Gson();
                    // Gson maps the whole reply onto the bean, so the bean's fields are matched
                    // against the top-level keys and not against the contents of result.
                    productListV3 = gson.fromJson(jsonData, ProductListV3Bean.class);
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                success = false;
                return;
            }
        }
    }
}
