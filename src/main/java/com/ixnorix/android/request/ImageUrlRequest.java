/*
 * Parses a JSON reply whose "result" string is an image URL. The URL is kept for getImageUrl, and
 * the reply also sets the success flag and the error fields from BaseResponse.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>图片地址请求的响应解析</p>
 * 
 *
 */
public class ImageUrlRequest extends BaseResponse
{

    /**
     * This stays null until a successful parse, or until setImageUrl assigns a value.
     */
    private String imageUrl;

    public ImageUrlRequest(Context context)
    {
        super(context);
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    @Override
    public void parseFrom(byte[] data)
    {
        if (data == null || data.length == 0)
        {
            success = false;
            return;
        }

        JSONObject jobj;
        try
        {
            String jsonData = new String(data);

            LogUtils.d("response", getClass().getName() + ".JsonData=" + jsonData);

            jobj = new JSONObject(jsonData);
            // Here "result" is read as text rather than as a boolean. If a successful reply has no
            // "result" key, getString throws and the catch marks failure.
            if (jobj.has("success") && jobj.getBoolean("success"))
            {// 请求成功

                imageUrl = jobj.getString("result");
 
                success = true;
            }
            else
            {
                success = false;
                // Error details are read only when "success" is present and false. A missing key
                // just leaves success false.
                if (jobj.has("success") && !jobj.getBoolean("success"))
                {
                    JSONObject jsonObject = jobj.getJSONObject("result");
                    errorMessage = jsonObject.getString("errorMsg");
                    errorCode = jsonObject.getInt("code");
                }
            }

        }
        catch (JSONException ex)
        {
            success = false;

        }
    }

}
