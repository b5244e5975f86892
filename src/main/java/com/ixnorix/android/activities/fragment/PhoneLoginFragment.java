/*
 * First page of phone login. The user picks a country dial code, types a phone number and an image
 * code fetched from the server, and asks for an SMS code, or signs in through QQ, Weibo or WeChat
 * with the Umeng social SDK. The country list comes from AppDataCache when already loaded, or else
 * from CountryCodeTask, and fillCountries keeps phoneCodes and countryNames in step by index.
 * SendCodeTask reads the phoneCode, phoneNum and verifyCode that onClick set; on success it saves
 * the number and asks the host listener for the SMS page, and the host can read those values back
 * through the getters. ThirdPartyLoginTask logs in on the server with the token, type and uid
 * fields and stores the user.
 */
package com.ixnorix.android.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.callback.LoginListener;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.CountryCodeEntity;
import com.ixnorix.android.phone.provider.result.CountryCodeListDataResult;
import com.ixnorix.android.phone.provider.result.UserLoginGetSmsResult;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.angmarch.views.NiceSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机号登录首页：选国家区号、填手机号和图片验证码后发短信，进入验证码页；也可 QQ/微博/微信登录或改用密码登录。
 */
public class PhoneLoginFragment extends Fragment implements View.OnClickListener {

    Context context;
    LoginListener listener;
    private String source;
    EditText phoneEdit;
    private EditText codeEdit;
    private ImageView validateCodeView;
    private HeaderView headerView;
    private View sendCodeButton;
    private View changeLoginView;
    private View qqView;
    private View weiboView;
    private View weixinView;
    private View rootView;
    NiceSpinner countrySpinner;
    CountryCodeEntity selectedCountry;
    private final List<String> phoneCodes = new ArrayList<String>();
    private final List<String> countryNames = new ArrayList<String>();
    private CountryCodeListDataResult countryCodeResult;
    private UserLoginGetSmsResult smsResult;
    private UserManageDataResult loginData;
    LoadingDialog waitDialog;
    private String phoneNum;
    private String phoneCode;
    private String verifyCode;

    /** 第三方登录类型：1 QQ，2 微博，3 微信 */
    int loginType;
    /**
     * Read by ThirdPartyLoginTask off the main thread, so they must be set before that task is
     * executed.
     */
    String savedUserName;
    String accessToken;
    String thirdPartyUid;
    String extraParam = "";
    private String appId;
    private String appSecret;
    String wxCacheOkKey = "wx_cache_ok_key";

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Set on each press of the send button, even when validation then stops the request; null
     * before the first press.
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    /**
     * Called when another login page comes to the front: closes what this page has open.
     */
    public void stop() {
        // Only the wait dialog is closed; a task that is running still finishes and reaches its
        // own dismiss later.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Inflated once and kept. A later onCreateView detaches it from its old parent before
        // returning it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.phone_login_fragment, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        headerView = (HeaderView) rootView.findViewById(R.id.header_view);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_zh);
        codeEdit = (EditText) rootView.findViewById(R.id.code_edit);
        validateCodeView = (ImageView) rootView.findViewById(R.id.iv_validate_code);
        countrySpinner = (NiceSpinner) rootView.findViewById(R.id.nice_spinner);
        sendCodeButton = rootView.findViewById(R.id.btn_login);
        changeLoginView = rootView.findViewById(R.id.tv_change_login);
        qqView = rootView.findViewById(R.id.login_qq_view);
        weiboView = rootView.findViewById(R.id.login_weibo_view);
        weixinView = rootView.findViewById(R.id.login_weixin_view);
        TextView bottomNameText = (TextView) rootView.findViewById(R.id.login_bottom_name);
        // The bottom label shows source unless it is empty or the "ORDER_NO_LOGIN" marker; in
        // those cases the layout's own text stays.
        if (!TextUtils.isEmpty(source) && !source.equals("ORDER_NO_LOGIN")) {
            bottomNameText.setText(source);
        }
        headerView.initWithLeftImageMidText("手机号登录");
        headerView.getHeaderTxtBtn().setVisibility(View.VISIBLE);
        headerView.getHeaderTxtBtn().setText("注册");
        headerView.setHeaderGoBackClickListener(new BackClickListener(this));
        headerView.setHeaderTxtBtnClickListener(new LoginClickListener(this));
        sendCodeButton.setOnClickListener(this);
        changeLoginView.setOnClickListener(this);
        validateCodeView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weiboView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        // A fresh dialog for each view creation, shared by the send task and the third-party task.
        waitDialog = new LoadingDialog(context);
        String userName = AppPrefs.getUserName();
        // Prefills the phone field only when the saved user name is made of digits.
        if (!TextUtils.isEmpty(userName) && TextUtils.isDigitsOnly(userName)) {
            phoneEdit.setText(userName);
        }
        loadValidateCode();
        loadCountryCodes();
        return rootView;
    }

    private void loadValidateCode() {
        // The random suffix makes every address new, so a fresh picture is fetched.
        RoundedBitmapTransformation.loadGifOrJpg(context, validateCodeView,
                ItripClient.getItripRequestHost() + "/gifVerifyCode?" + Math.random(), 0);
    }

    private void loadCountryCodes() {
        // With a cached list no request is made. The selection listener is still attached, holding
        // a CountryCodeTask instance.
        if (AppDataCache.countryCodeLoaded) {
            fillCountries(AppDataCache.countryCodes);
            countrySpinner.setOnItemSelectedListener(new CountrySelectedListener(new CountryCodeTask()));
        } else {
            new CountryCodeTask().execute(new String[]{""});
        }
    }

    final void fillCountries(List<CountryCodeEntity> countryCodes) {
        phoneCodes.clear();
        countryNames.clear();
        // A null or empty list falls back to a single entry, China with code 86, so the spinner
        // and selectedCountry are never empty.
        if (countryCodes == null || countryCodes.size() == 0) {
            phoneCodes.add("86");
            countryNames.add("中国");
        } else {
            for (CountryCodeEntity item : countryCodes) {
                phoneCodes.add(item.getPhoneCode());
                countryNames.add(item.getCountryName());
            }
        }
        countrySpinner.attachDataSource(countryNames);
        // Every fill resets the selection to the first entry and rebuilds selectedCountry to
        // match.
        countrySpinner.setSelectedIndex(0);
        selectedCountry = getCountCode(0);
    }

    public CountryCodeEntity getCountCode(int position) {
        // Builds a new entity from the two parallel lists at one index instead of returning a
        // stored one. Only the phone code and name are set, and position must lie within the
        // lists.
        CountryCodeEntity item = new CountryCodeEntity();
        item.setPhoneCode(phoneCodes.get(position));
        item.setCountryName(countryNames.get(position));
        return item;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == sendCodeButton.getId()) {
            // All three inputs are captured now because SendCodeTask reads these fields, not the
            // views. With no selected country the code defaults to 86.
            phoneNum = phoneEdit.getText().toString().trim();
            verifyCode = codeEdit.getText().toString().trim();
            phoneCode = selectedCountry == null ? "86" : selectedCountry.getPhoneCode();
            // The phone number is checked before the image code, and only for emptiness; its
            // format is left to the server.
            if (TextUtils.isEmpty(phoneNum)) {
                DialogUtils.showTipDialog(context, R.string.please_input_phone);
            } else if (TextUtils.isEmpty(verifyCode)) {
                DialogUtils.showTipDialog(context, R.string.please_input_image_validate_code);
            } else {
                waitDialog.setMessage(getString(R.string.user_manage_loading));
                waitDialog.show();
                VdsAgent.showDialog((Dialog) waitDialog);
                // One wait dialog covers the request, and SendCodeTask dismisses it on either
                // outcome.
                new SendCodeTask().execute(new String[]{""});
            }
        } else if (id == validateCodeView.getId()) {
            loadValidateCode();
        } else if (id == changeLoginView.getId()) {
            if (listener != null) {
                listener.goUserLoginByPhonePsw();
            }
        } else if (id == qqView.getId()) {
            // 1 is QQ, 2 Weibo and 3 WeChat, the same numbers stored in loginType.
            thirdPartyLogin(1);
        } else if (id == weiboView.getId()) {
            thirdPartyLogin(2);
        } else if (id == weixinView.getId()) {
            thirdPartyLogin(3);
        }
    }

    private void thirdPartyLogin(int type) {
        loginType = type;
        SHARE_MEDIA platform;
        // Any type other than 1 or 2 is treated as WeChat.
        if (type == 1) {
            platform = SHARE_MEDIA.QQ;
            appId = "YOUR_QQ_APP_ID";
            appSecret = "YOUR_QQ_APP_KEY";
        } else if (type == 2) {
            platform = SHARE_MEDIA.SINA;
            appId = "YOUR_WEIBO_APP_KEY";
            appSecret = "YOUR_WEIBO_APP_SECRET";
        } else {
            platform = SHARE_MEDIA.WEIXIN;
            // WeChat sign-in needs the WeChat app; without it only a tip is shown and no request
            // starts, although loginType has already changed.
            if (!UMShareAPI.get(context).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
                DialogUtils.showTipDialog(context, R.string.wx_not_installed);
                return;
            }
            appId = "YOUR_WECHAT_APP_ID";
            appSecret = "YOUR_WECHAT_APP_SECRET";
        }
        // The Umeng SDK fetches the platform user and reports to ThirdPartyLoginListener. appId
        // and appSecret are kept in fields because ThirdPartyLoginTask sends them later.
        UMShareAPI.get(context).getPlatformInfo(getActivity(), platform, new ThirdPartyLoginListener(this));
    }

    @Override
    public void onResume() {
        // This and the following lifecycle overrides only pass each visibility change of the
        // fragment on to VdsAgent.
        VdsAgent.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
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

    /**
     * Fills the country spinner from the server.
     */
    protected class CountryCodeTask extends IxnorixAsyncTask {
        final PhoneLoginFragment fragment = PhoneLoginFragment.this;

        @Override
        protected Object doInBackground(Object[] params) {
            // The result is kept in a field so onPostExecute can read the list. The list is filled
            // even after a failure, and a failed result with no list falls back to 86.
            countryCodeResult = new UserProvider().getCountryCodeListResult(context);
            return countryCodeResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Object result) {
            fillCountries(countryCodeResult.getDataList());
            // The selection listener is attached only after the spinner has data, and it receives
            // this task.
            countrySpinner.setOnItemSelectedListener(new CountrySelectedListener(this));
            super.onPostExecute(result);
        }
    }

    /**
     * Asks for the SMS code; when it is sent the code page comes next.
     */
    protected class SendCodeTask extends IxnorixAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Sends the phone code, number and typed image code that onClick captured.
            smsResult = new UserProvider().getSmsCode(context, phoneCode, phoneNum, verifyCode, false);
            return smsResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Object result) {
            waitDialog.dismiss();
            // Both the success flag and an errorCode of 0 are required. Otherwise the server
            // message is shown and a new image code is loaded.
            if ((Boolean) result && smsResult.getErrorCode() == 0) {
                // Saved as the user name, which onCreateView prefills next time when it is all
                // digits.
                AppPrefs.saveUserName(phoneNum);
                if (listener != null) {
                    listener.goSmsLogin();
                }
            } else {
                Toast toast = Toast.makeText(context, smsResult.getErrorMsg(), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
                loadValidateCode();
            }
            // Logged for both outcomes, together with the server message.
            AnalyticsEvents.login((Boolean) result, smsResult.getErrorMsg());
            super.onPostExecute(result);
        }
    }

    /**
     * Logs in on the server with what the social SDK returned; an account without a phone goes on
     * to bind one.
     */
    protected class ThirdPartyLoginTask extends IxnorixAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // A null loginData counts as a failure.
            loginData = new UserProvider().userThirdLogin(context, accessToken, loginType, thirdPartyUid,
                    appId, appSecret, AppPrefs.getPushId(), extraParam);
            return loginData != null && loginData.isSuccess();
        }

        @Override
        protected void onPostExecute(Object result) {
            // Dismissed only if it is showing.
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
            if ((Boolean) result) {
                // On success the user, the logged-in flag and the current push id, marked as
                // uploaded, are all saved before the host is told.
                AppPrefs.saveUserInfo(loginData.getUserInfo());
                AppPrefs.putLogin(true);
                AppPrefs.putUploadedPushId(AppPrefs.getPushId());
                AnalyticsEvents.login(true, savedUserName);
                if (listener != null) {
                    // A signed-in account with no phone number is sent to binding instead of
                    // finishing login.
                    if (TextUtils.isEmpty(loginData.getUserInfo().getPhoneNum())) {
                        listener.goBind();
                    } else {
                        listener.loginResult(true, getString(R.string.login_success));
                    }
                }
            } else if (loginData != null) {
                Toast toast = Toast.makeText(context, loginData.getErrorMsg(), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
            super.onPostExecute(result);
        }
    }
}
