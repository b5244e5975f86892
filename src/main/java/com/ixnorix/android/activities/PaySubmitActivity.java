/*
 * Shows a confirmation screen after a credit card payment is submitted, displaying the order id
 * from the launching intent. createActivityImpl reads the extras first, then inflates the layout,
 * fills the order text and attaches listeners, so the fields those steps use are already set. The
 * header back button, the check-order view and the hardware back key all call exit. Depending on
 * the backOrderList extra, exit either just closes the screen or opens the order list first.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

/**
 * 提交页面
 */
public class PaySubmitActivity extends BaseFragmentActivity {
    private Context mContext;
    private HeaderView headerView;
    private TextView orderTextView;

    /**
     * Stays 0 when the intent has no "orderId" extra, so the screen then shows "0".
     */
    private long orderId = 0;
    /**
     * When true, leaving this screen opens the order list instead of only closing it.
     */
    private boolean backOrderList;
    private View checkOrderView;

    @Override
    protected void destroyActivityImpl() {
    }

    @Override
    protected void createActivityImpl() {
        mContext = this;
        Intent intent = getIntent();
        if (intent.hasExtra("orderId")) {
            orderId = intent.getLongExtra("orderId", orderId);
        }
        if (intent.hasExtra("backOrderList")) {
            backOrderList = intent.getBooleanExtra("backOrderList", false);
        }
        initUI();
        initData();
        setListener();
    }

    @SuppressLint("InflateParams")
    private void initUI() {
        setContentView(getLayoutInflater().inflate(R.layout.activity_pay_submit, null), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.initForPayReseltDetail(R.string.pay_result_text);

        orderTextView = (TextView) findViewById(R.id.order_id);

        checkOrderView = findViewById(R.id.check_order);
    }

    private void initData() {
        // Concatenating with an empty string turns the long into text, so an orderId of 1234 shows
        // as "1234".
        orderTextView.setText(orderId + "");
    }

    private void setListener() {
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                exit();
            }
        });

        checkOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                exit();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed here so it goes through exit rather than the default finish; every
        // other key falls through to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exit();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    final void exit() {
        if (backOrderList) {
            // Starts the order list first, then finishes this activity 500 ms later on the main
            // handler rather than at once.
            AppUtils.goToOrderList(mContext, "1");
            AppGlobals.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        } else {
            finish();
        }

    }

    @Override
    protected void onResume() {
        // Records the page view before the base onResume runs.
        AnalyticsFacade.countView("信用卡支付提交成功");
        super.onResume();
    }

}
