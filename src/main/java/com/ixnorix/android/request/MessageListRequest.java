/*
 * Fetches a page of messages and maps each JSON record into a MessageEntity. setData supplies
 * limit, msgId and after, and getUrl turns them into query parameters, adding msgId and after only
 * when they are non-null. MessageListResponse owns one list, created in its constructor. parseFrom
 * appends to that list, so parsing a second reply on the same instance adds to the entries already
 * there. A reply with success true but a missing or null result still counts as success, with no
 * entries added.
 */
package com.ixnorix.android.request;

import android.content.Context;

import com.ixnorix.android.phone.provider.entity.MessageEntity;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageListRequest implements HttpRequest {
    /**
     * Boxed Integers, so null means the parameter is left out of the URL.
     */
    private Integer msgId;
    /**
     * Always written into the URL; if it is null it appears as limit=null.
     */
    private Integer limit;
    private Integer after;


    public MessageListRequest(Context context){
    }
    /**
     * The arguments come in the order limit, msgId, after, which differs from the order the fields
     * are declared in.
     */
    public void setData(Integer limit,Integer msgId,Integer after){
        this.msgId = msgId;
        this.limit = limit;
        this.after = after;
    }

    @Override
    public String getUrl() {
        // For example, limit 20, msgId null and after 5 give message/list?limit=20&after=5.
        String params = "message/list" + "?limit=" + limit;
        if (msgId != null) {
            params+=("&msgId="+msgId);
        }
        if (after!=null) {
            params+=("&after="+after);
        }
        return ItripClient.getItripRequestHost() + params;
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
    public List<NameValuePair> getPostNameValuePair() {
        return null;
    }

    @Override
    public String getPriority() {
        return "high";
    }

    public final static class MessageListResponse extends BaseResponse {
        private ArrayList<MessageEntity> messages;


        public MessageListResponse(Context context) {
            super(context);
            // Created once here; getMessages returns this same list, so callers also see entries
            // added by later parses.
            messages = new ArrayList<MessageEntity>();
        }

        public ArrayList<MessageEntity> getMessages() {
            return messages;
        }

        @Override
        public void parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                success = false;
                return;
            }
            String JsonData = new String(data);
            LogUtils.debug("response", this.getClass().getName() + ".JsonData=" + JsonData);
            try {
                JSONObject jsonObject = new JSONObject(JsonData);
                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    if (jsonObject.has("result") && !jsonObject.isNull("result")) {
                        JSONArray messageAry = jsonObject.getJSONArray("result");
                        if (messageAry.length() != 0) {
                            // Each element must carry every key read below. One missing or
                            // mistyped key throws JSONException: elements parsed before it stay in
                            // the list, but success ends false.
                            for (int i = 0; i < messageAry.length(); i++) {
                                MessageEntity temp = new MessageEntity();
                                JSONObject message = messageAry.getJSONObject(i);
                                temp.setContentImg(message.getString("contentImg"));
                                temp.setContentImgHeiht(message.getInt("contentImgHeight"));
                                temp.setContentImgWidth(message.getInt("contentImgWidth"));
                                temp.setContentText(message.getString("contentText"));
                                temp.setFromHeadIcon(message.getString("fromHeaderIcon"));
                                temp.setFromName(message.getString("fromName"));
                                temp.setId(message.getInt("id"));
                                temp.setOpenAddr(message.getString("openAddr"));
                                temp.setOpenType(message.getInt("openType"));
                               temp.setSendDate(message.getString("sendDate"));
                                messages.add(temp);
                            }
                        }
                    }
                    // Set after the loop, so it is true only if every element parsed.
                    success = true;
                } else {
                    success = false;
                    // Error details come from result only when success is explicitly false.
                    if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                        JSONObject errorObject = jsonObject.getJSONObject("result");
                        errorMessage = errorObject.getString("errorMsg");
                        errorCode = errorObject.getInt("code");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                success = false;
            }
        }
    }
}
