/*
 * Lets a signed-in user change their password. A click handler reads three trimmed fields and
 * validates them on the UI thread, then starts a background task that sends the old and new
 * passwords to the user provider. The click and the task share state through activity fields: the
 * click writes oldPasswordValue and passwordValue, and doInBackground reads them and stores the
 * DataResult in userModifyPasswordResult. onPostExecute reads that result and either closes the
 * screen with a success toast or shows the server's error message. Any failed check shows a short
 * toast and stops without starting the task.
 */
package com.ixnorix.android.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

/**
 * 修改用户密码
 * 
 */
public class UserModifyPasswordActivity extends BaseFragmentActivity {

    /** 上下文参数 */
    Context mContext;

    /**
     * Input fields paired with their trimmed values; each value is refreshed on every click of the
     * modify button and read later by the background task.
     */
    EditText oldPassword;
    String oldPasswordValue;

    EditText password;
    String passwordValue;

    EditText password2;
    String password2Value;

    /**
     * Written by doInBackground and read in onPostExecute; it stays null until the first task
     * runs.
     */
    private DataResult userModifyPasswordResult;

    private HeaderView headerView;

    private View btnModify;

    @Override
    protected void createActivityImpl() {
        // Holds the activity itself so the anonymous listeners and the task can reach a Context
        // for the system service lookup and the provider call.
        mContext = this;

        // initUI must run first because setListener attaches handlers to the views that initUI
        // looks up.
        initUI();
        setListener();
    }

    @Override
    protected void destroyActivityImpl() {

    }

    /**
     * 初始化UI
     */
    private void initUI() {
        setContentView(R.layout.user_modify_password);

        oldPassword = (EditText) findViewById(R.id.et_old_mima);
        password = (EditText) findViewById(R.id.et_mima);
        password2 = (EditText) findViewById(R.id.et_mima2);

        btnModify = findViewById(R.id.btn_modify);
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.initForHeaderClose(R.string.user_modify_password);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        btnModify.setOnClickListener(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                oldPasswordValue = oldPassword.getText().toString().trim();
                passwordValue = password.getText().toString().trim();
                password2Value = password2.getText().toString().trim();

                // Checks run in this order and the first failure wins: any empty field, then
                // old-password length, then confirmation mismatch, then new-password length.
                // Because values are trimmed, a field holding only spaces counts as empty.
                if (TextUtils.isEmpty(oldPasswordValue) || TextUtils.isEmpty(passwordValue)
                        || TextUtils.isEmpty(password2Value)) {
                    Toast toast = Toast.makeText(UserModifyPasswordActivity.this,
                            R.string.user_modify_password_input_edit_text, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                // Accepts 6 to 20 characters inclusive; a 5-character old password is rejected
                // here before the new passwords are compared.
                if (oldPasswordValue.length() < 6 || oldPasswordValue.length() > 20) {
                    Toast toast = Toast.makeText(UserModifyPasswordActivity.this,
                            R.string.password_length_error, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                // Match is tested before length, so a new password of "abc12" with a confirmation
                // of "abc12" passes here and then fails the 6 to 20 length test below. A
                // mismatched pair gets the mismatch toast whatever its length.
                if (!password2Value.equals(passwordValue)) {
                    Toast toast = Toast.makeText(UserModifyPasswordActivity.this,
                            R.string.confirm_password_is_error, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                } else {
                    if (passwordValue.length() < 6 || passwordValue.length() > 20) {
                        Toast toast = Toast.makeText(UserModifyPasswordActivity.this,
                                R.string.password_length_error, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    } else {
                        // hideSoftInputFromWindow returns true only when it actually changed the
                        // keyboard state; in that case the task starts 250 ms later on the main
                        // handler, otherwise it starts at once.
                        InputMethodManager imm = (InputMethodManager) mContext
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.hideSoftInputFromWindow(UserModifyPasswordActivity.this
                                .getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)) {
                            AppGlobals.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The empty-string argument is not read by doInBackground; the
                                    // inputs come from the activity fields.
                                    new LoadUserModifyPasswordTask().execute("");
                                }
                            }, 250);
                        } else {
                            new LoadUserModifyPasswordTask().execute("");
                        }
                    }
                }
            }
        });

        headerView.setHeaderGoBackClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Counts the page view under the label 修改密码 before the base onResume runs.
        AnalyticsFacade.countView("修改密码");
        super.onResume();
    }

    /**
     * 修改密码任务
     * 
     */
    protected class LoadUserModifyPasswordTask extends IxnorixAsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Runs off the UI thread; the provider receives the trimmed old and new passwords
            // captured at click time.
            UserProvider userProvider = new UserProvider();
            userModifyPasswordResult = userProvider.userModifyPassword(mContext, oldPasswordValue,
                    passwordValue);
            return userModifyPasswordResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Any exception from showing the toast or finishing is logged at debug level and
            // swallowed, and super.onPostExecute still runs afterwards.
            try {
                if (success) {
                    Toast toast = Toast.makeText(UserModifyPasswordActivity.this, "修改密码成功",
                            Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    // The screen closes only on success; on failure the fields stay filled so the
                    // user can retry.
                    finish();
                } else {
                    Toast toast = Toast.makeText(UserModifyPasswordActivity.this,
                            userModifyPasswordResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(success);
        }


    }
}
