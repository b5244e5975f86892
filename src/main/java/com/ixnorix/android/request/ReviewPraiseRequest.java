/*
 * Records a praise for one review, sending the review id in the query string, and reads back a
 * boolean outcome. setData must supply the id first, since until then getUrl sends reviewId=0, the
 * int default. The nested ReviewPraiseResponse sets success from the reply's "result" when the
 * top-level flag is true.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewPraiseRequest implements HttpRequest {

    private int reviewId;

    public ReviewPraiseRequest(Context context) {
    }

    public void setData(int i) {
        reviewId = i;
    }

    @Override
    public String getUrl() {
        String s = "";
        // Example: setData(42) gives "review/praise?reviewId=42" after the host.
        s = "review/praise?reviewId=" + reviewId;
        return ItripClient.getItripRequestHost() + s;
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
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

    public static final class ReviewPraiseResponse extends BaseResponse{
        public ReviewPraiseResponse(Context context) {
            super(context);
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
                        // A true flag with "result" false still ends as a failure. A result that
                        // is neither a boolean nor the text true or false throws and is caught
                        // below.
                        success = jsonObject.getBoolean("result");
                    } else {
                        this.success = false;
                        // errorMessage is assigned before code is read, so a reply missing only
                        // code keeps the message but leaves errorCode unchanged.
                        if (jsonObject.has("success")&&jsonObject.getBoolean("success") == false) {
                            JSONObject result = jsonObject.getJSONObject("result");
                            errorMessage = result.getString("errorMsg");
                            errorCode = result.getInt("code");
                        }
                    }
                } catch (JSONException e) {
                    this.success = false;
                }
            }
        }
    }
}
