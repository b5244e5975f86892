/*
 * Loads a page of reviews filtered by a status number and maps each element of the reply's
 * "result" array onto a CommentEntity with Gson. setData takes status, page and limit in that
 * order, and getUrl puts all three in the query string. The nested ReviewListResponse collects the
 * mapped comments for getDatas.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.CommentEntity;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewListRequest  implements HttpRequest {

    private int status;
    private int page;
    private int limit;

    public ReviewListRequest(Context context) {
    }

    /**
     * Arguments are positional: i is the status, p the page and l the limit. For example, 1, 2, 20
     * gives "review/list?status=1&page=2&limit=20".
     */
    public void setData(int i,int p, int l) {
        status = i;
        page = p;
        limit = l;
    }

    @Override
    public String getUrl() {
        String s = "";
        s = "review/list?status=" + status + "&page=" + page + "&limit=" + limit;
        return ItripClient.getItripRequestHost() + s;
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

    public static final class ReviewListResponse extends BaseResponse{

        /**
         * Appended to by parseFrom, and getDatas hands out this same list.
         */
        private ArrayList<CommentEntity> comments = new ArrayList<CommentEntity>();

        public ReviewListResponse(Context context) {
            super(context);
        }

        public ArrayList<CommentEntity> getDatas() {
            return comments;
        }

        @Override
        public void parseFrom(byte[] bytes) {
            if (bytes == null || bytes.length == 0) {
                // An empty body fails without setting errorMessage or errorCode.
                this.success = false;

            } else {
                // Decoded with the platform default charset before parsing.
                String jsonData = new String(bytes);
                LogUtils.debug("response", this.getClass().getName() + ".JsonData=" + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);

                    if (jsonObject.has("success")&&jsonObject.getBoolean("success")) {
                        String size  = ImageUtils.getCommentProductImageSizeParams(context);
                        if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            if (jsonArray.length() != 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CommentEntity obj = new CommentEntity();
                                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                                    Gson gson = new Gson();
                                    // Each element is turned back into text and mapped separately,
                                    // so the list follows the array order. Gson errors are runtime
                                    // exceptions, not JSONException, so the catch below does not
                                    // take them and they leave parseFrom.
                                    comments.add(gson.fromJson(jsonObj.toString(),CommentEntity.class));
                                }
                            }
                        }
                        success = true;
                    }else {
                        this.success = false;
                        // If "success" is missing altogether, success is cleared and no error
                        // fields are read.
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
