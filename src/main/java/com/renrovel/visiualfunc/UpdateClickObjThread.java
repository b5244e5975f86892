/*
 * Sends one element's configuration change to the server on its own thread and stores the server's
 * result text for the info view. The constructor captures the operation, bound topic, key and
 * name, and the field initializer adds the clicked region's xpath. run builds the request from
 * these values and from the shared settings in CustomViewManager, posts it and parses the reply.
 */
package com.renrovel.visiualfunc;

import com.renrovel.analytics.AppTrack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class UpdateClickObjThread extends Thread {

    final String opt;
    final String bindTopic;
    final String objKey;
    final String elementName;
    // Read when the thread is created: the click listeners clear clickedRegion right after start().
    final String xpath = CustomCircleView.clickedRegion.xpath;

    UpdateClickObjThread(String opt, String bindTopic, String objKey, String elementName) {
        this.opt = opt;
        this.bindTopic = bindTopic;
        this.objKey = objKey;
        this.elementName = elementName;
    }

    @Override
    public void run() {
        List<ObjectConfigData> datas = new ArrayList<>();
        datas.add(new ObjectConfigData("sessionId", CustomViewManager.sessionIdParam));
        datas.add(new ObjectConfigData("opt", opt));
        datas.add(new ObjectConfigData("compId", CustomViewManager.compId));
        datas.add(new ObjectConfigData("mobiletype", "2"));
        // The page topic here is the current activity's full class name, whereas the list requests
        // send the simple name.
        datas.add(new ObjectConfigData("pagetopic", ActivityTracker.getCurrentActivity().getClass().getName()));
        datas.add(new ObjectConfigData("bindtopic", bindTopic));
        datas.add(new ObjectConfigData("verid", AppTrack.appVersion));
        datas.add(new ObjectConfigData("objkey", objKey));
        datas.add(new ObjectConfigData("name", elementName));
        datas.add(new ObjectConfigData("xpath", xpath));

        String jsonDatas = HttpUtil.requestUrlWithParameters(CustomViewManager.baseUrl + "/circle/updateClickObj", datas);
        JSONTokener tokenerObj = new JSONTokener(jsonDatas);
        while (tokenerObj.more()) {
            try {
                Object value = tokenerObj.nextValue();
                JSONObject jsonSt = value instanceof JSONObject ? (JSONObject) value : null;
                // Stays "" when nextValue yields no object. If the reply holds several objects, the
                // last one's result wins.
                String result = "";
                if (jsonSt != null) {
                    // A reply object without a result key throws JSONException before the
                    // assignment below, so resultMessage keeps its previous value.
                    result = jsonSt.getString("result");
                }

                CustomCircleView.infoView.resultMessage = result;

            } catch (JSONException e) {
                e.printStackTrace();
                // Moves one character past the failure so the loop can continue.
                tokenerObj.next();
            }
        }//while

    }
}
