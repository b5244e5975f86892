/*
 * Phone-number and password sign-in screen hosted by UserLoginActivity, with an OAuth sign-in path
 * for QQ, Weibo and WeChat and a registration entry in the header. A login click trims and checks
 * both fields, hides the keyboard, then runs LoadUserLoginTask: its background step calls
 * UserManageProvider, and its UI step saves the account in Setting and reports to the listener.
 * The OAuth path sets thirdLoginType, gets a token through authListener, then runs
 * LoadUserThirdLoginTask, which has the same save-and-report steps. Both tasks share
 * userLoginResult, data and isLogin through fields, so each onPostExecute reads what its own
 * doInBackground wrote.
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
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.BitmapUtil;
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
public class UserLoginByPhoneAndPswFragment extends Fragment implements View.OnClickListener {
    private final String TAG = this.getClass().getName();
    private Context mContext;
    /**
     * Receives loginResult and goBack calls; it may stay null, and every call site checks it
     * before use.
     */
    private LoginInterfaceForFragment listener;
    /**
     * Root view kept across onCreateView calls, so the layout and background bitmap are built only
     * on the first call and reused afterwards.
     */
    private View v;
    /**
     * Set to true only after a successful password or third-party login, then passed with data to
     * listener.loginResult.
     */
    private boolean isLogin = false;
    /**
     * Message for the listener: initData resets it to the cancel_login text, and a login replaces
     * it with the success text or the server's error message.
     */
    private String data;
    private EditText userName;
    private EditText password;
    private View btnLogin;
    /**
     * Captured on the UI thread at click time and read later from LoadUserLoginTask's background
     * thread.
     */
    private String userNameValue;
    private String passwordValue;
    /**
     * Written by doInBackground of whichever login task ran last and read by that task's
     * onPostExecute.
     */
    private UserManageDataResult userLoginResult;
    private AoProgressDialog loginDialog;
    private AoProgressDialog thirdLoginDialog;
    private HeaderView headerView;
    private View forgetPasswordView;
    private View changeLoginView;
    private Bitmap bitmap;
    /**
     * Starts empty, and only the WeChat branch of authListener sets it; every third-party login
     * request sends it.
     */
    private String unionId = "";

    /**
     * appId and appKey are set per platform in goToLogin; openId and token come from the OAuth
     * callback; thirdLoginType uses 1 for QQ, 2 for Weibo and 3 for WeChat, as mapped in
     * goToLogin.
     */
    private String appId;
    private String appKey;
    private String openId;
    private String token;
    private int thirdLoginType;

    /**
     * Setting key that is stored as true after WeChat authorization completes and as false after a
     * WeChat authorization error.
     */
    private String WX_CACHE_OK_KEY = "wx_cache_ok_key";

    public void setListener(LoginInterfaceForFragment listener) {
        this.listener = listener;
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();

        // Inflates and decodes the background only the first time; later calls go straight to
        // reusing v.
        if (v == null) {
            v = inflater.inflate(R.layout.activity_user_login_by_phone, null);
            // Passes the display width and height to BitmapUtil.ReadBitmapById for the background
            // image, and onDestroy recycles the same bitmap.
            bitmap = BitmapUtil.ReadBitmapById(mContext, R.drawable.login_background,
                    getActivity().getWindowManager().getDefaultDisplay().getWidth(), getActivity().getWindowManager().getDefaultDisplay().getHeight());
            v.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
        // A reused root can still be attached to the previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }

        // Runs on every onCreateView, so fields and click listeners are rebound to the current
        // views; initData must follow initView because it uses userName and password.
        initView(v);
        initData();
        setListener();

        return v;
    }


    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Also runs on resume, so data is reset and the saved digit-only user name is filled in
        // again each time the fragment comes back.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bitmap.recycle();
    }

    private void initView(View view) {
        headerView = (HeaderView) view.findViewById(R.id.header_view);
        userName = (EditText) view.findViewById(R.id.et_zh);
        password = (EditText) view.findViewById(R.id.et_mima);
        btnLogin = view.findViewById(R.id.btn_login);
        // Header title and right-hand text; setListener makes that right text start registration.
        headerView.initWithLeftImageMidTextRightText("手机登录", "注册");
        forgetPasswordView = view.findViewById(R.id.tv_find_password);
        changeLoginView = view.findViewById(R.id.tv_change_login);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Picks the action by comparing the clicked view's id with the ids of the three wired
        // views.
        if (id == btnLogin.getId()) {
            userNameValue = userName.getText().toString().trim();
            // Writes the trimmed value back, so the field shows exactly the name that will be
            // sent.
            userName.setText(userNameValue);
            passwordValue = password.getText().toString().trim();

            // Logs in only when both fields are non-empty; if both are empty, only the user-name
            // toast is shown.
            if (TextUtils.isEmpty(userNameValue) == false && TextUtils.isEmpty(passwordValue) == false) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Returns true only when a keyboard was actually hidden; in that case loginUser
                // waits 250 ms, so the progress dialog opens after the keyboard has gone.
                boolean ret = imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
            } else if (TextUtils.isEmpty(userNameValue) == true) {
                VdsAgent.showToast(Toast.makeText(getActivity(), R.string.please_input_user_name_phone, Toast.LENGTH_LONG));
            } else if (TextUtils.isEmpty(passwordValue) == true) {
                VdsAgent.showToast(Toast.makeText(getActivity(), R.string.please_input_password, Toast.LENGTH_LONG));
            }
        } else if (id == forgetPasswordView.getId()) {
            Intent i = new Intent(mContext, UserFindPasswordByPhoneActivity.class);
            mContext.startActivity(i);
        } else if (id == changeLoginView.getId()) {
            onChangeLogin();
        }
    }

    /**
     * Casts the host to UserLoginActivity, so the fragment can switch to email login only while it
     * is hosted by that activity.
     */
    private void onChangeLogin() {
        ((UserLoginActivity) getActivity()).goUserLoginByEmail();
    }

    /**
     * The dialog cannot be cancelled, which blocks further clicks until onPostExecute dismisses
     * it; the "" argument is ignored by doInBackground.
     */
    private void loginUser() {
        loginDialog = new AoProgressDialog(mContext);
        loginDialog.setMessage(getString(R.string.user_manage_loading));
        loginDialog.setCancelable(false);
        loginDialog.show();
        new LoadUserLoginTask().execute("");
    }

    /**
     * Facebook event logger; the background task uses it to record a LoginSuccess event.
     */
    private AppEventsLogger logger = AppEventsLogger.newLogger(this.getContext());
    protected class LoadUserLoginTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            UserManageProvider userManageProvider = new UserManageProvider();
            // Network login on the background thread, using the values captured at click time.
            userLoginResult = userManageProvider.userLogin(mContext, userNameValue, passwordValue);

            //统计
            if (userLoginResult.isSuccess()) {
                // On success only, the user id is reported as a string to analytics, and the same
                // id and nickname log in to the chat SDK.
                TrackingIO.setLoginSuccessBusiness(userLoginResult.getUserInfo().getUserId()+"");
                logger.logEvent("LoginSuccess");
                Ntalker.getBaseInstance().login(userLoginResult.getUserInfo().getUserId()+"",userLoginResult.getUserInfo().getNickName(),0);
            }

            return userLoginResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                loginDialog.dismiss();
                // Result is null-checked before unboxing; any other value, including false, takes
                // the error branch.
                if (result != null && result) {
                    Setting.saveUserInfo(userLoginResult.getUserInfo());
                    Setting.putLogin(true);
                    Setting.putUploadedPushId(Setting.getPushId());
                    // Account types 0 and 4 keep the typed name so initData can refill it later;
                    // other types clear the saved name.
                    if (userLoginResult.getUserInfo().getType() == 0 || userLoginResult.getUserInfo().getType() == 4) {
                        Setting.saveUserName(userNameValue);
                    } else {
                        Setting.saveUserName("");
                    }
                    data = getString(R.string.login_success);
                    isLogin = true;

                    Tracer.login(result, "");

                    if (listener != null) {
                        listener.loginResult(isLogin, data);
                    }
                } else {
                    // Shows the server's error message and keeps it in data, but the listener is
                    // not called on failure.
                    VdsAgent.showToast(Toast.makeText(getActivity(), userLoginResult.getErrorMsg(), Toast.LENGTH_SHORT));
                    data = userLoginResult.getErrorMsg();

                    Tracer.login(result, data);
                }
            } catch (Exception e) {
                // Any exception in this block, such as getString on a fragment that is no longer
                // attached, is logged and swallowed.
                LogUtils.d(this.getClass().getName(), e.getMessage(), e);
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Callbacks for doOauthVerify; they read thirdLoginType and thirdLoginDialog, which goToLogin
     * sets before starting authorization.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
            thirdLoginDialog.setMessage(getString(R.string.third_login_loading));
            // The dialog is shown only while the host activity exists and is not finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                thirdLoginDialog.show();
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            try {
                // Result map keys differ by platform: QQ and Weibo give uid and accessToken, while
                // WeChat gives openid, unionid and access_token.
                if (thirdLoginType == 2) {
                    // Only the Weibo branch checks the map; in the QQ and WeChat branches a null
                    // map throws, which is caught below and shown as third_server_error.
                    if (data != null && data.size() > 0) {
                        openId = data.get("uid");
                        token = data.get("accessToken");

                        if (thirdLoginDialog.isShowing()) {
                            thirdLoginDialog.dismiss();
                        }
                    }
                } else if (thirdLoginType == 1) {
                    openId = data.get("uid");
                    token = data.get("accessToken");
                } else if (thirdLoginType == 3){
                    openId = data.get("openid");
                    unionId = data.get("unionid");
                    token = data.get("access_token");

                    Setting.putBoolean(WX_CACHE_OK_KEY,true);
                    Setting.commit();
                }

                // Starts the server-side login for every thirdLoginType once the tokens are read.
                new LoadUserThirdLoginTask().execute("");

            } catch (Exception e) {
                DialogUtils.showTipDialog(mContext, R.string.third_server_error);
            }

        }

        // The tip names the missing app when Weibo or WeChat is not installed; any other failure
        // gets the generic server-error tip.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            //授权接口调用错误的时候的回调
            if (platform.equals(SHARE_MEDIA.SINA) &&
                    !UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.SINA)) {
                DialogUtils.showTipDialog(mContext, R.string.wb_not_installed);
            } else if (platform.equals(SHARE_MEDIA.WEIXIN) &&
                    !UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                DialogUtils.showTipDialog(mContext, R.string.wx_not_installed);
            } else {
                DialogUtils.showTipDialog(mContext, R.string.third_server_error);
            }

            // A WeChat error clears the WeChat cache flag, no matter which tip was shown.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                Setting.putBoolean(WX_CACHE_OK_KEY,false);
                Setting.commit();
            }
            if (thirdLoginDialog != null) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    thirdLoginDialog.dismiss();
                }
            }
        }

        // Cancelling only closes the dialog, so no server login is attempted.
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            //授权取消的回调
            if (thirdLoginDialog != null) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    thirdLoginDialog.dismiss();
                }
            }
        }
    };

    /**
     * Type 1 starts QQ authorization, 2 Weibo and 3 WeChat; any other value only stores the type
     * and creates the dialog. WeChat first checks that the app is installed and shows a tip
     * instead of authorizing when it is not.
     */
    private void goToLogin(int type) {
        thirdLoginType = type;
        thirdLoginDialog = new AoProgressDialog(mContext);
        // Default that each handled branch overwrites before it is used.
        SHARE_MEDIA mediaType = SHARE_MEDIA.SINA;
        if (type == 2) {
            //微博
            mediaType = SHARE_MEDIA.SINA;
            appId = "YOUR_WEIBO_APP_ID";
            appKey = "YOUR_WEIBO_APP_SECRET";
            UMShareAPI.get(getContext()).doOauthVerify(getActivity(), mediaType, authListener);
        } else if (type == 3) {
            //微信
            mediaType = SHARE_MEDIA.WEIXIN;
            if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                DialogUtils.showTipDialog(mContext, R.string.wx_not_installed);
            } else {
                appId = "YOUR_WECHAT_APP_ID";
                appKey = "YOUR_WECHAT_APP_SECRET";
                UMShareAPI.get(getContext()).doOauthVerify(getActivity(), mediaType, authListener);
            }
        } else if (type == 1 ) {
            //qq
            mediaType = SHARE_MEDIA.QQ;
            appId = "YOUR_QQ_APP_ID";
            appKey = "YOUR_QQ_APP_KEY";
            UMShareAPI.get(getContext()).doOauthVerify(getActivity(), mediaType, authListener);
        }
    }

    /**
     * Second half of the OAuth path: it sends the platform tokens to the server and then saves and
     * reports the result the same way LoadUserLoginTask does.
     */
    protected class LoadUserThirdLoginTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog again, because the Weibo callback may already have dismissed it.
            if (thirdLoginDialog != null && !getActivity().isFinishing()) {
                thirdLoginDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            UserManageProvider userManageProvider = new UserManageProvider();
            // Sends openId, type, token, appKey, appId, the stored push id and unionId, which
            // stays empty unless WeChat set it.
            userLoginResult = userManageProvider.userThirdLogin(mContext, openId, thirdLoginType, token, appKey, appId, Setting.getPushId(),unionId);
            return userLoginResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (thirdLoginDialog != null && !getActivity().isFinishing()) {
                    thirdLoginDialog.dismiss();
                }
                // userNameValue here holds whatever the password form last captured, not a name
                // from the third-party account.
                if (result) {
                    Setting.saveUserInfo(userLoginResult.getUserInfo());
                    Setting.putLogin(true);
                    Setting.putUploadedPushId(Setting.getPushId());
                    if (userLoginResult.getUserInfo().getType() == 0 || userLoginResult.getUserInfo().getType() == 4) {
                        Setting.saveUserName(userNameValue);
                    } else {
                        Setting.saveUserName("");
                    }
                    data = getString(R.string.login_success);
                    isLogin = true;

                    Tracer.login(result, "");

                    if (listener != null) {
                        listener.loginResult(isLogin, data);
                    }
                } else {
                    VdsAgent.showToast(Toast.makeText(getActivity(), userLoginResult.getErrorMsg(), Toast.LENGTH_SHORT));
                    data = userLoginResult.getErrorMsg();

                    Tracer.login(result, data);
                }
            } catch (Exception e) {
                LogUtils.d(this.getClass().getName(), e.getMessage(), e);
            }

            super.onPostExecute(result);
        }
    }


    /**
     * Wires the login, switch-login and forgot-password views to onClick, and the header buttons
     * to registration and back.
     */
    private void setListener() {
        btnLogin.setOnClickListener(this);
        changeLoginView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);

        // This is the header's right text button. Registration goes through registForActivity when
        // AppConfig.isYybActivity is true, and through regist otherwise.
        headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (AppConfig.isYybActivity) {
                    // On success the result goes straight to the listener; on failure the
                    // user-name field is refilled from Setting.
                    AuthenService.registForActivity(mContext, new AuthenService.OnAuthenListener() {
                        @Override
                        public void onFinished(boolean isOK, String resultData) {

                            if (isOK) {
                                if (listener != null) {
                                    listener.loginResult(isOK, resultData);
                                }
                            } else {
                                userName.setText(Setting.getUserName());
                            }
                        }
                    });
                } else {
                    AuthenService.regist(mContext, new AuthenService.OnAuthenListener() {
                        @Override
                        public void onFinished(boolean isOK, String resultData) {

                            if (isOK) {
                                // A successful result whose data is exactly "email" is not passed
                                // to the listener; null or any other value is.
                                if (null == resultData || !resultData.equals("email")) {
                                    if (listener != null) {
                                        listener.loginResult(isOK, resultData);
                                    }
                                }
                            } else {
                                userName.setText(Setting.getUserName());
                            }
                        }
                    });
                }
            }
        });
        // Back arrow hands control to the listener, which decides how to leave the screen.
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener != null) {
                    listener.goBack();
                }
            }
        });
    }

    private void initData() {
        data = getString(R.string.cancel_login);
        final String name = Setting.getUserName();
        if (!TextUtils.isEmpty(name) && TextUtils.isDigitsOnly(name)) {
            userName.setText(name);
            password.requestFocus();
            // After 500 ms, focus is requested again and the soft keyboard is toggled, which shows
            // it when hidden and hides it when already shown.
            AppGlobals.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    password.requestFocus();
                    InputMethodManager imm = (InputMethodManager) password.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 500);
        }
    }

    /**
     * These lifecycle overrides only call the framework method and forward the event to the
     * GrowingIO agent.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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

}
