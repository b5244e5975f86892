/*
 * Shows the number of the failed order and routes every way out through exit(): the header back
 * button, the check-order button and the back key. When the activity was launched with
 * backOrderList set, exit opens the order list and finishes this screen half a second later;
 * otherwise it only finishes. A promotional image opens a fixed web page and is hidden once the
 * current time passes a fixed cutoff.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.DateUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

import java.util.Date;

public class PayFailActivity extends BaseFragmentActivity {
    Context mContext; // 上下文实例值

    private HeaderView headerView;// 头部视图
    private ImageView firstclub_link_iv;//第一俱乐部链接
    private View checkOrderView;// 查看订单详情按钮
    private TextView orderTextView;// 订单号
    /**
     * Stays 0 when the intent has no "orderId" extra, and is shown as a decimal number.
     */
    private long orderId = 0;// 订单号
    private boolean backOrderList;//直接支付关闭界面时，返回到订单列表

    @Override
    protected void createActivityImpl() {
        mContext = this;
        Intent intent = getIntent();
        if (intent.hasExtra("orderId")) {
            orderId = intent.getLongExtra("orderId", orderId);
        }
        if(intent.hasExtra("backOrderList")){
            backOrderList = intent.getBooleanExtra("backOrderList",false);
        }
        initUI();// 初始化UI
        initData();// 初始化数据
        setListener();// 初始化监听回调
    }

    @Override
    protected void destroyActivityImpl() {

    }

    /** 初始化UI */
    @SuppressLint("InflateParams")
    private void initUI() {
        setContentView(getLayoutInflater().inflate(R.layout.activity_pay_fail, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerView = (HeaderView) findViewById(R.id.header_view);// 头部视图
        headerView.initForPayReseltDetail(R.string.pay_result_text);
        orderTextView = (TextView) findViewById(R.id.order_id);
        checkOrderView = findViewById(R.id.check_order);
        firstclub_link_iv = (ImageView) findViewById(R.id.firstclub_link_iv);
        // The deprecated Date(year, month, day) constructor counts years from 1900 and months from
        // 0.
        Date date = new Date(119, 8, 20);// 2019-09-20
        Date date1 = new Date(System.currentTimeMillis());
        // The image is hidden only when DateUtils.isAfter reports that the current time is after
        // the cutoff; otherwise it keeps its layout visibility.
        if(DateUtils.isAfter(date1, date)){
            firstclub_link_iv.setVisibility(View.GONE);
        }
    }

    /** 初始化数据 */
    private void initData() {
        orderTextView.setText(orderId + "");
    }

    /** 初始化监听回调 */
    private void setListener() {
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                exit();
            }
        });
        // The check-order button calls exit too, so it leads to the same place as going back.
        checkOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                exit();
            }
        });
        firstclub_link_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AppUtils.goToWebUrl(mContext, "https://m.travel-shop.example/magazine/huodong/jointmembers/index.html");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that it follows the same exit path as the buttons.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 退出
     */
    final void exit() {
       if(backOrderList){
           // After the order list is requested, this screen is finished 500 ms later through the
           // main handler instead of at once.
           AppUtils.goToOrderList(mContext,"1");
           AppGlobals.getMainHandler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   finish();
               }
           },500);
       }else {
           finish();
       }
    }
    @Override
    protected void onResume() {
        // A view of this page is counted on every resume, before the superclass runs.
        AnalyticsFacade.countView("支付失败");
        super.onResume();
    }
}
