/*
 * Runs a sign-in screen that takes an email and password, or signs in through the Umeng social SDK
 * with the QQ, SINA or WEIXIN media types. A password login starts LoadUserLoginTask. An OAuth
 * login goes through doOauthVerify, which puts openId, token and sometimes unionId into fields,
 * and then starts LoadUserThirdLoginTask. Both tasks write the shared userLoginResult field. On
 * success they store the user through Setting, set isLogin and data, and finish the activity. The
 * static listener learns the outcome from a registration callback or from onDestroy, and each of
 * those clears it after calling it, so it fires at most once.
 */
package com.ixnorix.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnorix.android.activities.base.BaseFregmentActivity;
import com.ixnorix.android.activities.view.AoProgressDialog;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.application.AppConfig;
import com.ixnorix.android.authen.AuthenService;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserManageProvider;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.Setting;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.Tracer;
import com.renrovel.apptrack.AppTrack;
import com.tp.util.TextUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

public class UserLoginByEmailActivity extends BaseFregmentActivity implements View.OnClickListener {
    /**
     * Log tag made from the runtime class name; it is passed to LogUtils.e when an OAuth result
     * can't be read.
     */
    private final String TAG = getClass().getName();
    private HeaderView headerView;
    private EditText userName;
    private EditText password;
    private View btnLogin, forgetPasswordView, weiboView, qqView, weixinView, changeLoginView;
    /**
     * Read from the fields when the login button is clicked and used later by the background task.
     * The third-party task also saves userNameValue, so it holds whatever the last password
     * attempt left there.
     */
    private String userNameValue;
    private String passwordValue;
    /**
     * loginDialog covers password logins and is built again on each attempt; thirdLoginDialog is
     * built again on each goToLogin call and shared by the OAuth callbacks and
     * LoadUserThirdLoginTask.
     */
    private AoProgressDialog loginDialog, thirdLoginDialog;
    private Context mContext;
    /**
     * Written in doInBackground and read in onPostExecute of both tasks; a task's result is only
     * read after that task's own background step has finished.
     */
    private UserManageDataResult userLoginResult;
    /**
     * Text passed to the listener from onDestroy: the cancel string at first, then the success
     * string or the server's error message after an attempt.
     */
    private String data;
    /**
     * Static, so it outlives any one instance; it is set through setListener before the screen
     * opens and set back to null as soon as it has been called.
     */
    private static AuthenService.OnAuthenListener listener;
    private boolean isLogin = false;
    /**
     * A single social service instance, looked up by the "com.umeng.login" descriptor, handles
     * both OAuth and platform info requests.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
    private SinaSsoHandler sinaSsoHandler;
    private UMQQSsoHandler qqSsoHandler;
    private UMWXHandler wxHandler;
    /**
     * token, openId and unionId are filled by the OAuth callbacks and sent by
     * LoadUserThirdLoginTask; unionId is only set on the WEIXIN path and otherwise keeps its empty
     * start value.
     */
    private String token;
    private String openId;
    private int thirdLoginType;//1:QQ 2:weibo 3:weixin
    private String appId;
    private String appKey;
    private String unionId = "";
    /**
     * Setting key set to true after WEIXIN OAuth succeeds and to false after a WEIXIN OAuth error.
     */
    private String WX_CACHE_OK_KEY = "wx_cache_ok_key";
    /**
     * Replaces any listener already stored; because the field is static, the value is seen by the
     * next instance of this activity.
     */
    public static void setListener(AuthenService.OnAuthenListener l) {
        listener = l;
    }

    @Override
    protected void createActivityImpl() {
        // The order matters: the layout must be set before initUI looks up views, and setListner
        // attaches handlers to the views initUI found.
        mContext = this;
        setContentView(R.layout.activity_user_login_by_email);
        // Starts as the cancel message, so closing the screen without signing in reports a
        // cancellation.
        data = getString(R.string.cancel_login);
        initUI();
        setListner();
        initData();
    }

    @Override
    protected void destroyActivityImpl() {
    }

    private void initUI() {
        headerView = (HeaderView) findViewById(R.id.header_view);
        userName = (EditText) findViewById(R.id.et_zh);
        password = (EditText) findViewById(R.id.et_mima);
        btnLogin = findViewById(R.id.btn_login);
        headerView.initWithLeftImageMidTextRightText("邮箱登录", "注册");
        forgetPasswordView = findViewById(R.id.tv_find_password);
        weiboView = findViewById(R.id.login_weibo_view);
        qqView = findViewById(R.id.login_qq_view);
        weixinView = findViewById(R.id.login_weixin_view);
        changeLoginView = findViewById(R.id.tv_change_login);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by ID; the numbers passed to goToLogin follow the
        // thirdLoginType codes (QQ 1, weibo 2, weixin 3).
        int clickId = v.getId();
        if (clickId == qqView.getId()) {
            goToLogin(1);
        } else if (clickId == weixinView.getId()) {
            goToLogin(3);
        } else if (clickId == weiboView.getId()) {
            goToLogin(2);
        } else if (clickId == btnLogin.getId()) {
            userNameValue = userName.getText().toString().trim();
            // Writes the trimmed name back so the field shows the exact value sent to the server.
            userName.setText(userNameValue);
            passwordValue = password.getText().toString().trim();
            // When both fields are empty, only the user name toast is shown, because that branch
            // is checked first.
            if (TextUtils.isEmpty(userNameValue) || TextUtils.isEmpty(passwordValue)) {
                if (TextUtils.isEmpty(userNameValue)) {
                    Toast.makeText(this, R.string.please_input_user_name_email, Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(passwordValue)) {
                    Toast.makeText(this, R.string.please_input_password, Toast.LENGTH_LONG).show();
                }
            } else {
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow returns true only if it actually hid the keyboard. In
                // that case the login starts 250 ms later on the main handler; otherwise it starts
                // at once.
                boolean ret = imm.hideSoftInputFromWindow(this.getWindow().getDecorView()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (ret) {
                    AppGlobals.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loginUser();
                        }
                    }, 250);
                } else {
                    loginUser();
                }

            }
        } else if (clickId == forgetPasswordView.getId()) {
            mContext.startActivity(new Intent(mContext, UserFindPasswordByPhoneActivity.class));
        } else if (clickId == changeLoginView.getId()) {
            onChangeLogin();
        }
    }

    private void onChangeLogin() {
        finish();
    }

    /**
     * Shows a non-cancelable progress dialog, so the screen can't be used until LoadUserLoginTask
     * dismisses it in onPostExecute. The "" argument to execute is ignored by doInBackground.
     */
    private void loginUser() {
        loginDialog = new AoProgressDialog(mContext);
        loginDialog.setMessage(this.getString(R.string.user_manage_loading));
        loginDialog.setCancelable(false);
        loginDialog.show();
        new LoadUserLoginTask().execute("");
    }

    /**
     * Registers the SSO handler for the chosen type and sets the appId and appKey that
     * LoadUserThirdLoginTask sends. Each handler is created once and added to the SDK again on
     * every call. mediaType begins as SINA, so any type other than 1, 2 or 3 keeps that value.
     */
    private void goToLogin(int type) {
        thirdLoginType = type;
        thirdLoginDialog = new AoProgressDialog(mContext);
        SHARE_MEDIA mediaType = SHARE_MEDIA.SINA;
        if (type == 2) {
            if (sinaSsoHandler == null) {
                sinaSsoHandler = new SinaSsoHandler();
            }
            sinaSsoHandler.addToSocialSDK();
            mediaType = SHARE_MEDIA.SINA;
            appId = "";
            appKey = "YOUR_WEIBO_APP_KEY";
        } else if (type == 3) {
            if (wxHandler == null) {
                wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            }
            wxHandler.setRefreshTokenAvailable(false);
            wxHandler.addToSocialSDK();
            mediaType = SHARE_MEDIA.WEIXIN;
            // The install check runs after the WEIXIN handler is registered but before appId is
            // set and OAuth starts; if the package is missing, a tip is shown and nothing else
            // happens.
            if (!AppUtils.isAppInstalled(mContext, "com.tencent.mm")) {
                DialogUtils.showTipDialog(mContext, R.string.wx_not_installed);
                return;
            }
            appId = "YOUR_WEIXIN_APP_ID";
            appKey = "YOUR_WEIXIN_APP_SECRET";
        } else if (type == 1) {
            if (qqSsoHandler == null) {
                qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            }
            qqSsoHandler.addToSocialSDK();
            mediaType = SHARE_MEDIA.QQ;
            // Clears QQ's cached session before every QQ authorization.
            qqSsoHandler.cleanQQCache();
            appId = "YOUR_QQ_APP_ID";
            appKey = "YOUR_QQ_APP_KEY";
        }
        mController.doOauthVerify(mContext, mediaType, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                thirdLoginDialog.setMessage(getString(R.string.third_login_loading));
                // Skips showing the dialog once the activity is finishing, because its window is
                // going away; the other dismiss calls use the same guard.
                if (!isFinishing()) {
                    thirdLoginDialog.show();
                }
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                // A WEIXIN error with the app missing shows the not-installed tip; every other
                // error shows the generic third-party server error.
                if (platform.equals(SHARE_MEDIA.WEIXIN) && !AppUtils.isAppInstalled(mContext, "com.tencent.mm")) {
                    DialogUtils.showTipDialog(mContext, R.string.wx_not_installed);
                } else {
                    DialogUtils.showTipDialog(mContext, R.string.third_server_error);
                }
                if (platform.equals(SHARE_MEDIA.WEIXIN) && wxHandler != null) {
                    Setting.putBoolean(WX_CACHE_OK_KEY, false);
                    Setting.commit();
                }
                if(thirdLoginDialog != null && !isFinishing()) {
                    thirdLoginDialog.dismiss();
                }
            }

            @Override
            public void onComplete(final Bundle value, SHARE_MEDIA platform) {
                try {
                    // type is the goToLogin argument captured by this callback. For type 2 the
                    // Bundle is not used: uid and access_token come from a second getPlatformInfo
                    // call, which counts as success only when status is 200 and the map is
                    // non-null.
                    if (type == 2) {
                        thirdLoginDialog.show();
                        mController.getPlatformInfo(mContext, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onComplete(int status, Map<String, Object> map) {
                                if (status == 200 && map != null) {
                                    openId = map.get("uid").toString();
                                    token = map.get("access_token").toString();
                                    new LoadUserThirdLoginTask().execute("");
                                } else {
                                    DialogUtils.showTipDialog(mContext, R.string.third_server_error);
                                    if (thirdLoginDialog != null && !isFinishing()) {
                                        thirdLoginDialog.dismiss();
                                    }
                                }
                            }
                        });
                    } else {
                        // QQ and WEIXIN read their ids straight from the OAuth Bundle; only WEIXIN
                        // supplies a unionid.
                        if (type == 1) {
                            openId = value.getString("openid");
                            token = value.getString("access_token");
                        } else if(type == 3){
                            openId = value.getString("openid");
                            unionId = value.getString("unionid");
                            token = value.getString("access_token");
                            Setting.putBoolean(WX_CACHE_OK_KEY, true);
                            Setting.commit();
                        }
                        new LoadUserThirdLoginTask().execute("");
                    }

                } catch (Exception e) {
                    // An exception while reading the OAuth result is logged and shown as a server
                    // error tip, and no login task is started.
                    LogUtils.e(TAG, e.getMessage());
                    DialogUtils.showTipDialog(mContext, R.string.third_server_error);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                // A cancelled authorization only closes the dialog; data keeps its current text.
                if (thirdLoginDialog != null && !isFinishing()) {
                    thirdLoginDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends every plain click to onClick; the header's two buttons get their own listeners below.
     */
    private void setListner() {
        changeLoginView.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // AppConfig.isYybActivity picks the registration flow. In registForActivity any
                // success closes this screen. In regist, a success whose data is "email" leaves it
                // open. On failure, both refill the name field from the saved user name.
                if(AppConfig.isYybActivity) {
                    AuthenService.registForActivity(mContext, new AuthenService.OnAuthenListener() {

                        @Override
                        public void onFinished(boolean result, String data) {
                            if (result) {
                                if (listener != null) {
                                    listener.onFinished(result, data);
                                    // Clearing the static listener here means onDestroy, which
                                    // runs after finish, won't report the result a second time.
                                    listener = null;
                                }
                                finish();
                            }else{
                                userName.setText(Setting.getUserName());
                            }
                        }
                    });
                }else {
                    AuthenService.regist(mContext, new AuthenService.OnAuthenListener() {

                        @Override
                        public void onFinished(boolean result, String data) {
                            if (result) {
                                if (data == null || !data.equals("email")) {
                                    if (listener != null) {
                                        listener.onFinished(result, data);
                                        listener = null;
                                    }
                                    finish();
                                }
                            }else{
                                userName.setText(Setting.getUserName());
                            }
                        }
                    });
                }
            }
        });
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets data to the cancel message, so leaving by the back button after a failed
                // attempt reports a cancellation and not the old error text.
                data = getString(R.string.cancel_login);
                finish();
            }
        });
    }

    /**
     * Fills in a saved user name only when it is non-empty and not all digits. Then, after 500 ms,
     * it focuses the password field and toggles the keyboard. A saved name like "12345" is left
     * out, so the user name field gets the focus.
     */
    private void initData() {
        String name = Setting.getUserName();
        if (!TextUtils.isEmpty(name)&&!TextUtils.isDigitsOnly(name)) {
            userName.setText(name);
            AppGlobals.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    password.requestFocus();
                    InputMethodManager imm = (InputMethodManager) password.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 500);
        } else {
            AppGlobals.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    userName.requestFocus();
                    InputMethodManager imm = (InputMethodManager) userName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy() {
        // Reports the final state once: isLogin true with the success text, or false with the
        // cancel or error text in data.
        if (listener != null) {
            listener.onFinished(isLogin, data);
            listener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Calls userLogin off the main thread with the values captured at click time; onPostExecute
     * runs on the main thread and applies the result.
     */
    protected class LoadUserLoginTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserManageProvider userManageProvider = new UserManageProvider();
            userLoginResult = userManageProvider.userLogin(mContext, userNameValue,
                    passwordValue);
            return userLoginResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // The dialog is dismissed before the result is checked, so it closes on success,
                // failure or an exception further down.
                loginDialog.dismiss();
                if (result) {
                    Setting.saveUserInfo(userLoginResult.getUserInfo());
                    Setting.putLogin(true);
                    Setting.putUploadedPushId(Setting.getPushId());
                    // Only user types 0 and 4 keep the typed name for initData to fill in next
                    // time; any other type stores an empty name, so the user name field gets the
                    // focus.
                    if (userLoginResult.getUserInfo().getType() == 0 ||
                            userLoginResult.getUserInfo().getType() == 4) {
                        Setting.saveUserName(userNameValue);
                    } else {
                        Setting.saveUserName("");
                    }
                    data = getString(R.string.login_success);
                    isLogin = true;
                    Tracer.login(result, "");

                    //如果手机不存在则绑定手机
                    UserInfoEntity info = userLoginResult.getUserInfo();
                    // An account with no phone number goes to the phone binding flow first; the
                    // screen finishes when that flow calls back, whatever its result.
                    if(info != null && TextUtil.isEmpty(info.getPhoneNum())){
                        AuthenService.loginBindPhone(mContext, new AuthenService.OnAuthenListener() {
                            @Override
                            public void onFinished(boolean result, String data) {
                                finish();
                            }
                        }, "跳过" , 2);
                    }else {
                        finish();
                    }
                } else {
                    // On failure the screen stays open, and data keeps the server message, so
                    // onDestroy reports it if the user then leaves.
                    Toast.makeText(UserLoginByEmailActivity.this,
                            userLoginResult.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    data = userLoginResult.getErrorMsg();
                    Tracer.login(result, data);
                }
            } catch (Exception e) {
                // An exception while applying the result is only logged; the activity stays open
                // with its current state.
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }

            super.onPostExecute(result);
        }

    }

    /**
     * Sends the OAuth identity, platform code, app credentials, push id and unionId to
     * userThirdLogin. On success it stores the user the same way as LoadUserLoginTask, but always
     * finishes with no phone binding step.
     */
    protected class LoadUserThirdLoginTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog before the request; this also covers the case where the OAuth
            // callbacks did not leave it showing.
            if (thirdLoginDialog != null && !isFinishing()) {
                thirdLoginDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserManageProvider userManageProvider = new UserManageProvider();
            userLoginResult = userManageProvider.userThirdLogin(mContext, openId, thirdLoginType, token, appKey, appId,
                    Setting.getPushId(), unionId);
            return userLoginResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (thirdLoginDialog != null && !isFinishing()) {
                    thirdLoginDialog.dismiss();
                }
                if (result) {
                    Setting.saveUserInfo(userLoginResult.getUserInfo());
                    Setting.putLogin(true);
                    Setting.putUploadedPushId(Setting.getPushId());
                    // Uses the same user type rule as the password login, with the user name taken
                    // from the last password attempt.
                    if (userLoginResult.getUserInfo().getType() == 0 ||
                            userLoginResult.getUserInfo().getType() == 4) {
                        Setting.saveUserName(userNameValue);
                    } else {
                        Setting.saveUserName("");
                    }
                    data = getString(R.string.login_success);
                    isLogin = true;
                    Tracer.login(result, "");
                    finish();
                } else {
                    Toast.makeText(UserLoginByEmailActivity.this,
                            userLoginResult.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    data = userLoginResult.getErrorMsg();
                    Tracer.login(result, data);
                }
            } catch (Exception e) {
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }

            super.onPostExecute(result);
        }

    }

    @Override
    protected void onResume() {
        // Counts a page view each time the screen comes to the front, before the base class's
        // onResume runs.
        AppTrack.countView("用户登陆");
        super.onResume();
    }
}
