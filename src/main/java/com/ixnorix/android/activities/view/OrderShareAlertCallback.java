/*
 * Receives the order-share alert result for MySelfView and either shows it at once or holds it
 * back, depending on whether the user center is still loading. A held alert stays on the owner for
 * later handling.
 */
package com.ixnorix.android.activities.view;

import com.ixnorix.android.phone.provider.entity.PaySuccessEntity;
import com.ixnorix.android.phone.provider.result.OrderShareAlertResult;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.OrderShareHandleUtil;
import com.ixnorix.android.utils.OrderShareAlertTask;

class OrderShareAlertCallback implements OrderShareAlertTask.OrderShareAlertResultListener {

    final MySelfView owner;

    OrderShareAlertCallback(MySelfView view) {
        owner = view;
    }

    @Override
    public void loadReslut(OrderShareAlertResult result) {
        // While loading, the alert is kept in paySuccess and flagged by pendingOrderShare instead
        // of being shown over the loading view.
        if (owner.userCenterLoading) {
            owner. paySuccess = result.getOrderShareAlert();
            owner. pendingOrderShare = true;
            LogUtils.info("", "orderShareV2==正在loading不显示.loading完了显示");
        } else {
            PaySuccessEntity success = result.getOrderShareAlert();
            // Otherwise the message, poster and order id of the alert are handed straight to the
            // share handler in the owner's context.
            OrderShareHandleUtil.handleOrderShareAlert(owner. context, success.getMessage(), success.getPoster(), success.getOrderId());
            LogUtils.info("", "orderShareV2==显示");
        }
    }
}
