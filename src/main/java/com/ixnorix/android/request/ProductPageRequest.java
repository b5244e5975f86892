/*
 * Builds a GET URL for productList/v1/pageList from filter strings and paging numbers given to the
 * constructor, and parses the reply with Gson into an OriginalListEntitiy. All inputs are fixed at
 * construction. getUrl blanks out non-positive city and country ids, appends groupId and sortId
 * only when they are non-negative, and prefixes the host. The inner response sets success,
 * errorMessage and errorCode by the same rule as the other list responses in this package.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.OriginalListEntitiy;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.ProductList;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import datetime.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductPageRequest implements HttpRequest{
    /**
     * The empty default means the URL still carries an excludeContentIds key, with no value, when
     * none was given.
     */
    private String excludeContentIds = "";
    private String tagIds;
    private String countryIds;
    private String cityIds;
    private String groupId;
    private int zoneId;
    private int page;
    private int size;
    private int sortId;
    
    public ProductPageRequest(String cityIds,String countryIds,String excludeContentIds,String tagIds, String groupId, int page,
            int size, int sortId,final int zoneId) {
        this.cityIds=cityIds;
        this.countryIds=countryIds;
        // For "12,34," the stored value becomes "12,34". A null or empty argument keeps the empty
        // default.
        if (StringUtils.isEmpty(excludeContentIds) == false) {
            // drop the trailing separator
            this.excludeContentIds = excludeContentIds.substring(0,
                    excludeContentIds.length() - 1);
        }
        this.tagIds=tagIds;
        this.groupId=groupId;
        this.page=page;
        this.size=size;
        this.sortId=sortId;
        this.zoneId=zoneId;
    }
    @Override
    public String getUrl() {
        // A non-empty city or country id must parse as a single integer. A value of 0 or below is
        // replaced by an empty string, and because the field itself is overwritten, the blank also
        // applies on later calls. For cityIds "-1", the URL carries cityIds= with no value.
        if(!StringUtils.isEmpty(cityIds)&&Integer.parseInt(cityIds)<=0){
            cityIds="";
        }
        if(!StringUtils.isEmpty(countryIds)&&Integer.parseInt(countryIds)<=0){
            countryIds="";
        }
        // Values are concatenated without URL encoding, unlike the address in
        // ProductLoadRequest.setData.
        String url = "productList/v1/pageList?zoneId="+zoneId+"&countryIds="+countryIds+"&cityIds="+cityIds+"&tagIds="+tagIds+"&excludeContentIds="+excludeContentIds+"&page="+page+"&size="+size;
        // groupId must be an integer string. A negative groupId such as "-1", or a negative
        // sortId, leaves that key out of the URL.
        if(Integer.parseInt(groupId)>=0){
            url = url+"&groupId="+groupId;
        }
        if(sortId>=0){
            url = url+"&sortId="+sortId;
        }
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

    public static final class ProductPageResponse extends BaseResponse{

        /**
         * Stays null until a successful parseFrom, so callers check success before reading it.
         */
        private OriginalListEntitiy originalListEntitiy ;

        public OriginalListEntitiy getOriginalListEntitiy() {
            return originalListEntitiy;
        }

        public void setOriginalListEntitiy(OriginalListEntitiy originalListEntitiy) {
            this.originalListEntitiy = originalListEntitiy;
        }

        /**
         * banner and products change only through their setters; parseFrom fills
         * originalListEntitiy alone.
         */
        private Banner banner;
        private ArrayList<ProductList> products = new ArrayList<ProductList>();

        private Gson gson;
        public ProductPageResponse(Context context) {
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
            if (data == null || data.length == 0) {
                success = false;
                return;
            }
            String jsonData = new String(data);
            LogUtils.d("response", getClass().getName()+".JsonData=" + jsonData);
            try {
                JSONObject json = new JSONObject(jsonData);
                // A missing or false success fails. Only an explicit false has its result.errorMsg
                // and result.code read, and if either is missing the JSONException branch runs
                // instead.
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
                    // Gson maps the entire reply, and any exception it throws, not only
                    // JSONException, is caught, so a mismatched shape just leaves success false.
                    originalListEntitiy = gson.fromJson(jsonData, OriginalListEntitiy.class);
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
