/*
 * Sends a product-list query as name-value form pairs to product/newList and turns the reply's
 * result array into ProductEntity objects. setData fills every filter field in one call, and
 * getPostNameValuePair reads them back. It always sends type, page and limit, and adds the
 * nullable filters only when they are set. The inner response's parseFrom walks the array entry by
 * entry, copying fields with explicit defaults for absent values and appending one shared
 * image-size suffix to each thumbnail. It then reports the outcome through success, errorMessage
 * and errorCode.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductNewListRequest implements HttpRequest{

    private int type;
    /**
     * These five are boxed so that null can mean not set: getPostNameValuePair leaves out any of
     * them that is null, while type, page and limit are always sent.
     */
    private Integer regionId;
    private Integer countryIds;
    private Integer cityIds;
    private List<Integer> tagIds;
    private Integer sortType;
    private Integer sortOrder;
    private int page;
    private int limit;
    
    /**
     * The context argument is neither stored nor used.
     */
    public ProductNewListRequest(Context context){

    }
    /**
     * Overwrites every field at once, so a caller changing one filter must pass all the others
     * again. Passing null for any boxed argument drops that key from the request.
     */
    public void setData(int type,List<Integer> tagIds, Integer regionId,Integer countryIds,Integer cityIds,Integer sortType, Integer sortOrder,int page,int limit){
        this.type = type;
        this.countryIds = countryIds;
        this.cityIds = cityIds;
        this.tagIds = tagIds;
        this.sortType = sortType;
        this.sortOrder = sortOrder;
        this.page = page;
        this.limit = limit;
        this.regionId = regionId;
    }

    @Override
    public int getHttpMode() {
        // Returns 2, as do the other request classes here that build pairs. The classes that put
        // their query in the URL return 0 and give a null pair list.
        return 2;
    }

    @Override
    public String getUrl() {
        return ItripClient.getItripRequestHost()+ "product/newList";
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
        // A new list is built on each call from the current field values.
        List<NameValuePair> result = new ArrayList<NameValuePair>();
        result.add(new BasicNameValuePair("type", String.valueOf(type)));
        result.add(new BasicNameValuePair("page",String.valueOf(page)));
        result.add(new BasicNameValuePair("limit", String.valueOf(limit)));

        if (countryIds!=null){
            result.add(new BasicNameValuePair("countryIds", String.valueOf(countryIds)));
        }
        if (cityIds!=null){
            result.add(new BasicNameValuePair("cityIds", String.valueOf(cityIds)));
        }
        if (sortType!=null){
            result.add(new BasicNameValuePair("sortType", String.valueOf(sortType)));
        }
        if (sortOrder!=null){
            result.add(new BasicNameValuePair("sortOrder", String.valueOf(sortOrder)));
        }
        if (regionId!=null){
            result.add(new BasicNameValuePair("regionId", String.valueOf(regionId)));
        }

        // Each nonzero tag becomes its own "tagIds" pair, so the key repeats. For tagIds [3, 0,
        // 7], the list gains tagIds=3 and tagIds=7 and the zero is skipped. A null or empty list
        // adds nothing.
        if (tagIds!=null){
            for (int i = 0;i<tagIds.size();i++){
                if (tagIds.get(i)!=0){
                    result.add(new BasicNameValuePair("tagIds", String.valueOf(tagIds.get(i))));
                }
            }
        }
        return result;
    }

    public static final class ProductNewListResponse extends BaseResponse{

        /**
         * Starts empty and only grows inside parseFrom; it is null only if a caller passes null to
         * setmProducts.
         */
        private ArrayList<ProductEntity> products = new ArrayList<ProductEntity>();

        public ProductNewListResponse(Context context) {
            super(context);
        }


        public ArrayList<ProductEntity> getmProducts() {
            return products;
        }

        public void setmProducts(ArrayList<ProductEntity> products) {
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
                if (json.has("success") && json.getBoolean("success")) {
                    // The size suffix is computed once per reply and appended to every thumbnail
                    // URL below, not looked up per item.
                    String imageSize = ImageUtils.getRecommentProductImageSizeParams(context, 0);
                    // A missing result, a JSON-null result or an empty array still ends with
                    // success true and an empty product list.
                    if (json.has("result") && !json.isNull("result")) {
                        JSONArray results = json.getJSONArray("result");
                        if (results.length() != 0) {
                            for (int i = 0; i < results.length(); i++) {
                                ProductEntity productEntity = new ProductEntity();
                                JSONObject result = results.getJSONObject(i);
                                // getInt, getString and getDouble throw JSONException when their
                                // key is missing. So one entry without productId, name, score,
                                // symbol, promotionIcon, buyerCount or thumbnail fails the whole
                                // parse, and entries added before it stay in the list.
                                productEntity.setProductId(result.getInt("productId"));
                                productEntity.setName(result.getString("name"));
                                // isNull is true both for an absent key and for JSON null, so
                                // these optional values are left unset in either case.
                                if(!result.isNull("lowestPrice")){
                                    productEntity.setAoPrice(result.getString("lowestPrice"));
                                }
                                if(!result.isNull("marketPrice")){
                                    productEntity.setMarketPrice(result.getString("marketPrice"));
                                }
                                productEntity.setScore(result.getDouble("score"));
                                productEntity.setSymbol(result.getString("symbol"));
                                productEntity.setPromotionIcon(result.getString("promotionIcon"));
                                // optString returns an empty string instead of throwing when
                                // bottomIcon is absent.
                                productEntity.setBottomIcon(result.optString("bottomIcon"));
                                productEntity.setBuyerCount(result.getInt("buyerCount"));
                                productEntity.setThumbnail(result.getString("thumbnail") + imageSize);
                                // An absent or null promotionType is stored explicitly as 0 rather
                                // than left at the entity's own default.
                                if(!result.isNull("promotionType")){
                                    productEntity.setPromotionType(result.getInt("promotionType")) ;
                                }else{
                                    productEntity.setPromotionType(0);
                                }
                                if(!result.isNull("promotionPrice")){
                                    productEntity.setPromotionPrice(result.getString("promotionPrice"));
                                }
                                if(!result.isNull("promotionPriceIcon")){
                                    productEntity.setPromotionPriceIcon(result.getString("promotionPriceIcon"));
                                }
                                if (!result.isNull("inventory")){
                                    productEntity.setInventory(result.getInt("inventory"));
                                }
                                if (!result.isNull("enableInventory")){
                                    productEntity.setEnableInventory(result.getInt("enableInventory"));
                                }
                                products.add(productEntity);
                            }
                        }
                    }
                    success = true;
                } else {
                    success = false;
                    // This branch runs when success is missing or false. Error details are read
                    // only for an explicit false, and a result lacking errorMsg or code throws
                    // into the catch below.
                    if (json.has("success") && json.getBoolean("success") == false) {
                        JSONObject result = json.getJSONObject("result");
                        errorMessage = result.getString("errorMsg");
                        errorCode = result.getInt("code");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                success = false;
            }
        }
    }
}
