/*
 * Runs a login screen where the user signs in with a phone number and an SMS code, or through QQ,
 * Sina Weibo or WeChat authorization via the Umeng social SDK, with links to email login,
 * registration and password recovery. An image captcha is checked on the device before
 * LoadSendCodeTask asks the server for an SMS code, and countRunable then counts down before the
 * send button works again. The login button runs LoadUserLoginTask, which saves the user on
 * success and opens the set-password flow. goToLogin fills openId, token, appId, appKey and
 * unionId from the SDK callbacks, and LoadUserThirdLoginTask sends those fields to the server. The
 * static listener is set before launch and is told the outcome once, either by a sub-flow that
 * succeeds or by onDestroy with isLogin and data.
 */
package com.ixnorix.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.activities.base.BaseFregmentActivity;
import com.ixnorix.android.activities.view.AoProgressDialog;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.application.AppConfig;
import com.ixnorix.android.authen.AuthenService;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserManageProvider;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.ValidateCodeHelper;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.Setting;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.Tracer;
import com.renrovel.apptrack.AppTrack;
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

public class UserLoginByPhoneAndCodeActivity extends BaseFregmentActivity
        implements View.OnClickListener {
    /**
     * Built from the runtime class name and used as the log tag for third-party login errors.
     */
    private final String TAG = this.getClass().getName();
    private Context mContext;
    private HeaderView headerView;
    private View btnLogin;

    private AoProgressDialog loginDialog;
    private View forgetPasswordView;
    private View weiboView;
    private View qqView;
    private View weixinView;

    private View changeLoginView;

    /**
     * Written on the background thread by both login tasks and read in their onPostExecute on the
     * main thread.
     */
    private UserManageDataResult userLoginResult;

    /**
     * Phone number read and trimmed from phoneNumTextView when the login or send-code button is
     * pressed; both tasks and the third-party result handler read it.
     */
    private String userNameValue;

    /**
     * Set to true only after a successful server login, and passed to the listener in onDestroy.
     */
    private boolean isLogin = false;

    /**
     * Message handed to the listener: the cancel text at start and after pressing back, the
     * success text after a login, or the server error message after a failed one.
     */
    private String data;

    /**
     * 1, 2 or 3 as chosen in onClick, sent unchanged to userThirdLogin.
     */
    private int thirdLoginType;

    /**
     * Platform user id taken from the authorization bundle for QQ and WeChat, or from the "uid"
     * entry of the platform info for Weibo.
     */
    private String openId;

    /**
     * Set per platform in goToLogin and sent with the third-party login request; Weibo sets appId
     * to an empty string.
     */
    private String appKey;
    private String appId;
    private String token;
    private AoProgressDialog thirdLoginDialog;

    /**
     * One social service shared by every authorization, and also used in onActivityResult to find
     * the SSO handler for a returning request.
     */
    private UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.login");
    private SinaSsoHandler sinaSsoHandler;
    private UMWXHandler wxHandler;
    private UMQQSsoHandler qqSsoHandler;
    /**
     * Starts empty and is set only by a WeChat authorization, so a later QQ or Weibo login sends
     * whatever value is left in it.
     */
    private String unionId = "";
    /**
     * Settings key written true after a WeChat authorization succeeds and false after a WeChat
     * authorization error.
     */
    private String WX_CACHE_OK_KEY = "wx_cache_ok_key";

    private TextView phoneNumTextView;
    private TextView btnConfirmCode;
    private EditText phoneNumValidateCode1EditText;
    private ImageView validateCodeImageView;
    private EditText imageValidateCodeEditText;
    /**
     * Text drawn into the captcha image; the typed captcha must equal it exactly (case-sensitive
     * equals) before an SMS code is requested.
     */
    private String validateImageCode;
    private String imageValidateCodeInputValue;
    /**
     * Result of the last SMS send request, written in the background and read in onPostExecute.
     */
    private DataResult sendCodeResult;
    private String validateCode;

    /**
     * Seconds left before the send-code button is enabled again; set to 60 after a successful
     * send.
     */
    private int count;

    /**
     * Static so the caller can install it with setListener before the activity starts; each path
     * that reports sets it to null, so it is called at most once.
     */
    private static AuthenService.OnAuthenListener listener;

    @Override
    protected void destroyActivityImpl() {
    }


    /**
     * Replaces any listener set earlier; call it before starting this activity so the result
     * reaches the caller.
     */
    public static void setListener(AuthenService.OnAuthenListener l) {
        listener = l;
    }


    /**
     * The layout must be set before initUI looks up views, and initUI must run before setListner
     * and initData, which use those views. data starts as the cancel text so that closing the
     * screen without logging in reports a cancel.
     */
    @Override
    protected void createActivityImpl() {
        mContext = this;
        setContentView(R.layout.activity_login_by_phone_and_code);
        data = getString(R.string.cancel_login);
        initUI();
        setListner();
        initData();
    }


    @Override
    protected void onDestroy() {
        // Reports the final state unless a registration, email login or password step has already
        // reported and cleared the listener.
        if (listener != null) {
            listener.onFinished(isLogin, data);
            listener = null;
        }
        super.onDestroy();
    }

    private void initData(){
        // Prefills the phone field with the saved user name.
        phoneNumTextView.setText(Setting.getUserName());
        initValidateCode();
    }

    private void initUI(){
        headerView = (HeaderView) findViewById(R.id.header_view);
        btnLogin = findViewById(R.id.btn_login);
        headerView.initWithLeftImageMidTextRightText("手机登录", "注册");
        forgetPasswordView = findViewById(R.id.tv_find_password);
        weiboView = findViewById(R.id.login_weibo_view);
        qqView = findViewById(R.id.login_qq_view);
        weixinView = findViewById(R.id.login_weixin_view);
        changeLoginView = findViewById(R.id.tv_change_login);

        phoneNumTextView = (TextView) findViewById(R.id.user_old_phone_num_text_view);
        btnConfirmCode = (TextView) findViewById(R.id.user_manage_edit_btn_confirm_text_view);
        phoneNumValidateCode1EditText = (EditText) findViewById(R.id.user_phone_num_validate1_edit_text);
        validateCodeImageView = (ImageView) findViewById(R.id.iv_validate_code);
        imageValidateCodeEditText = (EditText) findViewById(R.id.et_image_validate_code);
    }

    private void initValidateCode(){
        // Runs at start and on each tap of the image, so every tap replaces the expected code
        // along with the picture.
        validateCodeImageView.setImageBitmap(ValidateCodeHelper.getInstance().createBitmap());
        validateImageCode = ValidateCodeHelper.getInstance().getCode();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the platform numbers match the type comment on goToLogin, for
        // example a tap on weixinView calls goToLogin(3).
        if (v.getId() == qqView.getId()) {
            goToLogin(1);
        } else if (v.getId() == weixinView.getId()) {
            goToLogin(3);
        } else if (v.getId() == weiboView.getId()) {
            goToLogin(2);
        } else if (v.getId() == btnLogin.getId()) {
            userNameValue = phoneNumTextView.getText().toString().trim();
            // Writes the trimmed value back so the field shows exactly what will be sent.
            phoneNumTextView.setText(userNameValue);
            validateCode = phoneNumValidateCode1EditText.getText().toString();
            // Only emptiness is checked here; the phone number's format is left to the server.
            if (TextUtils.isEmpty(userNameValue)) {
                Toast.makeText(this, R.string.please_input_user_name,
                        Toast.LENGTH_LONG).show();
                return;
            }else if(TextUtils.isEmpty(validateCode)){
                Toast.makeText(this, "请输入短信验证码",
                        Toast.LENGTH_LONG).show();
                return;
            }

            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // hideSoftInputFromWindow returns true when it actually hid a keyboard, and only then
            // is the login delayed by 250 ms.
            boolean ret = imm.hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            if (ret) {
                // give the keyboard time to close before showing the dialog
                AppGlobals.getMainHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        loginUser();

                    }
                }, 250);

            } else {
                loginUser();

            }

        } else if (v.getId() == forgetPasswordView.getId()) {
            Intent intent = new Intent(mContext,
                    UserFindPasswordByPhoneActivity.class);
            mContext.startActivity(intent);
        } else if (v.getId() == changeLoginView.getId()) {
            onChangeLogin();

        }

    }

    private void onChangeLogin() {
        // Opens the email login flow. On success its result is passed to this screen's listener
        // and the screen closes; on failure the user stays here.
        AuthenService.loginByEmail(mContext, new AuthenService.OnAuthenListener() {

            @Override
            public void onFinished(boolean result, String data) {
                if (result) {
                    if (listener != null) {
                        listener.onFinished(result, data);
                        listener = null;
                    }
                    finish();
                }

            }
        });
    }

    private void loginUser() {

        // The dialog cannot be cancelled, so it stays up until LoadUserLoginTask dismisses it in
        // onPostExecute.
        loginDialog = new AoProgressDialog(mContext);
        loginDialog.setMessage(getString(R.string.user_manage_loading));
        loginDialog.setCancelable(false);
        loginDialog.show();

        // The "" argument is not read by doInBackground, which takes its inputs from userNameValue
        // and validateCode.
        new LoadUserLoginTask().execute("");
    }

    // type: 1 = QQ, 2 = Sina Weibo, 3 = WeChat
    private void goToLogin(final int type) {
        // Stored for LoadUserThirdLoginTask. The dialog is created now but is only shown from the
        // SDK's onStart callback or by the task.
        thirdLoginType = type;
        thirdLoginDialog = new AoProgressDialog(mContext);
        SHARE_MEDIA mediaType = SHARE_MEDIA.SINA;

        if (type == 2) {

            // Each platform handler is created on first use and reused, but it is added to the SDK
            // again on every call.
            if (sinaSsoHandler == null) {
                sinaSsoHandler = new SinaSsoHandler();
            }
            sinaSsoHandler.addToSocialSDK();
            mediaType = SHARE_MEDIA.SINA;
            appId = "";
            appKey = "YOUR_SINA_APP_KEY";

        } else if (type == 3) {
            if (wxHandler == null) {
                wxHandler = new UMWXHandler(
                        this,
                        "YOUR_WX_APP_ID",
                        "YOUR_WX_APP_SECRET");
            }

            // Refresh tokens are switched off for WeChat, so each login goes through a fresh
            // authorization.
            wxHandler.setRefreshTokenAvailable(false);
            wxHandler.addToSocialSDK();
            mediaType = SHARE_MEDIA.WEIXIN;

            // Returns before any authorization when WeChat is not installed, leaving appId and
            // appKey with their previous values.
            boolean isAppInstalled = AppUtils.isAppInstalled(
                    mContext,
                    "com.tencent.mm");
            if (!isAppInstalled) {
                DialogUtils.showTipDialog(mContext,
                        R.string.wx_not_installed);
                return;
            }

            appId = "YOUR_WX_APP_ID";
            appKey = "YOUR_WX_APP_SECRET";
        } else if (type == 1) {
            if (qqSsoHandler == null) {
                qqSsoHandler = new UMQQSsoHandler(this,
                        "YOUR_QQ_APP_ID",
                        "YOUR_QQ_APP_KEY");
            }
            qqSsoHandler.addToSocialSDK();

            mediaType = SHARE_MEDIA.QQ;

            // Clears the QQ cache before each QQ authorization.
            qqSsoHandler.cleanQQCache();

            appId = "YOUR_QQ_APP_ID";
            appKey = "YOUR_QQ_APP_KEY";
        }

        // The SDK reports the authorization through the four callbacks below; only onComplete
        // moves on to the server login.
        mController.doOauthVerify(mContext, mediaType,
                new SocializeListeners.UMAuthListener() {

                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        thirdLoginDialog.setMessage(getString(R.string.third_login_loading));
                        // The dialog is shown only while the activity is not finishing, so it is
                        // never attached to a closing window.
                        if (isFinishing() == false) {
                            thirdLoginDialog.show();
                        }
                    }

                    @Override
                    public void onError(SocializeException e,
                                        SHARE_MEDIA platform) {

                        // On a WeChat error the installed check is repeated, so a missing app gets
                        // its own message; any other error shows the generic third-party server
                        // error.
                        if (
                                platform.equals(SHARE_MEDIA.WEIXIN) &&
                                        !AppUtils.isAppInstalled(mContext,
                                                "com.tencent.mm")) {
                            DialogUtils.showTipDialog(mContext,
                                    R.string.wx_not_installed);
                        } else {
                            DialogUtils.showTipDialog(mContext,
                                    R.string.third_server_error);
                        }
                        if (platform.equals(SHARE_MEDIA.WEIXIN) && wxHandler != null) {
                            Setting.putBoolean(WX_CACHE_OK_KEY, false);
                            Setting.commit();
                        }
                        // Closes the progress dialog after every failed authorization.
                        if (thirdLoginDialog != null && isFinishing() == false) {
                            thirdLoginDialog.dismiss();
                        }

                    }

                    @Override
                    public void onComplete(Bundle value,
                                           SHARE_MEDIA platform) {

                        try {
                            // Weibo needs a second SDK call, getPlatformInfo, to get the uid and
                            // token. QQ and WeChat give openid and access_token directly in the
                            // bundle.
                            if (type == 2) {
                                thirdLoginDialog.show();
                                mController.getPlatformInfo(mContext, SHARE_MEDIA.SINA,
                                        new SocializeListeners.UMDataListener() {

                                            @Override
                                            public void onStart() {
                                            }

                                            @Override
                                            public void onComplete(int status, Map<String, Object> info) {
                                                // The server login starts only when the info call
                                                // returns status 200 with a non-null map; otherwise
                                                // a tip is shown and the dialog is closed.
                                                if (status == 200 && info != null) {
                                                    // A missing "uid" or "access_token" entry throws
                                                    // here inside the data callback, which is outside
                                                    // the try block below.
                                                    openId = String.valueOf(info.get("uid")
                                                            .toString());
                                                    token = info.get("access_token")
                                                            .toString();
                                                    new LoadUserThirdLoginTask().execute("");
                                                } else {

                                                    DialogUtils
                                                            .showTipDialog(
                                                                    mContext,
                                                                    R.string.third_server_error);
                                                    if (thirdLoginDialog != null
                                                            && isFinishing() == false) {
                                                        thirdLoginDialog.dismiss();
                                                    }
                                                }

                                            }
                                        });
                            } else {

                                if (type == 1) {
                                    openId = value.getString("openid");
                                    token = value.getString("access_token");
                                } else if (type == 3) {
                                    openId = value.getString("openid");
                                    unionId = value.getString("unionid");
                                    token = value.getString("access_token");
                                    // Records that WeChat authorization succeeded, which is the
                                    // counterpart of the false value written in onError.
                                    Setting.putBoolean(WX_CACHE_OK_KEY, true);
                                    Setting.commit();
                                }

                                new LoadUserThirdLoginTask().execute("");
                            }

                        } catch (Exception e) {
                            LogUtils.e(TAG, e.getMessage());
                            DialogUtils.showTipDialog(mContext,
                                    R.string.third_server_error);
                        }

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        // A cancelled authorization only closes the dialog; data and isLogin keep
                        // their values.
                        if (thirdLoginDialog != null && isFinishing() == false) {
                            thirdLoginDialog.dismiss();
                        }

                    }
                });

    }

    private void setListner() {
        // The six views below share this activity's onClick, which tells them apart by id.
        btnLogin.setOnClickListener(this);
        changeLoginView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        weiboView.setOnClickListener(this);


        // The header's right button opens registration.
        headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // AppConfig.isYybActivity selects which registration flow the header's right
                // button opens.
                if (AppConfig.isYybActivity) {
                    AuthenService.registForActivity(mContext, new AuthenService.OnAuthenListener() {

                        @Override
                        public void onFinished(boolean result, String data) {
                            // When registration succeeds, its result goes to this screen's
                            // listener and the screen closes. When it fails, the phone field is
                            // refilled from the saved user name.
                            if (result) {
                                if (listener != null) {
                                    listener.onFinished(result, data);
                                    listener = null;
                                }

                                UserLoginByPhoneAndCodeActivity.this.finish();
                            }else {
                                phoneNumTextView.setText(Setting.getUserName());
                            }
                        }
                    });
                } else {
                    AuthenService.regist(mContext, new AuthenService.OnAuthenListener() {

                        @Override
                        public void onFinished(boolean result, String data) {
                            if (result) {
                                // When registration succeeds with data equal to "email", the
                                // screen stays open and the listener is kept; any other success,
                                // including null data, reports and closes.
                                if (data == null || !data.equals("email")) {
                                    if (listener != null) {
                                        listener.onFinished(result, data);
                                        listener = null;
                                    }

                                    UserLoginByPhoneAndCodeActivity.this.finish();
                                }
                            }else {
                                phoneNumTextView.setText(Setting.getUserName());
                            }
                        }
                    });
                }

            }
        });
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets data to the cancel text before finishing, so onDestroy reports a cancel
                // with the current isLogin value.
                data = getString(R.string.cancel_login);
                finish();
            }
        });
        validateCodeImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the captcha draws a new image and replaces the expected code.
                initValidateCode();
            }
        });
        btnConfirmCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the typed captcha and the phone number fresh on each tap.
                imageValidateCodeInputValue = imageValidateCodeEditText.getText().toString().trim();
                userNameValue = phoneNumTextView.getText().toString().trim();

                if(TextUtils.isEmpty(userNameValue)){
                    DialogUtils
                            .showTipDialog(
                                    mContext,
                                    R.string.please_input_phone);
                    return;
                }

                // The button is disabled before the request starts so a second tap cannot send a
                // duplicate SMS. LoadSendCodeTask turns it back on when the send fails, and
                // countRunable turns it on after a successful send.
                if(validateImageCode.equals(imageValidateCodeInputValue)){
                    loginDialog = new AoProgressDialog(mContext);
                    loginDialog.setMessage(getString(R.string.user_manage_loading));
                    loginDialog.show();
                    btnConfirmCode.setClickable(false);
                    btnConfirmCode.setEnabled(false);

                    new LoadSendCodeTask().execute("");
                }else {
                    DialogUtils
                            .showTipDialog(
                                    mContext,
                                    R.string.please_input_image_validate_code);
                }
            }
        });

    }

    /**
     * Each run lowers count by one and reposts itself one second later until count reaches zero.
     * For example, with count = 60 the first run shows 59, the run that sees 1 shows 0, and the
     * next run (count 0) restores the send text and re-enables the button. That is 61 runs, about
     * 61 seconds after the send.
     */
    Runnable countRunable = new Runnable() {
        @Override
        public void run() {
            if(count > 0){
                count--;
                btnConfirmCode.setText(getString(R.string.send_code_time, count));
                AppGlobals.getMainHandler().postDelayed(countRunable, 1000);
            }else {
                btnConfirmCode.setText(R.string.send_code);
                btnConfirmCode.setEnabled(true);
                btnConfirmCode.setClickable(true);
            }
        }
    };
    private void setPasswordAndNickName() {
        // Opens the set-password flow after a phone login. Whatever that flow returns, the
        // listener gets true with an empty string and the screen closes, so onDestroy then finds
        // the listener already cleared.
        AuthenService.setPassword(mContext, new AuthenService.OnAuthenListener() {

            @Override
            public void onFinished(boolean result, String data) {
                if (listener != null) {
                    listener.onFinished(true, "");
                    listener = null;
                }

                finish();
            }
        });
    }

    protected class LoadUserLoginTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            UserManageProvider userManageProvider = new UserManageProvider();
            // Runs off the main thread; the phone number and SMS code were captured on the main
            // thread before the task started.
            userLoginResult = userManageProvider.userLoginByPhoneAndCode(mContext,
                    userNameValue, validateCode);

            return userLoginResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // The non-cancelable dialog is closed first, so it goes away on both success and
                // failure.
                loginDialog.dismiss();

                if (result) {
                    // Persists the session: user info, the logged-in flag, and the current push id
                    // recorded as uploaded.
                    Setting.saveUserInfo(userLoginResult.getUserInfo());
                    Setting.putLogin(true);
                    Setting.putUploadedPushId(Setting.getPushId());
                    // the entered user name is only kept for user types 0 and 4
                    if (userLoginResult.getUserInfo().getType() == 0 ||
                            userLoginResult.getUserInfo().getType() == 4) {
                        Setting.saveUserName(userNameValue);
                    } else {
                        Setting.saveUserName("");
                    }
                    // isLogin and data are set before the password step, so a later onDestroy
                    // would still report success.
                    data = getString(R.string.login_success);
                    isLogin = true;
                    Tracer.login(result, "");
                    // A phone login does not finish here; it continues into
                    // setPasswordAndNickName.
                    setPasswordAndNickName();
                } else {
                    // On failure the error is shown and kept in data, and the screen stays open
                    // for another try.
                    Toast.makeText(UserLoginByPhoneAndCodeActivity.this,
                            userLoginResult.getErrorMsg(),
                            Toast.LENGTH_SHORT).show();
                    data = userLoginResult.getErrorMsg();
                    Tracer.login(result, data);
                }
            } catch (Exception e) {
                LogUtils.d(this.getClass().getName(), e.getMessage(), e);
            }

            super.onPostExecute(result);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes SSO results to the Umeng handler registered for this request code, so the
        // authorization callbacks in goToLogin can complete.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        // Records a page view each time the screen resumes.
        AppTrack.countView("用户登陆");
        super.onResume();
    }


    protected class LoadUserThirdLoginTask extends
            IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the same dialog that the authorization used, unless the activity is finishing.
            if (thirdLoginDialog != null && isFinishing() == false) {
                thirdLoginDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {

            UserManageProvider userManageProvider = new UserManageProvider();
            // Sends the fields that goToLogin's callbacks filled in, together with the current
            // push id.
            userLoginResult = userManageProvider.userThirdLogin(mContext,
                    openId, thirdLoginType, token, appKey,
                    appId, Setting.getPushId(), unionId);
            return userLoginResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (thirdLoginDialog != null && isFinishing() == false) {
                    thirdLoginDialog.dismiss();
                }
                if (result) {
                    Setting.saveUserInfo(userLoginResult.getUserInfo());
                    Setting.putLogin(true);
                    Setting.putUploadedPushId(Setting.getPushId());

                    // userNameValue here is whatever was last read from the phone field by a
                    // button press; for other user types an empty name is saved.
                    if (userLoginResult.getUserInfo().getType() == 0 ||
                            userLoginResult.getUserInfo().getType() == 4) {
                        Setting.saveUserName(userNameValue);
                    } else {
                        Setting.saveUserName("");
                    }
                    data = getString(R.string.login_success);
                    isLogin = true;

                    Tracer.login(result, "");
                    // Unlike the phone login, a third-party login finishes right away without the
                    // password step, and onDestroy reports the success.
                    finish();
                } else {
                    Toast.makeText(UserLoginByPhoneAndCodeActivity.this, userLoginResult.getErrorMsg(),
                            Toast.LENGTH_SHORT).show();
                    // On failure the error is shown and kept in data; the screen stays open.
                    data = userLoginResult.getErrorMsg();

                    Tracer.login(result, data);
                }
            } catch (Exception e) {
                LogUtils.d(this.getClass().getName(), e.getMessage(), e);
            }

            super.onPostExecute(result);

        }
    }

    protected class LoadSendCodeTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            UserManageProvider userManageProvider = new UserManageProvider();
            // Requests an SMS code for the phone number captured when the send button was pressed.
            sendCodeResult = userManageProvider.userLoginSmsSendCode(mContext,
                    userNameValue);

            return sendCodeResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // Closes the dialog shown by the send button before handling the result.
                loginDialog.dismiss();

                if (result) {
                    Toast.makeText(mContext, R.string.send_code_susccess, Toast.LENGTH_SHORT).show();
                    // Starts the 60-second countdown; the first tick runs one second later.
                    count = 60;
                    AppGlobals.getMainHandler().postDelayed(countRunable, 1000);
                } else {
                    DialogUtils
                            .showTipDialog(
                                    mContext,
                                    sendCodeResult.getErrorMsg());
                    // After a failed send the button is enabled again right away, without a
                    // countdown.
                    btnConfirmCode.setClickable(true);
                    btnConfirmCode.setEnabled(true);
                }
            } catch (Exception e) {
                LogUtils.d(this.getClass().getName(), e.getMessage(), e);
            }

            super.onPostExecute(result);

        }
    }
}
