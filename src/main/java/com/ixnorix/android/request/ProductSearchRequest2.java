/*
 * Runs a paged product keyword search and builds ProductEntity objects field by field from the
 * JSON result array. setData encodes the key and stores page and limit, and getUrl joins them into
 * the query. parseFrom appends one entity per array element to the response's list. It adds image
 * size parameters from ImageUtils to each thumbnail, and sets the inherited success, errorMessage
 * and errorCode. The list is created in the constructor and can be swapped through setmProducts,
 * and parseFrom always adds to whichever list is current.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductSearchRequest2 implements HttpRequest {

    private String searchKey;

    private int page;

    private int limit;

    public ProductSearchRequest2(final Context context) {
    }

    public void setData(final String searchKey, final int page, final int limit) {
        // URLEncoder.encode applies form encoding, so "beach hotel" is stored as beach+hotel and
        // later used as-is.
        this.searchKey = URLEncoder.encode(searchKey);
        this.page = page;
        this.limit = limit;
    }

    @Override
    public String getUrl() {
        // Example: key "beach hotel", page 1, limit 10 gives
        // product/search?searchKey=beach+hotel&page=1&limit=10 after the request host.
        String url = "product/search?searchKey=" + searchKey + "&page=" + page + "&limit="
                + limit;
        return ItripClient.getItripRequestHost() + url;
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

    public static final class ProductSearchResponse2 extends BaseResponse {

        private ArrayList<ProductEntity> products;

        public ProductSearchResponse2(final Context mContext) {
            super(mContext);
            // parseFrom appends to this list instead of replacing it, so parsing twice into the
            // same response accumulates entries from both replies.
            products = new ArrayList<ProductEntity>();
        }

        /**
         * @return the mProducts
         */
        public ArrayList<ProductEntity> getmProducts() {
            return products;
        }

        /**
         * @param products the mProducts to set
         */
        public void setmProducts(final ArrayList<ProductEntity> products) {
            // Later parseFrom calls add to the list set here, so it must be non-null and mutable
            // before a reply with products arrives.
            this.products = products;
        }

        @Override
        public void parseFrom(final byte[] content) {
            if (content == null || content.length == 0) {
                success = false;
                return;
            }
            JSONObject jsonObject = null;
            try {
                final String JsonData = new String(content);
                LogUtils.debug("response",
                        getClass().getName() + ".JsonData=" + JsonData);
                jsonObject = new JSONObject(JsonData);
                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    // The size suffix is fetched once per reply, using the response's context, and
                    // reused for every thumbnail below.
                    final String listImageParams = ImageUtils
                            .getRecommentProductImageSizeParams(context, 0);
                    if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                        final JSONArray productsJsonArray = jsonObject
                                .getJSONArray("result");
                        // An empty array skips the loop; the reply still ends in success true with
                        // the list unchanged.
                        if (productsJsonArray.length() != 0) {

                            // Each element must carry productId, name, score, symbol,
                            // promotionIcon, buyerCount and thumbnail. One missing key, or an
                            // element that is not an object, throws JSONException. That aborts the
                            // loop with success false, while entities added before it stay in the
                            // list.
                            for (int i = 0; i < productsJsonArray.length(); i++) {
                                final ProductEntity productEntity = new ProductEntity();
                                final JSONObject dataJsonObject = productsJsonArray
                                        .getJSONObject(i);
                                productEntity.setProductId(dataJsonObject
                                        .getInt("productId"));
                                productEntity.setName(dataJsonObject.getString("name"));
                                // isNull is true both for an absent key and for an explicit JSON
                                // null. The optional prices, inventory fields and promotion icon
                                // are therefore left at the entity's defaults in either case.
                                if (!dataJsonObject.isNull("lowestPrice")) {
                                    productEntity.setAoPrice(dataJsonObject
                                            .getString("lowestPrice"));
                                }
                                if (!dataJsonObject.isNull("marketPrice")){
                                    productEntity.setMarketPrice(dataJsonObject
                                            .getString("marketPrice"));
                                }
                                productEntity.setScore(dataJsonObject
                                        .getDouble("score"));
                                productEntity.setSymbol(dataJsonObject
                                        .getString("symbol"));
                                productEntity.setPromotionIcon(dataJsonObject
                                        .getString("promotionIcon"));
                                // optString returns an empty string when bottomIcon is absent, so
                                // this field never aborts parsing.
                                productEntity.setBottomIcon(dataJsonObject
                                        .optString("bottomIcon"));
                                productEntity.setBuyerCount(dataJsonObject
                                        .getInt("buyerCount"));
                                // The suffix is concatenated directly: thumbnail "img/p.jpg" plus
                                // suffix S becomes "img/p.jpgS", with no separator added here.
                                productEntity.setThumbnail(dataJsonObject
                                        .getString("thumbnail") + listImageParams);
                                // A missing or null promotionType is stored as 0, so every entity
                                // built here carries an explicit promotion type.
                                if (!dataJsonObject.isNull("promotionType")) {
                                    productEntity.setPromotionType(dataJsonObject
                                            .getInt("promotionType"));
                                } else {
                                    productEntity.setPromotionType(0);
                                }
                                if (!dataJsonObject.isNull("promotionPrice")) {
                                    productEntity.setPromotionPrice(dataJsonObject
                                            .getString("promotionPrice"));
                                }
                                if (!dataJsonObject.isNull("promotionPriceIcon")) {
                                    productEntity.setPromotionPriceIcon(dataJsonObject
                                            .getString("promotionPriceIcon"));
                                }
                                if (!dataJsonObject.isNull("inventory")) {
                                    productEntity.setInventory(dataJsonObject
                                            .getInt("inventory"));
                                }
                                if (!dataJsonObject.isNull("enableInventory")) {
                                    productEntity.setEnableInventory(dataJsonObject
                                            .getInt("enableInventory"));
                                }
                                products.add(productEntity);
                            }
                        }
                    }
                    success = true;
                } else {
                    success = false;
                    // Only an explicit false reads error details. If result lacks errorMsg or
                    // code, the catch leaves success false and the fields unset.
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        JSONObject resultJsonObject;
                        resultJsonObject = jsonObject.getJSONObject("result");
                        errorMessage = resultJsonObject.getString("errorMsg");
                        errorCode = resultJsonObject.getInt("code");
                    }
                }
            } catch (final JSONException e) {
                e.printStackTrace();
                success = false;
            }

        }

    }

}
