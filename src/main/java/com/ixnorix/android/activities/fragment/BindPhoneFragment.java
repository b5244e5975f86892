/*
 * Fragment screen where the user attaches a phone number: they pick a country calling code from a
 * spinner, type a number, request an SMS code and then submit the bind request. Each network call
 * runs in an inner IxnorixAsyncTask. The task's background step stores the response object in a
 * fragment field, and its post-execute step dismisses loadingDialog and updates the UI from that
 * field. readInputs copies the text fields into phoneCode, phoneNum, verifyCode and smsCode before
 * each request, and the tasks send those fields rather than reading the views. Country codes come
 * from AppDataCache when already loaded, otherwise from a CountryCodeTask, and are flattened into
 * two index-aligned lists that back the spinner. An SMS response with error 3500 or 3501 makes the
 * fragment fetch and show an image code, whose typed text travels with later requests; a bind that
 * succeeds with error code 0 is reported to the LoginListener.
 */
package com.ixnorix.android.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.activities.adapter.CheckableSpinnerAdapter;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.callback.LoginListener;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.CountryCodeEntity;
import com.ixnorix.android.phone.provider.result.CountryCodeListDataResult;
import com.ixnorix.android.phone.provider.result.SdkBindResult;
import com.ixnorix.android.phone.provider.result.UserLoginGetSmsResult;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.common.StringUtils;
import datetime.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

@Instrumented
public class BindPhoneFragment extends Fragment implements View.OnClickListener {
    /**
     * Entries behind the spinner; on the cached path this is the same list object as
     * AppDataCache.countryCodes, so a fallback entry added here is also added to the cached list.
     */
    private List<CountryCodeEntity> countryCodes;
    NiceSpinner countrySpinner;
    /**
     * Response of the country-code request, written by CountryCodeTask's background step and read
     * in its post-execute step.
     */
    private CountryCodeListDataResult countryCodeResult;
    /**
     * Country used by readInputs; it stays null until the spinner has been filled, so readInputs
     * depends on the country codes having loaded.
     */
    CountryCodeEntity selectedCountry;
    TextView sendCodeButton;
    /**
     * Raw bytes of the image code, filled by ValidateCodeTask and decoded by Glide as a GIF.
     */
    private byte[] validateCodeImage;
    /**
     * Values from here to smsCode are a snapshot taken by readInputs, and the background tasks
     * send these values rather than the live view text.
     */
    private String phoneCode;
    private String phoneNum;
    private String verifyCode;
    private String smsCode;
    /**
     * Taken from the container in onCreateView and used for toasts, dialogs and every provider
     * call.
     */
    Context context;
    private EditText phoneEdit;
    private String userName;
    View loginButton;
    private UserManageDataResult userManageResult;
    /**
     * Last SMS-code response; SendSmsTask writes it, and BindPhoneTask, VerifyLoginTask and
     * checkSmsResult read it.
     */
    private UserLoginGetSmsResult smsResult;
    private SdkBindResult bindResult;
    LoginListener loginListener;
    /**
     * Text passed to analytics and to the LoginListener; restoreSavedPhone resets it to the cancel
     * text, and the tasks overwrite it with result messages.
     */
    String statusMessage;
    private HeaderView headerView;
    /**
     * Dialog that each finishing task dismisses; showLoadingDialog and loadCountryCodes replace it
     * with a new instance, so only the most recent one is dismissed.
     */
    private LoadingDialog loadingDialog;
    private LoadingDialog progressDialog;
    private View rootView;
    private String source;
    private TextView bottomNameText;
    /**
     * Downscaled background decoded once per inflated root view and recycled in onDestroy.
     */
    private Bitmap backgroundBitmap;
    private String pendingText;
    private View codeEditLayout;
    EditText codeEdit;
    private EditText smsCodeEdit;
    ImageView validateCodeView;
    private CheckableSpinnerAdapter countryAdapter;
    private final String className = getClass().getName();
    /**
     * Becomes true only when a bind succeeds with error code 0, and is then passed to the
     * listener.
     */
    private boolean loginSuccess = false;
    private String wxCacheKey = "wx_cache_ok_key";
    /**
     * phoneCodes and countryNames are parallel lists: index i in each describes spinner row i, and
     * getCountCode relies on that alignment.
     */
    private List<String> phoneCodes = new ArrayList();
    private List<String> countryNames = new ArrayList();
    int countdownSeconds = 60;
    /**
     * Posted on the main handler one second after a successful SMS send; stop and onStop remove
     * any pending post.
     */
    Runnable countdownRunnable = new CountdownTask2(this);

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // container must be non-null here, since the context comes from it, and that context is
        // cast to Activity on the next line.
        this.context = container.getContext();
        ((Activity) this.context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.thrid_login_bind_phone_fragment, null);
            // One eighth of the display size is passed as the target, which keeps the decoded
            // bitmap small; on a 1080 by 1920 display the target is 135 by 240.
            this.backgroundBitmap = ImageUtils.ReadBitmapById(this.context, R.drawable.login_background, getActivity().getWindowManager().getDefaultDisplay().getWidth() / 8, getActivity().getWindowManager().getDefaultDisplay().getHeight() / 8);
            this.rootView.setBackgroundDrawable(new BitmapDrawable(this.backgroundBitmap));
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        // initViews must run before restoreSavedPhone and bindListeners, because both use the view
        // fields it assigns.
        initViews(this.rootView);
        restoreSavedPhone();
        bindListeners();
        return this.rootView;
    }

    /**
     * Refills the phone field from the saved user name on each resume, so when a digits-only name
     * is stored it replaces whatever the field held.
     */
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        restoreSavedPhone();
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.backgroundBitmap != null) {
            this.backgroundBitmap.recycle();
        }
    }

    /**
     * The listener is optional; BindPhoneTask calls it only when it is non-null.
     */
    public void setListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /**
     * Looks up every view by id, so each id must exist in the inflated layout or the later calls
     * on these fields throw NullPointerException.
     */
    private void initViews(View view) {
        this.headerView = (HeaderView) view.findViewById(R.id.header_view);
        this.phoneEdit = (EditText) view.findViewById(R.id.et_zh);
        this.countrySpinner = (NiceSpinner) view.findViewById(R.id.nice_spinner);
        this.loginButton = view.findViewById(R.id.btn_login);
        this.headerView.initWithLeftImageMidTextRightText("绑定手机", "");
        this.smsCodeEdit = (EditText) view.findViewById(R.id.code_sms_edit);
        this.sendCodeButton = (TextView) view.findViewById(R.id.tv_sms_code);
        this.bottomNameText = (TextView) view.findViewById(R.id.login_bottom_name);
        this.validateCodeView = (ImageView) view.findViewById(R.id.iv_validate_code);
        this.codeEdit = (EditText) view.findViewById(R.id.code_edit);
        // Tapping the image-code field explicitly focuses it through CodeEditClickListener2.
        this.codeEdit.setOnClickListener(new CodeEditClickListener2(this));
        // showValidateCode makes this row visible when the SMS request asks for an image code.
        this.codeEditLayout = view.findViewById(R.id.code_edit_ll);
        // The source text is shown in the bottom label unless it is empty or the ORDER_NO_LOGIN
        // marker; because this is read here, setSource only has an effect if it is called before
        // the view is created.
        if (!(StringUtils.isEmpty(this.source) || this.source.equals("ORDER_NO_LOGIN"))) {
            this.bottomNameText.setText(this.source);
        }
        loadCountryCodes();
        this.phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
    }

    /**
     * When AppDataCache says the codes were loaded earlier, fills the spinner synchronously;
     * otherwise it shows a loading dialog and leaves the filling to CountryCodeTask.
     */
    private void loadCountryCodes() {
        // Both lists are cleared first because this runs on every onCreateView, and without
        // clearing the rows would pile up.
        this.phoneCodes.clear();
        this.countryNames.clear();
        if (AppDataCache.countryCodeLoaded) {
            this.countryCodes = AppDataCache.countryCodes;
            // With an empty cached list, a fallback entry with code 86 is added so the spinner
            // still has a row.
            if (this.countryCodes.size() == 0) {
                CountryCodeEntity item = new CountryCodeEntity();
                item.setCountryName("中国");
                item.setPhoneCode("86");
                this.phoneCodes.add("86");
                this.countryNames.add("中国");
                this.countryCodes.add(item);
            }
            for (int i = 0; i < this.countryCodes.size(); i++) {
                this.phoneCodes.add(this.countryCodes.get(i).getPhoneCode());
                this.countryNames.add(this.countryCodes.get(i).getCountryName());
            }
            this.countrySpinner.attachDataSource(this.countryNames);
            this.countrySpinner.setOnItemSelectedListener(new CountCodeSpinnerListener(this));
            // Row 0 is selected and copied into selectedCountry, so readInputs has a country
            // before the user touches the spinner.
            this.countrySpinner.setSelectedIndex(0);
            this.selectedCountry = getCountCode(0);
            return;
        }
        this.loadingDialog = new LoadingDialog(this.context);
        this.loadingDialog.setMessage(getString(R.string.user_phone_regist_loading));
        LoadingDialog loadingDialog = this.loadingDialog;
        loadingDialog.show();
        VdsAgent.showDialog(loadingDialog);
        // CountryCodeTask's init does not read the empty-string argument.
        new CountryCodeTask().execute(new String[]{""});
    }

    /**
     * Builds a fresh entity from the two parallel lists instead of returning the stored one, so
     * only the code and name are filled; position must be below the list size or get throws
     * IndexOutOfBoundsException.
     */
    public CountryCodeEntity getCountCode(int position) {
        String code = this.phoneCodes.get(position);
        String name = this.countryNames.get(position);
        CountryCodeEntity item = new CountryCodeEntity();
        item.setPhoneCode(code);
        item.setCountryName(name);
        return item;
    }

    /**
     * Only the phone number is trimmed; the image code and SMS code are taken exactly as typed.
     */
    private void readInputs() {
        this.phoneNum = this.phoneEdit.getText().toString().trim();
        // Appending an empty string turns the phone code into a String; selectedCountry must
        // already be set at this point.
        this.phoneCode = this.selectedCountry.getPhoneCode() + "";
        this.verifyCode = this.codeEdit.getText().toString();
        this.smsCode = this.smsCodeEdit.getText().toString();
    }

    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Views are matched by id because this fragment is the click listener for both the bind
        // button and the send-code button.
        int id = view.getId();
        if (id == this.loginButton.getId()) {
            readInputs();
            Toast phoneToast;
            // The phone code is checked before the phone number, so when both are missing only the
            // first toast appears.
            if (StringHelper.isEmpty(this.phoneCode)) {
                phoneToast = Toast.makeText(this.context, "请输入验证码", Toast.LENGTH_LONG);
                phoneToast.show();
                VdsAgent.showToast(phoneToast);
            } else if (StringHelper.isEmpty(this.phoneNum)) {
                phoneToast = Toast.makeText(this.context, "请输入正确手机号码", Toast.LENGTH_LONG);
                phoneToast.show();
                VdsAgent.showToast(phoneToast);
            } else {
                // The dialog is shown before the task starts and is dismissed in BindPhoneTask's
                // post-execute step.
                showLoadingDialog();
                new BindPhoneTask().execute(new String[0]);
            }
        } else if (id == this.sendCodeButton.getId()) {
            readInputs();
            if (TextUtils.isEmpty(this.phoneNum)) {
                Toast phoneToast = Toast.makeText(this.context, "请输入正确手机号码", Toast.LENGTH_LONG);
                phoneToast.show();
                VdsAgent.showToast(phoneToast);
                return;
            }
            showLoadingDialog();
            // The send button stays disabled until the SMS task finishes; it is re-enabled when
            // the request fails or when an image code is requested.
            this.sendCodeButton.setEnabled(false);
            this.sendCodeButton.setClickable(false);
            new SendSmsTask().execute(new String[0]);
        }
    }

    /**
     * Creates a new non-cancelable dialog on each call and stores it in loadingDialog, which the
     * finishing task dismisses.
     */
    private void showLoadingDialog() {
        this.loadingDialog = new LoadingDialog(this.context);
        this.loadingDialog.setMessage(getString(R.string.user_manage_loading));
        this.loadingDialog.setCancelable(false);
        LoadingDialog loadingDialog = this.loadingDialog;
        loadingDialog.show();
        VdsAgent.showDialog(loadingDialog);
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The header text button, the back button and the image-code view each get their own listener
     * class, while the two main buttons route through onClick.
     */
    private void bindListeners() {
        this.loginButton.setOnClickListener(this);
        this.sendCodeButton.setOnClickListener(this);
        this.headerView.setHeaderTxtBtnClickListener(new LoginClickListener2(this));
        this.headerView.setHeaderGoBackClickListener(new BackClickListener2(this));
        this.validateCodeView.setOnClickListener(new GifCodeClickListener(this));
    }

    /**
     * Prefills only a saved name made of digits and puts the cursor at its end; for example, a
     * name of 12345 is filled in, but abc123 is not.
     */
    private void restoreSavedPhone() {
        this.phoneEdit.clearFocus();
        // statusMessage goes back to the cancel text on every create and resume.
        this.statusMessage = getString(R.string.cancel_login);
        String userName = AppPrefs.getUserName();
        if (!TextUtils.isEmpty(userName) && TextUtils.isDigitsOnly(userName)) {
            this.phoneEdit.setText(userName);
            this.phoneEdit.setSelection(userName.length());
        }
    }

    /**
     * On success, the entered number is saved as the user name, which restoreSavedPhone later puts
     * back into the phone field; a non-null but failed result shows a tip dialog instead.
     */
    private void checkSmsResult() {
        if (this.smsResult == null) {
            Toast toast = Toast.makeText(this.context, "验证失败", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else if (this.smsResult.isSuccess()) {
            this.userName = this.phoneNum;
            AppPrefs.saveUserName(this.userName);
        } else {
            DialogUtils.showTipDialog(this.context, "该手机号码未注册，请注册后使用。");
        }
    }

    private void loadValidateCode() {
        new ValidateCodeTask().execute(new String[0]);
    }

    private void showValidateCode() {
        // The image-code input and the image are shown before a new image is fetched.
        this.codeEditLayout.setVisibility(View.VISIBLE);
        this.validateCodeView.setVisibility(View.VISIBLE);
        loadValidateCode();
    }

    public String getPhoneCode() {
        return this.phoneCode;
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }

    public String getVerifyCode() {
        return this.verifyCode;
    }

    /**
     * Removes any pending countdownRunnable post from the main handler, the same removal that
     * onStop performs.
     */
    public void stop() {
        if (this.countdownRunnable != null) {
            AppGlobals.getMainHandler().removeCallbacks(this.countdownRunnable);
        }
    }

    public void onStop() {
        super.onStop();
        AppGlobals.getMainHandler().removeCallbacks(this.countdownRunnable);
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Sends the bind request with the four values snapshotted by readInputs and reports the
     * outcome to the user, analytics and the listener.
     */
    protected class BindPhoneTask extends IxnorixAsyncTask {
        protected Object doInBackground(Object[] params) {
            return bindPhone((String[]) params);
        }

        protected void onPostExecute(Object result) {
            handleBindResult((Boolean) result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean bindPhone(String... params) {
            UserProvider userProvider = new UserProvider();
            // The response is kept in bindResult so the post-execute step can read its error code
            // and message.
            BindPhoneFragment.this.bindResult = userProvider.getSdkBindPhone(BindPhoneFragment.this.context, BindPhoneFragment.this.phoneCode, BindPhoneFragment.this.phoneNum, BindPhoneFragment.this.verifyCode, BindPhoneFragment.this.smsCode);
            return Boolean.valueOf(BindPhoneFragment.this.bindResult.isSuccess());
        }

        /**
         * Even with isSuccess true, a nonzero error code only shows the server message;
         * loginSuccess is set and the listener notified only when isSuccess is true and the code
         * is 0.
         */
        protected void handleBindResult(Boolean success) {
            try {
                BindPhoneFragment.this.loadingDialog.dismiss();
                if (success.booleanValue()) {
                    if (BindPhoneFragment.this.bindResult.getErrorCode() != 0) {
                        Toast toast = Toast.makeText(BindPhoneFragment.this.context, BindPhoneFragment.this.bindResult.getErrorMsg(), Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    } else if (BindPhoneFragment.this.bindResult.getErrorCode() == 0) {
                        BindPhoneFragment.this.statusMessage = BindPhoneFragment.this.getString(R.string.login_success);
                        BindPhoneFragment.this.loginSuccess = true;
                        // When an SMS result exists, its message replaces the login_success text
                        // set just above and goes to the listener and to analytics.
                        if (BindPhoneFragment.this.smsResult != null) {
                            BindPhoneFragment.this.statusMessage = BindPhoneFragment.this.smsResult.getErrorMsg();
                        }
                        AnalyticsEvents.login(success.booleanValue(), BindPhoneFragment.this.statusMessage);
                        if (BindPhoneFragment.this.loginListener != null) {
                            BindPhoneFragment.this.loginListener.loginResult(BindPhoneFragment.this.loginSuccess, BindPhoneFragment.this.statusMessage);
                        }
                    }
                } else {
                    // When isSuccess is false, the server message is shown as a toast and the
                    // listener is not called.
                    Toast toast = Toast.makeText(BindPhoneFragment.this.context, BindPhoneFragment.this.bindResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            } catch (Exception e) {
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(success);
        }
    }

    /**
     * Requests an SMS code for phoneCode and phoneNum, passing verifyCode from the image-code
     * field together with a false flag.
     */
    protected class SendSmsTask extends IxnorixAsyncTask {
        protected Object doInBackground(Object[] params) {
            return sendSms((String[]) params);
        }

        protected void onPostExecute(Object result) {
            onSmsSent((Boolean) result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean sendSms(String... params) {
            UserProvider userProvider = new UserProvider();
            BindPhoneFragment.this.smsResult = userProvider.getSmsCode(BindPhoneFragment.this.context, BindPhoneFragment.this.phoneCode, BindPhoneFragment.this.phoneNum, BindPhoneFragment.this.verifyCode, false);
            return Boolean.valueOf(BindPhoneFragment.this.smsResult.isSuccess());
        }

        protected void onSmsSent(Boolean success) {
            try {
                BindPhoneFragment.this.loadingDialog.dismiss();
                if (success.booleanValue()) {
                    // Error codes 3500 and 3501 are handled alike: the message is shown and sent
                    // to analytics, the image-code row is revealed with a fresh image, and the
                    // send button is re-enabled for another attempt.
                    if (BindPhoneFragment.this.smsResult.getErrorCode() == 3500 || BindPhoneFragment.this.smsResult.getErrorCode() == 3501) {
                        Toast toast = Toast.makeText(BindPhoneFragment.this.context, BindPhoneFragment.this.smsResult.getErrorMsg(), Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        BindPhoneFragment.this.statusMessage = BindPhoneFragment.this.smsResult.getErrorMsg();
                        AnalyticsEvents.login(success.booleanValue(), BindPhoneFragment.this.statusMessage);
                        BindPhoneFragment.this.showValidateCode();
                        BindPhoneFragment.this.sendCodeButton.setEnabled(true);
                        BindPhoneFragment.this.sendCodeButton.setClickable(true);
                    } else if (BindPhoneFragment.this.smsResult.getErrorCode() == 0) {
                        // With code 0, the countdown runnable is posted one second later, the
                        // success toast is shown, and checkSmsResult saves the number as the user
                        // name.
                        AppGlobals.getMainHandler().postDelayed(BindPhoneFragment.this.countdownRunnable, 1000);
                        Toast toast = Toast.makeText(BindPhoneFragment.this.context, R.string.user_send_yzm_success_text, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                        BindPhoneFragment.this.checkSmsResult();
                    }
                } else {
                    // When the request reports failure, the button is simply re-enabled and no
                    // message is shown.
                    BindPhoneFragment.this.sendCodeButton.setEnabled(true);
                    BindPhoneFragment.this.sendCodeButton.setClickable(true);
                }
            } catch (Exception e) {
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(success);
        }
    }

    /**
     * Makes no request of its own; its result is whether the stored smsResult succeeded, so
     * smsResult must be non-null before this task is executed.
     */
    protected class VerifyLoginTask extends IxnorixAsyncTask {
        protected Object doInBackground(Object[] params) {
            return login((String[]) params);
        }

        protected void onPostExecute(Object result) {
            handleLoginResult((Boolean) result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean login(String... params) {
            new UserProvider();
            return Boolean.valueOf(BindPhoneFragment.this.smsResult.isSuccess());
        }

        protected void handleLoginResult(Boolean success) {
            try {
                BindPhoneFragment.this.loadingDialog.dismiss();
                if (success.booleanValue()) {
                    // Success defers to checkSmsResult, while failure shows the SMS response's
                    // message and sends it to analytics.
                    BindPhoneFragment.this.checkSmsResult();
                } else {
                    Toast toast = Toast.makeText(BindPhoneFragment.this.context, BindPhoneFragment.this.smsResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    BindPhoneFragment.this.statusMessage = BindPhoneFragment.this.smsResult.getErrorMsg();
                    AnalyticsEvents.login(success.booleanValue(), BindPhoneFragment.this.statusMessage);
                }
            } catch (Exception e) {
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(success);
        }
    }

    /**
     * Fetches the country-code list when AppDataCache has none loaded, then fills the spinner the
     * same way the cached path of loadCountryCodes does.
     */
    protected class CountryCodeTask extends IxnorixAsyncTask {
        final BindPhoneFragment owner = BindPhoneFragment.this;

        protected Object doInBackground(Object[] params) {
            return init((String[]) params);
        }

        protected void onPostExecute(Object result) {
            handleUserServiceResult((Boolean) result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean init(String... params) {
            UserProvider userProvider = new UserProvider();
            BindPhoneFragment.this.countryCodeResult = userProvider.getCountryCodeListResult(BindPhoneFragment.this.context);
            return Boolean.valueOf(BindPhoneFragment.this.countryCodeResult.isSuccess());
        }

        protected void handleUserServiceResult(Boolean success) {
            try {
                BindPhoneFragment.this.loadingDialog.dismiss();
                // The dialog is dismissed before the list is read, so it closes even if the
                // response carries no list and the following code throws into the catch.
                BindPhoneFragment.this.countryCodes = BindPhoneFragment.this.countryCodeResult.getDataList();
                if (BindPhoneFragment.this.countryCodes.size() == 0) {
                    CountryCodeEntity item = new CountryCodeEntity();
                    item.setCountryName("中国");
                    item.setPhoneCode("86");
                    BindPhoneFragment.this.countryCodes.add(item);
                    BindPhoneFragment.this.phoneCodes.add("86");
                    BindPhoneFragment.this.countryNames.add("中国");
                }
                for (int i = 0; i < BindPhoneFragment.this.countryCodes.size(); i++) {
                    BindPhoneFragment.this.phoneCodes.add(BindPhoneFragment.this.countryCodes.get(i).getPhoneCode());
                    BindPhoneFragment.this.countryNames.add(BindPhoneFragment.this.countryCodes.get(i).getCountryName());
                }
                BindPhoneFragment.this.countrySpinner.attachDataSource(BindPhoneFragment.this.countryNames);
                // Unlike the cached path, the spinner listener is built from this task rather than
                // from the fragment.
                BindPhoneFragment.this.countrySpinner.setOnItemSelectedListener(new InnerCountCodeSpinnerListener(this));
                BindPhoneFragment.this.countrySpinner.setSelectedIndex(0);
                BindPhoneFragment.this.selectedCountry = BindPhoneFragment.this.getCountCode(0);
            } catch (Exception e) {
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(success);
        }
    }

    /**
     * Downloads the image code as bytes and, when any bytes arrived, lets Glide decode them as a
     * GIF into validateCodeView.
     */
    protected class ValidateCodeTask extends IxnorixAsyncTask {
        protected Object doInBackground(Object[] params) {
            return getValidateCode((String[]) params);
        }

        protected void onPostExecute(Object result) {
            handleUserServiceResult((Boolean) result);
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean getValidateCode(String... params) {
            ApiDataProvider userProvider = new ApiDataProvider();
            BindPhoneFragment.this.validateCodeImage = userProvider.getValidateCode(BindPhoneFragment.this.context);
            // A null or zero-length array counts as failure, and the image view then keeps
            // whatever it showed before.
            return (BindPhoneFragment.this.validateCodeImage == null || BindPhoneFragment.this.validateCodeImage.length <= 0) ? Boolean.valueOf(false) : Boolean.valueOf(true);
        }

        protected void handleUserServiceResult(Boolean success) {
            try {
                BindPhoneFragment.this.loadingDialog.dismiss();
                if (success.booleanValue()) {
                    Glide.with(BindPhoneFragment.this.context).load(BindPhoneFragment.this.validateCodeImage).asGif().into(BindPhoneFragment.this.validateCodeView);
                }
            } catch (Exception e) {
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(success);
        }
    }
}
