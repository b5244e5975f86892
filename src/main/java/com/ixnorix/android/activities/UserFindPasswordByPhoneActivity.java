/*
 * Runs the screen for resetting a password by phone number. On start it downloads an image
 * captcha, and tapping the image downloads a new one. The get-code button sends the phone number
 * and the typed captcha text through GetSmsCode; depending on the reply it starts a 60-second
 * countdown on the button or asks for the captcha again. The submit button checks the inputs,
 * hides the keyboard, then runs LoadUserFindPasswordTask, which closes the screen on success. The
 * async tasks share state through activity fields: click handlers copy input into fields before a
 * task is executed, doInBackground reads them and stores its result in a field, and onPostExecute
 * reads that result and dismisses the shared infoDialog.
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

import com.ixnorix.android.activities.adapter.CheckableSpinnerAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.CountryCodeEntity;
import com.ixnorix.android.phone.provider.result.CountryCodeListDataResult;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.phone.provider.result.UserLoginGetSmsResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

import java.util.List;

public class UserFindPasswordByPhoneActivity extends BaseFragmentActivity {
    /**
     * Log tag used by onActivityResult.
     */
    private final String TAG = "UserFindPasswordByPhoneActivity";

    TextView btnConfirmCode;
    EditText etConfirmPsw;
    EditText etNewPsw;
    EditText etConfirmCode;
    private View btnFind;
    private HeaderView headerView;

    EditText userPhone;
    Context mContext;
    /**
     * userPhoneValue, passwordValue and passwordConfirmValue are copied from the inputs by the
     * submit handler on the UI thread. LoadUserFindPasswordTask reads them later on its background
     * thread, so they must be set before the task is executed.
     */
    String userPhoneValue;
    String passwordValue;
    String passwordConfirmValue;

    private Spinner countryCodeSpinner;
    List<CountryCodeEntity> listCountryCodes;
    private CountryCodeListDataResult countryCodeListDataResult;
    /**
     * Country entry that matches the spinner's current position. It is updated together with the
     * adapter's checked position.
     */
    CountryCodeEntity countryCode;
    CheckableSpinnerAdapter countryCodeAdapter;

    private UserLoginGetSmsResult userLoginGetSmsResult;
    private DataResult userFindPasswordResult;
    /**
     * Holds the loading dialog shown most recently. Each task's onPostExecute dismisses it through
     * this field, so a new LoadingDialog is always assigned here before its task is executed.
     */
    LoadingDialog infoDialog;

    /**
     * SMS code typed by the user, sent with the new password on submit.
     */
    String validateCode;
    /**
     * Country prefix passed to findPassWord. The get-code handler resets it to an empty string
     * before each request.
     */
    String phoneCode;
    String phoneNum;
    private DataResult sendCodeResult;

    /**
     * Request code for the email recovery screen, matched again in onActivityResult.
     */
    private final int GO_FIND_BY_EMAIL_REQUESTCODE = 1;

    /**
     * Seconds left before the get-code button is enabled again. It is reset to 60 each time a code
     * is sent successfully.
     */
    int count = 60;

    private ImageView validateCodeImageView;
    EditText imageValidateCodeEditText;
    String imageValidateCodeInputValue;
    private View validate_code_ll;
    /**
     * Downscaled screen background, released in onDestroy.
     */
    private Bitmap bitmap1;
    /**
     * Raw captcha image bytes written by getGifTask on its background thread and handed to Glide
     * in onPostExecute.
     */
    private byte[] gif;
    /**
     * Image captcha text sent with the SMS request.
     */
    String verifyCode;

    @Override
    protected void createActivityImpl() {
        mContext = this;
        initUI();
        setListener();
        initData();
    }

    private void initData() {
        initValidateCode();
    }

    @Override
    protected void destroyActivityImpl() {
    }

    private void initUI() {
        setContentView(R.layout.user_find_password_by_phone);
        // Asks for the background at one eighth of the display size to keep memory low. For
        // example, a 1080x1920 display gives a 135x240 target, which the drawable then stretches
        // over the whole layout.
        bitmap1 = ImageUtils.ReadBitmapById(mContext, R.drawable.login_background, getWindowManager().getDefaultDisplay().getWidth() / 8,
                getWindowManager().getDefaultDisplay().getHeight() / 8);
        findViewById(R.id.RelativeLayout1).setBackgroundDrawable(new BitmapDrawable(bitmap1));

        userPhone = (EditText) findViewById(R.id.et_phone);
        countryCodeSpinner = (Spinner) findViewById(R.id.user_regist_country_code);

        btnFind = findViewById(R.id.btn_find);
        headerView = (HeaderView) findViewById(R.id.header_view);
        // Header gets a title and a text button that leads to recovery by email.
        headerView.initForFindPsw(R.string.user_find, R.string.user_find_by_email);

        btnConfirmCode = (TextView) findViewById(R.id.btn_confirm_code);
        etConfirmCode = (EditText) findViewById(R.id.et_confirm_code);
        etNewPsw = (EditText) findViewById(R.id.et_psw);
        etConfirmPsw = (EditText) findViewById(R.id.et_psw_confirm);

        validateCodeImageView = (ImageView) findViewById(R.id.iv_validate_code);
        imageValidateCodeEditText = (EditText) findViewById(R.id.et_image_validate_code);
        validate_code_ll = findViewById(R.id.validate_code_ll);
    }

    /**
     * Starts a new captcha download. It runs on start, when the image is tapped, and when
     * GetSmsCode reports that the captcha is needed.
     */
    final void initValidateCode() {
        new getGifTask().execute();
    }

    private void setListener() {

        validateCodeImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                initValidateCode();
            }
        });

        btnFind.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Inputs are checked in a fixed order, and the first failure shows a toast and
                // stops: phone, SMS code, new password present, length, confirmation present,
                // match. Only the phone is trimmed, so spaces in a password count toward its
                // length and must match exactly.
                userPhoneValue = userPhone.getText().toString().trim();
                validateCode = etConfirmCode.getText().toString();
                passwordValue = etNewPsw.getText().toString();
                passwordConfirmValue = etConfirmPsw.getText().toString();
                if (TextUtils.isEmpty(userPhoneValue)) {
                    Toast toast = Toast.makeText(UserFindPasswordByPhoneActivity.this, "请输入手机号码", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                if (TextUtils.isEmpty(validateCode)) {
                    Toast toast = Toast.makeText(UserFindPasswordByPhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                if (TextUtils.isEmpty(etNewPsw.getText().toString())) {
                    Toast toast = Toast.makeText(UserFindPasswordByPhoneActivity.this, "请输入新密码", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                // Length must be 6 to 20 characters inclusive. A 5-character or 21-character
                // password is rejected; lengths 6 and 20 pass.
                if (passwordValue.length() < 6 || passwordValue.length() > 20 ) {
                    Toast toast = Toast.makeText(mContext, R.string.password_length_error, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                if (TextUtils.isEmpty(passwordConfirmValue)) {
                    Toast toast = Toast.makeText(UserFindPasswordByPhoneActivity.this, "请输入确认密码", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                if (!passwordConfirmValue.equals(passwordValue)) {
                    Toast toast = Toast.makeText(UserFindPasswordByPhoneActivity.this, "密码不一致", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // hideSoftInputFromWindow returns true only when it actually hides the keyboard.
                // In that case the request waits 250 ms so the non-cancelable loading dialog
                // appears after the keyboard has closed; otherwise the request starts at once.
                if (imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)) {
                    AppGlobals.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runAsyncTask();
                        }
                    }, 250);
                } else {
                    runAsyncTask();
                }
            }
        });

        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Back in the header closes the screen without a result.
                finish();
            }
        });

        headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens recovery by email for a result, so this screen can close itself if the
                // reset was done there.
                Intent intent = new Intent(UserFindPasswordByPhoneActivity.this, UserFindPasswordActivity.class);
                startActivityForResult(intent, GO_FIND_BY_EMAIL_REQUESTCODE);
            }
        });

        btnConfirmCode.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The trimmed phone number goes into both userPhoneValue and phoneNum, and the
                // captcha text into both verifyCode and imageValidateCodeInputValue. GetSmsCode
                // reads phoneCode, phoneNum and verifyCode; LoadSendCodeTask reads userPhoneValue
                // and imageValidateCodeInputValue.
                userPhoneValue = userPhone.getText().toString().trim();
                phoneNum = userPhone.getText().toString().trim();
                verifyCode = imageValidateCodeEditText.getText().toString().trim();
                phoneCode = "";
                imageValidateCodeInputValue = imageValidateCodeEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(userPhoneValue)) {
                    infoDialog = new LoadingDialog(mContext);
                    infoDialog.setMessage(getString(R.string.user_manage_loading));
                    infoDialog.show();
                    VdsAgent.showDialog((Dialog) infoDialog);
                    // The button stays disabled while the request runs. It is enabled again on a
                    // failed reply, or when the countdown reaches zero after a successful send.
                    btnConfirmCode.setClickable(false);
                    btnConfirmCode.setEnabled(false);
                    new GetSmsCode().execute("");
                } else {
                    // With an empty phone number, only a tip dialog appears and no request is
                    // made.
                    DialogUtils.showTipDialog(mContext, R.string.please_input_phone);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "resultCode=" + resultCode);
        LogUtils.d(TAG, "requestCode=" + requestCode);

        // the email recovery screen returns 1 when the password was reset there
        if (requestCode == GO_FIND_BY_EMAIL_REQUESTCODE && resultCode == 1) {
            finish();
        }
    }

    final void runAsyncTask() {
        // The dialog cannot be cancelled, so it stays up until LoadUserFindPasswordTask dismisses
        // it in onPostExecute.
        infoDialog = new LoadingDialog(mContext);
        infoDialog.setMessage(getString(R.string.user_manage_loading));
        infoDialog.setCancelable(false);
        infoDialog.show();
        VdsAgent.showDialog((Dialog) infoDialog);
        new LoadUserFindPasswordTask().execute("");
    }

    /**
     * Submits the phone number, new password and SMS code through userFindPswSubmit. The reply is
     * kept in userFindPasswordResult so onPostExecute can show its error message.
     */
    protected class LoadUserFindPasswordTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider userProvider = new UserProvider();
            userFindPasswordResult = userProvider.userFindPswSubmit(mContext, userPhoneValue, passwordValue, validateCode);
            return userFindPasswordResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Exceptions from dismissing the dialog or showing the toasts are logged, and
            // super.onPostExecute still runs afterwards.
            try {
                infoDialog.dismiss();
                if (result) {
                    Toast toast = Toast.makeText(mContext, "密码重置成功,请重新登录", Toast.LENGTH_LONG);
                    toast.show();
                    VdsAgent.showToast(toast);
                    // On success a long toast is shown and the screen closes.
                    finish();
                } else {
                    Toast toast = Toast.makeText(UserFindPasswordByPhoneActivity.this, userFindPasswordResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            } catch (Exception e) {
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }

    }

    @Override
    protected void onDestroy() {
        // Frees the pixel memory of the downscaled background before the activity is torn down.
        if (bitmap1 != null) {
            bitmap1.recycle();
        }
        super.onDestroy();
    }

    /**
     * Shows the captcha row and loads a fresh image, so the user can type a new captcha before
     * asking for the SMS code again.
     */
    private void handleAfterCheckUserFail() {
        validate_code_ll.setVisibility(View.VISIBLE);
        initValidateCode();
    }

    /**
     * Fills the country spinner from AppDataCache when the list is already loaded. Otherwise it
     * shows a loading dialog and fetches the list with LoadRegionCodeTask, which repeats the same
     * spinner setup.
     */
    private void initCountryCode() {

        if (AppDataCache.countryCodeLoaded) {
            listCountryCodes = AppDataCache.countryCodes;
            // listCountryCodes refers to the same list object as AppDataCache.countryCodes, so the
            // default entry with code 86 is added to the cached list itself. The list therefore
            // has at least one element when get(0) runs below.
            if (listCountryCodes.size() == 0) {
                CountryCodeEntity model = new CountryCodeEntity();
                model.setCountryName("中国");
                model.setPhoneCode("86");
                listCountryCodes.add(model);
            }
            countryCodeAdapter = new CheckableSpinnerAdapter(mContext, R.layout.spinner_item, listCountryCodes);
            countryCodeSpinner.setAdapter(countryCodeAdapter);
            countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                @Instrumented
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemSelected(this, parent, view, position, id);

                    UserFindPasswordByPhoneActivity.this.countryCode = listCountryCodes.get(position);
                    countryCodeAdapter.setCurrentPosion(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // countryCode is assigned directly as well, so it holds the first entry without
            // waiting for the selection listener to be called.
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

    /**
     * Fetches the country list in the background. onPostExecute takes getDataList from the result
     * whatever isSuccess returned, then adds the default entry to an empty list and wires the
     * spinner the same way as initCountryCode.
     */
    protected class LoadRegionCodeTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider userProvider = new UserProvider();
            countryCodeListDataResult = userProvider.getCountryCodeListResult(mContext);
            return countryCodeListDataResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                infoDialog.dismiss();
                listCountryCodes = countryCodeListDataResult.getDataList();
                if (listCountryCodes.size() == 0) {
                    CountryCodeEntity model = new CountryCodeEntity();
                    model.setCountryName("中国");
                    model.setPhoneCode("86");
                    listCountryCodes.add(model);
                }
                countryCodeAdapter = new CheckableSpinnerAdapter(mContext, R.layout.spinner_item, listCountryCodes);
                countryCodeSpinner.setAdapter(countryCodeAdapter);
                countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    @Instrumented
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        VdsAgent.onItemSelected(this, parent, view, position, id);

                        UserFindPasswordByPhoneActivity.this.countryCode = listCountryCodes.get(position);
                        countryCodeAdapter.setCurrentPosion(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                countryCodeSpinner.setSelection(0);
                countryCode = listCountryCodes.get(0);
            } catch (Exception e) {
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Asks userFindPswSendCode to send a code using the phone number and the image captcha text.
     * On success it starts the countdown; on failure it shows the server message and enables the
     * button again.
     */
    protected class LoadSendCodeTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider userProvider = new UserProvider();
            sendCodeResult = userProvider.userFindPswSendCode(mContext, userPhoneValue, imageValidateCodeInputValue);
            return sendCodeResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                infoDialog.dismiss();
                if (result) {
                    count = 60;
                    // The first countdown tick runs one second after the send succeeds.
                    AppGlobals.getMainHandler().postDelayed(countRunable, 1000);
                } else {
                    DialogUtils.showTipDialog(mContext, sendCodeResult.getErrorMsg());
                    btnConfirmCode.setClickable(true);
                    btnConfirmCode.setEnabled(true);
                }
            } catch (Exception e) {
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Runs on the main handler once per second; each run decrements count, updates the label and
     * posts itself again. Starting from 60, the label shows 59 after one second and 0 after sixty;
     * the next run finds count at 0 and restores the label and the button.
     */
    Runnable countRunable = new Runnable() {

        @Override
        public void run() {
            if (count > 0) {
                count--;
                // send_code_time is a format string that receives the remaining seconds.
                btnConfirmCode.setText(getString(R.string.send_code_time, count));
                AppGlobals.getMainHandler().postDelayed(countRunable, 1000);
            } else {
                btnConfirmCode.setText(R.string.send_code);
                btnConfirmCode.setEnabled(true);
                btnConfirmCode.setClickable(true);
            }

        }
    };

    @Override
    protected void onResume() {
        // Records a page view with analytics each time the screen resumes.
        AnalyticsFacade.countView("手机号找回密码");
        super.onResume();
    }

    /**
     * Asks the server to send an SMS code through findPassWord with phoneCode, phoneNum and
     * verifyCode. When isSuccess is true, onPostExecute decides by the reply's error code which of
     * three outcomes to show.
     */
    protected class GetSmsCode extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider userProvider = new UserProvider();
            userLoginGetSmsResult = userProvider.findPassWord(mContext, phoneCode, phoneNum, verifyCode);
            return userLoginGetSmsResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                infoDialog.dismiss();
                if (result) {
                // Codes 3500 and 3501 show the server message, reveal and reload the captcha, and
                // enable the button again. Code 0 starts the countdown and shows a success toast.
                // Any other code shows the server message and enables the button.
                if (userLoginGetSmsResult.getErrorCode() == 3500
                        || userLoginGetSmsResult.getErrorCode() == 3501) {
                    DialogUtils.showTipDialog(mContext, userLoginGetSmsResult.getErrorMsg());
                    handleAfterCheckUserFail();
                    btnConfirmCode.setClickable(true);
                    btnConfirmCode.setEnabled(true);

                } else if (userLoginGetSmsResult.getErrorCode() == 0) {
                    count = 60;
                    AppGlobals.getMainHandler().postDelayed(countRunable, 1000);
                    Toast toast = Toast.makeText(UserFindPasswordByPhoneActivity.this, R.string.user_send_yzm_success_text, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                } else {
                    Toast toast = Toast.makeText(UserFindPasswordByPhoneActivity.this, userLoginGetSmsResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    btnConfirmCode.setClickable(true);
                    btnConfirmCode.setEnabled(true);
                }
            } else {
                // When isSuccess is false, the button is enabled again and no message is shown.
                btnConfirmCode.setClickable(true);
                btnConfirmCode.setEnabled(true);
            }
            } catch (Exception e) {
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Downloads the captcha image bytes. It reports false for a null or empty array, and in that
     * case the image view keeps whatever it showed before.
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
            return !(gif == null || gif.length <= 0);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result) {
                    // Glide decodes the byte array as an animated GIF and shows it in the captcha
                    // image view.
                    Glide.with(mContext).load(gif).asGif().into(validateCodeImageView);
                }
            } catch (Exception e) {
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }

    }

}
