/*
 * Requests one travel article by id through a query-string URL and parses the reply into a
 * TravelDetailEntity held by the response. setData must run before getUrl, or the still-null
 * travelId is appended as the text "null". parseFrom fills the entity's scalar fields, the mask
 * color, a ShareEntity, a tag list and the linked products, then sets the inherited success flag;
 * on an explicit failure it also records errorMessage and errorCode. Most keys are read with
 * strict getters, so one missing field fails the whole parse.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.phone.provider.entity.ShareEntity;
import com.ixnorix.android.phone.provider.entity.TravelDetailEntity;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelDetailRequest implements HttpRequest{

    /**
     * Boxed, so it stays null until setData runs.
     */
    private Integer travelId;

    public TravelDetailRequest(Context context) {
    }

    public void setData(int travelId) {
        this.travelId = travelId;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        // For example, travelId 42 gives "travel/detail?travel_id=42" after the host.
        sb.append("travel").append("/").append("detail").append("?travel_id=").append(travelId);
        return ItripClient.getItripRequestHost() + sb.toString();
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public int getHttpMode() {
        // Returns 0 like the other query-string requests here; getPost and getPostNameValuePair
        // both return null because the id travels in the URL.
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

    public final static class TravelDetailResponse extends BaseResponse {

        /**
         * Created eagerly and filled in place, so getTravelDetail never returns null, even after a
         * failed parse.
         */
        private TravelDetailEntity travelDetail=new TravelDetailEntity();

        public TravelDetailResponse(Context context) {
            super(context);
        }

        public TravelDetailEntity getTravelDetail() {
            return travelDetail;
        }

        @Override
        public void parseFrom(byte[] data) {
        	 // An empty or missing body fails before any field is touched.
        	 if (data == null || data.length == 0) {
                 success = false;
                 return;
             }
             String JsonData = new String(data);
             LogUtils.debug("response", getClass().getName() + ".JsonData=" + JsonData);
             try {
                 JSONObject jo = new JSONObject(JsonData);
                 if (jo.has("success") && jo.getBoolean("success")) {
                     // A successful reply whose result is missing or null still ends with success
                     // true and an unfilled entity.
                     if (jo.has("result") && !jo.isNull("result")) {
                         JSONObject result = jo.getJSONObject("result");
                         // Strict getters: any missing key throws JSONException, leaving the
                         // entity partly filled and success false.
                         travelDetail.setRead(result.getInt("read"));
                         travelDetail.setContent(result.getString("content"));
                         travelDetail.setAuthor(result.getString("author"));
                         travelDetail.setCity(result.getString("city"));
                         travelDetail.setCountry(result.getString("country"));
                         travelDetail.setCover(result.getString("cover"));
                         travelDetail.setId(result.getInt("id"));
                         travelDetail.setPickTime(result.getString("pickTime"));
                         travelDetail.setTitle(result.getString("title"));
                         travelDetail.setWriteTime(result.getString("writeTime"));
                         // Collected here but attached only after the products are read, so a
                         // failure in the product loop leaves the entity's tags unset.
                         List<String> tags=new ArrayList<String>();
                         travelDetail.setAuthorImg(result.getString("authorImg"));
                         travelDetail.setShowMask(result.getInt("showMask"));
                         
                         // maskColor and its R, G and B keys are all required here, unlike the
                         // optional color handling in TravelListRequest.
                         JSONObject  maskColor = result.getJSONObject("maskColor");
                         travelDetail.setR(maskColor.getInt("R"));
                         travelDetail.setG(maskColor.getInt("G"));
                         travelDetail.setB(maskColor.getInt("B"));
                         
                         JSONObject  appShare = result.getJSONObject("appShare");
                         
                         ShareEntity shareEntity=new ShareEntity();
                         shareEntity.setUrl(appShare.getString("url"));
                         shareEntity.setTitle(appShare.getString("title"));
                         shareEntity.setWeiboDesc(appShare.getString("weiboDesc"));
                         shareEntity.setWeixinDesc(appShare.getString("weixinDesc"));
                         travelDetail.setTravelShare(shareEntity);
                         
                         // The length check only skips the loop; an empty array still yields an
                         // empty list, not null.
                         JSONArray  tagArray = result.getJSONArray("tags");
                         if(tagArray.length()!=0){
                             for (int i = 0; i < tagArray.length(); i++) {
                                 tags.add(tagArray.getString(i));
                             }
                         }
                         // Same size suffix as the recommendation parser, computed once and
                         // appended to each product thumbnail.
                         String productSize=ImageUtils.getRecommentProductImageSizeParams(context, 0);
                         JSONArray  productList = result.getJSONArray("productList");
                         if(productList.length()!=0){
                        	 for (int i = 0; i < productList.length(); i++) {
                                 ProductEntity entity=new ProductEntity();
                                 JSONObject product =productList.getJSONObject(i);
                                 entity.setProductId(product.getInt("productId"));
                                 entity.setName(product.getString("name"));
                                 // This reply names the price key aoPrice where the recommendation
                                 // reply uses lowestPrice; both end up in setAoPrice, and isNull
                                 // also covers a missing key.
                                 if(!product.isNull("aoPrice")){
                                	 entity.setAoPrice(product.getString("aoPrice"));
                                 }
                                 if(!product.isNull("marketPrice")){
                                	 entity.setMarketPrice(product.getString("marketPrice"));
                                 }
                                 entity.setScore(product.getDouble("score"));
                                 entity.setSymbol(product.getString("symbol"));
                                 entity.setPromotionIcon(product.getString("promotionIcon"));
                                 // optString gives an empty string when bottomIcon is absent.
                                 entity.setBottomIcon(product.optString("bottomIcon"));
                                 entity.setBuyerCount(product.getInt("buyerCount"));
                                 entity.setThumbnail(product.getString("thumbnail")+ productSize);
                                 // Products go into the list the entity itself exposes, so
                                 // repeated parsing appends; no promotion or inventory fields are
                                 // read in this reply.
                                 travelDetail.getmProductsEnties().add(entity);
                             }
                         }
                         travelDetail.setTags(tags);
                     }
                     success = true;
                     
                 } else {
                     success = false;
                     // errorMsg and code are read only for an explicit false; if result is
                     // missing, the exception is caught and success stays false.
                     if (jo.has("success") && !jo.getBoolean("success")) {
                         JSONObject result = jo.getJSONObject("result");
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
