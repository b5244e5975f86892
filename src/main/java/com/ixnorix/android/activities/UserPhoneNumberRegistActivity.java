/*
 * Registers a new account from a phone number, a region dial code, a password and an SMS code. On
 * creation the activity finds its views, wires the click handlers, then fills the dial-code
 * spinner (from AppDataCache when already loaded, otherwise through LoadRegionCodeTask) and
 * fetches an image code with getGifTask. The SMS button runs GetSmsCode with the selected dial
 * code, the number and the typed image code; a reply with code 0 starts a 60-second countdown that
 * countRunable drives on the main handler. The register button checks the inputs, hides the
 * keyboard and runs LoadUserRegistTask, which on success stores the login, logs analytics events,
 * calls the static listener and finishes. The background tasks and the click handlers share state
 * through activity fields, which doInBackground writes and onPostExecute reads.
 */
package com.ixnorix.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.ixnorix.android.account.LoginLauncher.LogoutListener;
import com.ixnorix.android.activities.adapter.CheckableSpinnerAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.CityEntity;
import com.ixnorix.android.phone.provider.entity.CountryCodeEntity;
import com.ixnorix.android.phone.provider.result.CountryCodeListDataResult;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.phone.provider.result.UserLoginGetSmsResult;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LocationHelper;
import com.ixnorix.android.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.facebook.appevents.AppEventsLogger;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.reyun.sdk.TrackingIO;
import com.renrovel.analytics.AnalyticsFacade;
import com.renrovel.analytics.AppsFlyerTracker;
import com.umeng.socialize.UMShareAPI;

import datetime.StringHelper.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机号注册页面
 *
 */
public class UserPhoneNumberRegistActivity extends BaseFragmentActivity {

    /**
     * Same object as this activity. It is set first in createActivityImpl so that the views, tasks
     * and dialogs created afterwards can use it.
     */
    Context mContext;

    /**
     * Selected dial-code entry. It stays null until the spinner is filled, then holds entry 0 and
     * changes on each spinner selection. Both buttons check it for null before they use it.
     */
    CountryCodeEntity countryCode;

    /**
     * Backing list of the spinner. On the cached path this is the AppDataCache.countryCodes list
     * itself, so the fallback entry added to an empty list is also added to that cache list.
     */
    List<CountryCodeEntity> listCountryCodes;

    /**
     * Spinner adapter. The selection listener passes it the selected position so it can mark that
     * row.
     */
    CheckableSpinnerAdapter countryCodeAdapter;

    private HeaderView headerView;

    /**
     * One loading-dialog reference shared by all requests. Each request stores a new dialog here,
     * and the onPostExecute that follows dismisses whichever dialog is stored at that moment.
     */
    LoadingDialog infoDialog;

    /**
     * Request results are written here in doInBackground and read on the main thread in the
     * matching onPostExecute.
     */
    private CountryCodeListDataResult countryCodeListDataResult;
    private UserLoginGetSmsResult userLoginGetSmsResult;

    private UserManageDataResult userLoginResult;
    private DataResult sendCodeResult;

    /**
     * Raw image-code bytes from ApiDataProvider. Glide decodes them as an animated GIF.
     */
    private byte[] gif;
    /**
     * Image produced by GetVerifyCode. onDestroy recycles it.
     */
    private Bitmap bitmap;
    /**
     * Scaled screen background. onDestroy recycles it.
     */
    private Bitmap bitmap1;

    private View btnRegist;
    private View userAgreeView;

    private Spinner countryCodeSpinner;
    private ImageView validateCodeImageView;
    EditText imageValidateCodeEditText;
    EditText phoneNumberEditText;
    EditText password;
    EditText confirmCodeEditText;

    TextView btnConfirmCode;

    /**
     * Text of the image-code box, captured when the SMS button is tapped.
     */
    String imageValidateCodeInputValue;
    // 密码字符串
    String passwordValue;
    // 验证码
    String validateCodeValue;
    // 手机号码
    String phoneNumberValue;

    /**
     * Image-code text sent along with the SMS request.
     */
    String verifyCode;
    private String validateCode;
    /**
     * Dial code captured at the last SMS request. The register handler rejects a number that
     * starts with it. It stays null until the SMS button has been tapped once with a country
     * selected.
     */
    String phoneCode;
    /**
     * Number captured at the SMS tap. GetSmsCode sends this value, not the one the register button
     * reads later.
     */
    String phoneNum;

    private View validate_code_ll;
    /**
     * Container that is made visible when the SMS reply asks for an image code (codes 3500 or
     * 3501).
     */
    private View validate_code_view;

    /**
     * 登录监听对象
     */
    static LogoutListener listener;
    /**
     * Becomes true only after LoadUserRegistTask succeeds, and the back button resets it to false.
     * Being static, it is shared by all instances of this activity.
     */
    static boolean registSuccess = false;

    /**
     * The order matters: initUI must look up the views before setListener attaches handlers to
     * them and before initData fills the spinner and the image.
     */
    @Override
    protected void createActivityImpl() {
        mContext = this;

        initUI();
        setListener();
        initData();
    }

    /**
     * Fills the dial-code spinner, then requests an image code. Both steps may finish
     * asynchronously.
     */
    private void initData() {
        initCountryCode();
        initValidateCode();
    }

    /**
     * Starts a new getGifTask on each call. A tap on the image and a 3500/3501 SMS reply both load
     * a fresh image code this way.
     */
    final void initValidateCode() {
        new getGifTask().execute();
    }

    /**
     * Nothing is released here; the bitmaps are recycled in onDestroy.
     */
    @Override
    protected void destroyActivityImpl() {

    }

    /**
     * Inflates the layout and keeps references to the inputs, the buttons and the header that the
     * handlers and tasks use later.
     */
    private void initUI() {
        setContentView(R.layout.user_regist_phone_number);
        // The background is requested at a quarter of the display size. For example, a 1080 by
        // 1920 display asks for about 270 by 480 pixels, and the drawable stretches that to the
        // root view.
        bitmap1 = ImageUtils.ReadBitmapById(mContext, R.drawable.login_background, getWindowManager().getDefaultDisplay().getWidth() / 4, getWindowManager().getDefaultDisplay().getHeight() / 4);

        findViewById(R.id.root_view).setBackgroundDrawable(new BitmapDrawable(bitmap1));
        countryCodeSpinner = (Spinner) findViewById(R.id.user_regist_country_code);
        password = (EditText) findViewById(R.id.et_mima);
        imageValidateCodeEditText = (EditText) findViewById(R.id.et_validate_code);
        confirmCodeEditText = (EditText) findViewById(R.id.et_confirm_code);
        phoneNumberEditText = (EditText) findViewById(R.id.user_regist_phone_number);

        btnRegist = findViewById(R.id.btn_regist);
        btnConfirmCode = (TextView) findViewById(R.id.btn_confirm_code);
        headerView = (HeaderView) findViewById(R.id.header_view);
        validateCodeImageView = (ImageView) findViewById(R.id.iv_validate_code);
        // Sets up the header for SMS registration. Its text button is wired below to switch to
        // email registration.
        headerView.initForRegistSms(R.string.user_regist);

        userAgreeView = findViewById(R.id.tv_regist_agreement);

        validate_code_ll = findViewById(R.id.validate_code_ll);
        validate_code_view = findViewById(R.id.validate_code_view);

        CityEntity cityEntity = LocationHelper.getMyLocation(mContext).cityEntity;
    }

    private void setListener() {
        // A tap on the image code reloads it.
        validateCodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                initValidateCode();
            }
        });

        // Opens the agreement page in WebInfoActivity. The URL is the wap host plus "agreement",
        // and the title comes from a string resource.
        userAgreeView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, WebInfoActivity.class);
                intent.putExtra("url", ItripClient.getsItripWapHost() + "agreement");
                intent.putExtra("title", mContext.getResources().getString(R.string.user_agreement_title));
                mContext.startActivity(intent);

            }
        });

        // Register handler. Each check below returns early, so only input that passes every check
        // reaches userPhoneRegist.
        btnRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The values are re-read and trimmed on every tap. LoadUserRegistTask sends these
                // fields, so what it sends is what was on screen at the tap.
                passwordValue = password.getText().toString().trim();
                phoneNumberValue = phoneNumberEditText.getText().toString().trim();
                validateCodeValue = confirmCodeEditText.getText().toString().trim();
                // The SMS code is checked before anything else and gets a toast instead of a tip
                // dialog.
                if (StringUtils.isEmpty(validateCodeValue)) {
                    Toast toast = Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_LONG);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                //验证码为空的时候不看后面
                if (!StringUtils.isEmpty(phoneCode)
                        && phoneNumberValue.startsWith(phoneCode)) {
                    // Rejects a number that starts with the dial code. For example, with phoneCode
                    // "86" the input "86123" shows this toast, while "123" passes.
                    Toast toast = Toast.makeText(mContext, "请勿重复输入区号", Toast.LENGTH_LONG);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                // When any of the three fields is empty, a tip is shown for the first empty one in
                // the order phone, code, password, and the tap ends.
                if (TextUtils.isEmpty(phoneNumberValue) || TextUtils.isEmpty(passwordValue)
                        || TextUtils.isEmpty(validateCodeValue)) {
                    if (TextUtils.isEmpty(phoneNumberValue)) {
                        DialogUtils.showTipDialog(mContext, R.string.please_input_phone);
                        return;
                    } else if (TextUtils.isEmpty(validateCodeValue)) {
                        DialogUtils.showTipDialog(mContext, R.string.please_input_validate_code);
                        return;
                    } else if (TextUtils.isEmpty(passwordValue)) {
                        DialogUtils.showTipDialog(mContext, R.string.please_input_password);
                        return;
                    }
                } else {

                    // The password must be 6 to 20 characters after trimming. For example, 5
                    // characters are rejected and 20 are accepted.
                    if (passwordValue.length() < 6 || passwordValue.length() > 20) {
                        Toast toast = Toast.makeText(UserPhoneNumberRegistActivity.this, R.string.password_length_error,
                                Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        return;
                    }
                    // initCountryCode sets countryCode at once only when the cache is loaded.
                    // Otherwise it starts LoadRegionCodeTask, countryCode is still null here, and
                    // the user has to tap again once the list arrives.
                    if (countryCode == null) {
                        initCountryCode();
                        if (countryCode == null) {
                            return;
                        }
                    }
                    // hideSoftInputFromWindow returns true when a visible keyboard was hidden. In
                    // that case the request starts 250 ms later on the main handler, so the
                    // loading dialog appears after the keyboard has had time to close.
                    InputMethodManager imm1 = (InputMethodManager) mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm1.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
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
        });

        // Back clears registSuccess and closes the screen.
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                registSuccess = false;
                UserPhoneNumberRegistActivity.this.finish();
            }
        });

        // Switches to email registration. On a successful email sign-up the result goes to the
        // static listener and this screen finishes; a failed one leaves this screen open.
        headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                LoginLauncher.registForEmail(mContext, new LogoutListener() {
                    // 邮箱注册
                    @Override
                    public void onFinished(boolean success, String message) {
                        if (success) {
                            listener.onFinished(success, message);
                            finish();
                        }
                    }
                });
            }
        });

        // SMS handler. It captures the number, the dial code and the image code into fields, then
        // starts GetSmsCode.
        btnConfirmCode.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                phoneNumberValue = phoneNumberEditText.getText().toString().trim();
                phoneNum = phoneNumberEditText.getText().toString().trim();
                // A missing dial code is handled the same way as in the register handler: a cache
                // miss starts loading the list and ends this tap.
                if (countryCode == null) {
                    initCountryCode();
                    if (countryCode == null) {
                        return;
                    }
                }
                phoneCode = countryCode.getPhoneCode();
                verifyCode = imageValidateCodeEditText.getText().toString().trim();

                imageValidateCodeInputValue = imageValidateCodeEditText.getText().toString().trim();

                // The button is disabled before the request so a second tap cannot start another
                // one. GetSmsCode enables it again on failure, and the countdown enables it again
                // after a send with code 0.
                if (!TextUtils.isEmpty(phoneNumberValue)) {
                    infoDialog = new LoadingDialog(mContext);
                    infoDialog.setMessage(getString(R.string.user_manage_loading));
                    infoDialog.show();
                    VdsAgent.showDialog((Dialog) infoDialog);
                    btnConfirmCode.setClickable(false);
                    btnConfirmCode.setEnabled(false);
                    new GetSmsCode().execute("");

                } else {
                    DialogUtils.showTipDialog(mContext, R.string.please_input_phone);
                    return;
                }

            }
        });
    }

    /**
     * The dialog cannot be cancelled, so it stays up until LoadUserRegistTask dismisses it in
     * onPostExecute.
     */
    final void userPhoneRegist() {
        infoDialog = new LoadingDialog(mContext);
        infoDialog.setMessage(getString(R.string.user_manage_loading));
        infoDialog.setCancelable(false);
        infoDialog.show();
        VdsAgent.showDialog((Dialog) infoDialog);
        new LoadUserRegistTask().execute("");
    }

    /**
     * Stores the callback in a static field so that a screen opened afterwards can report to it.
     * It must be set before registration finishes for the success callback to run.
     */
    public static void setListener(LogoutListener logoutListener) {
        listener = logoutListener;
    }

    /**
     * Seconds left before the SMS button can be used again. It is reset to 60 on each send that
     * returns code 0.
     */
    int count = 60;

    /**
     * Each run decrements count, shows it, and posts itself again 1000 ms later. Starting from 60,
     * the runs show 59 down to 0, and the next run, about 61 seconds after the send, restores the
     * label and enables the button.
     */
    Runnable countRunable = new Runnable() {
        @Override
        public void run() {
            if (count > 0) {
                count--;
                btnConfirmCode.setText(getString(R.string.send_code_time, count));
                AppGlobals.getMainHandler().postDelayed(countRunable, 1000);
            } else {
                btnConfirmCode.setText(R.string.send_code);
                btnConfirmCode.setEnabled(true);
                btnConfirmCode.setClickable(true);
            }

        }
    };

    /**
     * Loads the dial-code list from the server when AppDataCache has not loaded it yet. It then
     * fills the spinner the same way the cached path of initCountryCode does.
     */
    protected class LoadRegionCodeTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            UserProvider userProvider = new UserProvider();
            countryCodeListDataResult = userProvider.getCountryCodeListResult(mContext);

            // The Boolean only feeds onPostExecute; the list is read from the result field
            // whatever its value.
            return countryCodeListDataResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            try {
                // Dismisses the loading dialog that initCountryCode showed before starting this
                // task.
                infoDialog.dismiss();
                listCountryCodes = countryCodeListDataResult.getDataList();

                // An empty server list gets one entry, 中国 with code 86, so the spinner has a row
                // and get(0) below has an element.
                if (listCountryCodes.size() == 0) {
                    CountryCodeEntity entity = new CountryCodeEntity();
                    entity.setCountryName("中国");
                    entity.setPhoneCode("86");
                    listCountryCodes.add(entity);
                }
                countryCodeAdapter = new CheckableSpinnerAdapter(mContext, R.layout.spinner_item, listCountryCodes);
                countryCodeSpinner.setAdapter(countryCodeAdapter);
                countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    @Instrumented
                    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                        VdsAgent.onItemSelected(this, parent, v, position, id);
                        countryCode = listCountryCodes.get(position);
                        countryCodeAdapter.setCurrentPosion(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
                // Selects the first entry and stores it directly as countryCode as well.
                countryCodeSpinner.setSelection(0);
                countryCode = listCountryCodes.get(0);
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }

            super.onPostExecute(success);
        }
    }

    /**
     * Recycles both bitmaps this screen decoded before the base class finishes destruction.
     */
    @Override
    protected void onDestroy() {
        if (bitmap1 != null)
            bitmap1.recycle();
        if (bitmap != null)
            bitmap.recycle();
        super.onDestroy();
    }

    /**
     * Shows the image-code area and loads a new image code to fill it.
     */
    private void handleAfterCheckUserFail() {
        validate_code_view.setVisibility(View.VISIBLE);
        initValidateCode();
    }

    /**
     * Sends the registration and, on success, stores the session and finishes the screen.
     */
    protected class LoadUserRegistTask extends IxnorixAsyncTask<String, Void, Boolean> {

        private AppEventsLogger logger;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            UserProvider userProvider = new UserProvider();
            // Sends the values captured by the register tap, the currently selected dial code and
            // the stored push id.
            userLoginResult = userProvider.userRegistSms(mContext, phoneNumberValue, passwordValue, validateCodeValue,
                    countryCode.getPhoneCode(), AppPrefs.getPushId());
            return userLoginResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            try {
                infoDialog.dismiss();
                if (success) {
                    Toast toast = Toast.makeText(UserPhoneNumberRegistActivity.this, R.string.regist_success, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    // The saved user name is the number as typed, without the dial code. The login
                    // flag and the push id are marked here so the app treats the user as signed
                    // in.
                    AppPrefs.saveUserName(phoneNumberValue);
                    AppPrefs.saveUserInfo(userLoginResult.getUserInfo());
                    AppPrefs.putLogin(true);
                    AppPrefs.putUploadedPushId(AppPrefs.getPushId());
                    // The new user id is reported to the tracking and analytics SDKs as a
                    // registration event.
                    TrackingIO.setRegisterWithAccountID(userLoginResult.getUserInfo().getUserId() + "");
                    logger = AppEventsLogger.newLogger(mContext);
                    logger.logEvent("fb_mobile_complete_registration");
                    AnalyticsFacade.countView("注册成功页", "注册成功", "username=" + phoneNumberValue);
                    Map<String, Object> eventValues = new HashMap<String, Object>();
                    eventValues.put("uid", userLoginResult.getUserInfo().getUserId());
                    AppsFlyerTracker.trackEvent(getApplicationContext(), "af_registration_method",
                            eventValues);

                    registSuccess = true;

                    // The static listener is called only after registSuccess is set, and only when
                    // one has been registered.
                    if (listener != null) {
                        listener.onFinished(registSuccess, getString(R.string.regist_success));
                    }
                    UserPhoneNumberRegistActivity.this.finish();
                } else {
                    // A failed registration shows the server's error message and keeps the screen
                    // open so the user can try again.
                    DialogUtils.showTipDialog(mContext, userLoginResult.getErrorMsg());
                }
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(success);
        }
    }

    // 得到验证码
    protected class GetVerifyCode extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            UserProvider userProvider = new UserProvider();
            bitmap = userProvider.getVerifyCodeResult(mContext);

            return bitmap != null ? true : false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            try {
                if (success) {
                    validateCodeImageView.setImageBitmap(bitmap);
                }

            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(success);
        }
    }

    // 得到验证码
    protected class GetSmsCode extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            UserProvider userProvider = new UserProvider();

            userLoginGetSmsResult = userProvider.getSmsCode(mContext, phoneCode, phoneNum, verifyCode, true);
            return userLoginGetSmsResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            try {
                infoDialog.dismiss();
                if (success) {
                    // When the request succeeds, the reply's error code picks the outcome. Codes
                    // 3500 and 3501 show the message, enable the button again and bring up the
                    // image-code area. Code 1001 shows the message and enables the button again.
                    // Code 0 starts the countdown and leaves the button disabled. Any other code
                    // shows the message and enables the button again.
                    if (userLoginGetSmsResult.getErrorCode() == 3500 || userLoginGetSmsResult.getErrorCode() == 3501) {
                        Toast toast = Toast.makeText(mContext, userLoginGetSmsResult.getErrorMsg(), Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        btnConfirmCode.setClickable(true);
                        btnConfirmCode.setEnabled(true);
                        handleAfterCheckUserFail();// 给出验证码dialog
                    } else if (userLoginGetSmsResult.getErrorCode() == 1001) {
                        Toast toast = Toast.makeText(mContext, userLoginGetSmsResult.getErrorMsg(), Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        btnConfirmCode.setClickable(true);
                        btnConfirmCode.setEnabled(true);
                    } else if (userLoginGetSmsResult.getErrorCode() == 0) {
                        count = 60;
                        AppGlobals.getMainHandler().postDelayed(countRunable, 1000);
                        Toast toast = Toast.makeText(mContext, R.string.user_send_yzm_success_text, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    } else {
                        Toast toast = Toast.makeText(mContext, userLoginGetSmsResult.getErrorMsg(), Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        btnConfirmCode.setClickable(true);
                        btnConfirmCode.setEnabled(true);
                    }

                } else {
                    // A failed request enables the button again without showing a message.
                    btnConfirmCode.setClickable(true);
                    btnConfirmCode.setEnabled(true);
                }
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(success);
        }
    }

    /**
     * Fetches the image code as bytes and shows it as an animated GIF.
     */
    protected class getGifTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ApiDataProvider apiDataProvider = new ApiDataProvider();
            gif = apiDataProvider.getValidateCode(mContext);
            // Only a non-empty byte array counts as success, so Glide never gets null or empty
            // input from this task.
            return gif != null && gif.length > 0;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            try {
                if (success) {
                    // Glide decodes the bytes as a GIF and puts them into the image view. It runs
                    // in onPostExecute, on the main thread.
                    Glide.with(mContext).load(gif).asGif().into(validateCodeImageView);
                }

            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(success);
        }
    }

    /**
     * Fills the spinner synchronously from AppDataCache when the list is already loaded, setting
     * countryCode to entry 0. Otherwise it shows a loading dialog and leaves countryCode unchanged
     * until LoadRegionCodeTask finishes.
     */
    private void initCountryCode() {
        if (AppDataCache.countryCodeLoaded) {
            listCountryCodes = AppDataCache.countryCodes;
            // Same fallback as in LoadRegionCodeTask: an empty list gets one entry, 中国 with code
            // 86, so get(0) below has an element.
            if (listCountryCodes.size() == 0) {
                CountryCodeEntity entity = new CountryCodeEntity();
                entity.setCountryName("中国");
                entity.setPhoneCode("86");
                listCountryCodes.add(entity);
            }
            countryCodeAdapter = new CheckableSpinnerAdapter(mContext, R.layout.spinner_item, listCountryCodes);

            countryCodeSpinner.setAdapter(countryCodeAdapter);
            countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                @Instrumented
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    VdsAgent.onItemSelected(this, parent, v, position, id);
                    countryCode = listCountryCodes.get(position);
                    countryCodeAdapter.setCurrentPosion(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            countryCodeSpinner.setSelection(0);
            countryCode = listCountryCodes.get(0);
        } else {
            infoDialog = new LoadingDialog(mContext);
            infoDialog.setMessage(getString(R.string.user_phone_regist_loading));
            infoDialog.show();
            VdsAgent.showDialog((Dialog) infoDialog);
            new LoadRegionCodeTask().execute("");
        }

    }

    @Override
    protected void onResume() {
        // Counts a page view each time the screen comes to the front.
        AnalyticsFacade.countView("手机注册");
        super.onResume();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each activity result to UMShareAPI after the base class has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
