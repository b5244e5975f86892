/*
 * Posts the full set of product-list filters as name-value pairs to productList/v3/pageList and
 * parses the reply with Gson into a ProductListV3Bean. setData must be called first, because
 * getPostNameValuePair reads every field it sets. The inner response's parseFrom then reports the
 * outcome through success, errorMessage and errorCode, and holds the parsed bean.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ProductListEntity.ProductListV3Bean;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductPageV3Request implements HttpRequest {

    private String categoryId;
    private String cityIds;
    private String countryIds;
    private String excludeContentIds;
    private String fromCityIds;
    private int page;
    private String searchKey;
    private int size;
    private String sortId;
    /**
     * Sent under the lowercase key "nofilter" as the text "true" or "false".
     */
    private boolean noFilter;
    private String tagIds;
    private String toCityIds;
    private String zoneId;

    /**
     * Every filter is a string except page, size and the flag. All are stored without checks, so
     * null and empty strings reach the pair list unchanged.
     */
    public void setData(String categoryId, String cityIds, String countryIds, String excludeContentIds, String fromCityIds,int page,
                        String searchKey,int size,String sortId,String tagIds,String toCityIds,String zoneId,boolean noFilter
                        ) {
        this.categoryId=categoryId;
        this.cityIds=cityIds;
        this.countryIds=countryIds;
        this.excludeContentIds=excludeContentIds;
        this.fromCityIds=fromCityIds;
        this.page=page;
        this.searchKey=searchKey;
        this.size=size;
        this.sortId=sortId;
        this.tagIds=tagIds;
        this. toCityIds= toCityIds;
        this.zoneId=zoneId;
        this.zoneId=zoneId;
        this.noFilter=noFilter;

    }

    @Override
    public String getUrl() {
        return ItripClient.getItripRequestHost() + "productList/v3/pageList";
    }

    @Override
    public int getHttpMode() {
        // Matches the other classes that build pairs; the URL carries no query.
        return 2;
    }
    @Override
    public List<NameValuePair> getPostNameValuePair() {
        // All thirteen pairs are added on every call in a fixed order, including those whose value
        // is null. Unlike in ProductNewListRequest, nothing is dropped when unset. page and size
        // become decimal text, so page 2 is sent as "2".
        List<NameValuePair> result = new ArrayList<NameValuePair>();
        result.add(new BasicNameValuePair("categoryId",categoryId));
        result.add(new BasicNameValuePair("cityIds", cityIds));
        result.add(new BasicNameValuePair("countryIds",countryIds));
        result.add(new BasicNameValuePair("excludeContentIds",excludeContentIds));
        result.add(new BasicNameValuePair("fromCityIds",fromCityIds));
        result.add(new BasicNameValuePair("page",page+""));
        result.add(new BasicNameValuePair("searchKey",searchKey));
        result.add(new BasicNameValuePair("size",size+""));
        result.add(new BasicNameValuePair("sortId",sortId));
        result.add(new BasicNameValuePair("tagIds",tagIds));
        result.add(new BasicNameValuePair("toCityIds",toCityIds));
        result.add(new BasicNameValuePair("zoneId",zoneId));
        result.add(new BasicNameValuePair("nofilter",noFilter+""));

        return result;
    }
    @Override
    public String getPost() {
        return null;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public static final class ProductListV3Response extends BaseResponse {
        /**
         * Starts as an empty bean, so the getter never returns null before a parse.
         */
        private ProductListV3Bean productListV3 = new ProductListV3Bean();
        public ProductListV3Bean getProductListV3Bean() {
            return productListV3;
        }
        public void setProductListV3Bean(ProductListV3Bean productListV3Bean) {
            this.productListV3 = productListV3Bean;
        }

        public ProductListV3Response(Context context) {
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
                // A missing success key, or any value other than true, fails. Only an explicit
                // false is followed by reading errorMsg and code from result, and a malformed body
                // or missing error field also ends in failure through the JSONException branch.
                if (!json.has("success") || json.getBoolean("success") != true) {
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
                    // Gson maps the entire reply onto the bean. Any exception it throws is caught
                    // here, so a shape mismatch only leaves success false.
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
