/*
 * Edits one field of a user's profile on a single screen. The launching intent supplies a
 * UserInfoEntity and an edit type; initData shows and prefills only the matching section, and
 * setListener wires the inputs and buttons. Saving checks the input locally first, then starts one
 * of the inner async tasks, which call UserProvider in the background and, on success, show a
 * toast and finish the screen. Changing the phone number takes two steps: a matching image code is
 * needed before a code can be sent, which starts a countdown, and the entered code is then
 * verified before opening UserMergePhoneActivity.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.dialogs.YearMonthDayPickerDialog;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.activities.view.MessageDialog;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.ValidateCodeHelper;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 用户管理信息编辑页面
 */
public class UserManageEditActivity extends BaseFragmentActivity {
    /**
     * 修改昵称
     */
    public final static int EDIT_NICK_NAME = 0;
    /**
     * 修改手机号码
     */
    public final static int EDIT_PHONE_NUM = 1;
    /**
     * 修改中文姓名
     */
    public final static int EDIT_ZH_NAME = 2;
    /**
     * 修改英文姓名
     */
    public final static int EDIT_EN_NAME = 3;
    /**
     * 修改性别
     */
    public final static int EDIT_SEX = 4;
    /**
     * 修改生日
     */
    public final static int EDIT_BIRTHDAY = 5;
    /**
     * 修改密码
     */
    public final static int EDIT_PASSWORD = 6;
    /**
     * Set to this activity in createActivityImpl and used as the Context for every toast, dialog
     * and UserProvider call, including those made from the inner tasks and listeners.
     */
    Context mContext;
    /**
     * One of the EDIT_* constants read from the "editType" extra; it defaults to 0
     * (EDIT_NICK_NAME) when the extra is missing. It selects both the visible section and the save
     * branch in the header button listener.
     */
    int editType;
    private Intent intent;

    // 修改手机号码相关
    String validateCode;
    /**
     * The code currently drawn on validateCodeImageView; each call to initValidateCode replaces
     * it, so only the most recently drawn image's code is accepted.
     */
    String validateImageCode;
    /**
     * Trimmed text from imageValidateCodeEditText, captured each time the send-code button is
     * pressed and compared against validateImageCode.
     */
    String imageValidateCodeInputValue;
    /**
     * Snapshot of the nickname text taken in beforeTextChanged, restored when an edit makes the
     * nickname too long or invalid.
     */
    String lastInputString;

    // 输入控件
    EditText nickNameEditText;
    EditText phoneNumValidateCode1EditText;
    EditText imageValidateCodeEditText;
    // 修改密码相关
    EditText oldPasswordEditText;
    EditText newPasswordEditText;
    EditText newPassword2EditText;

    // 英文姓名相关
    EditText enFamilyNameEditText;
    EditText enGivenNameEditText;

    /**
     * 图片验证码
     */
    private ImageView validateCodeImageView;

    // 用户信息
    UserInfoEntity userInfo;
    /**
     * Result holder shared by six of the eight tasks (the nickname, Chinese name, English name,
     * sex, birthday and validate-code tasks); each writes it in doInBackground and reads its error
     * message in onPostExecute.
     */
    private DataResult dataResult;
    /**
     * Kept separate from dataResult so the send-code task's result is not overwritten by a
     * validate-code task that writes dataResult.
     */
    private DataResult sendCodeResult;

    /**
     * Loading dialog that is created anew by both the send-code button and LoadValidateCodeTask,
     * then dismissed in the matching onPostExecute.
     */
    LoadingDialog infoDialog;
    private TextView phoneNumTextView;
    /**
     * The password, name, sex and birthday strings below are copied from their inputs by the
     * header button listener before a task starts, because the tasks' doInBackground methods read
     * these fields rather than the views.
     */
    String newPassword2;
    String newPassword;
    String oldPassword;
    String enFamilyName;
    String enGivenName;

    // 发送验证码按钮
    TextView btnConfirmCode;
    // 计数器
    int count;
    /**
     * 各编辑项布局
     */
    private View updateNickNameView;
    private View updatePhoneNumView;
    private View updateZhNameView;
    private View updateEnNameView;
    private View updateSexView;
    private View updateBirthdayView;
    private View updatePasswordView;
    // 中文名称相关
    EditText zhNameEditText;
    String zhName;
    // 昵称
    String nickName;
    // 头部信息
    private HeaderView headerView;
    // 性别相关
    EditText sexEditText;
    String sex;
    // 生日相关
    EditText birthdayEditText;
    String birthday;
    /**
     * Kept so that a second touch on the birthday field while the picker is showing dismisses it
     * instead of opening another one.
     */
    YearMonthDayPickerDialog selectDateDialog;
    /**
     * Guard shared by the tasks that check it in onPreExecute: while one of them is in flight, a
     * newly started one cancels itself. LoadSendCodeTask and LoadUserModifyPasswordTask neither
     * check nor set it.
     */
    private boolean isLoading;

    /**
     * Countdown for the send-code button, started by LoadSendCodeTask with count = 60 and
     * re-posting itself on the main handler every 1000 ms. Trace: the first run shows 59 and the
     * sixtieth shows 0; the run after that finds count == 0 and restores the label and enables the
     * button, about 61 seconds after the send succeeded.
     */
    Runnable countRunable = new Runnable() {

        @Override
        public void run() {
            // The text is updated after decrementing, so the label shows the seconds left and
            // reaches 0 before the button is unlocked on the following tick.
            if (count > 0) {
                count--;
                btnConfirmCode.setText(getString(R.string.send_code_time, count));
                // The runnable reschedules itself only while count was positive, so the else
                // branch ends the chain.
                AppGlobals.getMainHandler().postDelayed(countRunable, 1000);
            } else {
                btnConfirmCode.setText(R.string.send_code);
                btnConfirmCode.setEnabled(true);
                btnConfirmCode.setClickable(true);
            }
        }
    };

    @Override
    protected void createActivityImpl() {
        // Order matters: initUI must run first because initData and setListener both dereference
        // the views it looks up, and setListener attaches to views that initData has already
        // filled in.
        this.mContext = this;
        this.intent = this.getIntent();
        initUI();
        initData();
        setListener();
    }

    @SuppressLint("InflateParams")
    private void initUI() {
        // Inflated with a null parent and given explicit MATCH_PARENT params, since with no parent
        // the root layout's own params are not applied.
        View contentView = this.getLayoutInflater().inflate(R.layout.user_manage_edit_activity, null);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Looks up every section and input, whatever the edit type; initData later makes only one
        // section visible.
        headerView = (HeaderView) findViewById(R.id.header_view);
        updateNickNameView = findViewById(R.id.user_manage_update_nick_name_view);
        updateEnNameView = findViewById(R.id.user_manage_update_en_name_view);
        updateSexView = findViewById(R.id.user_manage_update_sex_view);
        updateBirthdayView = findViewById(R.id.user_manage_update_birthday_view);
        updateZhNameView = findViewById(R.id.user_manage_update_zh_name_view);
        updatePasswordView = findViewById(R.id.user_manage_update_password_view);
        updatePhoneNumView = findViewById(R.id.user_manage_update_phone_view);

        nickNameEditText = (EditText) findViewById(R.id.user_nick_name_edit_text);
        zhNameEditText = (EditText) findViewById(R.id.user_zh_name_edit_text);
        enFamilyNameEditText = (EditText) findViewById(R.id.user_en_family_name_edit_text);
        enGivenNameEditText = (EditText) findViewById(R.id.user_en_given_name_edit_text);
        birthdayEditText = (EditText) findViewById(R.id.user_birthday_edit_text);
        oldPasswordEditText = (EditText) findViewById(R.id.user_old_password_edit_text);
        newPasswordEditText = (EditText) findViewById(R.id.user_new_password_edit_text);
        phoneNumTextView = (TextView) findViewById(R.id.user_old_phone_num_text_view);
        newPassword2EditText = (EditText) findViewById(R.id.user_new_password2_edit_text);
        btnConfirmCode = (TextView) findViewById(R.id.user_manage_edit_btn_confirm_text_view);
        phoneNumValidateCode1EditText = (EditText) findViewById(R.id.user_phone_num_validate1_edit_text);
        sexEditText = (EditText) findViewById(R.id.sex_edit_text);
        validateCodeImageView = (ImageView) findViewById(R.id.iv_validate_code);
        imageValidateCodeEditText = (EditText) findViewById(R.id.et_image_validate_code);
    }

    /**
     * Draws a new image code and records its text. It is called when the phone section opens and
     * each time the image is tapped, so a refresh invalidates the previously shown code.
     */
    final void initValidateCode() {
        validateCodeImageView.setImageBitmap(ValidateCodeHelper.getInstance().createBitmap());
        validateImageCode = ValidateCodeHelper.getInstance().getCode();
    }

    private void initData() {
        // With no userInfo extra, the switch below is skipped entirely: no section is made visible
        // and the header is not set up, although setListener still runs.
        userInfo = (UserInfoEntity) this.intent.getSerializableExtra("userInfo");
        editType = this.intent.getIntExtra("editType", 0);
        if (userInfo != null) {
            // Each case sets up the header title and save button, prefills the inputs from
            // userInfo, and reveals only its own section. An editType outside 0..6 matches no case
            // and leaves everything hidden.
            switch (editType) {
            case EDIT_NICK_NAME:
                headerView.initForUserManageEdit(R.string.user_manage_edit_nick_name_title,
                        R.string.user_manage_edit_btn_text_save);
                if (!TextUtils.isEmpty(userInfo.getNickName())) {
                    nickNameEditText.setText(userInfo.getNickName());
                    // Placing the cursor after the prefilled text lets the user continue typing at
                    // the end; the same pattern is used for the other prefilled fields.
                    nickNameEditText.setSelection(userInfo.getNickName().length());
                } else {
                    nickNameEditText.setText("");
                }
                updateNickNameView.setVisibility(View.VISIBLE);
                break;
            case EDIT_PHONE_NUM:
                // The phone section uses a plain title header with no save button; its actions
                // come from btnConfirmCode and the btn_login view instead.
                headerView.initWithLeftImageMidText("关联手机");
                if (!TextUtils.isEmpty(userInfo.getPhoneNum())) {
                    phoneNumTextView.setText(userInfo.getPhoneNum());
                } else {
                    phoneNumTextView.setText("");
                }
                // The image code must exist before the send-code button can compare against it.
                initValidateCode();
                updatePhoneNumView.setVisibility(View.VISIBLE);
                break;
            case EDIT_ZH_NAME:
                headerView.initForUserManageEdit(R.string.user_manage_edit_zh_name_title,
                        R.string.user_manage_edit_btn_text_save);
                if (!TextUtils.isEmpty(userInfo.getNameZh())) {
                    zhNameEditText.setText(userInfo.getNameZh());
                    zhNameEditText.setSelection(userInfo.getNameZh().length());
                } else {
                    zhNameEditText.setText("");
                }
                updateZhNameView.setVisibility(View.VISIBLE);
                break;
            case EDIT_EN_NAME:
                headerView.initForUserManageEdit(R.string.user_manage_edit_en_name_title,
                        R.string.user_manage_edit_btn_text_save);
                if (!TextUtils.isEmpty(userInfo.getFamilyNameEn())) {
                    enFamilyNameEditText.setText(userInfo.getFamilyNameEn());
                    enFamilyNameEditText.setSelection(userInfo.getFamilyNameEn().length());
                } else {
                    enFamilyNameEditText.setText("");
                }

                if (!TextUtils.isEmpty(userInfo.getGivenNameEn())) {
                    enGivenNameEditText.setText(userInfo.getGivenNameEn());
                    enGivenNameEditText.setSelection(userInfo.getGivenNameEn().length());
                } else {
                    enGivenNameEditText.setText("");
                }
                updateEnNameView.setVisibility(View.VISIBLE);
                break;
            case EDIT_SEX:
                headerView.initForUserManageEdit(R.string.user_manage_edit_sex_title,
                        R.string.user_manage_edit_btn_text_save);
                // The sex field is not typed into: any touch-down opens a two-item chooser, and
                // returning true consumes the touch so the EditText does not take focus or open
                // the keyboard.
                sexEditText.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View view, MotionEvent e) {
                        if (e.getAction() == MotionEvent.ACTION_DOWN) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(R.string.select_sex_title)
                                    .setItems(R.array.select_sex_operations,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                @Instrumented
                                                public void onClick(DialogInterface dialog, int which) {
                                                    VdsAgent.onClick(this, dialog, which);
                                                    // Item 0 and item 1 map to the first and second
                                                    // entries of AppDataCache.genderList, so that list
                                                    // and the select_sex_operations array must stay in
                                                    // the same order. Clearing the hint keeps it from
                                                    // showing behind the chosen text.
                                                    switch (which) {
                                                    case 0:
                                                        sex = AppDataCache.genderList.get(0);
                                                        sexEditText.setText(sex);
                                                        sexEditText.setHint("");
                                                        break;
                                                    case 1:
                                                        sex = AppDataCache.genderList.get(1);
                                                        sexEditText.setText(sex);
                                                        sexEditText.setHint("");
                                                        break;
                                                    default:
                                                        break;
                                                    }
                                                }
                                            });
                            AlertDialog alertDialog = builder.show();
                            VdsAgent.showAlertDialogBuilder(builder, alertDialog);
                        }
                        return true;
                    }
                });

                // Prefills from userInfo; the field starts with its hint only when the stored sex
                // is empty, and the save branch rejects an empty sex.
                sex = userInfo.getSex();
                sexEditText.setText(sex);
                if (!TextUtils.isEmpty(sex)) {
                    sexEditText.setHint("");
                }
                updateSexView.setVisibility(View.VISIBLE);
                break;
            case EDIT_BIRTHDAY:
                headerView.initForUserManageEdit(R.string.user_manage_edit_birthday_title,
                        R.string.user_manage_edit_btn_text_save);
                if (!TextUtils.isEmpty(userInfo.getBirthday())) {
                    birthdayEditText.setText(userInfo.getBirthday());
                    birthdayEditText.setSelection(userInfo.getBirthday().length());
                } else {
                    birthdayEditText.setText("");
                }

                // As with the sex field, touch-down is consumed and drives a date picker instead
                // of text entry, and a touch while the picker is showing dismisses it.
                birthdayEditText.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View view, MotionEvent e) {
                        if (e.getAction() == MotionEvent.ACTION_DOWN) {
                            if (selectDateDialog == null || !selectDateDialog.isShowing()) {
                                YearMonthDayPickerDialog.YearMonthDayPickerDialogBuilder builder =
                                        new YearMonthDayPickerDialog.YearMonthDayPickerDialogBuilder(mContext);
                                builder.setConfirmListener(new YearMonthDayPickerDialog.YearMonthDayConfirmListener() {

                                    @Override
                                    public void onConfirmClick(String value) {
                                        // A null value from the picker leaves the current text
                                        // unchanged.
                                        if (value != null) {
                                            birthdayEditText.setText(value);
                                        }
                                    }

                                });
                                // The picker offers 100 years; the 30 passed to setOffCurrentYear
                                // is handed to YearMonthDayPickerDialog as given.
                                builder.setYearCount(100);
                                builder.setOffCurrentYear(30);

                                // Seeds the picker with the current field value. For "1990-05-17",
                                // Calendar.MONTH yields 4 because months are zero-based, so month
                                // becomes 5, the year is 1990 and the day is 17.
                                String dateText = birthdayEditText.getText().toString();
                                if (!TextUtils.isEmpty(dateText)) {
                                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        long aoTime = sf.parse(dateText).getTime();
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTimeInMillis(aoTime);

                                        int year = calendar.get(Calendar.YEAR);
                                        int month = calendar.get(Calendar.MONTH) + 1;
                                        int day = calendar.get(Calendar.DAY_OF_MONTH);

                                        builder.setYear(year);
                                        builder.setMonth(month);
                                        builder.setDay(day);
                                    } catch (ParseException ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                // The reference is stored before showing, so the next touch can
                                // tell whether this dialog is still up.
                                selectDateDialog = builder.create();
                                selectDateDialog.show();
                                VdsAgent.showDialog((Dialog) selectDateDialog);
                            } else {
                                selectDateDialog.dismiss();
                            }
                        }
                        return true;
                    }
                });
                updateBirthdayView.setVisibility(View.VISIBLE);
                break;
            case EDIT_PASSWORD:
                headerView.initForUserManageEdit(R.string.user_manage_edit_password_title,
                        R.string.user_manage_edit_btn_text_save);
                updatePasswordView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    private void setListener() {

        // Validates the nickname as it is typed: beforeTextChanged saves the previous text, and
        // onTextChanged rolls back to it when the edit adds characters and the result is too long
        // or fails AppUtils.validateNickName.
        this.nickNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            @SuppressLint("NewApi")
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Here count is the watcher's parameter, not the countdown field: the number of
                // characters inserted. count > before means text was added, so deletions are never
                // rejected. Typing a 21st character gives length 21 > 20 and restores the saved
                // 20-character text.
                if (count > before) {
                    String lastCharacter = s.toString();
                    if (lastCharacter.length() > 20) {
                        // setText re-enters the watcher; for that nested call, before is the
                        // rejected length and count is the shorter restored length, so count >
                        // before is false and no further rollback happens.
                        nickNameEditText.setText(lastInputString);
                        // Places the cursor after the restored text, since setText would otherwise
                        // leave it at the start.
                        nickNameEditText.setSelection(nickNameEditText.getText().toString().length());
                        Toast toast = Toast.makeText(mContext, mContext.getString(R.string.user_manage_edit_nick_name_hint), Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    } else if (!AppUtils.validateNickName(lastCharacter)) {
                        nickNameEditText.setText(lastInputString);
                        nickNameEditText.setSelection(nickNameEditText.getText().toString().length());
                        Toast toast = Toast.makeText(mContext, mContext.getString(R.string.user_manage_edit_nick_name_hint), Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastInputString = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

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
        validateCodeImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                initValidateCode();
            }
        });
        btnConfirmCode.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                imageValidateCodeInputValue = imageValidateCodeEditText.getText().toString().trim();
                // The check uses userInfo's stored phone number, not a field on this screen, and
                // the image code comparison is an exact, case-sensitive match on the trimmed
                // input.
                if (!TextUtils.isEmpty(userInfo.getPhoneNum())) {
                    if (validateImageCode.equals(imageValidateCodeInputValue)) {
                        infoDialog = new LoadingDialog(mContext);
                        infoDialog.setMessage(getString(R.string.user_manage_loading));
                        infoDialog.show();
                        VdsAgent.showDialog((Dialog) infoDialog);
                        // The button stays disabled until LoadSendCodeTask either fails
                        // (re-enabled at once) or succeeds (re-enabled when countRunable reaches
                        // zero).
                        btnConfirmCode.setClickable(false);
                        btnConfirmCode.setEnabled(false);
                        new LoadSendCodeTask().execute("");
                    } else {
                        DialogUtils.showTipDialog(mContext, R.string.please_input_image_validate_code);
                    }
                } else {
                    DialogUtils.showTipDialog(mContext, R.string.please_input_phone);
                }
            }
        });

        this.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The entered code is stored in validateCode because LoadValidateCodeTask reads
                // that field in the background; an empty code shows a toast and starts nothing.
                validateCode = phoneNumValidateCode1EditText.getText().toString().trim();
                if (!TextUtils.isEmpty(validateCode)) {
                    new LoadValidateCodeTask().execute("");
                } else {
                    Toast toast = Toast.makeText(mContext, R.string.validate_code_is_null, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }
        });
        // Save button: reads the inputs for the current editType into their fields, validates
        // them, and starts the matching task. Invalid input only shows a toast.
        headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (editType) {
                case EDIT_NICK_NAME:
                    nickName = nickNameEditText.getText().toString().trim();
                    // The nickname is trimmed before the 1 to 20 length check, so surrounding
                    // spaces do not count toward the limit the watcher applies to the raw text.
                    if (!TextUtils.isEmpty(nickName) && nickName.length() >= 1 && nickName.length() <= 20) {
                        new LoadUpdateNickNameTask().execute("");
                    } else {
                        Toast toast = Toast.makeText(mContext, R.string.nick_name_error, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                    break;

                case EDIT_ZH_NAME:
                    zhName = zhNameEditText.getText().toString().trim();
                    // validateZhName returns 0 when the name is accepted; any other value is
                    // passed to Toast.makeText as a string resource id for the message.
                    int zhNameValidateResult = AppUtils.validateZhName(zhName);
                    if (zhNameValidateResult == 0) {
                        new LoadUpdateZhNameTask().execute("");
                    } else {
                        Toast toast = Toast.makeText(mContext, zhNameValidateResult, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                    break;

                case EDIT_EN_NAME:
                    enFamilyName = enFamilyNameEditText.getText().toString().trim();

                    enGivenName = enGivenNameEditText.getText().toString().trim();
                    // Same contract as the Chinese name: 0 means valid, and otherwise the value is
                    // used as the string resource id of the error toast.
                    int result = AppUtils.validateEnName(enFamilyName, enGivenName, true);
                    if (result == 0) {
                        new LoadUpdateEnNameTask().execute("");
                    } else {
                        Toast toast = Toast.makeText(mContext, result, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                    break;

                case EDIT_SEX:
                    // sex is filled either from userInfo in initData or by the chooser dialog,
                    // never from typed text.
                    if (!TextUtils.isEmpty(sex)) {
                        new LoadUpdateSexTask().execute("");
                    } else {
                        Toast toast = Toast.makeText(mContext, R.string.please_input_sex, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                    break;

                case EDIT_BIRTHDAY:
                    birthday = birthdayEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(birthday)) {
                        new LoadUpdateBirthdayTask().execute("");
                    } else {
                        Toast toast = Toast.makeText(mContext, R.string.please_input_birthday, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                    break;

                // Checks run in order: all three fields non-empty, old password 6 to 20
                // characters, confirmation equal to the new password, then new password 6 to 20
                // characters. Only then is a confirmation dialog shown.
                case EDIT_PASSWORD:
                    oldPassword = oldPasswordEditText.getText().toString().trim();
                    newPassword = newPasswordEditText.getText().toString().trim();
                    newPassword2 = newPassword2EditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword)
                            && !TextUtils.isEmpty(newPassword2)) {
                        if (oldPassword.length() < 6 || oldPassword.length() > 20) {
                            Toast toast = Toast.makeText(mContext, R.string.password_length_error, Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                            return;
                        }
                        if (newPassword2.equals(newPassword)) {
                            if (newPassword.length() < 6 || newPassword.length() > 20) {
                                Toast toast = Toast.makeText(mContext, R.string.password_length_error, Toast.LENGTH_SHORT);
                                toast.show();
                                VdsAgent.showToast(toast);
                                return;
                            }
                            new MessageDialog.Builder(mContext).setTitle("温馨提示").setMessage("是否修改密码？")
                                    .setCancelable(true).setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(DialogInterface dialog, int which) {
                                            VdsAgent.onClick(this, dialog, which);
                                            // hideSoftInputFromWindow returns true when it
                                            // actually hid the keyboard; in that case the task
                                            // starts 250 ms later, otherwise it starts at once.
                                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                            if (imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                                                    InputMethodManager.HIDE_NOT_ALWAYS)) {
                                                AppGlobals.getMainHandler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        new LoadUserModifyPasswordTask().execute("");
                                                    }
                                                }, 250);
                                            } else {
                                                new LoadUserModifyPasswordTask().execute("");
                                            }
                                        }
                                    }).setNegativeButton("否", null).create().show();
                        } else {
                            Toast toast = Toast.makeText(mContext, R.string.confirm_password_is_error, Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                            return;
                        }
                    } else {
                        // Reached only when at least one field is empty; the first empty field, in
                        // form order, decides the toast.
                        if (TextUtils.isEmpty(oldPassword)) {
                            Toast toast = Toast.makeText(mContext, R.string.please_input_old_password, Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                            return;
                        }
                        if (TextUtils.isEmpty(newPassword)) {
                            Toast toast = Toast.makeText(mContext, R.string.please_input_new_password, Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                            return;
                        }
                        if (TextUtils.isEmpty(newPassword2)) {
                            Toast toast = Toast.makeText(mContext, R.string.please_input_confirm_new_password, Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                            return;
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * Sends the old and new passwords read from the fields filled by the save button. On success
     * it shows a toast and finishes the screen; on failure it shows the provider's error message.
     */
    protected class LoadUserModifyPasswordTask extends IxnorixAsyncTask<String, Void, Boolean> {
        private DataResult userModifyPasswordResult;

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider provider = new UserProvider();
            // Passwords come from the fields, not the views, so they reflect the trimmed values
            // checked before the dialog was confirmed.
            userModifyPasswordResult = provider.userModifyPassword(mContext, oldPassword, newPassword);
            return userModifyPasswordResult.isSuccess();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result) {
                    Toast toast = Toast.makeText(mContext, "修改密码成功！", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    finish();
                } else {
                    Toast toast = Toast.makeText(mContext, userModifyPasswordResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }

            } catch (Exception exception) {
                LogUtils.debug(getClass().getName(), exception.getMessage(), exception);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Requests a verification code for the phone change. On success it starts the 60-step
     * countdown; on failure it shows the error in a tip dialog and re-enables the send button.
     */
    protected class LoadSendCodeTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider provider = new UserProvider();
            sendCodeResult = provider.userUpdatePhoneSendCode(mContext, "", "");
            return sendCodeResult.isSuccess();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // infoDialog was created and shown by the send-code click handler just before this
                // task started, so it is dismissed here whatever the outcome.
                infoDialog.dismiss();
                if (result) {
                    Toast toast = Toast.makeText(mContext, R.string.send_code_susccess, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    // count is set before the first tick is posted, because countRunable
                    // decrements it on each run.
                    count = 60;
                    AppGlobals.getMainHandler().postDelayed(countRunable, 1000);
                } else {
                    DialogUtils.showTipDialog(mContext, sendCodeResult.getErrorMsg());
                    btnConfirmCode.setClickable(true);
                    btnConfirmCode.setEnabled(true);
                }
            } catch (Exception exception) {
                LogUtils.debug(getClass().getName(), exception.getMessage(), exception);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 修改昵称
     */
    protected class LoadUpdateNickNameTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider provider = new UserProvider();
            dataResult = provider.userUpdateNickName(mContext, nickName);
            return dataResult.isSuccess();
        }

        @Override
        protected void onPreExecute() {
            // Another guarded task in flight makes this one cancel itself instead of starting a
            // second request. The same guard appears in the name, sex, birthday and validate-code
            // tasks.
            if (isLoading) {
                this.cancel(true);
            } else {
                isLoading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result) {
                    Toast toast = Toast.makeText(mContext, "修改昵称成功！", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    finish();
                } else {
                    Toast toast = Toast.makeText(mContext, dataResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
                // The flag is cleared after the result is shown, so a new save is accepted only
                // once this task has finished its UI work.
                isLoading = false;
            } catch (Exception exception) {
                LogUtils.debug(getClass().getName(), exception.getMessage(), exception);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 修改中文姓名
     */
    protected class LoadUpdateZhNameTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider provider = new UserProvider();
            // Sends the trimmed Chinese name captured by the save button; on success the screen
            // closes, otherwise the provider's error message is shown.
            dataResult = provider.userUpdateZhName(mContext, zhName);
            return dataResult.isSuccess();
        }

        @Override
        protected void onPreExecute() {
            if (isLoading) {
                this.cancel(true);
            } else {
                isLoading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result) {
                    Toast toast = Toast.makeText(mContext, "修改中文姓名成功！", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    finish();
                } else {
                    Toast toast = Toast.makeText(mContext, dataResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
                isLoading = false;
            } catch (Exception exception) {
                LogUtils.debug(getClass().getName(), exception.getMessage(), exception);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 修改英文姓名
     */
    protected class LoadUpdateEnNameTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider provider = new UserProvider();
            // Family and given names are sent together in one request, both trimmed and checked by
            // validateEnName beforehand.
            dataResult = provider.userUpdateEnName(mContext, enFamilyName, enGivenName);
            return dataResult.isSuccess();
        }

        @Override
        protected void onPreExecute() {
            if (isLoading) {
                this.cancel(true);
            } else {
                isLoading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result) {
                    Toast toast = Toast.makeText(mContext, "修改英文姓名成功！", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    finish();
                } else {
                    Toast toast = Toast.makeText(mContext, dataResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
                isLoading = false;
            } catch (Exception exception) {
                LogUtils.debug(getClass().getName(), exception.getMessage(), exception);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 修改性别
     */
    protected class LoadUpdateSexTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider provider = new UserProvider();
            dataResult = provider.userUpdateSex(mContext, sex);
            return dataResult.isSuccess();
        }

        @Override
        protected void onPreExecute() {
            if (isLoading) {
                this.cancel(true);
            } else {
                isLoading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // Unlike the other update tasks, this one clears isLoading before showing the
                // result.
                isLoading = false;
                if (result) {
                    Toast toast = Toast.makeText(mContext, "修改性别成功！", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    finish();
                } else {
                    Toast toast = Toast.makeText(mContext, dataResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            } catch (Exception exception) {
                LogUtils.debug(getClass().getName(), exception.getMessage(), exception);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 修改生日
     */
    protected class LoadUpdateBirthdayTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider provider = new UserProvider();
            // birthday is the trimmed field text, normally the picker's value or the prefilled
            // userInfo date.
            dataResult = provider.userUpdateBirthday(mContext, birthday);
            return dataResult.isSuccess();
        }

        @Override
        protected void onPreExecute() {
            if (isLoading) {
                this.cancel(true);
            } else {
                isLoading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result) {
                    Toast toast = Toast.makeText(mContext, "修改生日成功！", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    finish();
                } else {
                    Toast toast = Toast.makeText(mContext, dataResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
                isLoading = false;
            } catch (Exception exception) {
                LogUtils.debug(getClass().getName(), exception.getMessage(), exception);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Verifies the entered code for the phone change, showing its own loading dialog while the
     * request runs.
     */
    protected class LoadValidateCodeTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            UserProvider provider = new UserProvider();
            // Only validateCode comes from user input; the two other arguments are empty strings.
            dataResult = provider.userUpdatePhoneValidateCode(mContext, "", "", validateCode);
            return dataResult.isSuccess();
        }

        @Override
        protected void onPreExecute() {
            if (isLoading) {
                this.cancel(true);
            } else {
                isLoading = true;
                infoDialog = new LoadingDialog(mContext);
                infoDialog.setMessage(getString(R.string.user_manage_loading));
                infoDialog.show();
                VdsAgent.showDialog((Dialog) infoDialog);
                super.onPreExecute();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // Guarded with a null check because the dialog is assigned in onPreExecute only
                // when this task was not cancelled.
                if (infoDialog != null){
                    infoDialog.dismiss();
                }
                isLoading = false;
                if (result) {
                    Toast toast = Toast.makeText(mContext, "验证成功！", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    // On success, the next screen opens first and this one finishes a second
                    // later, rather than finishing immediately.
                    Intent intent = new Intent(mContext, UserMergePhoneActivity.class);
                    mContext.startActivity(intent);
                    AppGlobals.getMainHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                } else {
                    Toast toast = Toast.makeText(mContext, dataResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            } catch (Exception exception) {
                LogUtils.debug(getClass().getName(), exception.getMessage(), exception);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * No teardown is done here, so a countRunable chain still posted on the main handler keeps
     * running after the screen is destroyed.
     */
    @Override
    protected void destroyActivityImpl() {
    }

    @Override
    protected void onResume() {
        // Records a view of this screen under the page name "个人信息编辑" each time it resumes, before
        // the base class handles onResume.
        AnalyticsFacade.countView("个人信息编辑");
        super.onResume();
    }
}
