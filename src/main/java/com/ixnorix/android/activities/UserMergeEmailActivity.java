/*
 * Lets the user link an email address to their account, or change it, from a form whose header
 * title and right-hand text come from the launching Intent. A tap on the send button checks the
 * trimmed input, then runs a relation request on a background task. doAfterRelation turns its
 * result into a toast, a finish or a dialog, and one error code leads, through a confirmation
 * dialog, to a second union request that doAfterUnion handles. Both tasks share isLoading,
 * loadingDialog and userBindPhoneResult, and a task started while isLoading is set cancels itself.
 * On destroy, the static listener is told whether a verification email was sent.
 */
package com.ixnorix.android.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher.LogoutListener;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.activities.view.MessageDialog;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;
import com.tp.common.StringUtils;

/**
 * The activity is itself the click listener for the send button, while the two header buttons get
 * separate anonymous listeners in setListner.
 */
public class UserMergeEmailActivity extends BaseFragmentActivity implements View.OnClickListener {
    private final String TAG = getClass().getName();
    private Context mContext;

    private String userEmailValue;
    private View btnSendEmail;
    private HeaderView headerView;

    /**
     * Static, so setListener works without an instance; onDestroy calls it once and then clears
     * it, so one registration is reported to at most one destroyed activity.
     */
    private static LogoutListener listener;
    private LoadingDialog loadingDialog;
    /**
     * Set to true only after a relation or union request reports success, and passed to the
     * listener in onDestroy.
     */
    private boolean isSendSuccess = false;

    /**
     * Result of the latest request from either task; it is written on the background thread and
     * read in onPostExecute and in the after-handlers.
     */
    private UserManageDataResult userBindPhoneResult;

    /**
     * Set in onPreExecute and cleared in onPostExecute of either task; while it is true, any newly
     * executed task cancels itself instead of opening a second loading dialog.
     */
    private boolean isLoading = false;

    /**
     * Second argument passed to the listener; it is assigned the cancel-login string in
     * createActivityImpl and never reassigned afterwards.
     */
    private String data;

    EditText emailTextView;

    public static void setListener(LogoutListener listener) {
        UserMergeEmailActivity.listener = listener;
    }

    @Override
    protected void createActivityImpl() {
        mContext = this;
        setContentView(R.layout.activity_user_login_bind_email);
        data = getString(R.string.cancel_login);
        // initUI must run before setListner and initData, because both use the header and button
        // views it looks up.
        initUI();
        setListner();
        initData();
    }

    @Override
    protected void destroyActivityImpl() {

    }

    @Override
    protected void onDestroy() {
        // The outcome is reported whatever path finished the activity: back button, header text, a
        // dialog button or a successful send. Clearing the static field keeps a later instance
        // from reporting to the same listener.
        if (listener != null) {
            listener.onFinished(isSendSuccess, data);
            listener = null;
        }
        super.onDestroy();
    }

    private void initUI() {
        this.headerView = (HeaderView) findViewById(R.id.header_view);
        this.btnSendEmail = findViewById(R.id.btn_send_email);
        this.emailTextView = (EditText) this.findViewById(R.id.user_email_text_view);
    }

    private void initData() {
        Intent intent = this.getIntent();
        String title = intent.getStringExtra("title");
        String rightText = intent.getStringExtra("rightText");
        String email = intent.getStringExtra("email");
        // A missing or empty title falls back to a fixed default, and the right-hand header text
        // is shown only when that extra is non-empty.
        title = StringUtils.isEmpty(title) ? "关联邮箱" : title;

        if (StringUtils.isEmpty(rightText)) {
            headerView.initWithLeftImageMidText(title);
        } else {
            headerView.initWithLeftImageMidTextRightText(title, rightText);
        }

        // When the Intent carries a non-empty email extra, a warning about changing the linked
        // address is shown. Confirming only dismisses the dialog and leaves the form open, while
        // the negative button finishes the activity.
        if (!StringUtils.isEmpty(email)) {
            new MessageDialog.Builder(mContext).setTitle("重要提醒").setMessage("修改关联邮箱后，您需要使用新邮箱登录，原有邮箱将无法登录。是否继续修改？")
                    .setCancelable(true).setPositiveButton("修改", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                }
                            })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            finish();
                        }
                    }).create().show();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == btnSendEmail.getId()) {
            // The trimmed value is written back into the field so the user sees exactly what will
            // be sent. Empty input and malformed addresses each get their own toast and no
            // request.
            userEmailValue = emailTextView.getText().toString().trim();
            emailTextView.setText(userEmailValue);
            if (TextUtils.isEmpty(userEmailValue)) {
                Toast toast = Toast.makeText(this, R.string.please_input_user_name_email, Toast.LENGTH_LONG);
                toast.show();
                VdsAgent.showToast(toast);
            } else if (!AppUtils.isEmail(userEmailValue)) {
                Toast toast = Toast.makeText(this, R.string.email_is_error, Toast.LENGTH_LONG);
                toast.show();
                VdsAgent.showToast(toast);
            } else {
                // hideSoftInputFromWindow returns true when it changed the keyboard state; only
                // then is the request posted 250 ms later on the main handler, otherwise it starts
                // at once.
                if (((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS)) {
                    // wait for the keyboard to close before submitting
                    AppGlobals.getMainHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            relationEmail();
                        }
                    }, 250);

                } else {
                    relationEmail();
                }
            }
        }
    }

    /**
     * The empty-string argument is ignored by doInBackground, which reads userEmailValue instead,
     * so onClick must have set that field before this runs.
     */
    final void relationEmail() {
        new LoadUserLoginRelationEmailTask().execute("");
    }

    /**
     * Reached only from the confirmation dialog that doAfterRelation shows for error code 4403,
     * and it reuses the address that onClick already checked.
     */
    final void unionEmail() {
        new LoadUserLoginUnionEmailTask().execute("");
    }

    /**
     * 设置监听
     */
    private void setListner() {
        btnSendEmail.setOnClickListener(this);
        headerView.setHeaderTxtBtnClickListener(new android.view.View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        headerView.setHeaderGoBackClickListener(new android.view.View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    /**
     * 第一次绑定邮箱验证结束后运行
     */
    private void doAfterRelation() {
        // A null result gives a generic failure toast and keeps the form open. Success shows the
        // address in a toast, sets isSendSuccess and finishes.
        if (userBindPhoneResult == null) {
            Toast toast = Toast.makeText(mContext, "发送邮箱验证失败！", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else if (userBindPhoneResult.isSuccess()) {
            String toastMsg = "验证邮件已发送到您的邮箱（" + userEmailValue + "）中，请点击邮件中的确认链接完成验证。";
            Toast toast = Toast.makeText(mContext, toastMsg, Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
            this.isSendSuccess = true;
            finish();
        } else if (userBindPhoneResult.getErrorCode() == 4403) {
            String title = "关联邮箱";
            String msg = "您将要关联的邮箱" + userEmailValue + "已注册Wanderly，关联后将合并你的所有内容（包含：奖金、订单、收藏等）。是否继续关联？";
            new MessageDialog.Builder(mContext).setTitle(title).setMessage(msg).setCancelable(true)
                    .setPositiveButton("关联", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            unionEmail();
                        }
                    }).setNegativeButton("放弃关联", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            finish();
                        }
                    }).create().show();
        } else if (userBindPhoneResult.getErrorCode() == 4402) {
            // For code 4402 the user can either clear the field and enter another address, staying
            // on the form, or finish the activity.
            new MessageDialog.Builder(mContext).setTitle("无法关联").setMessage("该邮箱已关联了其它账号，无法关联。请更换邮箱重试尝试!").setCancelable(true)
                    .setPositiveButton("更换邮箱", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            emailTextView.setText("");
                        }
                    }).setNegativeButton("取消关联", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            finish();
                        }
                    }).create().show();
        } else if (userBindPhoneResult.getErrorCode() == 4401) {
            // Code 4401 only shows a toast and leaves the form open, without setting
            // isSendSuccess.
            Toast toast = Toast.makeText(mContext, "该邮箱已经关联本账号，无需更改", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);

        } else {
            // Any other code shows the error message carried by the result.
            Toast toast = Toast.makeText(mContext, userBindPhoneResult.getErrorMsg(), Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    /**
     * 重复绑定邮箱验证结束后运行
     */
    private void doAfterUnion() {
        // Success shows the address in a toast, sets isSendSuccess and finishes; a null or failed
        // result shows a generic failure toast and keeps the form open.
        if (userBindPhoneResult != null && userBindPhoneResult.isSuccess()) {
            String toastMsg = "验证邮件已发送到您的邮箱（" + userEmailValue + "）中，请点击邮件中的确认链接完成验证。";
            Toast toast = Toast.makeText(mContext, toastMsg, Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
            this.isSendSuccess = true;
            finish();
        } else {
            Toast toast = Toast.makeText(mContext, "发送邮箱验证失败！", Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    /**
     * 发送修改邮箱链接请求异步类
     *
     */
    protected class LoadUserLoginRelationEmailTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // A task executed while another request is loading cancels itself here, so it shows no
            // dialog and leaves isLoading to the running task.
            if (isLoading) {
                this.cancel(true);
            } else {
                loadingDialog = new LoadingDialog(mContext);
                loadingDialog.setMessage("正在提交...");
                // The loading dialog cannot be cancelled, so the form stays blocked until
                // onPostExecute dismisses it.
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                VdsAgent.showDialog(loadingDialog);
                isLoading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected Boolean doInBackground(String... paramsArg) {
            UserProvider user = new UserProvider();
            // Runs off the main thread; the result goes into the shared field so that
            // doAfterRelation, on the main thread, can inspect error codes beyond the boolean
            // returned here.
            userBindPhoneResult = user.userLoginRelationEmail(mContext, userEmailValue);
            return userBindPhoneResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            // An exception from dismissing the dialog or handling the result is logged at debug
            // level and swallowed, so super.onPostExecute still runs.
            try {
                // isLoading is cleared before the result is handled, so the union task started
                // from the 4403 dialog does not cancel itself.
                isLoading = false;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                doAfterRelation();
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }

            super.onPostExecute(isSuccess);
        }
    }

    /**
     * 发送合并邮箱请求
     */
    protected class LoadUserLoginUnionEmailTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            if (isLoading) {
                this.cancel(true);
            } else {
                loadingDialog = new LoadingDialog(mContext);
                loadingDialog.setMessage("正在提交...");
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                VdsAgent.showDialog(loadingDialog);
                isLoading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected Boolean doInBackground(String... paramsArg) {
            UserProvider user = new UserProvider();
            userBindPhoneResult = user.userLoginUnionEmail(mContext, userEmailValue);
            return userBindPhoneResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            try {
                isLoading = false;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // The boolean from doInBackground picks the branch; on failure the result's error
                // message is shown here rather than going through doAfterUnion.
                if (isSuccess) {
                    doAfterUnion();
                } else {
                    Toast toast = Toast.makeText(mContext, userBindPhoneResult.getErrorMsg(), Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }

            super.onPostExecute(isSuccess);
        }
    }

    @Override
    protected void onResume() {
        // Counts a view on every resume, including a return from another screen, before handing on
        // to the base class.
        AnalyticsFacade.countView("用户绑定邮箱");
        super.onResume();
    }

}
