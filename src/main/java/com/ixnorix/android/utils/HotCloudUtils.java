/*
 * Interface that only holds two string constants naming tracked payment and order events.
 */
package com.ixnorix.android.utils;

public interface HotCloudUtils {

    /**--------------------------------------------------
     * 热云统计监听的常量
     */
    //支付成功
    String pointPaySuccess = "支付成功";
    //提交订单
    String pointOrderSubmit = "订单提交";

}
