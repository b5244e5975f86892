package com.ixnorix.android.phone;

import com.ixnorix.android.phone.provider.entity.PaySuccessEntity;
import com.ixnorix.android.phone.provider.result.OrderShareAlertResult;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.OrderShareAlertTask.OrderShareAlertResultListener;
import com.ixnorix.android.utils.OrderShareHandleUtil;

/**
 * Order share prompt of Main: while the page is still loading it waits for initViews.
 */
class OrderShareAlertCallback implements OrderShareAlertResultListener {
    final Main main;

    OrderShareAlertCallback(Main main) {
        this.main = main;
    }

    @Override
    public void loadReslut(OrderShareAlertResult result) {
        PaySuccessEntity entity = result.getOrderShareAlert();
        if (entity == null) {
            return;
        }
        if (main.isLoading) {
            main.paySuccessEntity = entity;
            main.hasPendingOrderShare = true;
            LogUtils.info("", "orderShareV2==正在loading不显示.loading完了显示");
            return;
        }
        OrderShareHandleUtil.handleOrderShareAlert(main.context, entity.getMessage(), entity.getPoster(), entity.getOrderId());
        LogUtils.info("", "orderShareV2==显示");
    }
}
