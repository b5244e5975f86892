/*
 * Lets a user who signed in through a third party bind a phone number and set a password.
 * createActivityImpl finds the views, wires the listeners, then loads country codes and draws a
 * local image captcha. Country codes come from AppDataCache or, if not yet loaded, from
 * LoadRegionCodeTask. The send-code button checks the phone and captcha, then runs
 * LoadSendCodeTask, which on success starts the countRunable countdown. The header confirm button
 * checks every field and then runs LoadUserUpdatePhoneTask, which closes the screen on success.
 * Click handlers and background tasks share state through fields such as phoneNumberValue,
 * countryCode, the passwords and infoDialog.
 */
package com.ixnorix.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.ValidateCodeHelper;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

import java.util.List;

public class UserFirstBindPhoneNumberActivityByThird extends BaseFragmentActivity {
    private Intent intent;
    /**
     * Reassigned each time a loading step starts; each task's onPostExecute dismisses whichever
     * dialog this field references at that moment.
     */
    LoadingDialog infoDialog;
    EditText imageValidateCodeEditText;
    EditText confirmCodeEditText, confirmPasswordEditText, userPasswordEditText,
            phoneNumberEditText;
    TextView btnConfirmCode;
    Context mContext;
    private HeaderView headerView;
    /**
     * Seconds left before the send-code button is re-enabled; reset to 60 after each successful
     * send and lowered by one per tick of countRunable.
     */
    int count = 60;
    CheckableSpinnerAdapter countryCodeAdapter;
    /**
     * Selected country; both network tasks read its phone code, so it is set as soon as a list is
     * bound and again on every spinner selection.
     */
    CountryCodeEntity countryCode;
    String validateCodeValue, phoneNumberValue, userPassword, confirmPassword;
    private ImageView validateCodeImageView;
    List<CountryCodeEntity> listCountryCodes;
    /**
     * validateImageCode holds the text of the captcha currently shown and
     * imageValidateCodeInputValue what the user typed; they are compared with an exact equals.
     */
    String validateImageCode, imageValidateCodeInputValue;
    private Spinner countryCodeSpinner;
    private int titleId;
    /**
     * Results are kept in fields so onPostExecute on the main thread can read the error messages
     * produced in doInBackground.
     */
    private DataResult sendCodeResult;
    private DataResult dataResult;
    private CountryCodeListDataResult countryCodeListDataResult;

    @Override
    protected void createActivityImpl() {
        mContext = this;
        intent = getIntent();
        // Falls back to the edit-phone title when the caller passes no "titleId" extra.
        titleId = intent.getIntExtra("titleId", R.string.user_manage_edit_phone_num_title);
        // initUI must run first because setListener and initData both use the views it looks up.
        initUI();
        setListener();
        initData();
    }

    private void initData() {
        initCountryCode();
        // The captcha is generated on the device, so no network call is needed for it.
        initValidateCode();// 获取图形验证码
    }

    @Override
    protected void destroyActivityImpl() {

    }

    /**
     * 获取图形验证码 initValidateCode.
     */
    final void initValidateCode() {
        // 获取验证码图片资源
        validateCodeImageView.setImageBitmap(ValidateCodeHelper.getInstance().createBitmap());
        // 获取验证码的值
        validateImageCode = ValidateCodeHelper.getInstance().getCode();
    }

    private void initUI() {
        setContentView(R.layout.activity_user_first_bind_phone_number_activity_by_third);
        countryCodeSpinner = (Spinner) findViewById(R.id.user_regist_country_code);
        confirmCodeEditText = (EditText) findViewById(R.id.et_confirm_code);
        confirmPasswordEditText = (EditText) findViewById(R.id.et_confirm_pass_code);
        userPasswordEditText = (EditText) findViewById(R.id.et_pass_code);
        phoneNumberEditText = (EditText) findViewById(R.id.user_regist_phone_number);
        btnConfirmCode = (TextView) findViewById(R.id.btn_confirm_code);
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.initForUserManageEdit(titleId, R.string.user_manage_edit_btn_text_ok);

        // 验证码相关
        validateCodeImageView = (ImageView) findViewById(R.id.iv_validate_code);
        imageValidateCodeEditText = (EditText) findViewById(R.id.et_image_validate_code);
    }

    /**
     * judgePassWord.
     * 
     * @param password String
     * @param confirm String
     * @return true if success; false otherwise
     */
    final boolean judgePassWord(String password, String confirm) {
        // Trimmed values reach this check; for example "abc123" with "abc123" passes, "abc12"
        // fails at length 5, and a 21-character password fails the upper bound.
        return !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirm)
                && password.length() >= 6 && password.length() <= 20 && confirm.equals(password);
    }

    private void setListener() {
        // Tapping the image redraws the captcha and replaces the expected value; text already
        // typed in the captcha field is left as is.
        validateCodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                initValidateCode();
            }
        });
        headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // All four values go into fields because LoadUserUpdatePhoneTask reads them later
                // on a background thread.
                phoneNumberValue = phoneNumberEditText.getText().toString().trim();
                validateCodeValue = confirmCodeEditText.getText().toString().trim();
                userPassword = userPasswordEditText.getText().toString().trim();
                confirmPassword = confirmPasswordEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneNumberValue) && !TextUtils.isEmpty(validateCodeValue)
                        && judgePassWord(userPassword, confirmPassword)) {
                    // hideSoftInputFromWindow returns true only when the keyboard was actually
                    // showing and got hidden; in that case submission waits 250 ms, otherwise it
                    // starts at once.
                    if (((InputMethodManager) mContext
                            .getSystemService(mContext.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS)) {
                        AppGlobals.getMainHandler().postDelayed(new Runnable() {
                            public void run() {
                                userUpdatePhone();
                            }
                        }, 250);
                    } else {
                        userUpdatePhone();
                    }
                } else {
                    // Reports only the first failing check, in the order phone, SMS code, new
                    // password, confirmation, length, match; for example a filled phone with an
                    // empty code shows please_input_validate_code.
                    if (TextUtils.isEmpty(phoneNumberValue)) {
                        DialogUtils.showTipDialog(mContext, R.string.please_input_phone);
                    } else if (TextUtils.isEmpty(validateCodeValue)) {
                        DialogUtils.showTipDialog(mContext, R.string.please_input_validate_code);
                    } else {
                        // 密码输入不正确
                        if (TextUtils.isEmpty(userPassword)) {
                            // 请输入新密码
                            DialogUtils.showTipDialog(mContext,
                                    R.string.user_manage_edit_new_password_by_third_hint);
                        } else if (TextUtils.isEmpty(confirmPassword)) {
                            // 请确认新密码
                            DialogUtils.showTipDialog(mContext,
                                    R.string.user_manage_edit_new_password2_by_third_hint);
                        } else if (userPassword.length() < 6 || userPassword.length() > 20) {
                            // 密码长度应为6-20位
                            DialogUtils.showTipDialog(mContext,
                                    R.string.user_manage_edit_password_by_third_pass_length_error);
                        } else if (!confirmPassword.equals(userPassword)) {
                            // 密码和确认密码不相同
                            DialogUtils.showTipDialog(mContext,
                                    R.string.user_manage_edit_password_by_third_pass_not_same);
                        }
                    }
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
                phoneNumberValue = phoneNumberEditText.getText().toString().trim();
                // The phone number is stored in the field here so LoadSendCodeTask can read it.
                imageValidateCodeInputValue = imageValidateCodeEditText.getText().toString().trim();
                // 判断是否输入手机号
                if (!TextUtils.isEmpty(phoneNumberValue)) {
                    // 如果输入数字和产生数字相同
                    if (validateImageCode.equals(imageValidateCodeInputValue)) {
                        infoDialog = new LoadingDialog(mContext);
                        infoDialog.setMessage(getString(R.string.user_manage_loading));
                        infoDialog.show();
                        VdsAgent.showDialog((Dialog) infoDialog);
                        // The button stays disabled until the send fails or the countdown reaches
                        // zero, which blocks repeated requests.
                        btnConfirmCode.setClickable(false);
                        btnConfirmCode.setEnabled(false);
                        // 发送验证码
                        new LoadSendCodeTask().execute("");
                    } else {
                        // A wrong captcha is not regenerated here; the same image stays on screen.
                        DialogUtils.showTipDialog(mContext,
                                R.string.please_input_image_validate_code);
                    }
                } else {
                    DialogUtils.showTipDialog(mContext, R.string.please_input_phone);
                }
            }
        });
    }

    /**
     * Called from the header confirm button, directly or after the 250 ms delay.
     */
    final void userUpdatePhone() {
        infoDialog = new LoadingDialog(mContext);
        infoDialog.setMessage(getString(R.string.user_manage_loading));
        // Unlike the send-code dialog, this one cannot be dismissed with the back key while the
        // update runs.
        infoDialog.setCancelable(false);
        infoDialog.show();
        VdsAgent.showDialog((Dialog) infoDialog);
        new LoadUserUpdatePhoneTask().execute("");
    }

    /**
     * Re-posts itself every second; starting from 60, the 60th tick shows 0 and the 61st restores
     * the label and re-enables the button, about 61 seconds after a successful send.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initCountryCode() {
        // The cached list object itself is used, so the default entry added below also lands in
        // AppDataCache.countryCodes.
        if (AppDataCache.countryCodeLoaded) {
            listCountryCodes = AppDataCache.countryCodes;
            // An empty list gets one default entry with phone code "86", so the get(0) below
            // always finds an item.
            if (listCountryCodes.size() == 0) {
                CountryCodeEntity codeEntity = new CountryCodeEntity();
                codeEntity.setCountryName("中国");
                codeEntity.setPhoneCode("86");
                listCountryCodes.add(codeEntity);
            }

            // 绑定Adapter到控件
            countryCodeAdapter = new CheckableSpinnerAdapter(mContext, R.layout.spinner_item,
                    listCountryCodes);
            countryCodeSpinner.setAdapter(countryCodeAdapter);
            countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                @Instrumented
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    VdsAgent.onItemSelected(this, parent, v, position, id);
                    // Keeps the selected entry and the adapter's checked position in step with the
                    // spinner.
                    countryCode = listCountryCodes.get(position);
                    countryCodeAdapter.setCurrentPosion(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            countryCodeSpinner.setSelection(0);
            // Set directly as well, so countryCode is non-null even before the selection listener
            // is first called.
            countryCode = listCountryCodes.get(0);
        } else {
            // Without cached codes, a loading dialog is shown and LoadRegionCodeTask fetches the
            // list and repeats the same adapter setup.
            infoDialog = new LoadingDialog(mContext);
            infoDialog.setMessage(getString(R.string.user_phone_regist_loading));
            infoDialog.show();
            VdsAgent.showDialog((Dialog) infoDialog);
            new LoadRegionCodeTask().execute("");
        }
    }

    @Override
    protected void onResume() {
        // Records a page view each time the screen resumes, before calling super.
        AnalyticsFacade.countView("三方用户绑定手机号");
        super.onResume();
    }

    protected class LoadRegionCodeTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider userProvider = new UserProvider();
            // Runs on a background thread; the result is kept in the field for onPostExecute to
            // read.
            countryCodeListDataResult = userProvider.getCountryCodeListResult(mContext);
            return countryCodeListDataResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // onPostExecute does not check result and binds whatever list the result holds; any
            // exception inside is logged and the remaining setup is skipped.
            try {
                infoDialog.dismiss();
                listCountryCodes = countryCodeListDataResult.getDataList();
                // Same fallback as the cached path: an empty list receives the single "86" entry
                // so index 0 exists.
                if (listCountryCodes.size() == 0) {
                    CountryCodeEntity codeEntity = new CountryCodeEntity();
                    codeEntity.setCountryName("中国");
                    codeEntity.setPhoneCode("86");
                    listCountryCodes.add(codeEntity);
                }
                countryCodeAdapter = new CheckableSpinnerAdapter(mContext, R.layout.spinner_item,
                        listCountryCodes);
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
                // Assigned directly for the same reason as on the cached path, so sends can use it
                // right away.
                countryCode = listCountryCodes.get(0);
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            // Called outside the try so the base task's post-execute step runs even when binding
            // the list fails.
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
            UserProvider userProvider = new UserProvider();
            // Reads phoneNumberValue and countryCode, which the send-code click handler and
            // spinner listener set on the main thread.
            sendCodeResult = userProvider.userUpdatePhoneSendCode(mContext, phoneNumberValue,
                    countryCode.getPhoneCode());
            return sendCodeResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            try {
                infoDialog.dismiss();
                // On success a toast is shown and the countdown restarts at 60; on failure the
                // server's message is shown and the button is re-enabled at once.
                if (result) {
                    // 发送成功
                    Toast toast = Toast.makeText(UserFirstBindPhoneNumberActivityByThird.this,
                            R.string.send_code_susccess, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    count = 60;
                    // The first tick runs one second later, so the label first shows 59.
                    AppGlobals.getMainHandler().postDelayed(countRunable, 1000);
                } else {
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

    protected class LoadUserUpdatePhoneTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider userProvider = new UserProvider();
            // Sends the phone, country phone code, SMS code and both passwords, all read from the
            // fields filled by the header confirm handler.
            dataResult = userProvider.userUpdatePhoneNumFirstByThird(mContext, phoneNumberValue,
                    countryCode.getPhoneCode(), validateCodeValue, userPassword, confirmPassword);
            return dataResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {

            try {
                infoDialog.dismiss();
                // Success closes the screen; on failure the form stays filled so the user can
                // correct it and retry.
                if (result) {
                    // 更新成功
                    finish();
                } else {
                    DialogUtils.showTipDialog(mContext, dataResult.getErrorMsg());
                }
            } catch (Exception e) {
                // Errors while showing the result are only logged at debug level, so the user sees
                // no message for them.
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }

}
