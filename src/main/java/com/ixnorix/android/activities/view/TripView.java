/*
 * RelativeLayout that hosts the order list screen. Every constructor runs initView, which inflates
 * order_list_fregment into this view, looks up the OrderListFragment declared there, sets up the
 * header, and binds the login button. The context must be a FragmentActivity for that lookup.
 * initForLoad and resume both call refreshLogin, so a login made elsewhere takes effect on the
 * next resume. refreshLogin shows the login prompt when logged out, or hides it and reloads the
 * fragment's data when logged in.
 */
package com.ixnorix.android.activities.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixnorix.android.activities.fragment.OrderListFragment;
import com.ixnorix.android.activities.view.callback.PopupController;
import com.ixnorix.android.activities.view.callback.ViewLifecycle;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppPrefs;

import common.ui.screen.tools.FullScreenTools;

public class TripView extends RelativeLayout implements ViewLifecycle, PopupController {
    Context context;
    private OrderListFragment orderListFragment;
    private View notLoginView;  //當沒有登入的時候需要顯示的登入頁面


    public TripView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public TripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public TripView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private HeaderView headerView;

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mianView = inflater.inflate(R.layout.order_list_fregment, this, true);

        notLoginView = mianView.findViewById(R.id.notLoginLL);

        // The fragment is found by id through the support fragment manager after inflation. This
        // cast is why the context has to be a FragmentActivity.
        orderListFragment = (OrderListFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.orderListFregment);

        loginButton = mianView.findViewById(R.id.loginBtn);

        headerView = (HeaderView) mianView.findViewById(R.id.header_view1);

        // Passes this view as the header's controller; TripView implements PopupController for
        // that purpose.
        headerView.initForOrder(this.getResources().getString(R.string.my_order), this);

        // This must run after loginButton has been found above, or binding would dereference null.
        bindListeners();
        //刘海处理
        if (FullScreenTools.getFullScreenTools().isNotchScreen(((Activity) context).getWindow())) {
            int notchHeight = FullScreenTools.getFullScreenTools().getNotchHeight(((Activity) context).getWindow());
            //修改高度适配刘海的高度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
            layoutParams.height += notchHeight / 2;
            headerView.setPadding(0, notchHeight / 2, 0, 0);
            headerView.setLayoutParams(layoutParams);
        }


    }

    public void refreshLogin() {
        // The login flag in AppPrefs alone decides which state is shown.
        if (AppPrefs.isLogin()) {
            if (notLoginView != null) {
                notLoginView.setVisibility(View.GONE);
            }
            orderListFragment.initData();
        } else {
            notLoginView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Declared here but assigned in initView before bindListeners uses it.
     */
    private View loginButton;//登入

    private void bindListeners() {
        loginButton.setOnClickListener(new TripViewLoginClickListener(this));
    }

    @Override
    public void initForLoad() {
        refreshLogin();
    }

    @Override
    public void resume() {
        refreshLogin();
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setHideView(int type, String msg) {

    }

    @Override
    public void showPop() {

    }
}
