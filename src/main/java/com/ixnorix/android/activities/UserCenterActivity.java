/*
 * Shows the account screen, which switches between a signed-out layout (login and register
 * buttons, default avatar) and a signed-in layout (nickname, avatar and a menu of account pages).
 * The activity is the click listener for every menu view and picks the action by comparing the
 * clicked view's id. refreshForLogin reads login state from Setting and runs on every resume and
 * after each AuthenService callback, so the screen follows login or logout done elsewhere. Menu
 * entries that need an account either open their page at once or first run the login flow and open
 * the page only if login succeeds.
 */
package com.ixnorix.android.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.activities.base.BaseFregmentActivity;
import com.ixnorix.android.activities.view.AoAlertDialog;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.authen.AuthenService;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.Setting;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

public class UserCenterActivity extends BaseFregmentActivity implements View.OnClickListener {

    private View loginView;
    private View registView;
    private ImageView userImageView;
    private View userLoginPart;
    private UserInfoEntity userInfo;
    private TextView emailTextView;
    private View userMenusView;
    private View orderImageMenu;
    private View favoriteImageMenu;
    private View userModifyPasswordView;
    private View userLogoutView;
    private View couponImageMenu;
    private View ticketImageMenu;
    private View passengerView;
    private View commentView;
    private View winView;
    private Context mContext;

    private SharedPreferences.Editor mEdit;

    private UMSocialService mController = UMServiceFactory.getUMSocialService(
            "com.umeng.login");
    private int thirdLoginType;

    @Override
    protected void destroyActivityImpl() {

    }

    @Override
    protected void createActivityImpl() {

        // Kept as the Context passed to AuthenService, the alert dialog and every startActivity
        // call; because it is this activity, the started screens join the current task without
        // extra intent flags.
        mContext = this;

        // initUI must run first: setListener dereferences the views it binds, and calling them in
        // the other order would throw a NullPointerException.
        initUI();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume redraws the header and menu when the user comes back from a
        // screen where the login state may have changed.
        refreshForLogin();
    }

    private HeaderView headerView;

    private void initUI() {
        // Inflating with a null parent drops the root layout params from the XML, so fill-parent
        // params are passed to setContentView explicitly.
        View favoriteView = getLayoutInflater().inflate(R.layout.user_center_activity, null);
        setContentView(favoriteView, new android.view.ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.initForOrderDetail(R.string.menu_user_center);

        loginView = findViewById(R.id.login);
        registView = findViewById(R.id.regist);
        userImageView = (ImageView) findViewById(R.id.user_image);
        userLoginPart = findViewById(R.id.user_login_part);
        emailTextView = (TextView) findViewById(R.id.email_text_view);
        userMenusView = findViewById(R.id.user_menus_view);
        orderImageMenu = findViewById(R.id.user_center_menu_order_view);
        favoriteImageMenu = findViewById(R.id.user_center_menu_favorite_view);
        couponImageMenu = findViewById(R.id.user_center_menu_coupon_view);
        userModifyPasswordView = findViewById(R.id.user_center_modify_password_view);
        userLogoutView = findViewById(R.id.user_center_log_out_view);
        ticketImageMenu = findViewById(R.id.user_center_menu_ticket_view);
        passengerView = findViewById(R.id.user_center_passenger_manage_view);
        winView = findViewById(R.id.user_center_menu_win_view);
        commentView = findViewById(R.id.user_center_menu_comment_view);
    }

    private void setListener() {

        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loginView.setOnClickListener(this);
        registView.setOnClickListener(this);
        orderImageMenu.setOnClickListener(this);
        favoriteImageMenu.setOnClickListener(this);
        couponImageMenu.setOnClickListener(this);
        userModifyPasswordView.setOnClickListener(this);
        userLogoutView.setOnClickListener(this);
        ticketImageMenu.setOnClickListener(this);
        passengerView.setOnClickListener(this);
        winView.setOnClickListener(this);
        commentView.setOnClickListener(this);
    }

    /**
     * 刷新登录信息
     */
    public void refreshForLogin() {

        // Both branches set every toggled view, so repeated calls always leave a consistent layout
        // whichever state came before.
        if (Setting.isLogin()) {
            userInfo = Setting.getUserInfo();
            emailTextView.setText(userInfo.getNickName());
            emailTextView.setVisibility(View.VISIBLE);
            userLoginPart.setVisibility(View.GONE);

            // The avatar value is stored as the view's tag and then handed to ImageUtil, which
            // sets the image from it.
            userImageView.setTag(userInfo.getAvatar());
            ImageUtil.setDrawable(userImageView, userInfo.getAvatar());

            // The account menu is visible only while signed in; the signed-out branch hides it, so
            // its entries are normally reached with a user present.
            userMenusView.setVisibility(View.VISIBLE);
            // 账号类型 1、2、3 不显示修改密码
            if (userInfo.getType() == 1
                    || userInfo.getType() == 2
                    || userInfo.getType() == 3) {
                // For example an account of type 2 hides the entry, while type 0 or 4 takes the
                // else branch and shows it.
                userModifyPasswordView.setVisibility(View.GONE);

            } else {
                userModifyPasswordView.setVisibility(View.VISIBLE);
            }
        } else {
            userImageView.setImageResource(R.drawable.user_default_icon);
            emailTextView.setVisibility(View.GONE);
            userLoginPart.setVisibility(View.VISIBLE);
            userMenusView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View v) {

        // Each branch compares against the id of a bound view, so if two views shared an id the
        // earlier branch would win.
        final int id = v.getId();
        if (id == loginView.getId()) {
            // The screen is refreshed whatever the result; after a failed login Setting still
            // reports signed out and the layout stays the same.
            AuthenService.login(mContext, new AuthenService.OnAuthenListener() {
                @Override
                public void onFinished(boolean result, String data) {
                    refreshForLogin();
                }
            });
        } else if (id == registView.getId()) {
            AuthenService.regist(mContext, new AuthenService.OnAuthenListener() {

                @Override
                public void onFinished(boolean result, String data) {
                    refreshForLogin();
                    // Only when registration reports "email" does a login flow start afterwards;
                    // any other data value, including null, just refreshes.
                    if ("email".equals(data)) {
                        AuthenService.login(mContext, new AuthenService.OnAuthenListener() {

                            @Override
                            public void onFinished(boolean result, String data) {
                                refreshForLogin();
                            }
                        });
                    }
                }
            });
        } else if (id == passengerView.getId()) {
            // Same pattern as the following menu entries: go straight there when signed in,
            // otherwise open the target only after a successful login.
            if (Setting.isLogin()) {

                goToPassengerList();
            } else {
                AuthenService.login(mContext, new AuthenService.OnAuthenListener() {
                    @Override
                    public void onFinished(boolean result, String data) {
                        // On a failed or cancelled login nothing happens; on success the page
                        // opens first and this screen is redrawn underneath it.
                        if (result) {
                            goToPassengerList();
                            refreshForLogin();
                        }
                    }
                });
            }
        } else if (id == commentView.getId()) {
            if (Setting.isLogin()) {

                goToCommentList();
            } else {
                AuthenService.login(mContext, new AuthenService.OnAuthenListener() {
                    @Override
                    public void onFinished(boolean result, String data) {
                        if (result) {
                            goToCommentList();
                            refreshForLogin();
                        }
                    }
                });
            }
        } else if (id == winView.getId()) {
            if (Setting.isLogin()) {

                goToWinView();
            } else {
                AuthenService.login(mContext, new AuthenService.OnAuthenListener() {

                    @Override
                    public void onFinished(boolean result, String data) {
                        if (result) {
                            goToWinView();
                            refreshForLogin();
                        }
                    }
                });
            }
        } else if (id == orderImageMenu.getId()) {
            if (Setting.isLogin()) {

                goToOrderView();
            } else {
                AuthenService.login(mContext, new AuthenService.OnAuthenListener() {
                    @Override
                    public void onFinished(boolean result, String data) {
                        if (result) {
                            goToOrderView();
                            refreshForLogin();
                        }
                    }
                });
            }
        } else if (id == favoriteImageMenu.getId()) {
            if (Setting.isLogin()) {

                goToCollectView();
            } else {
                AuthenService.login(mContext, new AuthenService.OnAuthenListener() {
                    @Override
                    public void onFinished(boolean result, String data) {
                        if (result) {
                            goToCollectView();
                            refreshForLogin();
                        }
                    }
                });
            }
        } else if (id == couponImageMenu.getId()) {
            if (Setting.isLogin()) {

                goToCouponView();
            } else {
                AuthenService.login(mContext, new AuthenService.OnAuthenListener() {
                    @Override
                    public void onFinished(boolean result, String data) {
                        if (result) {
                            goToCouponView();
                            refreshForLogin();
                        }
                    }
                });
            }
        } else if (id == ticketImageMenu.getId()) {
            // 点击无操作

        } else if (id == userModifyPasswordView.getId()) {
            // No login check here; the entry is only shown to signed-in users whose account type
            // is not 1, 2 or 3.
            goToModifyPasswordView();

        } else if (id == userLogoutView.getId()) {
            // Logout happens only after the user confirms; the cancel button gets no listener, so
            // it triggers nothing of its own.
            new AoAlertDialog.Builder(mContext)
                    .setTitle(R.string.dialog_title)
                    .setMessage(R.string.logout_confirm)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AuthenService.logout(mContext,
                                    new AuthenService.OnAuthenListener() {
                                        @Override
                                        public void onFinished(boolean result, String data) {
                                            // Redraws once logout reports back, whatever the
                                            // result, so the layout follows what Setting now
                                            // holds.
                                            refreshForLogin();
                                        }
                                    });
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
        }
    }

    private void goToPassengerList() {
        mContext.startActivity(new Intent(mContext, PassengerListActivity.class));
    }

    private void goToCommentList() {
        mContext.startActivity(new Intent(mContext, CommentListActivity.class));

    }

    private void goToCollectView() {
        mContext.startActivity(new Intent(mContext, CollectProductActivity.class));
    }

    private void goToModifyPasswordView() {
        mContext.startActivity(new Intent(mContext, UserModifyPasswordActivity.class));
    }

    private void goToCouponView() {
        mContext.startActivity(new Intent(mContext, CouponListActivity.class));
    }

    private void goToTicketView() {
        mContext.startActivity(new Intent(mContext, TicketListActivity.class));
    }

    private void goToOrderView() {
        mContext.startActivity(new Intent(mContext, OrderListActivity.class));
    }

    private void goToWinView() {
        mContext.startActivity(new Intent(mContext, WinActivity.class));
    }

}
