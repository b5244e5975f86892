/*
 * Submits a written review for an item as form fields built from a CommentSubmitEntity, and reads
 * a boolean outcome from the reply. setData must hand over the entity before getPostNameValuePair
 * runs, since that method reads every field from it. getPost stays null, so the pairs are the only
 * payload. The nested ReviewSubmitResponse sets success from the reply's "result" when its
 * top-level flag is true.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.CommentSubmitEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewSubmitRequest implements HttpRequest{


    /**
     * Held by reference, not copied, so changes to the entity after setData show up in the pairs
     * built later.
     */
    private CommentSubmitEntity submission;

    public ReviewSubmitRequest(Context context) {
    }
    public void setData(CommentSubmitEntity cse) {
         submission = cse;
    }

    @Override
    public String getUrl() {
        String host = "";
        host = "review/submit";
        return ItripClient.getItripRequestHost() + host;
    }

    @Override
    public String getPost() {
        return null;
    }

    @Override
    public List<NameValuePair> getPostNameValuePair() {
        // Six pairs in fixed order. reviewId, itemId and grade are turned into text with
        // String.valueOf, while content, images and title are passed unchanged.
        List<NameValuePair> datas = new ArrayList<NameValuePair>();
        datas.add(new BasicNameValuePair("reviewId", String.valueOf(submission.getReviewId())));
        datas.add(new BasicNameValuePair("itemId", String.valueOf(submission.getItemId())));
        datas.add(new BasicNameValuePair("content", submission.getContent()));
        datas.add(new BasicNameValuePair("images", submission.getImages()));
        datas.add(new BasicNameValuePair("grade", String.valueOf(submission.getGrade())));
        datas.add(new BasicNameValuePair("title", submission.getTitle()));
        return datas;
    }

    @Override
    public int getHttpMode() {
        return 2;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public static final class ReviewSubmitResponse extends BaseResponse{
        public ReviewSubmitResponse(Context context) {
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
                        // A true flag with "result" false still ends as a failure.
                        success = jsonObject.getBoolean("result");
                    } else {
                        this.success = false;
                        // Error fields are read only for an explicit false flag, and a missing
                        // flag just clears success.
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
