/*
 * A login screen fragment that signs a user in with an account name and password, or through QQ,
 * WEIXIN or SINA authorization, and reports the outcome to a host LoginInterfaceForFragment. A
 * password login runs from onClick to loginUser and then LoadUserLoginTask, which calls
 * UserManageProvider.userLogin in the background. A third-party login runs from goToLogin to
 * UMShareAPI.doOauthVerify and authListener, then LoadUserThirdLoginTask calls
 * UserManageProvider.userThirdLogin. Both tasks write the shared userLoginResult, data and isLogin
 * fields, save the session through Setting on success, and pass the result to the listener. The
 * host should call setListener before the user acts, and goToLogin must create thirdLoginDialog
 * before authListener uses it.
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
import com.ixnorix.android.activities.view.AoProgressDialog;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.application.AppConfig;
import com.ixnorix.android.authen.AuthenService;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.myinterface.LoginInterfaceForFragment;
import com.ixnorix.android.phone.provider.UserManageProvider;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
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
import com.tp.util.TextUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Fragment whose root view is inflated once and kept in v, so later onCreateView calls reuse the
 * same tree and keep the text already typed.
 */
@Instrumented
public class UserLoginByEmailFragment extends Fragment implements View.OnClickListener {

    private final String TAG = getClass().getName();

    /**
     * Taken from the container in onCreateView; every dialog, toast and provider call uses it, so
     * none of them may run before the view is created.
     */
    private Context mContext;
    private View v;
    private HeaderView headerView;
    private View changeLoginView;
    private EditText userName;
    private EditText password;
    private View btnLogin;
    private View forgetPasswordView;
    private View weiboView;
    private View qqView;
    private View weixinView;
    /**
     * Written by either task's doInBackground and read in its onPostExecute, so the two tasks
     * share it.
     */
    private UserManageDataResult userLoginResult;
    /**
     * Host callbacks; every use is null-checked, so without a host a login still saves settings
     * but nothing navigates.
     */
    private LoginInterfaceForFragment listener;
    private AoProgressDialog loginDialog;
    /**
     * Trimmed values captured when the login button is pressed and read later by the background
     * task; the third-party task also saves userNameValue.
     */
    private String userNameValue;
    private String passwordValue;
    /**
     * Message for the last outcome: cancel_login by default, login_success after a login, or the
     * server error message after a failure.
     */
    private String data;
    /**
     * Background image decoded at display size in onCreateView and recycled in onDestroy.
     */
    private Bitmap bitmap;
    /**
     * Set to true on each successful login and never set back to false in this class.
     */
    private boolean isLogin = false;

    /**
     * Public setter for the host callbacks; this is a different overload from the private
     * no-argument setListener, which wires the click handlers.
     */
    public void setListener(LoginInterfaceForFragment listener) {
        this.listener = listener;
    }

    private String openId;

    /**
     * Platform code chosen in onClick (1 QQ, 2 SINA, 3 WEIXIN); it steers both goToLogin and
     * authListener.onComplete and is sent to the server.
     */
    private int thirdLoginType;
    private String appKey;
    private String appId;
    private String token;
    /**
     * Recreated on each goToLogin call; authListener and LoadUserThirdLoginTask show and dismiss
     * it.
     */
    private AoProgressDialog thirdLoginDialog;
    /**
     * Only the WEIXIN branch of onComplete assigns it, so other platforms send the empty string
     * unless a WEIXIN login ran earlier in this fragment.
     */
    private String unionId = "";
    /**
     * Setting key set to true after a WEIXIN authorization completes and to false after a WEIXIN
     * error.
     */
    private String WX_CACHE_OK_KEY = "wx_cache_ok_key";

    /**
     * Logs the "LoginSuccess" event after a password login whose user type is 0 or 4.
     */
    private AppEventsLogger logger = AppEventsLogger.newLogger(getContext());

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The container is dereferenced here, so this fragment expects to be attached inside a
        // ViewGroup.
        mContext = container.getContext();

        if (v == null) {
            v = inflater.inflate(R.layout.activity_user_login_by_email, null);
            // The drawable is scaled to the display's width and height; the inflate and decode run
            // only the first time, when v is still null.
            bitmap = BitmapUtil.ReadBitmapById(mContext, R.drawable.login_background,
                    getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                    getActivity().getWindowManager().getDefaultDisplay().getHeight());
            v.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }

        //缓存的ContentView需要先判断是否已经添加过parent，如果有必须从parent中删除，然后再添加。
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        // Runs on every onCreateView, which looks up the same views again in the cached tree and
        // resets header text, prefill and click handlers.
        initView(v);
        initData();
        setListener();
        return v;
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // initData runs again on every resume, so the first display runs it twice (once from
        // onCreateView), and each run posts a delayed focus request.
        initData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the background decoded in onCreateView; v still holds a drawable backed by it.
        bitmap.recycle();
    }

    private void initView(View v) {
        headerView = (HeaderView) v.findViewById(R.id.header_view);
        userName = (EditText) v.findViewById(R.id.et_zh);
        password = (EditText) v.findViewById(R.id.et_mima);
        btnLogin = v.findViewById(R.id.btn_login);
        forgetPasswordView = v.findViewById(R.id.tv_find_password);
        weiboView = v.findViewById(R.id.login_weibo_view);
        qqView = v.findViewById(R.id.login_qq_view);
        weixinView = v.findViewById(R.id.login_weixin_view);
        changeLoginView = v.findViewById(R.id.tv_change_login);
    }

    /**
     * Views are matched by id; QQ maps to type 1, WEIXIN to 3 and SINA to 2, the codes goToLogin
     * and the server expect.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == qqView.getId()) {//QQ
            goToLogin(1);
        } else if (id == weixinView.getId()) {//微信
            goToLogin(3);
        } else if (id == weiboView.getId()) {//微博
            goToLogin(2);
        } else if (id == btnLogin.getId()) {
            userNameValue = userName.getText().toString().trim();
            // The trimmed name is written back into the field so it shows exactly what will be
            // sent.
            userName.setText(userNameValue);
            passwordValue = password.getText().toString().trim();
            if (!TextUtils.isEmpty(userNameValue) && !TextUtils.isEmpty(passwordValue)) {
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow returns true only when it hid a keyboard; in that case
                // login starts 250 ms later, otherwise it starts at once.
                boolean ret = imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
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
            } else if (TextUtils.isEmpty(userNameValue)) {
                Toast toast = Toast.makeText(mContext,
                        R.string.please_input_user_name_email, Toast.LENGTH_LONG);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            } else if (TextUtils.isEmpty(passwordValue)) {
                Toast toast = Toast.makeText(mContext,
                        R.string.please_input_password, Toast.LENGTH_LONG);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }
        } else if (id == forgetPasswordView.getId()) {
            // Password recovery always opens the phone-based recovery activity.
            mContext.startActivity(new Intent(mContext, UserFindPasswordByPhoneActivity.class));
        } else if (id == changeLoginView.getId()) {
            onChangeLogin();
        }
    }

    /**
     * Hands over to the host's phone login screen; with no listener the click does nothing.
     */
    private void onChangeLogin() {
        if (listener != null) {
            listener.goLoginByPhone();
        }
    }

    /**
     * The dialog cannot be cancelled, so it blocks input until LoadUserLoginTask.onPostExecute
     * dismisses it; the "" argument is not read by doInBackground.
     */
    private void loginUser() {
        loginDialog = new AoProgressDialog(mContext);
        loginDialog.setMessage(getString(R.string.user_manage_loading));
        loginDialog.setCancelable(false);
        loginDialog.show();
        new LoadUserLoginTask().execute("");
    }

    private void goToLogin(int type) {
        this.thirdLoginType = type;
        thirdLoginDialog = new AoProgressDialog(mContext);
        // SINA is the default, but each branch assigns platform before use.
        SHARE_MEDIA platform = SHARE_MEDIA.SINA;
        // The SINA path runs only when that app is installed; if it is missing, no branch matches
        // type 2, so nothing happens and the new dialog is never shown.
        if (type == 2 & UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.SINA)) {
            platform = SHARE_MEDIA.SINA;
            appId = "YOUR_WEIBO_APP_ID";
            appKey = "YOUR_WEIBO_APP_KEY";
            UMShareAPI.get(getContext()).doOauthVerify(getActivity(), platform, authListener);

        } else if (type == 3) {
            platform = SHARE_MEDIA.WEIXIN;
            // WEIXIN needs its app installed; otherwise a tip dialog appears and no authorization
            // starts.
            if (!UMShareAPI.get(mContext).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                DialogUtils.showTipDialog(mContext, R.string.wx_not_installed);
            } else {
                appId = "YOUR_WEIXIN_APP_ID";
                appKey = "YOUR_WEIXIN_APP_KEY";
                UMShareAPI.get(getContext()).doOauthVerify(getActivity(), platform, authListener);
            }
        } else if (type == 1) {
            // QQ starts authorization without checking whether the app is installed.
            platform = SHARE_MEDIA.QQ;
            appId = "YOUR_QQ_APP_ID";
            appKey = "YOUR_QQ_APP_KEY";
            UMShareAPI.get(getContext()).doOauthVerify(getActivity(), platform, authListener);
        }
    }

    private void setListener() {
        changeLoginView.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        // The header's right text button starts registration, using registForActivity when
        // AppConfig.isYybActivity is set and regist otherwise.
        headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {//注册
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (AppConfig.isYybActivity) {
                    AuthenService.registForActivity(mContext, new AuthenService.OnAuthenListener() {

                        @Override
                        public void onFinished(boolean isSuccess, String data) {
                            if (isSuccess) {
                                if (listener != null) {
                                    listener.loginResult(isSuccess, data);
                                }
                            } else {
                                // After a failed or abandoned registration, the name field is
                                // refilled from the saved user name.
                                userName.setText(Setting.getUserName());
                            }
                        }
                    });
                } else {
                    AuthenService.regist(mContext, new AuthenService.OnAuthenListener() {

                        @Override
                        public void onFinished(boolean isSuccess, String data) {
                            if (isSuccess) {
                                //注册成功不需要跳转
                                if (data == null || !data.equals("email")) {
                                    if (listener != null) {
                                        listener.loginResult(isSuccess, data);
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

        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Resets data to the cancel message before asking the host to go back.
                data = getString(R.string.cancel_login);
                if (listener != null) {
                    listener.goBack();
                }
            }
        });
    }

    /**
     * Sets the header texts, resets data and chooses which field gets focus and the keyboard after
     * 500 ms.
     */
    private void initData() {
        headerView.initWithLeftImageMidTextRightText("邮箱登录", "注册");
        data = getString(R.string.cancel_login);
        String name = Setting.getUserName();
        // A saved name is prefilled only if it is non-empty and not digits only; for example
        // "123456" is skipped, and focus then goes to the name field instead of the password.
        if (!TextUtils.isEmpty(name) && !TextUtils.isDigitsOnly(name)) {
            userName.setText(name);

            AppGlobals.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    password.requestFocus();

                    InputMethodManager imm = (InputMethodManager)password.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                    // toggleSoftInput flips the keyboard's state, so it opens the keyboard only if
                    // it was closed.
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

    /**
     * These lifecycle overrides only forward visibility changes to VdsAgent after or before the
     * superclass call.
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

    /**
     * Runs the password login off the main thread and applies the result on it.
     */
    protected class LoadUserLoginTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserManageProvider userManageProvider = new UserManageProvider();
            // The provider call runs in the background and its result object is kept in the field
            // for onPostExecute.
            userLoginResult = userManageProvider.userLogin(mContext, userNameValue, passwordValue);
            return userLoginResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // Dismissed first, so the blocking dialog closes before any later step can throw.
                loginDialog.dismiss();
                // A null or false result goes to the failure branch.
                if (result != null && result) {//用户信息保存到本地
                    Setting.saveUserInfo(userLoginResult.getUserInfo());
                    Setting.putLogin(true);
                    Setting.putUploadedPushId(Setting.getPushId());
                    // For user types 0 and 4 the typed name is remembered, the event is logged and
                    // Ntalker is signed in; other types save an empty name, so initData prefills
                    // nothing next time.
                    if (userLoginResult.getUserInfo().getType() == 0 || userLoginResult.getUserInfo().getType() == 4) {
                        Setting.saveUserName(userNameValue);
                        logger.logEvent("LoginSuccess");

                        Ntalker.getBaseInstance().login(userLoginResult.getUserInfo().getUserId() + "", userLoginResult.getUserInfo().getNickName(), 0);
                    } else {
                        Setting.saveUserName("");
                    }
                    data = getString(R.string.login_success);
                    isLogin = true;
                    Tracer.login(result, "");

                    UserInfoEntity obj = userLoginResult.getUserInfo();
                    TrackingIO.setLoginSuccessBusiness(obj.getUserId() + "");

                    // A user with no phone number goes through loginBindPhone first, passing a
                    // label string and mode 2; whatever that step reports, the host then gets
                    // isLogin with login_success.
                    if (obj != null && TextUtil.isEmpty(obj.getPhoneNum())) {//用户手机号不存在，验证必输入
                        AuthenService.loginBindPhone(mContext, new AuthenService.OnAuthenListener() {
                            @Override
                            public void onFinished(boolean isSuccess, String data) {
                                //登录就这一种结果
                                if (listener != null) {
                                    listener.loginResult(isLogin, getString(R.string.login_success));
                                }
                            }
                        }, "跳过", 2);
                    } else {
                        if (listener != null) {
                            listener.loginResult(isLogin, data);
                        }
                    }
                } else {
                    // On failure the server's message is shown and traced, and the host is not
                    // notified, so the user stays on this screen.
                    Toast toast = Toast.makeText(mContext, userLoginResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    data = userLoginResult.getErrorMsg();
                    Tracer.login(result, data);
                }

            } catch (Exception e) {
                // Any exception during the steps above is logged and the server error message is
                // shown as a toast.
                LogUtils.d(getClass().getName(), e.getMessage(), e);
                Toast toast = Toast.makeText(mContext, userLoginResult.getErrorMsg(), Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Receives the OAuth result for the platform chosen in goToLogin and starts the server login.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

            // The message is always set, but the dialog is shown only while the activity is alive
            // and not finishing.
            thirdLoginDialog.setMessage(getString(R.string.third_login_loading));
            if (getActivity() != null && !getActivity().isFinishing()) {
                thirdLoginDialog.show();
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            try {
                if (thirdLoginType == 2) {
                    // SINA data is read from "uid" and "accessToken" only when the map is
                    // non-empty; the dialog is dismissed here and shown again by the task's
                    // onPreExecute.
                    if (data != null && data.size() > 0) {
                        openId = data.get("uid");
                        token = data.get("accessToken");
                        if (thirdLoginDialog.isShowing()) {
                            thirdLoginDialog.dismiss();
                        }
                    }
                } else if (thirdLoginType == 1) { // 授权获取成功
                    // QQ uses the same keys with no null check; a null map throws, and the catch
                    // shows the server error tip.
                    openId = data.get("uid");
                    token = data.get("accessToken");
                } else if (thirdLoginType == 3) {
                    // WEIXIN uses different keys, "openid", "unionid" and "access_token", and
                    // records success under WX_CACHE_OK_KEY.
                    openId = data.get("openid");
                    unionId = data.get("unionid");
                    token = data.get("access_token");
                    Setting.putBoolean(WX_CACHE_OK_KEY, true);
                    Setting.commit();
                }

                // Runs for every type, including a SINA callback with an empty map, in which case
                // openId and token keep earlier values (null on first use).
                new LoadUserThirdLoginTask().execute("");

            } catch (Exception e) {// 获取失败
                DialogUtils.showTipDialog(mContext, R.string.third_server_error);
            }
        }

        // Traced example: a SINA error with the app missing shows the wb_not_installed tip and
        // then, because SINA is not WEIXIN, the third_server_error tip.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (platform.equals(SHARE_MEDIA.SINA)) {
                if (!UMShareAPI.get(mContext).isInstall(getActivity(),
                        SHARE_MEDIA.SINA)) {
                    DialogUtils.showTipDialog(mContext,
                            R.string.wb_not_installed);
                }
            }
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                if (!UMShareAPI.get(mContext).isInstall(getActivity(),
                        SHARE_MEDIA.WEIXIN)) {
                    DialogUtils.showTipDialog(mContext,
                            R.string.wx_not_installed);
                } else {
                    DialogUtils.showTipDialog(mContext,
                            R.string.third_server_error);
                }
            } else {
                DialogUtils.showTipDialog(mContext,
                        R.string.third_server_error);
            }
            // A WEIXIN error clears the success flag set in onComplete.
            if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                Setting.putBoolean(WX_CACHE_OK_KEY, false);
                Setting.commit();
            }
            if (thirdLoginDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                thirdLoginDialog.dismiss();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancelling only closes the progress dialog; no task starts and the fields keep their
            // previous values.
            if (thirdLoginDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                thirdLoginDialog.dismiss();
            }
        }
    };

    /**
     * Sends the OAuth identity to the server in the background and applies the result on the main
     * thread.
     */
    protected class LoadUserThirdLoginTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the dialog again because onComplete may already have dismissed it for SINA.
            if (thirdLoginDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                thirdLoginDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserManageProvider userManageProvider = new UserManageProvider();
            // Besides the OAuth values, the current push id and unionId are sent.
            userLoginResult = userManageProvider.userThirdLogin(mContext, openId,
                    thirdLoginType, token, appKey, appId,
                    Setting.getPushId(), unionId);
            return userLoginResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (thirdLoginDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                    thirdLoginDialog.dismiss();
                }
                // result is unboxed here; a null value throws and falls into the catch.
                if (result) {// 用户信息保存到本地
                    Setting.saveUserInfo(userLoginResult.getUserInfo());
                    Setting.putLogin(true);
                    Setting.putUploadedPushId(Setting.getPushId());
                    if (userLoginResult.getUserInfo().getType() == 0 || userLoginResult.getUserInfo().getType() == 4) {
                        // userNameValue holds the name from the last login button press in this
                        // fragment, or null if there was none.
                        Setting.saveUserName(userNameValue);
                    } else {
                        Setting.saveUserName("");
                    }
                    data = getString(R.string.login_success);
                    isLogin = true;
                    Tracer.login(result, "");
                    // Unlike the password path, no phone binding step runs; the host is told at
                    // once.
                    if (listener != null) {
                        listener.loginResult(isLogin, data);
                    }
                } else {
                    Toast toast = Toast.makeText(mContext,
                            userLoginResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    // On failure the server message is shown, stored in data and traced, and the
                    // host is not notified.
                    data = userLoginResult.getErrorMsg();
                    Tracer.login(result, data);
                }

            } catch (Exception e) {
                // Exceptions here are only logged, with no toast, unlike the password task.
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }


}
