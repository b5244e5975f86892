/*
 * Runs a phone-number sign-up screen where the user picks a dialing code, requests an SMS code by
 * typing an image check code, sets a password and submits. createActivityImpl builds the views,
 * wires every click handler, then fills the country-code spinner either from AppDataCache or
 * through LoadRegionCodeTask, and draws the check-code image. LoadSendCodeTask and
 * LoadUserRegistTask run the network calls off the main thread and read fields captured by the
 * click handlers, so countryCode must already be chosen before either starts. All three tasks
 * share the infoDialog field and dismiss it in onPostExecute. The static listener, set through
 * setListener, receives the outcome of phone, email or third-party sign-up.
 */
package com.ixnorix.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.adapter.CheckableSpinnerAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.CityEntity;
import com.ixnorix.android.phone.provider.entity.CountryCodeEntity;
import com.ixnorix.android.phone.provider.result.CountryCodeListDataResult;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LocationHelper;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.ThirdPartyLogin;
import com.ixnorix.android.utils.ValidateCodeHelper;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;
import com.renrovel.analytics.AppsFlyerTracker;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快速注册
 */
public class UserPhoneNumberRegistActivityForActivity extends BaseFragmentActivity {
    /**
     * Dialing codes backing the spinner; it can be the same list object as
     * AppDataCache.countryCodes, so edits here also change the cache.
     */
    List<CountryCodeEntity> listCountryCodes;
    private Spinner countryCodeSpinner;
    EditText phoneNumberEditText,password,imageValidateCodeEditText,confirmCodeEditText;
    TextView btnConfirmCode;
    /**
     * Captured on the main thread when a button is tapped and read later by the background tasks,
     * so each task sees the values from its own tap.
     */
    String phoneNumberValue,validateCodeValue,passwordValue,imageValidateCodeInputValue;
    private View btnRegist,userAgreeView,weiboView,qqView,weixinView,thirdLoginView;
    private ImageView validateCodeImageView;
    private HeaderView headerView;
    Context mContext;
    CheckableSpinnerAdapter countryCodeAdapter;
    CountryCodeEntity countryCode;
    private CountryCodeListDataResult countryCodeListDataResult;
    private UserManageDataResult userLoginResult;
    private DataResult sendCodeResult;
    /**
     * Static, so every instance of this screen shares one callback; it stays set until replaced
     * or, after a third-party login succeeds, cleared.
     */
    static LoginLauncher.LogoutListener listener;
    /**
     * Static flag cleared by the back button and set after a phone sign-up succeeds; its value is
     * then passed to listener.
     */
    static boolean registSuccess;
    /**
     * Seconds left before another SMS code may be requested; reset to 60 after each send that
     * succeeds.
     */
    int count = 60;
    /**
     * Reassigned for each loading step, and each task dismisses whatever dialog the field holds
     * when it finishes.
     */
    LoadingDialog infoDialog;
    @Override
    protected void createActivityImpl() {
        // Must be set first because initUI and the listeners all use mContext.
        mContext=this;
        // The views must exist before setListener attaches handlers and before initData fills the
        // spinner and image.
        initUI();
        setListener();
        initData();
        initUserMergeThirdHandle();

    }

    private void initData(){
        initCountryCode();
        initValidateCode();
    }

    ThirdPartyLogin userThirdLoginHandle = new ThirdPartyLogin();
    private ThirdPartyLogin.LoginCallback userThirdListener;

    /**
     * 初始化第三方登陆回调
     */
    private void initUserMergeThirdHandle(){
        // Reacts only to success: it reports "third" to listener, clears it so it fires once, and
        // closes the screen. A failed login leaves the screen open.
        userThirdListener = new ThirdPartyLogin.LoginCallback() {
            @Override
            public void loginResult(boolean result, String message) {
                if(result){
                    if(listener!=null){
                        listener.onFinished(result, "third");
                        listener =null;
                    }
                    finish();
                }
            }
        };
        userThirdLoginHandle.setListener(userThirdListener);
    }

    /**
     * Draws a fresh check-code image from the shared helper; it runs at start and again whenever
     * the image is tapped.
     */
    final void initValidateCode() {
        validateCodeImageView.setImageBitmap(ValidateCodeHelper.getInstance().createBitmap());
    }

    @Override
    protected void destroyActivityImpl() {
    }

    private void initUI() {
        setContentView(R.layout.user_regist_phone_number_for_activity);
        // Background bitmap is sized to the display width and the display height minus 50 pixels.
        findViewById(R.id.root_view).setBackgroundDrawable(new BitmapDrawable(ImageUtils.ReadBitmapById(mContext, R.drawable.login_background, getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight() - 50)));
        countryCodeSpinner=(Spinner) findViewById(R.id.user_regist_country_code);
        password = (EditText)findViewById(R.id.et_mima);
        imageValidateCodeEditText = (EditText) findViewById(R.id.et_validate_code);
        confirmCodeEditText = (EditText) findViewById(R.id.et_confirm_code);
        phoneNumberEditText = (EditText) findViewById(R.id.user_regist_phone_number);
        btnRegist = findViewById(R.id.btn_regist);
        btnConfirmCode = (TextView) findViewById(R.id.btn_confirm_code);
        headerView=(HeaderView)findViewById(R.id.header_view);
        validateCodeImageView = (ImageView)findViewById(R.id.iv_validate_code);
        headerView.initForRegistSms(R.string.user_regist);
        userAgreeView = findViewById(R.id.tv_regist_agreement);
        weiboView = findViewById(R.id.login_weibo_view);
        qqView = findViewById(R.id.login_qq_view);
        weixinView = findViewById(R.id.login_weixin_view);
        thirdLoginView = findViewById(R.id.third_login_view);
        CityEntity cityEntity = LocationHelper.getMyLocation(mContext).cityEntity;
        // The third-party login row is made visible only when a located city with a nonzero id
        // exists; otherwise it keeps the visibility set in the layout.
        if(cityEntity != null && cityEntity.getCityId()!= 0) {
            thirdLoginView.setVisibility(View.VISIBLE);
        }
    }

    private void setListener(){
        validateCodeImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                initValidateCode();
            }
        });
        userAgreeView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent userAgreeIntent=new Intent(mContext,WebInfoActivity.class);
                userAgreeIntent.putExtra("url", ItripClient.getsItripWapHost()+"agreement");
                userAgreeIntent.putExtra("title",mContext.getResources().getString(R.string.user_agreement_title));
                mContext.startActivity(userAgreeIntent);
            }
        });
        btnRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                passwordValue=password.getText().toString().trim();
                phoneNumberValue = phoneNumberEditText.getText().toString().trim();
                validateCodeValue = confirmCodeEditText.getText().toString().trim();
                // Fields are checked in the order phone, SMS code, password, and only the first
                // empty one gets a tip before returning.
                if (TextUtils.isEmpty(phoneNumberValue)||TextUtils.isEmpty(passwordValue)||TextUtils.isEmpty(validateCodeValue)) {
                    if(TextUtils.isEmpty(phoneNumberValue)){
                        DialogUtils.showTipDialog(mContext, R.string.please_input_phone);
                    }else if(TextUtils.isEmpty(validateCodeValue)){
                        DialogUtils.showTipDialog(mContext, R.string.please_input_validate_code);
                    }else if(TextUtils.isEmpty(passwordValue)){
                        DialogUtils.showTipDialog(mContext, R.string.please_input_password);
                    }
                    return;
                }

                // Accepted length is 6 to 20 characters inclusive: a 5-character password shows
                // the toast, while 6 or 20 go on to sign-up.
                if(passwordValue.length() <6||passwordValue.length()>20){
                    Toast toast = Toast.makeText(UserPhoneNumberRegistActivityForActivity.this, R.string.password_length_error, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }else{
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // hideSoftInputFromWindow returns true only when the keyboard was actually
                    // hidden, and only then is sign-up delayed by 250 ms.
                    boolean isSuccess = imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if(isSuccess){
                        // wait for the keyboard to close before showing the loading dialog
                        AppGlobals.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                userPhoneRegist();
                            }
                        }, 250);
                    }else{
                        // No keyboard was hidden, so sign-up starts at once.
                        userPhoneRegist();
                    }

                }

            }


        });
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Leaving by the back button clears the shared success flag before closing.
                registSuccess=false;
                finish();
            }
        });
        headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens email sign-up; if it reports success, the result goes on to this screen's
                // static listener and this screen closes too.
                LoginLauncher.registForEmail(mContext, new LoginLauncher.LogoutListener(){

                    @Override
                    public void onFinished(boolean result, String info) {
                        if (result) {
                            listener.onFinished(result, info);
                            finish();
                        }

                    }

                });
            }
        });
        btnConfirmCode.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                phoneNumberValue = phoneNumberEditText.getText().toString().trim();
                imageValidateCodeInputValue = imageValidateCodeEditText.getText().toString().trim();
                // Only the phone number is required here; the image code text is sent as typed,
                // even if empty.
                if(!TextUtils.isEmpty(phoneNumberValue)){
                    infoDialog = new LoadingDialog(mContext);
                    infoDialog.setMessage(getString(R.string.user_manage_loading));
                    infoDialog.show();
                    VdsAgent.showDialog((Dialog) infoDialog);
                    // The button stays disabled until the send fails or the countdown ends, which
                    // stops duplicate code requests.
                    btnConfirmCode.setClickable(false);
                    btnConfirmCode.setEnabled(false);
                    // The string argument is not read by doInBackground.
                    new LoadSendCodeTask().execute("");
                }else{
                    DialogUtils.showTipDialog(mContext, R.string.please_input_phone);
                }
            }
        });
        weiboView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each login view passes its own number to initData; the outcome comes back
                // through userThirdListener.
                userThirdLoginHandle.initData(mContext, 2);
            }
        });

        qqView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                userThirdLoginHandle.initData(mContext, 1);
            }
        });

        weixinView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                userThirdLoginHandle.initData(mContext, 3);
            }
        });
    }

    /**
     * Unlike the send-code dialog, this one cannot be cancelled, so it stays up until
     * LoadUserRegistTask dismisses it.
     */
    final void userPhoneRegist(){
        infoDialog = new LoadingDialog(mContext);
        infoDialog.setMessage(getString(R.string.user_manage_loading));
        infoDialog.setCancelable(false);
        infoDialog.show();
        VdsAgent.showDialog((Dialog) infoDialog);
        new LoadUserRegistTask().execute("");
    }
    /**
     * Callers set this before or while the screen is open; it replaces any callback already
     * stored.
     */
    public static void setListener(LoginLauncher.LogoutListener listener){
        UserPhoneNumberRegistActivityForActivity.listener=listener;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initCountryCode(){
        // Cached codes are used directly without a network call; otherwise LoadRegionCodeTask
        // loads them behind a loading dialog.
        if(AppDataCache.countryCodeLoaded){
            listCountryCodes=AppDataCache.countryCodes;
            // An empty list gets one fallback entry, country name "中国" with phone code "86", so
            // get(0) below and later getPhoneCode() have an entry to use.
            if(listCountryCodes.size()==0){
                CountryCodeEntity entity=new CountryCodeEntity();
                entity.setCountryName("中国");
                entity.setPhoneCode("86");
                listCountryCodes.add(entity);
            }
            countryCodeAdapter = new CheckableSpinnerAdapter(mContext, R.layout.spinner_item,listCountryCodes);
            countryCodeSpinner.setAdapter(countryCodeAdapter);
            countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                @Instrumented
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemSelected(this, parent, view, position, id);
                    // Keeps countryCode and the adapter's checked row in step with the user's
                    // choice.
                    countryCode = listCountryCodes.get(position);
                    countryCodeAdapter.setCurrentPosion(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            countryCodeSpinner.setSelection(0);
            // Assigned directly as well, so countryCode is set right away instead of waiting for
            // the selection callback.
            countryCode=listCountryCodes.get(0);
        }else{
            infoDialog = new LoadingDialog(mContext);
            infoDialog.setMessage(getString(R.string.user_phone_regist_loading));
            infoDialog.show();
            VdsAgent.showDialog((Dialog) infoDialog);
            new LoadRegionCodeTask().execute("");
        }
    }
    protected class LoadRegionCodeTask extends IxnorixAsyncTask<String, Void, Boolean>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider up = new UserProvider();
            // The result is kept in a field so onPostExecute can read the list on the main thread.
            countryCodeListDataResult = up.getCountryCodeListResult(mContext);
            return countryCodeListDataResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                infoDialog.dismiss();
                // The list is used whether or not isSuccess was true; an empty list gets the same
                // fallback entry as in initCountryCode.
                listCountryCodes=countryCodeListDataResult.getDataList();
                if(listCountryCodes.size()==0){
                    CountryCodeEntity entity=new CountryCodeEntity();
                    entity.setCountryName("中国");
                    entity.setPhoneCode("86");
                    listCountryCodes.add(entity);
                }
                countryCodeAdapter = new CheckableSpinnerAdapter(mContext, R.layout.spinner_item,listCountryCodes);
                countryCodeSpinner.setAdapter(countryCodeAdapter);
                countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    @Instrumented
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        VdsAgent.onItemSelected(this, parent, view, position, id);
                        countryCode = listCountryCodes.get(position);
                        countryCodeAdapter.setCurrentPosion(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                countryCodeSpinner.setSelection(0);
                countryCode=listCountryCodes.get(0);
            }catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }

    }

    protected class LoadUserRegistTask extends IxnorixAsyncTask<String, Void, Boolean>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider up = new UserProvider();
            // Reads the phone, password and SMS code captured by the sign-up tap, plus the
            // selected dialing code and the stored push id.
            userLoginResult = up.userRegistSmsForActivity(mContext,phoneNumberValue,passwordValue,validateCodeValue,countryCode.getPhoneCode(), AppPrefs.getPushId(),"yyb");
            return userLoginResult.isSuccess();
        }


        @Override
        protected void onPostExecute(Boolean result) {
            try {
                infoDialog.dismiss();
                // On success the phone number is saved as user name, the user info is stored, the
                // login flag is set and the current push id is marked uploaded, before analytics
                // and the callback run.
                if (result) {
                    Toast toast = Toast.makeText(UserPhoneNumberRegistActivityForActivity.this, R.string.regist_success, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    AppPrefs.saveUserName(phoneNumberValue);
                    AppPrefs.saveUserInfo(userLoginResult.getUserInfo());
                    AppPrefs.putLogin(true);
                    AppPrefs.putUploadedPushId(AppPrefs.getPushId());
                    AnalyticsFacade.countView("注册成功页", "注册成功", "username=" + phoneNumberValue);
                    Map<String, String>eventValue=new HashMap<String, String>();
                    eventValue.put("uid", userLoginResult.getUserInfo().getUserId());
                    AppsFlyerTracker.trackEvent(getApplicationContext(), "af_registration_method", eventValue);
                    registSuccess=true;
                    if(listener!=null){
                        // The callback receives the activity URL from the returned user info
                        // rather than a fixed string.
                        listener.onFinished(registSuccess,userLoginResult.getUserInfo().getActivityUrl());
                    }
                    finish();
                } else {
                    // On failure the server's error message is shown and the form stays filled in
                    // for another try.
                    DialogUtils.showTipDialog(mContext, userLoginResult.getErrorMsg());
                }
            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }

    protected class LoadSendCodeTask extends IxnorixAsyncTask<String, Void, Boolean>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider up = new UserProvider();
            // Sends the phone number, the selected dialing code and the typed image code.
            sendCodeResult = up.userRegistSmsSendCode(mContext, phoneNumberValue,countryCode.getPhoneCode(), imageValidateCodeInputValue);
            return sendCodeResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                infoDialog.dismiss();
                if (result) {
                    Toast toast = Toast.makeText(UserPhoneNumberRegistActivityForActivity.this, R.string.send_code_susccess, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    count=60;
                    // First tick comes one second after a send that succeeds.
                    AppGlobals.getMainHandler().postDelayed(countRunable, 1000);
                } else {
                    DialogUtils.showTipDialog(mContext, sendCodeResult.getErrorMsg());
                    // A failed send re-enables the button at once, with no countdown.
                    btnConfirmCode.setClickable(true);
                    btnConfirmCode.setEnabled(true);
                }
            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }
    // Counts down once per second until the code can be requested again
    Runnable countRunable=new Runnable() {
        @Override
        public void run() {
            // Trace from 60: each tick lowers count and shows it, so the label reads 59, 58, down
            // to 0. The tick after 0 restores the label and re-enables the button, about 61
            // seconds after the send.
            if (count>0) {
                count--;
                btnConfirmCode.setText(getString(R.string.send_code_time, count));
                // Reschedules itself on the main handler, so only one chain runs per send that
                // succeeds.
                AppGlobals.getMainHandler().postDelayed(countRunable, 1000);
            }else {
                btnConfirmCode.setText(R.string.send_code);
                btnConfirmCode.setEnabled(true);
                btnConfirmCode.setClickable(true);
            }
        }
    };

    @Override
    protected void onResume() {
        // Counts a page view on every resume, not only on first display.
        AnalyticsFacade.countView("手机注册");
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each activity result to the share SDK's handler after the base class has handled
        // it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
