/*
 * Loads a product's main detail data from the product/detail endpoint and maps the JSON reply onto
 * one ProductDetailEntity. setData supplies the product id used by getUrl. The nested response's
 * parseFrom fills the entity field by field and builds the share, privilege, promotion, picture
 * and discount parts, adding image size parameters from BitmapUtil through the inherited mContext.
 * Required keys are read with getX calls that throw, while optional ones are guarded by isNull,
 * has or optString. Any throw ends in success false, and whatever was filled before it stays
 * filled.
 */
package com.ixnorix.android.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixnorix.android.phone.provider.entity.ProductDetailBaseInfoEntity;
import com.ixnorix.android.phone.provider.entity.ProductDetailEntity;
import com.ixnorix.android.phone.provider.entity.ShareEntity;
import com.ixnorix.android.utils.BitmapUtil;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method except getUrl returns a constant, so the product id is the only state.
 */
public class ProductDetailBaseInfoRequest implements IxnorixRequest {

    /**
     * Boxed, so a URL read before setData runs carries productId=null.
     */
    private Integer mProductId;

    public ProductDetailBaseInfoRequest(Context context) {
    }



    public void setData(int productId) {
        mProductId = productId;
    }

    @Override
    public String getUrl() {
        StringBuilder urlBuilder = new StringBuilder();
        // Example: product 15 gives product/detail?productId=15 directly after the host string.
        urlBuilder.append("product/detail?").append("productId=")
                .append(mProductId);

        return IxnorixSession.getItripRequestHost() + urlBuilder;
    }

    @Override
    public String getPost() {
        // The request uses the query string only, so both body forms are null and the mode is 0.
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

    public final static class ProductDetailBaseInfoResponse extends
            IxnorixResponse {

        /**
         * Created once per response and filled in place; getProductDetail returns it even after a
         * failed parse, possibly partly filled.
         */
        private ProductDetailEntity mProductDetail = new ProductDetailEntity();

        public ProductDetailBaseInfoResponse(Context mContext) {
            super(mContext);
        }

        public ProductDetailEntity getProductDetail() {

            return mProductDetail;
        }

        @Override
        public void parseFrom(byte[] data) {
            // Empty data fails before the entity is touched.
            if (data == null || data.length == 0) {
                success = false;
                return;
            }
            String jsonData = new String(data);
            LogUtils.d("response", this.getClass().getName() + ".JsonData="
                    + jsonData);
            try {
                JSONObject jsonObj = new JSONObject(jsonData);
                // Only a boolean true success enters the parse; the else branch covers both false
                // and a missing key.
                if (jsonObj.has("success") && jsonObj.getBoolean("success")) {
                    // A success reply without result, or with a JSON-null result, keeps the empty
                    // entity and still reports success.
                    if (jsonObj.has("result") && !jsonObj.isNull("result")) {
                        JSONObject jsPrductDetail = jsonObj.getJSONObject("result");

                        // productId, comment, name, score and symbol are required; a missing one
                        // throws and ends the parse with success false.
                        mProductDetail.setProductId(jsPrductDetail.getInt("productId"));
                        mProductDetail.setComment(jsPrductDetail.getInt("comment"));
                        mProductDetail.setName(jsPrductDetail.getString("name"));

                        // Nullable prices are set only when present, so absent ones keep the
                        // entity's defaults; lowestPrice is stored through setAoPrice.
                        if (!jsPrductDetail.isNull("lowestPrice")) {
                            mProductDetail.setAoPrice(jsPrductDetail.getString("lowestPrice"));
                        }
                        if (!jsPrductDetail.isNull("marketPrice")) {
                            mProductDetail.setMarketPrice(jsPrductDetail.getString("marketPrice"));
                        }
                        mProductDetail.setScore(jsPrductDetail.getDouble("score"));
                        mProductDetail.setSymbol(jsPrductDetail.getString("symbol"));
                        // isNull is also true for an absent key, so a missing or null
                        // promotionType is stored as 0.
                        if (!jsPrductDetail.isNull("promotionType")) {
                            mProductDetail.setPromotionType(jsPrductDetail.getInt("promotionType"));
                        } else {
                            mProductDetail.setPromotionType(0);
                        }
                        if (!jsPrductDetail.isNull("promotionPrice")) {
                            mProductDetail.setPromotionPrice(jsPrductDetail.getString("promotionPrice"));
                        }
                        if (!jsPrductDetail.isNull("promotionPriceIcon")) {
                            mProductDetail.setPromotionPriceIcon(jsPrductDetail.getString("promotionPriceIcon"));
                        }

                        if (!jsPrductDetail.isNull("inventory")) {
                            mProductDetail.setInventory(jsPrductDetail.getInt("inventory"));
                        }
                        if (!jsPrductDetail.isNull("bargainPriceStr")) {
                            mProductDetail.setBargainPriceStr(jsPrductDetail.getString("bargainPriceStr"));
                        }
                        if (!jsPrductDetail.isNull("enableInventory")) {
                            mProductDetail.setEnableInventory(jsPrductDetail.getInt("enableInventory"));
                        }

                        // Checked only with has, so when the key is present it must hold an object
                        // with all four string fields.
                        if (jsPrductDetail.has("productShare")) {
                            JSONObject productShareObject = jsPrductDetail.getJSONObject("productShare");
                            ShareEntity shareEntity = new ShareEntity();
                            shareEntity.setTitle(productShareObject.getString("title"));
                            shareEntity.setUrl(productShareObject.getString("url"));
                            shareEntity.setWeiboDesc(productShareObject.getString("weiboDesc"));
                            shareEntity.setWeixinDesc(productShareObject.getString("weixinDesc"));
                            mProductDetail.setProductShare(shareEntity);
                        }

                        // Each privilege is added through getPrivilegeList() instead of a new list
                        // being set; an empty array adds nothing.
                        if (jsPrductDetail.has("privilege")) {
                            // getJSONArray throws if privilege is present but is not an array.
                            JSONArray jsonArray = jsPrductDetail.getJSONArray("privilege");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject item = jsonArray.getJSONObject(i);
                                    ProductDetailBaseInfoEntity.Privilege privilege = new ProductDetailBaseInfoEntity.Privilege();
                                    privilege.setIcon(item.getString("icon"));
                                    privilege.setContext(item.getString("context"));
                                    privilege.setTitle(item.getString("title"));
                                    mProductDetail.getPrivilegeList().add(privilege);
                                }
                            }
                        }

                        /**
                         * 跳过空的促销图标地址
                         */
                        JSONArray jsPromotionArray = jsPrductDetail.getJSONArray("promotions");
                        // promotions is required. An empty array skips setPromotionList entirely,
                        // while a non-empty one is always set. Example: ["", "u1", ""] stores
                        // ["u1"], and [""] stores an empty list.
                        if (jsPromotionArray.length() != 0) {
                            List<String> promotionList = new ArrayList<>();
                            String promotionItem;
                            for (int i = 0; i < jsPromotionArray.length(); i++) {
                                promotionItem = jsPromotionArray.getString(i);
                                if (!TextUtils.isEmpty(promotionItem)) {
                                    promotionList.add(promotionItem);
                                }
                            }
                            mProductDetail.setPromotionList(promotionList);
                        }

                        /**
                         * 图片地址后拼接图片尺寸参数
                         */
                        JSONArray jsPicJsonArray = jsPrductDetail.getJSONArray("picList");
                        // picList is required. The parameter is fetched even when the array is
                        // empty and is appended verbatim, with no separator added here. Example:
                        // ["a.jpg", "b.jpg"] with parameter p becomes ["a.jpg" + p, "b.jpg" + p].
                        String picParameter = BitmapUtil.getBannerImageSizeParams(mContext, 0);
                        if (jsPicJsonArray.length() != 0) {
                            List<String> picList = new ArrayList<>();
                            String item;
                            for (int i = 0; i < jsPicJsonArray.length(); i++) {
                                item = jsPicJsonArray.getString(i);
                                picList.add(item + picParameter);
                            }
                            mProductDetail.setPicList(picList);
                        }

                        /**
                         * 优惠信息
                         */
                        if (jsPrductDetail.has("discount")) {
                            // When present, discount needs title, count and a details array; an
                            // empty details array leaves setDetails uncalled.
                            ProductDetailBaseInfoEntity.Discount discountEntity = new ProductDetailBaseInfoEntity.Discount();
                            JSONObject discountJson = jsPrductDetail.getJSONObject("discount");
                            discountEntity.setTitle(discountJson.getString("title"));
                            discountEntity.setCount(discountJson.getString("count"));
                            JSONArray detailsJsonArray = discountJson.getJSONArray("details");
                            if (detailsJsonArray.length() != 0) {
                                List<ProductDetailBaseInfoEntity.DiscountDetail> details = new ArrayList<>();
                                JSONObject item;
                                for (int i = 0; i < detailsJsonArray.length(); i++) {
                                    item = detailsJsonArray.getJSONObject(i);
                                    ProductDetailBaseInfoEntity.DiscountDetail detail = new ProductDetailBaseInfoEntity.DiscountDetail();
                                    detail.setTitle(item.getString("title"));
                                    detail.setDetail(item.getString("detail"));
                                    // lable and context use optString, so missing keys become
                                    // empty strings, while title and detail remain required.
                                    detail.setLable(item.optString("lable"));
                                    detail.setContext(item.optString("context"));
                                    details.add(detail);
                                }
                                discountEntity.setDetails(details);
                            }

                            mProductDetail.setDiscount(discountEntity);
                        }

                    }

                    // success is set only after every nested part has parsed, so a throw anywhere
                    // above skips it.
                    success = true;

                } else {
                    success = false;
                    // A false success must carry a result object with errorMsg and code; without a
                    // success key the parse fails with no error details.
                    if (jsonObj.has("success") && !jsonObj.getBoolean("success")) {
                        JSONObject resultObj = jsonObj.getJSONObject("result");
                        errorMsg = resultObj.getString("errorMsg");
                        errorCode = resultObj.getInt("code");
                    }
                }
            } catch (JSONException e) {
                // printStackTrace is the only trace of the failure; callers learn of it through
                // success.
                success = false;
                e.printStackTrace();
            }
        }

    }
}
