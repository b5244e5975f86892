/*
 * Fetches the listing at the fixed snap path and maps the reply onto one SecondsKillMainEntity,
 * which holds header fields and a list of items. The request has no parameters, so it can be used
 * right after construction. parseFrom reads each header field with strict getters. It then adds
 * one item per element of an optional products array, appending image size parameters to each
 * image URL, and sets the inherited success, errorMessage and errorCode.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.SecondsKillMainEntity;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondsKillRequest implements HttpRequest {

    public SecondsKillRequest(final Context context) {
    }

    @Override
    public String getUrl() {
        String url = "snap";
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

    public static final class SecondKillResponse extends BaseResponse {

        private SecondsKillMainEntity secondKillMainEntity;

        public SecondKillResponse(final Context mContext) {
            super(mContext);
            // Created up front so getSecondKillMainItem is non-null before parsing and parseFrom
            // has an entity to fill. Items from repeated parses of the same response accumulate in
            // it.
            secondKillMainEntity = new SecondsKillMainEntity();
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
                    // The size suffix is computed once per reply and appended to every item image
                    // below.
                    final String imageUrl = ImageUtils.getSecondKillImageSizeParams(
                            context, 0);
                    // result and every header field below are required. A missing key or an
                    // unconvertible value throws JSONException, and success ends false while the
                    // fields already set stay on the entity.
                    JSONObject result = jsonObject.getJSONObject("result");
                    secondKillMainEntity.setStatus(result.getInt("status"));
                    secondKillMainEntity.setOpenAddr(result.getString("openAddr"));
                    // The reply's name key is stored through setChangCi.
                    secondKillMainEntity.setChangCi(result.getString("name"));
                    secondKillMainEntity.setLabel(result.getString("label"));
                    secondKillMainEntity.setTitle(result.getString("title"));
                    secondKillMainEntity.setRemaining(result.getLong("remaining"));
                    secondKillMainEntity.setSnipGroupId(result.getString("snipGroupId"));
                    // A missing products key skips the items and an empty array adds none; both
                    // still end in success true. An explicit null products value passes has and
                    // then throws in getJSONArray.
                    if (result.has("products")) {

                        final JSONArray itemsJsonArray = result
                                .getJSONArray("products");
                        if (itemsJsonArray.length() != 0) {
                            for (int i = 0; i < itemsJsonArray.length(); i++) {
                                SecondsKillMainEntity.SecondsKillMainItem secondsKillMainItem = new SecondsKillMainEntity.SecondsKillMainItem();
                                final JSONObject dataJsonObject = itemsJsonArray
                                        .getJSONObject(i);
                                secondsKillMainItem.setPrice(dataJsonObject
                                        .getString("price"));
                                secondsKillMainItem.setTitle(dataJsonObject
                                        .getString("title"));
                                // productId is read with getString, so a numeric id arrives as its
                                // text form, such as "42".
                                secondsKillMainItem.setProductId(dataJsonObject
                                        .getString("productId"));
                                // Example: img "p/1.jpg" plus suffix S becomes "p/1.jpgS"; no
                                // separator is inserted here.
                                secondsKillMainItem.setImg(dataJsonObject
                                        .getString("img") + imageUrl);
                                secondKillMainEntity.getItems().add(
                                        secondsKillMainItem);
                            }
                        }
                    }

                    success = true;
                } else {
                    success = false;
                    // Only an explicit false reads errorMsg and code from result. A missing
                    // success key leaves them unset.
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

        /**
         * @return the secondKillMainEntity
         */
        public SecondsKillMainEntity getSecondKillMainItem() {
            return secondKillMainEntity;
        }

        /**
         * @param secondKillMainEntity the secondKillMainEntity to set
         */
        public void setSecondKillMainItem(SecondsKillMainEntity secondKillMainEntity) {
            // Later parseFrom calls write header fields and items into the entity set here, so it
            // must be non-null.
            this.secondKillMainEntity = secondKillMainEntity;
        }

    }

}
