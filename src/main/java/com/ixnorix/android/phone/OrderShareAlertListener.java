/*
 * Receives the order-share alert result and either shows it at once or, while Main1 is still in
 * its first launch, parks it in pendingOrderShare and sets orderSharePending so it can be shown
 * later.
 */
package com.ixnorix.android.phone;

import com.ixnorix.android.phone.provider.entity.PaySuccessEntity;
import com.ixnorix.android.phone.provider.result.OrderShareAlertResult;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.OrderShareAlertTask.OrderShareAlertResultListener;
import com.ixnorix.android.utils.OrderShareHandleUtil;

class OrderShareAlertListener implements OrderShareAlertResultListener {
    final Main1 main;

    OrderShareAlertListener(Main1 main) {
        this.main = main;
    }

    @Override
    public void loadReslut(OrderShareAlertResult result) {
        if (main.isFirstLaunch) {
            main.pendingOrderShare = result.getOrderShareAlert();
            main.orderSharePending = true;
            LogUtils.info("", "orderShareV2==正在loading不显示.loading完了显示");
            return;
        }
        PaySuccessEntity entity = result.getOrderShareAlert();
        // Passes the entity's message, poster and order id to OrderShareHandleUtil, using Main1's
        // context.
        OrderShareHandleUtil.handleOrderShareAlert(main.context, entity.getMessage(), entity.getPoster(), entity.getOrderId());
        LogUtils.info("", "orderShareV2==显示");
    }
}
