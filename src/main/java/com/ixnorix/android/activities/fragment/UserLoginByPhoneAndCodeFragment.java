/*
 * Lets a user log in with a phone number and an SMS code, or through QQ, Weibo or WeChat OAuth. An
 * image captcha gates the SMS request: the confirm button checks the typed captcha and runs
 * LoadSendCodeTask. On success, countRunable counts down on the main handler before the button is
 * enabled again. The login button runs LoadUserLoginTask; on success it saves the user in Setting
 * and opens the set-password flow before telling the listener. For third-party login, goToLogin
 * starts OAuth, authListener stores openId and token, and LoadUserThirdLoginTask sends them to the
 * server. Fields set on the main thread before each task starts are read in its background step.
 */
package com.ixnorix.android.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.xiaoneng.uiapi.Ntalker;

import com.ixnorix.android.activities.UserFindPasswordByPhoneActivity;
import com.ixnorix.android.activities.UserLoginActivity;
import com.ixnorix.android.activities.view.AoProgressDialog;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.application.AppConfig;
import com.ixnorix.android.authen.AuthenService;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.myinterface.LoginInterfaceForFragment;
import com.ixnorix.android.phone.provider.UserManageProvider;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.BitmapUtil;
import com.ixnorix.android.utils.ValidateCodeHelper;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.Setting;
import com.ixnorix.android.utils.Tracer;
import com.facebook.appevents.AppEventsLogger;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.reyun.sdk.TrackingIO;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

@Instrumented
public class UserLoginByPhoneAndCodeFragment extends Fragment implements View.OnClickListener {
    private final String TAG = getClass().getName();
    /**
     * Set to true only after a successful phone or third-party login; the third-party task passes
     * it to the listener.
     */
    private boolean isLogin = false;
    /**
     * Shared by both login tasks: written in doInBackground, then read in onPostExecute on the
     * main thread.
     */
    private UserManageDataResult userLoginResult;
    private EditText phoneNumValidateCode1EditText;
    private TextView phoneNumTextView;
    /**
     * Trimmed phone text captured when the login or confirm-code button is tapped; the background
     * tasks read it from here.
     */
    private String userNameValue;
    private String validateCode;
    /**
     * Status text: the cancel message after initData, then the success text or the server's error
     * message after a login task.
     */
    private String data;
    /**
     * May be null; every call site checks it before use.
     */
    private LoginInterfaceForFragment listener;
    private Context mContext;

    private AoProgressDialog loginDialog;

    // 第三方登录类型：1是qq，2是新浪，3是微信
    private int thirdLoginType;

    /**
     * Filled from the OAuth result map in authListener.onComplete; the map key depends on
     * thirdLoginType.
     */
    private String openId;

    /**
     * Access token from the same OAuth result, sent with openId to the server.
     */
    private String token;

    // 第三方登录框
    private AoProgressDialog thirdLoginDialog;
    /**
     * Set only on the WeChat path; it starts empty and keeps its last value between attempts.
     */
    private String unionId = "";

    /**
     * Set per platform by goToLogin and sent with the third-party login request, together with
     * appKey.
     */
    private String appId;
    private String appKey;

    private View btnLogin;
    private HeaderView headerView;
    private View forgetPasswordView;
    private View changeLoginView;
    private View weiboView;
    private View qqView;
    private View weixinView;

    /**
     * Root view cached across onCreateView calls, so the layout is inflated and the background
     * decoded only once.
     */
    private View v;

    private String imageValidateCodeInputValue;
    private EditText imageValidateCodeEditText;
    private ImageView validateCodeImageView;
    /**
     * Expected captcha text, replaced each time initValidateCode runs; the confirm button compares
     * input against it.
     */
    private String validateImageCode;
    private TextView btnConfirmCode;

    /**
     * Seconds left on the resend countdown; set to 60 after a successful send and decremented by
     * countRunable.
     */
    private int count;

    private DataResult sendCodeResult;

    /**
     * Setting flag: true after WeChat OAuth completes, false after a WeChat OAuth error.
     */
    private String WX_CACHE_OK_KEY = "wx_cache_ok_key";

    /**
     * Background bitmap decoded together with the cached view and recycled in onDestroy.
     */
    private Bitmap bitmap;

    /**
     * Public overload used by the host to receive login results and back presses; the private
     * setListener() overload wires the click handlers.
     */
    public void setListener(LoginInterfaceForFragment loginListener) {
        listener = loginListener;
    }

    private AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context comes from the container, so this assumes the fragment is placed in a parent
        // view.
        mContext = container.getContext();

        if (v == null) {
            v = inflater.inflate(R.layout.activity_login_by_phone_and_code, null);

            // Decodes the background at the display's width and height to fit the screen.
            bitmap = BitmapUtil.ReadBitmapById(mContext, R.drawable.login_background, this.getActivity().getWindowManager().getDefaultDisplay().getWidth(),this.getActivity().getWindowManager().getDefaultDisplay().getHeight());
            //获得一个Drawable对象
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            v.setBackgroundDrawable(bitmapDrawable);
        }

        // A view can have only one parent; the cached view must leave its old parent before it is
        // returned again, or adding it would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        // Runs on every creation, so the fields point at children of the cached view and listeners
        // are set again.
        initView(v);
        initData();
        setListener();
        return v;
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Runs on each resume, so the phone text is reset from the saved user name and a new
        // captcha replaces the one shown before.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the pixel memory of the background decoded in onCreateView.
        bitmap.recycle();
    }

    private void initData() {
        data = getString(R.string.cancel_login);
        phoneNumTextView.setText(Setting.getUserName());
        // Each call shows a fresh captcha image, so a captcha read earlier no longer matches.
        initValidateCode();
    }

    private void initView(View view) {
        headerView = (HeaderView) view.findViewById(R.id.header_view);
        btnLogin = view.findViewById(R.id.btn_login);
        // Header with title text on the left and a register text button on the right, handled in
        // setListener.
        headerView.initWithLeftImageMidTextRightText("手机登录","注册");
        forgetPasswordView = view.findViewById(R.id.tv_find_password);
        weiboView = view.findViewById(R.id.login_weibo_view);
        qqView = view.findViewById(R.id.login_qq_view);
        weixinView = view.findViewById(R.id.login_weixin_view);
        changeLoginView = view.findViewById(R.id.tv_change_login);
        phoneNumTextView = (TextView) view.findViewById(R.id.user_old_phone_num_text_view);
        btnConfirmCode = (TextView) view.findViewById(R.id.user_manage_edit_btn_confirm_text_view);
        phoneNumValidateCode1EditText = (EditText) view.findViewById(R.id.user_phone_num_validate1_edit_text);
        validateCodeImageView = (ImageView) view.findViewById(R.id.iv_validate_code);
        imageValidateCodeEditText = (EditText) view.findViewById(R.id.et_image_validate_code);
    }

    private void initValidateCode() {
        // The expected text is read from the same helper right after the bitmap is created and
        // kept for the confirm check.
        validateCodeImageView.setImageBitmap(ValidateCodeHelper.getInstance().createBitmap());
        validateImageCode = ValidateCodeHelper.getInstance().getCode();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The type numbers passed to goToLogin follow its scheme: QQ 1, Weibo 2, WeChat 3.
        int id = v.getId();
        if (id == qqView.getId()) {
            goToLogin(1);
        } else if (id == weixinView.getId()) {
            goToLogin(3);
        } else if(id == weiboView.getId()) {
            goToLogin(2);
        } else if (id == btnLogin.getId()) {
            // The trimmed number is written back so the view shows exactly what will be sent.
            userNameValue = phoneNumTextView.getText().toString().trim();
            phoneNumTextView.setText(userNameValue);
            // The SMS code is not trimmed; only emptiness is checked here, after the phone check.
            validateCode = phoneNumValidateCode1EditText.getText().toString();
            if (TextUtils.isEmpty(userNameValue)) {
                Toast toast =  Toast.makeText(getActivity(), R.string.please_input_user_name, Toast.LENGTH_LONG);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            } else if (TextUtils.isEmpty(validateCode)){
                Toast toast =  Toast.makeText(getActivity(), "请输入短信验证码", Toast.LENGTH_LONG);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            } else {
                //do login
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow returns true when it actually hid the keyboard; login
                // then starts 250 ms later instead of at once.
                boolean ret = imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                if (ret) //软键盘打开了
                {
                    AppGlobals.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loginUser();
                        }
                    }, 250);
                }
                else {
                    loginUser();
                }
            }
        } else if (id == forgetPasswordView.getId()) {
            mContext.startActivity(new Intent(mContext, UserFindPasswordByPhoneActivity.class));
        } else if(id == changeLoginView.getId()) {
            onChangeLogin();
        }
    }

    /**
     * Casts the host, so this fragment must be hosted by UserLoginActivity or a ClassCastException
     * is thrown.
     */
    private void onChangeLogin() {
        ((UserLoginActivity)getActivity()).goUserLoginByEmail();
    }

    private void loginUser() {
        // Non-cancelable progress dialog, dismissed in LoadUserLoginTask.onPostExecute.
        loginDialog = new AoProgressDialog(mContext);
        loginDialog.setMessage(getString(R.string.user_manage_loading));
        loginDialog.setCancelable(false);
        loginDialog.show();
        // The string argument is not read by doInBackground; inputs travel through fields.
        new LoadUserLoginTask().execute("");
    }



    /**
     * 第三方登陆
     * 1是qq登陆，2是新浪，3是微信
     * @param type
     */
    private void goToLogin(int type) {
        // Stored before OAuth starts so that authListener and LoadUserThirdLoginTask know which
        // platform replied.
        thirdLoginType = type;
        // A new dialog for each attempt; authListener shows it in onStart and dismisses it on
        // completion, error or cancel.
        thirdLoginDialog  = new AoProgressDialog(mContext);
        // Default only; for a type other than 1, 2 or 3 no OAuth starts.
        SHARE_MEDIA mediaType = SHARE_MEDIA.SINA;
        if(type == 2){
            mediaType = SHARE_MEDIA.SINA;
            appId = "YOUR_WEIBO_APP_ID";
            appKey = "YOUR_WEIBO_APP_KEY";
            UMShareAPI.get(getContext()).doOauthVerify(getActivity(),mediaType, authListener);
        }else if (type == 3) {
            mediaType = SHARE_MEDIA.WEIXIN;
            // If WeChat is missing, only a tip is shown and appId and appKey keep their previous
            // values.
            if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                DialogUtils.showTipDialog(mContext, R.string.wx_not_installed);
            } else {
                appId = "YOUR_WEIXIN_APP_ID";
                appKey = "YOUR_WEIXIN_APP_KEY";
                UMShareAPI.get(getContext()).doOauthVerify(getActivity(),mediaType, authListener);
            }
        }else if(type == 1){
            mediaType = SHARE_MEDIA.QQ;
            appId = "YOUR_QQ_APP_ID";
            appKey = "YOUR_QQ_APP_KEY";
            UMShareAPI.get(getContext()).doOauthVerify(getActivity(),mediaType, authListener);
        }

    }

    private void setListener() {

        btnLogin.setOnClickListener(this);
        changeLoginView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        weiboView.setOnClickListener(this);

        // The register button picks registForActivity or regist based on AppConfig.isYybActivity.
        headerView.setHeaderTxtBtnClickListener( new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (AppConfig.isYybActivity) {
                    AuthenService.registForActivity(mContext, new AuthenService.OnAuthenListener() {
                        @Override
                        public void onFinished(boolean result, String data) {
                            if (result) {
                                if(listener != null) {
                                    listener.loginResult(result, data);
                                }
                            } else {
                                // On failed registration, the phone text returns to the saved user
                                // name.
                                phoneNumTextView.setText(Setting.getUserName());
                            }
                        }
                    });
                } else {
                    AuthenService.regist(mContext, new AuthenService.OnAuthenListener() {
                        @Override
                        public void onFinished(boolean result, String data) {
                            if (result) {
                                // A successful result whose data is "email" is not passed on; null
                                // or any other data goes to the listener.
                                if(data == null || !data.equals("email")) {
                                    if(listener != null) {
                                        listener.loginResult(result, data);
                                    }
                                }
                            } else {
                                phoneNumTextView.setText(Setting.getUserName());
                            }
                        }
                    });
                }
            }
        });

        headerView.setHeaderGoBackClickListener( new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(listener != null) {
                    listener.goBack();
                }
            }
        });

        // Tapping the captcha image draws a new one and replaces the expected code.
        validateCodeImageView.setOnClickListener( new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                initValidateCode();
            }
        });

        btnConfirmCode.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Example: with expected "aB3d", input " aB3d " passes after the trim, but "ab3d"
                // fails, since equals is case-sensitive.
                imageValidateCodeInputValue = imageValidateCodeEditText.getText().toString().trim();
                userNameValue = phoneNumTextView.getText().toString().trim();
                if (!TextUtils.isEmpty(userNameValue)) {
                    if (validateImageCode.equals(imageValidateCodeInputValue)) {
                        loginDialog = new AoProgressDialog(mContext);
                        loginDialog.setMessage(getString(R.string.user_manage_loading));
                        loginDialog.show();
                        // Disabled until the send fails or the countdown reaches zero.
                        btnConfirmCode.setClickable(false);
                        btnConfirmCode.setEnabled(false);
                        // The SMS request uses the phone captured just above; the captcha itself
                        // is not sent.
                        new LoadSendCodeTask().execute("");
                    } else {
                        DialogUtils.showTipDialog(mContext, R.string.please_input_image_validate_code);
                    }
                } else {
                    DialogUtils.showTipDialog(mContext, R.string.please_input_phone);
                }
            }
        });
    }

    private void setPasswordAndNickName() {
        // The listener gets true and an empty string when the set-password flow finishes, whatever
        // result it reports.
        AuthenService.setPassword(mContext, new AuthenService.OnAuthenListener() {
            @Override
            public void onFinished(boolean result, String data) {
                if (listener != null) {
                    listener.loginResult(true, "");
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards fragment visibility changes to the analytics agent, like the onPause and
        // setUserVisibleHint overrides below.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * action登录
     */
    protected class LoadUserLoginTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Reads userNameValue and validateCode, set on the main thread before execute.
            UserManageProvider userManageProvider = new UserManageProvider();
            userLoginResult = userManageProvider.userLoginByPhoneAndCode(mContext, userNameValue,
                    validateCode);

            // The tracking and chat login calls run only for a successful attempt.
            boolean success = userLoginResult.isSuccess();
            // Tracking and chat-service login use the numeric user id as a string, and the chat
            // login also passes the nickname.
            if (success) {
                TrackingIO.setLoginSuccessBusiness(String.valueOf(userLoginResult.getUserInfo().getUserId()));
                logger.logEvent("LoginSuccess");

                Ntalker.getBaseInstance().login(String.valueOf(userLoginResult.getUserInfo().getUserId()),
                        userLoginResult.getUserInfo().getNickName(),
                        0);
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // The dialog is dismissed before anything else; any exception below is only
                // logged, so a detached fragment does not crash here.
                loginDialog.dismiss();
                if(result) {
                    Setting.saveUserInfo(userLoginResult.getUserInfo());
                    Setting.putLogin(true);
                    Setting.putUploadedPushId(Setting.getPushId());
                    // The phone number is kept as the saved user name only for user types 0 and 4;
                    // for any other type it is cleared.
                    if(userLoginResult.getUserInfo().getType() == 0 || userLoginResult.getUserInfo().getType()== 4) {
                        Setting.saveUserName(userNameValue);
                    } else {
                        Setting.saveUserName("");
                    }
                    data = getString(R.string.login_success);
                    isLogin = true;
                    Tracer.login(result,"");
                    //注册设置密码页面
                    AppGlobals.getMainHandler().removeCallbacks(countRunable);
                    // On success the listener is called from the set-password callback, not here.
                    setPasswordAndNickName();
                } else {
                    // On failure the server's message is shown and kept in data; the listener is
                    // not called.
                    Toast toast =  Toast.makeText(getActivity(), userLoginResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    data = userLoginResult.getErrorMsg();
                    Tracer.login(result,data);
                }
            } catch (Exception e) {
                LogUtils.d(this.getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 发送验证码
     */
    protected class LoadSendCodeTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserManageProvider userManageProvider = new UserManageProvider();
            // Requests an SMS code for the captured phone number; the result is kept for its error
            // message.
            sendCodeResult = userManageProvider.userLoginSmsSendCode(mContext, userNameValue);
            return sendCodeResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                loginDialog.dismiss();
                if(result) {
                    Toast toast = Toast.makeText(mContext, R.string.send_code_susccess, Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    // Trace: count 60, first tick after one second shows 59, and so on down to 0;
                    // the next tick sees 0 and enables the button, about 61 seconds in all.
                    count = 60;
                    AppGlobals.getMainHandler().postDelayed(countRunable, 1000L);
                } else {
                    // On failure the server message is shown and the button is enabled again right
                    // away.
                    DialogUtils.showTipDialog(mContext,sendCodeResult.getErrorMsg());
                    btnConfirmCode.setClickable(true);
                    btnConfirmCode.setEnabled(true);
                }
            } catch (Exception e) {
                LogUtils.d(this.getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Runs on the main handler once a second and posts itself again; the chain stops when count
     * reaches zero or the fragment is no longer added.
     */
    Runnable countRunable = new Runnable() {

        @Override
        public void run() {
            if(!isAdded()) {
                return;
            }
            if (count > 0) {
                count--;
                btnConfirmCode.setText(getString(R.string.send_code_time, count));
                AppGlobals.getMainHandler().postDelayed(countRunable, 1000L);
            } else {
                btnConfirmCode.setText(R.string.send_code);
                btnConfirmCode.setEnabled(true);
                btnConfirmCode.setClickable(true);
            }
        }
    };


    /**
     * 第三方登录action
     */
    protected class LoadUserThirdLoginTask extends
            IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() { // loading
            super.onPreExecute();
            // The dialog is shown only while the host activity is not finishing.
            if (thirdLoginDialog != null && !getActivity().isFinishing()) {
                thirdLoginDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {

            UserManageProvider userManageProvider = new UserManageProvider();
            // Sends openId, platform type, token, app key and id, push id and unionId; the result
            // goes into the shared userLoginResult.
            userLoginResult = userManageProvider.userThirdLogin(mContext,
                    openId, thirdLoginType, token,appKey,appId, Setting.getPushId(), unionId);
            return userLoginResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (thirdLoginDialog != null && !getActivity().isFinishing()) {
                    thirdLoginDialog.dismiss();
                }
                if (result) {
                    Setting.saveUserInfo(userLoginResult.getUserInfo());
                    Setting.putLogin(true);
                    Setting.putUploadedPushId(Setting.getPushId());
                    // Same user-name rule as phone login: only types 0 and 4 keep userNameValue,
                    // which holds whatever the last phone action captured, or null if none.
                    if (userLoginResult.getUserInfo().getType() != 0 && userLoginResult.getUserInfo().getType() != 4) {
                        Setting.saveUserName("");
                    } else {
                        Setting.saveUserName(userNameValue);
                    }
                    data = getString(R.string.login_success);
                    isLogin = true;
                    Tracer.login(result,"");
                    // Unlike phone login, the listener is told at once with no set-password step.
                    if(listener != null) {
                        listener.loginResult(isLogin, data);
                    }
                } else {
                    Toast toast =  Toast.makeText(getActivity(), userLoginResult.getErrorMsg(),  Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    data = userLoginResult.getErrorMsg();
                    Tracer.login(result,data);
                }
            } catch (Exception e) {
                LogUtils.d(this.getClass().getName(), e.getMessage(),e);
            }
            super.onPostExecute(result);
        }
    }

    UMAuthListener authListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // The message is set first, but the dialog is shown only while the activity is present
            // and not finishing.
            thirdLoginDialog.setMessage(getString(R.string.third_login_loading));
            if(getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            thirdLoginDialog.show();
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i,Map<String, String> data) {

            try {
                // For Weibo, fields are read and the dialog dismissed only when the map is
                // non-empty; the login task runs either way.
                if (thirdLoginType==2) {
                    if (data != null && data.size() > 0) {
                        openId = data.get("uid");
                        token = data.get("accessToken");
                        if(thirdLoginDialog.isShowing()){
                            thirdLoginDialog.dismiss();
                        }
                    }
                } else if(thirdLoginType==1){
                    // QQ uses the keys uid and accessToken; a null map throws here, and the catch
                    // shows the server-error tip without starting the task.
                    openId = data.get("uid");
                    token = data.get("accessToken");
                } else if(thirdLoginType==3){
                    // WeChat uses the keys openid, unionid and access_token, and records success
                    // in the WeChat cache flag.
                    openId = data.get("openid");
                    unionId = data.get("unionid");
                    token = data.get("access_token");
                    Setting.putBoolean(WX_CACHE_OK_KEY, true);
                    Setting.commit();
                }

                // A new task for each completed OAuth; it reads openId, token, unionId and
                // thirdLoginType from the fields.
                new LoadUserThirdLoginTask().execute("");
            } catch (Exception e) {
                DialogUtils.showTipDialog(mContext, R.string.third_server_error);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // For Weibo without the app, the not-installed tip is shown, and then the server-error
            // tip from the else below, which covers every non-WeChat platform.
            if (share_media.equals(SHARE_MEDIA.SINA)) {
                if(!(UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.SINA))){
                    DialogUtils.showTipDialog(mContext, R.string.wb_not_installed);
                }
            }
            if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                if (UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                    DialogUtils.showTipDialog(mContext, R.string.third_server_error);
                } else {
                    DialogUtils.showTipDialog(mContext, R.string.wx_not_installed);
                }
            } else {
                DialogUtils.showTipDialog(mContext, R.string.third_server_error);
            }
            // Marks the WeChat cache flag false after any WeChat error.
            if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
                Setting.putBoolean(WX_CACHE_OK_KEY, false);
                Setting.commit();
            }
            if (thirdLoginDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                thirdLoginDialog.dismiss();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // Cancel only closes the dialog; no login task starts.
            if (thirdLoginDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                thirdLoginDialog.dismiss();
            }
        }

    };
}
