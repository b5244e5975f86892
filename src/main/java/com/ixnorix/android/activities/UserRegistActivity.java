/*
 * Registers a new account with an email address and password, and also offers third-party sign-in
 * from the same screen. The register button validates the trimmed inputs, hides the keyboard,
 * shows a non-cancelable loading dialog and starts a background task. The task's result leads
 * either to a tip dialog carrying the server message or to an error toast. Success on either path
 * is reported through a static LogoutListener that a caller sets beforehand with setListener; it
 * is cleared after one call so it fires at most once. onActivityResult forwards results to the
 * social-share library so third-party authorization can complete.
 */
package com.ixnorix.android.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.result.EmailRegistDataResult;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.ThirdPartyLogin;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;
import com.umeng.socialize.UMShareAPI;

/**
 * 用户注册
 * 
 */
public class UserRegistActivity extends BaseFragmentActivity {

    /** 上下文参数 */
    Context mContext;

    /**
     * Input fields paired with their trimmed values; the values are refreshed on every register
     * click and read by the background task.
     */
    EditText userName;
    String userNameValue;

    EditText password;
    String passwordValue;

    EditText password2;
    String password2Value;

    /**
     * Written in doInBackground and read in onPostExecute for the message or the error text.
     */
    private EmailRegistDataResult userRegistResult;

    private HeaderView headerView;

    private View btnRegist;
    private View userAgreeView;
    private View weiboView, qqView, weixinView;

    private View thirdLoginView;

    private ThirdPartyLogin.LoginCallback userThirdListener;
    /**
     * Created together with the activity; initUserMergeThirdHandle attaches the callback that
     * closes this screen on a successful third-party login.
     */
    ThirdPartyLogin userThirdLoginHandle = new ThirdPartyLogin();

    /**
     * Static so a caller can set it before the activity exists; it is shared by every instance and
     * reset to null after being notified once.
     */
    static LoginLauncher.LogoutListener listener;

    // 注册中信息提示
    private LoadingDialog infoDialog;

    @Override
    protected void createActivityImpl() {
        mContext = this;

        // initUI must precede setListener because the handlers attach to the views it looks up;
        // the third-party callback is wired last.
        initUI();
        setListener();
        initUserMergeThirdHandle();
    }

    @Override
    protected void destroyActivityImpl() {

    }

    /**
     * 初始化UI
     */
    private void initUI() {
        setContentView(R.layout.user_regist);

        userName = (EditText) findViewById(R.id.et_zh);
        password = (EditText) findViewById(R.id.et_mima);
        password2 = (EditText) findViewById(R.id.et_mima2);

        btnRegist = findViewById(R.id.btn_regist);

        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.initForHeaderClose(R.string.user_regist);

        userAgreeView = findViewById(R.id.tv_regist_agreement);
        weiboView = findViewById(R.id.login_weibo_view);
        qqView = findViewById(R.id.login_qq_view);
        weixinView = findViewById(R.id.login_weixin_view);

        thirdLoginView = findViewById(R.id.third_login_view);

        // The third-party area is made visible only when a last city is known and its id is
        // non-zero; otherwise this code leaves its visibility unchanged.
        if (AppGlobals.lastCity != null && AppGlobals.lastCity.getCityId() != 0) {
            thirdLoginView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化第三方合并帐号回调函数
     */
    private void initUserMergeThirdHandle() {
        userThirdListener = new ThirdPartyLogin.LoginCallback() {

            @Override
            public void loginResult(boolean result, String loginWay) {
                // Failed third-party logins are ignored here. On success the listener, if one is
                // set, receives the fixed tag "third" rather than loginWay, and the screen closes
                // whether or not a listener was set.
                if (result) {
                    if (listener != null) {
                        listener.onFinished(result, "third");
                        listener = null;
                    }
                    finish();
                }
            }
        };
        userThirdLoginHandle.setListener(userThirdListener);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        btnRegist.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                userNameValue = userName.getText().toString().trim();
                passwordValue = password.getText().toString().trim();
                password2Value = password2.getText().toString().trim();

                // Checks run in this order and the first failure ends the click: any empty field
                // (spaces alone count as empty after trim), then email format, then confirmation
                // match, then a 6 to 20 character length.
                if (TextUtils.isEmpty(userNameValue) || TextUtils.isEmpty(passwordValue)
                        || TextUtils.isEmpty(password2Value)) {
                    Toast toast = Toast.makeText(UserRegistActivity.this,
                            R.string.regist_please_input_edit_box, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                if (AppUtils.isEmail(userNameValue)) {
                    // Example: "abc12" in both password fields passes the match and fails the
                    // length test, while "abcdef" and "abcdeg" fail the match first.
                    if (!password2Value.equals(passwordValue)) {
                        Toast toast = Toast.makeText(UserRegistActivity.this,
                                R.string.confirm_password_is_error, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    } else {
                        if (passwordValue.length() < 6 || passwordValue.length() > 20) {
                            Toast toast = Toast.makeText(UserRegistActivity.this,
                                    R.string.password_length_error, Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        } else {
                            // If hiding the keyboard changed its state, registration starts 250 ms
                            // later on the main handler; if the keyboard was already hidden, it
                            // starts at once.
                            InputMethodManager imm = (InputMethodManager) mContext
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm.hideSoftInputFromWindow(UserRegistActivity.this
                                    .getWindow().getDecorView().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS)) {
                                AppGlobals.getMainHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        userPhoneRegist();
                                    }
                                }, 250);
                            } else {
                                userPhoneRegist();
                            }
                        }
                    }
                } else {
                    Toast toast = Toast.makeText(UserRegistActivity.this, R.string.email_is_error,
                            Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }
        });

        userAgreeView.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent agreement = new Intent(mContext, WebInfoActivity.class);
                // The agreement URL is the WAP host from ItripClient with "agreement" appended;
                // WebInfoActivity receives it and a localized title as extras.
                agreement.putExtra("url", ItripClient.getsItripWapHost() + "agreement");
                agreement.putExtra("title", mContext
                        .getResources().getString(R.string.user_agreement_title));
                mContext.startActivity(agreement);
            }
        });
        headerView.setHeaderGoBackClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        weiboView.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // weiboView passes 2, qqView passes 1 and weixinView passes 3 to initData; the
                // outcome arrives later through userThirdListener.
                userThirdLoginHandle.initData(mContext, 2);
            }
        });

        qqView.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                userThirdLoginHandle.initData(mContext, 1);
            }
        });

        weixinView.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                userThirdLoginHandle.initData(mContext, 3);
            }
        });
    }

    /**
     * 注册帐号
     */
    final void userPhoneRegist() {
        // A fresh dialog is created for each attempt and made non-cancelable so it cannot be
        // dismissed while the request runs; onPostExecute dismisses it.
        infoDialog = new LoadingDialog(mContext);
        infoDialog.setMessage(getString(R.string.user_manage_loading));
        infoDialog.setCancelable(false);
        infoDialog.show();
        VdsAgent.showDialog(infoDialog);
        // The string argument is not read; the task uses userNameValue and passwordValue from the
        // fields.
        new LoadUserRegistTask().execute("");
    }

    /**
     * Stores the callback in the static field shared by all instances; a later call replaces the
     * previous listener.
     */
    public static void setListener(LoginLauncher.LogoutListener _listener) {
        listener = _listener;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Counts the page view under the label 用户注册 before the base onResume runs.
        AnalyticsFacade.countView("用户注册");
        super.onResume();
    }

    /**
     * 注册任务
     * 
     */
    protected class LoadUserRegistTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider userProvider = new UserProvider();
            // Runs off the UI thread with the email and password captured at click time.
            userRegistResult = userProvider.userRegist(mContext, userNameValue, passwordValue);
            return userRegistResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            try {
                // The dialog is dismissed before branching, so it closes on success and failure
                // alike. An exception anywhere in this block is logged at debug level and
                // swallowed, and super.onPostExecute still runs.
                infoDialog.dismiss();
                if (success) {
                    // On success the email is saved as the user name before the tip dialog
                    // appears.
                    AppPrefs.saveUserName(userNameValue);
                    DialogUtils.showTipDialog(mContext, userRegistResult.getMessage(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    // Pressing the tip dialog's button notifies the listener with
                                    // the tag "email" and clears it. finish is called only inside
                                    // this check, so with no listener set the screen stays open
                                    // after the dialog.
                                    if (listener != null) {
                                        listener.onFinished(true, "email");
                                        listener = null;
                                        finish();
                                    }
                                }
                            });
                } else {
                    Toast toast = Toast.makeText(UserRegistActivity.this,
                            userRegistResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(success);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result on lets the social-share library finish third-party authorizations
        // that return to this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
