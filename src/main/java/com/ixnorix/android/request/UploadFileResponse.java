/*
 * Parses the reply to a file upload into the URL of the stored image. It is a standalone response
 * class, not nested in a request. On success, "result" is read as the image URL string; on an
 * explicit failure, "result" is read as an error object with a message and a code.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadFileResponse extends IxnorixResponse {
    private String imageUrl;

    public UploadFileResponse(Context context) {
        super(context);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void parseFrom(byte[] bytes) {
        // An empty or missing body is a failure and leaves imageUrl unchanged.
        if ((bytes == null) || (bytes.length == 0)) {
            success = false;
            return;
        }

        String jsonResult = new String(bytes);
        LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonResult);
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                // A successful reply without "result" throws here and is reported as failure with
                // imageUrl unset.
                imageUrl = jsonObject.getString("result");
                success = true;

            } else {
                success = false;
                if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                    JSONObject jsringResult = jsonObject.getJSONObject("result");
                    errorMsg = jsringResult.getString("errorMsg");
                    errorCode = jsringResult.getInt("code");
                }
            }
        } catch (JSONException e) {
            success = false;
        }
    }
}
