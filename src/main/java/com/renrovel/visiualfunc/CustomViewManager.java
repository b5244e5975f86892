/*
 * Holds the on-device customisation state and its server calls, all in static fields shared across
 * the app. startCustom gates the feature on the OS release and creates the floating view once. The
 * two request methods send session, company, page and app version parameters to the server and
 * load the returned JSON key-value pairs into static maps; ClickMarkerView checks the
 * configuration map. updateObjConfig sends one element's change on a background thread.
 */
package com.renrovel.visiualfunc;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.renrovel.core.AppContext;
import com.renrovel.core.Logger;
import com.renrovel.analytics.AppTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CustomViewManager {
    /**
     * Set when the float view is first created, so later calls to startCustom do nothing. Nothing
     * in this class resets it.
     */
    public static boolean customStarted = false;
    public static String sessionIdParam = "sessionId";
    public static String compId = "YOUR_COMP_ID";
    public static String baseUrl = "http://203.0.113.32:8383/siteapp";
    public static String otherParams = "otherParams=otherParams";
    //页面对象的配置信息
    public static Map<String,String> activityObjConfigs = new HashMap<>();
    //页面对象的点击数
    public static Map<String,String> activityObjClicksums = new HashMap<>();

    /**
     * 开启前端客户端模拟定制
     */
    public static void startCustom(){

        Logger.log("w","Build.VERSION.RELEASE          " + Build.VERSION.RELEASE);

        String releaseVer = Build.VERSION.RELEASE;
        // Releases starting with 3 or 4 get a toast and no start. Any other string, and also a
        // null release, proceeds.
        if(releaseVer != null && (releaseVer.startsWith("3") || releaseVer.startsWith("4"))){
            Toast toast = Toast.makeText(AppContext.getContext(), "您的设备系统版本不支持移动端定制，请使用5.0以上版本系统的设备操作！", Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        }else{
            if (!customStarted) {
                customStarted = true;
                //显示前端定制，悬浮图标提示在可点击位置
                CustomCircleView.createFloatView();
            }
        }
    }

    /**
     * 隐藏所有对象定制悬浮层
     * @param wm
     */
    public synchronized static void hideAllCustomViews(WindowManager wm){
        // Synchronized on the class, so concurrent callers hide the five overlays one after
        // another.
        CustomCircleView.hideCustomClickObjLayout(wm);
        CustomCircleView.hideRectOnClickObjView(wm);
        CustomCircleView.hideCustomCircleView(wm);
        CustomCircleView.hideHeatLayout(wm);
        CustomCircleView.hideHeatMapAlert(wm);
    }

    /**
     * 更新/新建页面元素配置
     * @param objKey
     * @param name
     * @param bindTopic
     * @param opt
     */
    public static void updateObjConfig(String objKey,String name,String bindTopic,String opt){
        (new UpdateClickObjThread(opt,bindTopic,objKey,name)).start();
    }
    /**
     * 请求Activity包含的元素对象的配置标签信息
     * @param activity
     */
    public static void requestActivityObjConfigurations(Activity activity){
        List<ObjectConfigData> datas = new ArrayList<>();
        datas.add(new ObjectConfigData("sessionId",sessionIdParam));
        datas.add(new ObjectConfigData("compId",compId));
        datas.add(new ObjectConfigData("mobiletype","2"));
        // The page topic here is the activity's simple class name.
        datas.add(new ObjectConfigData("pagetopic",activity.getClass().getSimpleName()));
        datas.add(new ObjectConfigData("verid",AppTrack.appVersion));

        String jsonDatas = HttpUtil.requestUrlWithParameters(baseUrl + "/circle/getClickObjList", datas);

        // The reply is read as a sequence of JSON values: non-object values are skipped, and each
        // object's keys are copied in, overwriting earlier values. Example: {"a":"1"}{"b":"2"}
        // adds both a and b.
        JSONTokener tokenerObj = new JSONTokener(jsonDatas);
        while(tokenerObj.more()){
            try {
                Object value = tokenerObj.nextValue();
                if(!(value instanceof JSONObject)){
                    continue;
                }
                JSONObject objJo = (JSONObject)value;
                JSONArray arrJo = objJo.names();
                if(arrJo != null){
                    for(int i=0;i<arrJo.length();i++){
                        String key = arrJo.getString(i);
                        activityObjConfigs.put(key,objJo.getString(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Advances one character after a parse error so the loop can move past the bad
                // input.
                tokenerObj.next();
            }
        }

    }

    /**
     * 请求Activity包含的元素对象的点击数信息
     * @param scope 查询的页面主题
     * @param st
     * @param et
     */
    public static void requestActivityObjClicksum(String scope,String st,String et){
        List<ObjectConfigData> datas = new ArrayList<>();
        datas.add(new ObjectConfigData("sessionId",sessionIdParam));
        datas.add(new ObjectConfigData("compId",compId));
        datas.add(new ObjectConfigData("mobiletype","2"));
        datas.add(new ObjectConfigData("pagetopic",scope));
        datas.add(new ObjectConfigData("verid",AppTrack.appVersion));
        datas.add(new ObjectConfigData("startdate",st));
        datas.add(new ObjectConfigData("enddate",et));

        String jsonDatas = HttpUtil.requestUrlWithParameters(baseUrl + "/circle/getClickObjData", datas);
        // The map is cleared after the reply arrives and before parsing, so it holds only this
        // reply's counts.
        activityObjClicksums.clear();

        JSONTokener tokenerObj = new JSONTokener(jsonDatas);
        while(tokenerObj.more()){
            try {
                Object value = tokenerObj.nextValue();
                if(!(value instanceof JSONObject)){
                    continue;
                }
                JSONObject objJo = (JSONObject)value;
                JSONArray arrJo = objJo.names();
                if(arrJo != null){
                    for(int i=0;i<arrJo.length();i++){
                        String key = arrJo.getString(i);
                        activityObjClicksums.put(key,objJo.getString(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                tokenerObj.next();
            }
        }
    }
}
