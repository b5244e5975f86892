/*
 * Handles the order button. It counts the click, then either runs LoginValidateTask to check the
 * stored token when the user is logged in, or starts login with an OrderLoginCallback that
 * continues to goToOrder on success.
 */
package com.ixnorix.android.activities.view;

import android.view.View;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.utils.AppPrefs;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

class OrderClickListener implements View.OnClickListener {
    final ProductSecondSkillBodyView outer;

    OrderClickListener(ProductSecondSkillBodyView OuterClass) {
        this.outer = OuterClass;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        AnalyticsFacade.countClick("秒杀产品详情", "立即预定");
        // Login state comes from AppPrefs alone, and the task decides whether the token is still
        // valid.
        if (AppPrefs.isLogin()) {
            //已经是登录状态，校验token有效性
            outer.new LoginValidateTask().execute();
        } else {
            // 不是登录状态，转登录
            LoginLauncher.login(outer.context, new OrderLoginCallback(this),
                    "ORDER_NO_LOGIN");
        }
    }
}
