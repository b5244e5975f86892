/*
 * Binds or changes the user's phone number through a country-code spinner, an SMS code and an
 * image captcha. On creation the activity reads a header title from the intent, finds its views,
 * wires the click listeners, and then loads country codes and a captcha image. The send-code
 * button starts LoadSendCodeTask, and on success countRunable runs a countdown that re-enables the
 * button. The header confirm button starts LoadUserUpdatePhoneTask through userUpdatePhone, and
 * that task finishes the activity on success. The tasks share state through fields: inputs are
 * captured on the UI thread before a task runs, and results are stored for onPostExecute to read.
 */
package com.ixnorix.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.CountryCodeEntity;
import com.ixnorix.android.phone.provider.result.CountryCodeListDataResult;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

import java.util.List;

public class UserBindPhoneNumberActivity extends BaseFragmentActivity {
    Context mContext;
    private Intent intent;
    /**
     * Seconds left before the send-code button works again; set to 60 on each successful send and
     * counted down by countRunable.
     */
    int count = 60;

    String imageValidateCodeInputValue;

    // 上传号码数据
    String phoneNumberValue;
    String validateCodeValue;

    //短信验证码
    EditText confirmCodeEditText;
    EditText phoneNumberEditText;
    TextView btnConfirmCode;
    private HeaderView headerView;

    /**
     * Results are kept in fields so that onPostExecute can read the error message that
     * doInBackground received.
     */
    private DataResult sendCodeResult;
    private DataResult dataResult;
    private CountryCodeListDataResult countryCodeListDataResult;

    // 验证码
    private ImageView validateCodeImageView;
    EditText imageValidateCodeEditText;
    private String validateImageCode;
    /**
     * Captcha image fetched by GetVerifyCode; it is replaced on each refresh and recycled in
     * onDestroy.
     */
    private Bitmap bitmap;

    // 对话框
    LoadingDialog infoDialog;

    private Spinner countryCodeSpinner;
    CheckableSpinnerAdapter countryCodeAdapter;
    List<CountryCodeEntity> listCountryCodes;
    /**
     * Entry chosen in the spinner, set by the selection listener; both network tasks read its
     * phone code.
     */
    CountryCodeEntity countryCode;
    /**
     * Header title resource, taken from the intent extra "titleId" with a default when the extra
     * is absent.
     */
    private int titleId;

    @Override
    protected void createActivityImpl() {
        mContext = this;
        intent = getIntent();
        titleId = intent.getIntExtra("titleId", R.string.user_manage_edit_phone_num_title);
        initUI();
        setListener();
        initData();
    }

    private void initData() {
        initCountryCode();
        initValidateCode();
    }

    @Override
    protected void destroyActivityImpl() {
    }

    /**
     * 初始化验证码
     */
    final void initValidateCode() {
        // Each call starts a new task, so a tap on the captcha image fetches a fresh image.
        new GetVerifyCode().execute();
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        setContentView(R.layout.user_manage_bind_phone_number);
        countryCodeSpinner = (Spinner) findViewById(R.id.user_regist_country_code);
        confirmCodeEditText = (EditText) findViewById(R.id.et_confirm_code);
        phoneNumberEditText = (EditText) findViewById(R.id.user_regist_phone_number);
        btnConfirmCode = (TextView) findViewById(R.id.btn_confirm_code);
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.initForUserManageEdit(titleId, R.string.user_manage_edit_btn_text_ok);
        validateCodeImageView = (ImageView) findViewById(R.id.iv_validate_code);
        imageValidateCodeEditText = (EditText) findViewById(R.id.et_image_validate_code);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        validateCodeImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View arg0) {
                VdsAgent.onClick(this, arg0);
                initValidateCode();
            }
        });
        headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Values are trimmed, so input that is only spaces counts as empty; the phone
                // number is checked first, and only one tip is shown.
                phoneNumberValue = phoneNumberEditText.getText().toString().trim();
                validateCodeValue = confirmCodeEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumberValue) || TextUtils.isEmpty(validateCodeValue)) {
                    if (TextUtils.isEmpty(phoneNumberValue)) {
                        DialogUtils.showTipDialog(mContext, R.string.please_input_phone);
                    } else if (TextUtils.isEmpty(validateCodeValue)) {
                        DialogUtils.showTipDialog(mContext, R.string.please_input_validate_code);
                    }
                    return;
                }
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // A keyboard the user opened explicitly is not forced closed.
                boolean isClose = imm.hideSoftInputFromWindow(UserBindPhoneNumberActivity.this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // 收起软键盘；若键盘确实被收起，稍后再提交
                if (isClose) {
                    // Whether delayed or not, userUpdatePhone runs on the main thread, which it
                    // needs because it creates and shows a dialog.
                    AppGlobals.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            userUpdatePhone();
                        }
                    }, 250);
                } else {
                    userUpdatePhone();
                }

            }
        });
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        btnConfirmCode.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only the phone number is required here. The button is disabled until the task
                // fails or the countdown ends, so a second request can't start while one is
                // pending.
                phoneNumberValue = phoneNumberEditText.getText().toString().trim();
                imageValidateCodeInputValue = imageValidateCodeEditText.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumberValue)) {
                    DialogUtils.showTipDialog(mContext, R.string.please_input_phone);
                    return;
                }
                infoDialog = new LoadingDialog(mContext);
                infoDialog.setMessage(getString(R.string.user_manage_loading));
                infoDialog.show();
                VdsAgent.showDialog((Dialog) infoDialog);
                btnConfirmCode.setClickable(false);
                btnConfirmCode.setEnabled(false);
                // The string argument is not read by doInBackground.
                new LoadSendCodeTask().execute("");
            }
        });

    }

    final void userUpdatePhone(){
        infoDialog = new LoadingDialog(mContext);
        infoDialog.setMessage(getString(R.string.user_manage_loading));
        // Unlike the other loading dialogs, this one can't be cancelled, so it stays up until
        // LoadUserUpdatePhoneTask dismisses it.
        infoDialog.setCancelable(false);
        infoDialog.show();
        VdsAgent.showDialog((Dialog) infoDialog);
        new LoadUserUpdatePhoneTask().execute("");
    }

    /**
     * Each run decrements count, updates the label and posts itself again one second later.
     * Example: count is 60 after a send, so the runs show 59, 58 … 0 over 60 seconds, and the next
     * run, about 61 seconds after the send, restores the label and re-enables the button.
     */
    Runnable countRunable = new Runnable() {

        @Override
        public void run() {
            if (count > 0) {
                count--;
                btnConfirmCode.setText(getString(R.string.send_code_time, count));
                AppGlobals.getMainHandler().postDelayed(this, 1000);
            } else {
                btnConfirmCode.setText(R.string.send_code);
                btnConfirmCode.setEnabled(true);
                btnConfirmCode.setClickable(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Frees the captcha bitmap's pixel memory before the activity is torn down.
        if (bitmap != null) {
            bitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * 初始化国家空间
     */
    private void initCountryCode() {
        // If the codes are already cached, the spinner is filled at once; otherwise
        // LoadRegionCodeTask fetches them behind a loading dialog and repeats the same adapter
        // setup.
        if (AppDataCache.countryCodeLoaded) {
            listCountryCodes = AppDataCache.countryCodes;
            // An empty list gets one fallback entry with phone code "86", so position 0 always
            // exists and countryCode gets set. The entry goes into the cached list object itself.
            if (listCountryCodes.size() == 0) {
                CountryCodeEntity countryCode = new CountryCodeEntity();
                countryCode.setCountryName("中国");
                countryCode.setPhoneCode("86");
                listCountryCodes.add(countryCode);
            }
            countryCodeAdapter = new CheckableSpinnerAdapter(mContext, R.layout.spinner_item, listCountryCodes);
            countryCodeSpinner.setAdapter(countryCodeAdapter);
            countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                @Instrumented
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    VdsAgent.onItemSelected(this, arg0, arg1, arg2, arg3);
                    // arg2 is the selected position; the adapter is told that position so it can
                    // show it as checked.
                    countryCode = listCountryCodes.get(arg2);
                    countryCodeAdapter.setCurrentPosion(arg2);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            // Selecting position 0 sets countryCode to the first entry through the listener above.
            countryCodeSpinner.setSelection(0);
        } else {
            infoDialog = new LoadingDialog(mContext);
            infoDialog.setMessage(getString(R.string.user_phone_regist_loading));
            infoDialog.show();
            VdsAgent.showDialog((Dialog) infoDialog);
            new LoadRegionCodeTask().execute("");
        }
    }

    /*
     * SendCodeTask
     */
    protected class LoadSendCodeTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider provider = new UserProvider();
            // The phone code comes from the spinner's current selection at the moment the task
            // runs.
            sendCodeResult = provider.userUpdatePhoneSendCode(mContext, phoneNumberValue, countryCode.getPhoneCode());
            if (sendCodeResult.isSuccess()) {
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // The dialog is dismissed whatever the outcome, and any exception during the UI
                // update is only logged.
                infoDialog.dismiss();
                if (result) {
                    Toast toast = Toast.makeText(UserBindPhoneNumberActivity.this, R.string.send_code_susccess, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    // Resetting count before posting makes every successful send restart the
                    // countdown from 60.
                    count = 60;
                    AppGlobals.getMainHandler().postDelayed(countRunable, 1000);
                } else {
                    // On failure the server message is shown and the button is enabled at once,
                    // without a countdown.
                    DialogUtils.showTipDialog(mContext, sendCodeResult.getErrorMsg());
                    btnConfirmCode.setClickable(true);
                    btnConfirmCode.setEnabled(true);
                }
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * 获取国家编码任务类
     */
    protected class LoadRegionCodeTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider provider = new UserProvider();
            countryCodeListDataResult = provider.getCountryCodeListResult(mContext);
            if (countryCodeListDataResult.isSuccess()) {
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                infoDialog.dismiss();
                // Uses the same empty-list fallback and spinner wiring as the cached path in
                // initCountryCode.
                listCountryCodes = countryCodeListDataResult.getDataList();
                if (listCountryCodes.size() == 0) {
                    CountryCodeEntity countryCode = new CountryCodeEntity();
                    countryCode.setCountryName("中国");
                    countryCode.setPhoneCode("86");
                    listCountryCodes.add(countryCode);
                }
                countryCodeAdapter = new CheckableSpinnerAdapter(mContext, R.layout.spinner_item, listCountryCodes);
                countryCodeSpinner.setAdapter(countryCodeAdapter);
                countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    @Instrumented
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                        VdsAgent.onItemSelected(this, arg0, arg1, arg2, arg3);
                        countryCode = listCountryCodes.get(arg2);
                        countryCodeAdapter.setCurrentPosion(arg2);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
                countryCodeSpinner.setSelection(0);
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * 获取验证码
     */
    protected class GetVerifyCode extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider provider = new UserProvider();
            // The bitmap field is written on the background thread; a non-null bitmap counts as
            // success.
            bitmap = provider.getVerifyCodeResult(mContext);
            return bitmap != null ? true : false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result) {
                    // When no bitmap arrived, the image view keeps its previous image.
                    validateCodeImageView.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Load User Update Phone
     */
    protected class LoadUserUpdatePhoneTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider provider = new UserProvider();
            // Sends the phone number, the selected country's phone code and the SMS code; the
            // result is kept in dataResult so that a failure can show its error message.
            dataResult = provider.userUpdatePhoneNum(mContext, phoneNumberValue, countryCode.getPhoneCode(), validateCodeValue);
            return dataResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                infoDialog.dismiss();
                if (result) {
                    // On success the screen closes; on failure it stays open with the server's
                    // message, so the user can correct the input and confirm again.
                    finish();
                } else {
                    DialogUtils.showTipDialog(mContext, dataResult.getErrorMsg());
                }
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onResume() {
        // Records a view of this screen with the analytics library each time the activity resumes.
        AnalyticsFacade.countView("绑定手机号");
        super.onResume();
    }
}
