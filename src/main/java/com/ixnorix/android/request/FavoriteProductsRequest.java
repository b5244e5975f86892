/*
 * Fetches one page of the user's favorite products and builds ProductEntity objects field by field
 * from the reply. setData gives page and limit for the query string. On a successful reply, the
 * nested FavoriteProductsResponse works out an image size suffix from screen resources and appends
 * it to each thumbnail URL. It then adds the product to the list it returns through getmProducts.
 * The padding used for that suffix is kept in a static field of the outer class, so every response
 * instance shares it.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteProductsRequest implements HttpRequest {

    private int page;
    private int limit;
    // Left plus right padding of a product item, computed once and shared
    private static Integer paddingSum;

    public FavoriteProductsRequest(Context context) {
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        return null;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    @Override
    public int getHttpMode() {
        return 0;
    }


    public void setData(int page, int limit) {
        this.page = page;
        this.limit = limit;
    }

    @Override
    public String getUrl() {
        String s = "";
        // Example: page 3 and limit 15 give "favorites/list?page=3&limit=15" after the host.
        s = "favorites/list?page=" + page + "&limit=" + limit;
        return ItripClient.getItripRequestHost() + s;
    }


    @Override
    public String getPost() {
        return null;
    }


public static final  class FavoriteProductsResponse extends BaseResponse{

    /**
     * Appended to by parseFrom, so a second parse on the same instance adds to the earlier
     * products.
     */
    private ArrayList<ProductEntity> products = new ArrayList<ProductEntity>();

    public FavoriteProductsResponse(Context context) {
        super(context);
    }

    public ArrayList<ProductEntity> getmProducts() {
        return products;
    }

    public void setmProducts(ArrayList<ProductEntity> products) {
        this.products = products;
    }


    @Override
    public void parseFrom(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            this.success = false;

        } else {
            String jsonData = new String(bytes);
            LogUtils.debug("response", this.getClass().getName() + ".JsonData=" + jsonData);
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                if (jsonObject.has("success")&&jsonObject.getBoolean("success")) {
                    // Worked out only on the first successful reply, from that response's context.
                    // Later responses reuse the stored sum.
                    if (paddingSum == null) {
                        paddingSum = context.getResources().getDimensionPixelOffset(R.dimen.product_item_pading_left) + context.getResources().getDimensionPixelOffset(R.dimen.product_item_pading_right);
                    }
                    // The size string depends on the context and paddingSum and is computed once
                    // per reply, not per product.
                    String size = ImageUtils.getRecommentProductImageSizeParams(context, paddingSum);
                    if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        if (jsonArray.length() != 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ProductEntity product = new ProductEntity();
                                JSONObject jsonE = jsonArray.getJSONObject(i);
                                // productId, name, score, symbol, promotionIcon, buyerCount,
                                // thumbnail and productType are required. A missing one throws
                                // JSONException, which marks the whole response failed and keeps
                                // the products added before it.
                                product.setProductId(jsonE.getInt("productId"));
                                product.setName(jsonE.getString("name"));
                                // aoPrice, marketPrice, promotionPrice, promotionPriceIcon,
                                // inventory and enableInventory are optional. isNull is true for
                                // both an absent key and a JSON null, so the setter is skipped and
                                // the entity keeps its own default.
                                if (!jsonE.isNull("aoPrice")) {
                                    product.setAoPrice(jsonE.getString("aoPrice"));
                                }
                                if(!jsonE.isNull("marketPrice")){
                                    product.setMarketPrice(jsonE.getString("marketPrice"));
                                }
                                product.setScore(jsonE.getDouble("score"));
                                product.setSymbol(jsonE.getString("symbol"));
                                product.setPromotionIcon(jsonE.getString("promotionIcon"));
                                // optString yields an empty string when bottomIcon is absent
                                // instead of throwing.
                                product.setBottomIcon(jsonE.optString("bottomIcon"));
                                product.setBuyerCount(jsonE.getInt("buyerCount"));
                                // Example: a thumbnail "p.jpg" with size suffix "_s" becomes
                                // "p.jpg_s", since the suffix is joined with no separator.
                                product.setThumbnail(jsonE.getString("thumbnail") + size);
                                product.setProductType(jsonE.getInt("productType"));
                                if(!jsonE.isNull("promotionType")) {
                                    product.setPromotionType(jsonE.getInt("promotionType"));
                                }else{
                                    // An absent or null promotionType is set to 0 explicitly
                                    // rather than left at the entity default.
                                    product.setPromotionType(0);
                                }
                                if (!jsonE.isNull("promotionPrice")) {
                                    product.setPromotionPrice(jsonE.getString("promotionPrice"));
                                }
                                if (!jsonE.isNull("promotionPriceIcon")) {
                                    product.setPromotionPriceIcon(jsonE.getString("promotionPriceIcon"));
                                }
                                if (!jsonE.isNull("inventory")) {
                                    product.setInventory(jsonE.getInt("inventory"));
                                }
                                if (!jsonE.isNull("enableInventory")) {
                                    product.setEnableInventory(jsonE.getInt("enableInventory"));
                                }
                                products.add(product);
                            }
                        }
                    }
                    success = true;
                } else {
                    this.success = false;
                    if (jsonObject.has("success")&&!jsonObject.getBoolean("success")) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        errorMessage = result.getString("errorMsg");
                        errorCode = result.getInt("code");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.success = false;
            }
        }

    }


}
}
