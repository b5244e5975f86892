/*
 * Wraps the Ntalker chat SDK: initXN passes the site id and app key, startXNChat opens a service
 * chat with an optional product card, and traceUser and traceOrder report visitor trails and order
 * status. For a product, startXNChat also hooks GoodsViewListener to the chat head bar and
 * registers GoodsMessageListener for custom message type 1, so goods messages that are sent get
 * rendered and can be clicked. The class keeps state only in static fields; sendGoodsView is
 * filled in from the head-bar callback.
 */
package com.ixnorix.android.utils;

import android.content.Context;
import android.widget.TextView;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.coreapi.TrailActionBody;
import cn.xiaoneng.uiapi.Ntalker;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.request.ItripClient;
import com.tp.util.StrUtils;

import datetime.util.StringUtils;

import java.net.URLEncoder;

public class XNChatUtils {

    private static String appKey = "YOUR_XN_SDK_KEY";

    private static String emptyText = "";

    /**
     * Set by GoodsViewListener when the head bar view arrives; it stays null until then.
     */
    static TextView sendGoodsView;
    private static String defaultChatId = "YOUR_XN_SETTING_ID";
    private static String serviceName = "Wayfarer客服";

    private static String siteId = "YOUR_XN_SITE_ID";

    private static String erpMarker = "我是erp";

    /**
     * 客服窗口调起
     *
     * @param context    调用的内容
     * @param userid     小能用户的登陆信息(会员信息),用来追溯访客
     * @param title      客服头部名字
     * @param goodsUrl   商品展示页面的url
     * @param chatId     客服头部工号
     * @param goodsParam 商品参数，冒号后为商品id
     * @param slrList    商品名称、价格、图片等信息
     */
    public static void startXNChat(Context context, String userid, String title, String goodsUrl, String chatId, String goodsParam, String[] slrList) {
        ChatParamsBody resultBody = new ChatParamsBody();
        resultBody.startPageTitle = emptyText;
        resultBody.startPageUrl = emptyText;
        resultBody.matchstr = emptyText;

        resultBody.erpParam = erpMarker;

        resultBody.itemparams.clientgoodsinfo_type = 1;
        resultBody.itemparams.clicktoshow_type = 1;
        resultBody.itemparams.itemparam = emptyText;
        resultBody.itemparams.goods_url = emptyText;
        resultBody.itemparams.goods_showurl = ItripClient.getsItripRequestHost() + "/show_custom?trace=" + URLEncoder.encode(goodsUrl);
        // goodsParam must be non-null because it is split unconditionally; "goods:123" splits into
        // two parts and gives id 123, while a value without a colon, or an slrList shorter than
        // four, clears the product fields.
        if (goodsParam.split(":").length > 1 && slrList.length > 3) {
            // Strips line breaks and spaces, so "Paris\n Tour" becomes "ParisTour".
            resultBody.itemparams.goods_name = slrList[0].replace("\n", "").replace(" ", "");
            resultBody.itemparams.goods_price = slrList[3] + slrList[1];
            resultBody.itemparams.goods_image = slrList[2];
            resultBody.itemparams.goods_id = goodsParam.split(":")[1];
            String id = "itrip://productdetail?id=" + goodsParam.split(":")[1];
            resultBody.itemparams.appgoodsinfo_type = 3;
            Ntalker.getExtendInstance().chatHeadBar().setOnViewClickListener(new GoodsViewListener(slrList, id));
        } else {
            resultBody.itemparams.goods_name = emptyText;
            resultBody.itemparams.goods_price = emptyText;
            resultBody.itemparams.goods_image = emptyText;
            resultBody.itemparams.goods_id = emptyText;
            resultBody.itemparams.appgoodsinfo_type = 0;
        }

        // An empty chatId falls back to the default setting id; only the explicit-id branch logs
        // what startChat returns.
        if (StrUtils.isEmpty(chatId)) {
            Ntalker.getInstance().startChat(context, defaultChatId, serviceName, null, null, resultBody);
        } else {
            LogUtils.debug("Ntalker", Ntalker.getInstance().startChat(context, chatId, serviceName, null, null, resultBody) + "");
        }
        // Type 1 matches the type SendGoodsClickListener sends, so those messages render in
        // xn_layout.
        Ntalker.getExtendInstance().message().setOnCustomMsgListener(1, R.layout.xn_layout, new GoodsMessageListener(slrList, context, goodsUrl));
    }

    /**
     * 访客轨迹
     *
     * @param ttl        显示的标题
     * @param goodsParam 卖家参数，冒号后为sellerid
     */
    public static void traceUser(Context context, String emptyText, String ttl, String goodsParam) {
        new TrailActionBody();
        TrailActionBody trailActionBody = new TrailActionBody();
        trailActionBody.ttl = ttl;
        // "seller:88" gives sellerid 88; an empty value, or one without a colon, gives an empty
        // sellerid.
        if (!StringUtils.isEmpty(goodsParam) && goodsParam.split(":").length > 1) {
            trailActionBody.sellerid = goodsParam.split(":")[1];
        } else {
            trailActionBody.sellerid = "";
        }
        Ntalker.getInstance().startAction(trailActionBody);
    }

    /**
     * 访客轨迹
     *
     * @param trailActionBody 轨迹参数
     */
    public static void traceUser(TrailActionBody trailActionBody) {
        Ntalker.getInstance().startAction(trailActionBody);
    }

    /**
     * 初始化小能。
     *
     * @param context
     */
    public static void initXN(Context context, boolean isDebug) {
        Ntalker.getInstance().initSDK(context, siteId, appKey);
        Ntalker.getInstance().enableDebug(isDebug);
    }

    /**
     * 订单页面追踪
     *
     * @param orderNumber   订单号
     * @param orderStutemen 订单状态
     */
    public static void traceOrder(String orderNumber, String orderStutemen) {
        Ntalker.getBaseInstance().startAction_order(orderNumber, orderStutemen);
    }
}
