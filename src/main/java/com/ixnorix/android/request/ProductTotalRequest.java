/*
 * Posts product filters without paging to productList/v3/total and parses the reply with Gson into
 * a ProductListTotalEntity. setData fills the eight string fields, and getPostNameValuePair
 * returns them as pairs. The inner response's parseFrom reports success, errorMessage and
 * errorCode and keeps the parsed entity.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ProductListTotalEntity;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductTotalRequest implements HttpRequest {

    private String categoryId;
    private String cityIds;
    private String countryIds;
    private String fromCityIds;
    private String tagIds;
    private String toCityIds;
    private String zoneId;
    private String searchKey;

    /**
     * searchKey is the last parameter here, while getPostNameValuePair sends it third. The
     * arguments are stored unchecked.
     */
    public void setData(String categoryId, String cityIds, String countryIds,String fromCityIds,String tagIds,
                        String toCityIds, String zoneId,String searchKey) {
        this.categoryId = categoryId;
        this.cityIds = cityIds;
        this.countryIds = countryIds;
        this.fromCityIds = fromCityIds;
        this.tagIds = tagIds;
        this.toCityIds = toCityIds;
        this.zoneId = zoneId;
        this.searchKey = searchKey;

    }

    @Override
    public int getHttpMode() {
        return 2;
    }

    @Override
    public String getUrl() {
        return ItripClient.getItripRequestHost() + "productList/v3/total";
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        // Always adds eight pairs, null values included. No page, size, sortId or
        // excludeContentIds key is sent.
        List<NameValuePair> result = new ArrayList<NameValuePair>();
            result.add(new BasicNameValuePair("categoryId", categoryId));
            result.add(new BasicNameValuePair("cityIds", cityIds));
           result.add(new BasicNameValuePair("searchKey", searchKey));

        result.add(new BasicNameValuePair("countryIds", countryIds));
        result.add(new BasicNameValuePair("fromCityIds", fromCityIds));
        result.add(new BasicNameValuePair("tagIds", tagIds));
        result.add(new BasicNameValuePair("toCityIds", toCityIds));
        result.add(new BasicNameValuePair("zoneId", zoneId));
        return result;
    }


    public static final class ProductTotalResponse extends BaseResponse {

        /**
         * Starts as an empty entity, so getProductListTotalBean never returns null before a parse.
         */
        private ProductListTotalEntity productListTotal = new ProductListTotalEntity();

        public ProductListTotalEntity getProductListTotalBean() {
            return productListTotal;
        }

        public void setProductListTotalBean(ProductListTotalEntity productListTotal) {
            this.productListTotal = productListTotal;
        }

        public ProductTotalResponse(Context context) {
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
                // Missing or non-true success fails. Only an explicit false leads to reading
                // result.errorMsg and result.code, and a missing one of those ends in the
                // JSONException branch.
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
                    // Gson maps the whole reply onto the entity's top-level fields. Any exception
                    // is caught, leaving success false and the previous entity in place.
                    productListTotal = gson.fromJson(jsonData, ProductListTotalEntity.class);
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
