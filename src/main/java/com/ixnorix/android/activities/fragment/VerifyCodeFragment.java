/*
 * Screen for entering a six-digit SMS code and finishing a phone login. The last box's watcher
 * stores its digit in codeDigits and posts message 1 to a VerifyCodeHandler. Once every slot is
 * filled, that handler joins them into verifyCode, shows a blocking loading dialog and runs
 * PhoneLoginTask. Each task's background step stores the provider result in a shared field
 * (userResult or smsResult), which its post-execute handler then reads to either save the user and
 * notify the LoginListener or show a toast. setData must follow onCreateView, because it writes to
 * phoneText and starts the resend countdown.
 */
package com.ixnorix.android.activities.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.xiaoneng.uiapi.Ntalker;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.callback.LoginListener;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.result.UserLoginGetSmsResult;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.reyun.sdk.TrackingIO;
import com.tp.util.TextUtil;

import java.util.Timer;

import datetime.util.StringUtils;

/**
 * 输入短信验证码的fragment
 *
 */
@Instrumented
public class VerifyCodeFragment extends Fragment implements
        View.OnClickListener {

    private HeaderView headerView;
    TextView resendText;
    EditText codeBox1;
    EditText codeBox2;
    EditText codeBox3;
    EditText codeBox4;
    EditText codeBox5;
    EditText codeBox6;

    /**
     * Built by VerifyCodeHandler from codeDigits and sent by PhoneLoginTask and SmsLoginTask;
     * after an incomplete check it may hold only the leading digits.
     */
    String verifyCode;
    private LoadingDialog waitDialog;
    /**
     * Set to true by a successful login in either login task and not reset afterwards; it is sent
     * to the listener together with message.
     */
    private boolean loginSuccess = false;
    private Context context;
    /**
     * Package-visible so the callback classes can reach it. It may be null, which every shown
     * caller checks except goToSmsLogin.
     */
    LoginListener listener;

    private TextView bottomNameText;
    /**
     * Must be set through setSource before the view is bound; bindViews shows it in bottomNameText
     * unless it is empty or ORDER_NO_LOGIN.
     */
    private String source;

    /**
     * phone, token and areaCode are written only by setData, which skips empty arguments and so
     * keeps earlier values; the tasks below send them as request parameters.
     */
    private String phone;
    private String areaCode;
    private String token;
    /**
     * Each result is written by a task's background step and read by that task's post-execute
     * handler; PhoneLoginTask and SmsLoginTask both use userResult.
     */
    private UserLoginGetSmsResult smsResult;
    private UserManageDataResult userResult;

    private TextView phoneText;

    /**
     * Decoded in onCreateView for the root background and recycled in onDestroy.
     */
    private Bitmap background;
    /**
     * Kept across onCreateView calls, so the same layout and EditTexts are reused when the view is
     * recreated.
     */
    private View rootView;
    private String title;
    /**
     * Holds the last result text, either the login success string or a server error message, and
     * is passed to the listener and to analytics.
     */
    private String message;

    /**
     * Created by showLoading. Every post-execute handler dismisses it first; if a handler runs
     * before showLoading, the dismiss throws inside its try, and the rest of the handler is
     * skipped and only logged.
     */
    private LoadingDialog loadingDialog;
    /**
     * Replaced by each startCountdown call and cancelled by stop.
     */
    private Timer countdownTimer;

    /**
     * Logs in with phone, areaCode and verifyCode through UserProvider.userLoginBySmsCode, then
     * saves the user and notifies the listener on success.
     */
    protected class SmsLoginTask extends IxnorixAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            return loginBySmsCode((String[]) params);

        }

        /**
         * 执行完成
         *
         * @param obj 返回结果
         */
        protected void onPostExecute(Object obj) {
            onSmsLoginResult((Boolean) obj);
        }

        /**
         * 执行前操作
         */
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Stores the provider result in the fragment's userResult so that onSmsLoginResult can
         * read the user info and error code; only the success flag is returned.
         */
        protected Boolean loginBySmsCode(String... params) {

            UserProvider provider = new UserProvider();
            userResult = provider.userLoginBySmsCode(context, phone, areaCode,
                    verifyCode);
            return userResult.isSuccess();

        }

        /**
         * 获取登录结果信息
         *
         * @param success 登录结果
         */
        protected void onSmsLoginResult(Boolean success) {
            // Everything below runs inside one try block. Any exception, such as null user info,
            // is logged at debug level and the remaining steps are skipped.
            try {

                loadingDialog.dismiss();
                if (success) {
                    // 统计登陆成功用户自定义数据
                    TrackingIO.setLoginSuccessBusiness(userResult.getUserInfo().getUserId() + "");
                    // Ntalker receives the user id as text in both of its first two arguments.
                    Ntalker.getBaseInstance().login(userResult.getUserInfo().getUserId() + "", userResult.getUserInfo().getUserId() + "", 0);
                    AppPrefs.saveUserInfo(userResult.getUserInfo());
                    AppPrefs.putLogin(true);
                    // Copies the stored push id into the uploaded-push-id preference for this
                    // login.
                    AppPrefs.putUploadedPushId(AppPrefs.getPushId());
                    // 类型为0或4的账户保存中文名，其他类型的账户昵称置空
                    if (userResult.getUserInfo().getType() == 0 || userResult.getUserInfo().getType() == 4) {
                        AppPrefs.saveUserName(userResult.getUserInfo().getNameZh()) ;
                    } else{
                        AppPrefs.saveUserName("");
                    }

                    message = getString(R.string.login_success);
                    loginSuccess = true;
                    // 登录成功统计
                    AnalyticsEvents.login(success, "");
                    if (listener != null) {

                        listener.loginResult(loginSuccess, message);
                    }
                } else {
                    message = userResult.getErrorMsg();

                    // 登录失败统计事件
                    AnalyticsEvents.login(success, message);
                    // Only error code 3001 shows the wrong-code toast and clears the boxes; any
                    // other failure keeps the typed digits and shows nothing.
                    if(userResult.getErrorCode() == 3001){
                        Toast toast = Toast.makeText(context, "短信验证码错误,请重新输入", Toast.LENGTH_LONG);
                        toast.show();
                        VdsAgent.showToast(toast);
                        clearCodeBoxes();
                    }
                }

            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
            }

            // Placed after the try, so the base class's post-execute step runs even when handling
            // failed.
            super.onPostExecute(success);
        }
    }


    /**
     * 手机短信请求类
     *
     */
    protected class SmsCodeRequestTask extends IxnorixAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            return requestSmsCode((String[]) params);

        }

        /**
         * 执行完成
         *
         * @param obj 返回结果
         */
        protected void onPostExecute(Object obj) {
            onSmsCodeResult((Boolean) obj);
        }

        /**
         * 执行前操作
         */
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Requests a new code with areaCode, phone and token in that order (userLoginBySmsCode
         * takes phone first) and keeps the result in smsResult for onSmsCodeResult.
         */
        protected Boolean requestSmsCode(String... params) {
            UserProvider provider = new UserProvider();

            smsResult = provider.getSmsCode(context, areaCode, phone, token, false);

            return smsResult.isSuccess();

        }

        /**
         * 获取短信发送结果信息
         *
         * @param success 请求结果
         */
        protected void onSmsCodeResult(Boolean success) {
            try {

                loadingDialog.dismiss();
                if (success) {
                    // A successful response still carries a code: 3500 or 3501 hands off to SMS
                    // login through the listener, 0 means the message was sent, and any other
                    // value only shows the server's message.
                    if (smsResult.getErrorCode() == 3501 || smsResult.getErrorCode() == 3500) {
                        goToSmsLogin();
                    } else if(smsResult.getErrorCode() == 0) {

                        // Empties the six boxes and refocuses the first, so the new code is typed
                        // from the start.
                        resetCodeInput();
                        Toast toast = Toast.makeText(context, "短信发送成功", Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        message = smsResult.getErrorMsg();
                        AnalyticsEvents.login(success, message);

                    }else{
                        Toast toast = Toast.makeText(context, smsResult.getErrorMsg(), Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                } else {
                    Toast toast = Toast.makeText(context, smsResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }

            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
            }

            super.onPostExecute(success);
        }
    }

    /**
     * 手机短信请求类
     *
     */
    protected class PhoneLoginTask extends IxnorixAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            return loginRequest((String[]) params);

        }

        /**
         * 执行完成
         *
         * @param obj 返回结果
         */
        protected void onPostExecute(Object obj) {
            onLoginResult((Boolean) obj);
        }

        /**
         * 执行前操作
         */
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Sends the joined verifyCode together with areaCode, phone and token through
         * getSmsLoginPhone, and keeps the result in userResult for onLoginResult.
         */
        protected Boolean loginRequest(String... params) {
            UserProvider provider = new UserProvider();

            userResult = provider.getSmsLoginPhone(context, areaCode, phone, token, verifyCode);

            return userResult.isSuccess();

        }

        /**
         * 获取登录结果信息
         *
         * @param success 登录结果
         */
        protected void onLoginResult(Boolean success) {
            try {

                loadingDialog.dismiss();
                if (success) {
                    // A successful call counts as a login only when the error code is 0. For
                    // example, success with code 3001 means a wrong code: it toasts the server
                    // message, records a failed login event and clears the boxes.
                    if (userResult.getErrorCode() == 0) {
                        // Same save sequence as SmsLoginTask's success path, but without the
                        // TrackingIO call.
                        Ntalker.getBaseInstance().login(userResult.getUserInfo().getUserId() + "", userResult.getUserInfo().getUserId() + "", 0);
                        AppPrefs.saveUserInfo(userResult.getUserInfo());
                        AppPrefs.putLogin(true);
                        AppPrefs.putUploadedPushId(AppPrefs.getPushId());
                        // 类型为0或4的账户保存中文名，其他类型的账户昵称置空
                        if (userResult.getUserInfo().getType() == 0 || userResult.getUserInfo().getType() == 4) {
                            AppPrefs.saveUserName(userResult.getUserInfo().getNameZh()) ;
                        } else{
                            AppPrefs.saveUserName("");
                        }
                        message = getString(R.string.login_success);
                        loginSuccess = true;
                        // 登录成功统计
                        AnalyticsEvents.login(success, "");
                        if (listener != null) {

                            listener.loginResult(loginSuccess, message);
                        }
                    } else if (userResult.getErrorCode() == 3001) { //验证码错误
                        Toast toast = Toast.makeText(getActivity(), userResult.getErrorMsg(),
                                Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        message = userResult.getErrorMsg();

                        // 登录失败统计事件
                        AnalyticsEvents.login(success, message);
                        clearCodeBoxes();
                    } else {
                        // Any other nonzero code toasts and clears the boxes but records no
                        // analytics event.
                        Toast toast = Toast.makeText(getActivity(), userResult.getErrorMsg(),
                                Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        clearCodeBoxes();
                    }

                } else {
                    // On a failed call the boxes keep their digits and codeDigits keeps its slots,
                    // so deleting and retyping the last digit posts message 1 again and retries.
                    Toast toast = Toast.makeText(context, userResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }

            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
            }

            super.onPostExecute(success);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Needs a non-null container, whose context is used for dialogs, toasts and provider
        // calls. SOFT_INPUT_ADJUST_NOTHING stops the window from resizing or panning when the
        // keyboard opens.
        context = container.getContext();
        ((Activity) context).getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The layout and background are built only on the first call. Later calls reuse rootView
        // but still rebind the views and set the click listeners again; the code boxes' text
        // watchers are added only on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_set_vercode_fragment,
                    null);
            // Decodes the background at one eighth of the display's width and height; for example,
            // a 1080 by 1920 display gives 135 by 240, which keeps the bitmap small.
            background = ImageUtils.ReadBitmapById(context,
                    R.drawable.login_background, getActivity()
                            .getWindowManager().getDefaultDisplay().getWidth() / 8,
                    getActivity().getWindowManager().getDefaultDisplay()
                            .getHeight() / 8);
            rootView.setBackgroundDrawable(new BitmapDrawable(background));

            ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(rootView);
            }
        }

        bindViews(rootView);
        refresh();

        setHeaderListeners();
        return rootView;
    }

    private void requestSetPassword(){
        // Starts LoginLauncher's password-setting flow, and SetPasswordCallback reports its end to
        // the listener.
        LoginLauncher.setPassword(context, new SetPasswordCallback(this));
    }

    @Override
    public void onResume() {
        // This and the other lifecycle and visibility overrides report to VdsAgent alongside the
        // framework call.
        VdsAgent.onFragmentResume(this);
        super.onResume();

        refresh();

    }

    @Override
    public void onDestroy() {
        // 回收bitmap
        super.onDestroy();
        // The bitmap is null when onCreateView never ran; after recycle its pixels are freed and
        // it must not be drawn again.
        if (background != null) {
            background.recycle();
        }
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
    }

    /**
     * The listener can be set before or after the view exists, because each result path reads it
     * only when the result arrives.
     */
    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Countdown value, reset to 60 by startCountdown each time a new timer starts.
     */
    int countdown = 60;
    /**
     * Created with the fragment, so it uses the looper of the thread that constructs it; the last
     * code box's watcher posts message 1 here.
     */
    Handler handler = new VerifyCodeHandler(this);

    /**
     * Builds a fresh, non-cancelable dialog on each call, so the back key cannot close it; only
     * the tasks' post-execute handlers dismiss it.
     */
    final void showLoading() {

        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(getString(R.string.user_manage_loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        VdsAgent.showDialog((Dialog) loadingDialog);
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Precondition: onCreateView has run, since phoneText is written here. A non-empty phone also
     * starts a new countdown. Empty values are skipped, so setData(phone, "", "86") keeps the old
     * token and sets areaCode to "86".
     */
    public void setData(String phone, String token, String areaCode) {
        if (!StringUtils.isEmpty(phone)) {
            this.phone = phone;
            phoneText.setText(phone);

            startCountdown();
        }

        if (!StringUtils.isEmpty(token)) {
            this.token = token;
        }

        if (!StringUtils.isEmpty(areaCode)) {
            this.areaCode = areaCode;
        }

    }

    /**
     * 初始化头部信息
     */
    private void setHeaderListeners() {
        // The header text button only reports its click, and the back arrow forwards goBack to the
        // listener.
        headerView.setHeaderTxtBtnClickListener(new HeaderTextClickListener(this));

        headerView.setHeaderGoBackClickListener(new HeaderGoBackClickListener(this));
    }

    /**
     * 绑定view控件
     *
     * @param userView RootView
     */
    private void bindViews(View userView) {

        headerView = (HeaderView) userView.findViewById(R.id.header_view);
        phoneText = (TextView)userView.findViewById(R.id.vcode_phone_tv);
        resendText = (TextView)userView.findViewById(R.id.resend_tv);
        // A new SendCodeClickListener replaces the previous one on each bind.
        resendText.setOnClickListener(new SendCodeClickListener(this));

        headerView.initWithLeftImageMidTextRightText("输入验证码", "");

        // A non-null codeBox1 means this same rootView was bound before, so its EditTexts already
        // carry watchers. Adding them again would make each keystroke in the last box post message
        // 1 twice and start two logins.
        boolean watchersAttached = codeBox1 != null;
        codeBox1 = (EditText) userView.findViewById(R.id.edit_1);
        // The first box takes focus so that typing starts there.
        codeBox1.requestFocus();
        codeBox1.setFocusable(true);
        codeBox2 = (EditText) userView.findViewById(R.id.edit_2);
        codeBox3 = (EditText) userView.findViewById(R.id.edit_3);
        codeBox4 = (EditText) userView.findViewById(R.id.edit_4);
        codeBox5 = (EditText) userView.findViewById(R.id.edit_5);
        codeBox6 = (EditText) userView.findViewById(R.id.edit_6);

        if (!watchersAttached) {
            codeBox1.addTextChangedListener(new FirstCodeWatcher(this));
            codeBox2.addTextChangedListener(new SecondCodeWatcher(this));
            codeBox3.addTextChangedListener(new ThirdCodeWatcher(this));
            codeBox4.addTextChangedListener(new FourthCodeWatcher(this));
            codeBox5.addTextChangedListener(new FifthCodeWatcher(this));
            codeBox6.addTextChangedListener(new VerifyCodeTextWatcher(this));
        }

        bottomNameText = (TextView) userView.findViewById(R.id.login_bottom_name);
        // An empty source or ORDER_NO_LOGIN leaves the layout's own bottom text unchanged.
        if (!TextUtil.isEmpty(source)) {
            if (!source.equals("ORDER_NO_LOGIN")) {

                bottomNameText.setText(source);
            }
        }
    }

    /**
     * Set by the last box's watcher in beforeTextChanged, so that onTextChanged can tell a real
     * deletion from an empty box being set to empty again.
     */
    boolean wasFilled = false;
    /**
     * One entry per box, indexes 0 to 5; VerifyCodeHandler joins them in order and sends the code
     * only when none is empty.
     */
    String[] codeDigits = new String[]{"", "", "", "", "", ""};

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        v.getId();

    }

    private void refresh() {

    }

    /**
     * Schedules CountdownTask on a new Timer to run after one second and then every second; stop
     * cancels the Timer held here.
     */
    final void startCountdown() {
        countdown = 60;
        countdownTimer = new Timer();
        countdownTimer.schedule(new CountdownTask(this), 1000, 1000);
    }

    boolean enabled;
    boolean submitted;
    boolean verifying;
    boolean sending;
    boolean loggedIn;

    /**
     * Focus is requested only after all six setText calls, because clearing the last box can make
     * its watcher move focus to codeBox5; this final request brings focus back to the first box.
     */
    private void clearCodeBoxes() {

        codeBox1.setText("");
        codeBox2.setText("");
        codeBox3.setText("");
        codeBox4.setText("");
        codeBox5.setText("");
        codeBox6.setText("");

        codeBox1.requestFocus();
        codeBox1.setFocusable(true);
    }

    /**
     * Same effect as clearCodeBoxes; called after a new code has been sent successfully.
     */
    private void resetCodeInput() {

        clearCodeBoxes();

    }

    /**
     * Calls the listener without a null check; the shown caller runs inside onSmsCodeResult's try
     * block, which logs any resulting exception.
     */
    private void goToSmsLogin(){
        listener.goSmsLogin();
    }

    /**
     * Cancels the countdown and resets the resend label to its 60-second text. A cancelled Timer
     * cannot take new tasks, which is why startCountdown creates a new one.
     */
    public void stop(){
        if(countdownTimer != null){
            resendText.setText("重新发送(60)");
            countdownTimer.cancel();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
