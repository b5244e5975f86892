/*
 * Runs a screen where the user types a coupon code and submits it to the server. A click on the
 * add button trims the field and checks that it is not empty. addCounpon then closes the soft
 * keyboard and calls runAsyncTask, which shows a loading dialog and starts AddCounponTask. The
 * task reads couponTextValue on a background thread and uses the isLoading flag to block
 * overlapping requests. On success it shows a toast and closes the screen; on failure it shows the
 * server's error message in a tip dialog.
 */
package com.ixnorix.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

public class CouponAddActivity extends BaseFragmentActivity {
    private HeaderView headerView;
    /**
     * Written by the add-button handler on the UI thread and read later by
     * AddCounponTask.doInBackground, so it must be set before the task starts.
     */
    String couponTextValue;
    EditText editText;
    Context mContext;
    private View addBtn;
    private LoadingDialog loadingDialog;
    /**
     * Set in onPreExecute and cleared in onPostExecute, so a second task started while one is
     * running cancels itself.
     */
    private boolean isLoading = false;
    @Override
    protected void destroyActivityImpl() {
    }

    @Override
    protected void createActivityImpl() {
        mContext = CouponAddActivity.this;
        setContentView(R.layout.coupon_add_activity);
        initView();
        setListener();
    }
    private void initView() {
        editText = (EditText)findViewById(R.id.coupon_number_edit_text);
        headerView = (HeaderView)findViewById(R.id.header_view);
        addBtn = findViewById(R.id.addBtn);
        headerView.initForOther(R.string.add_coupon);
    }
    private void setListener(){
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                // The trimmed code is written back so the field shows exactly what will be sent;
                // for example "  AB12 " becomes "AB12".
                couponTextValue = editText.getText().toString().trim();
                editText.setText(couponTextValue.trim());
                if (!TextUtils.isEmpty(couponTextValue.trim())) {
                    addCounpon();
                } else {
                    DialogUtils.showTipDialog(mContext,R.string.please_input_coupon_code);
                }
            }
        });
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v){
                VdsAgent.onClick(this,v);
                finish();
            }
        });

    }

    final void addCounpon() {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow returns true only when a keyboard was actually showing and got
        // hidden.
        boolean hidden = imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // When the keyboard was closed, the request waits 250 ms so the keyboard finishes closing
        // before the loading dialog appears; otherwise the request starts at once.
        if (hidden) {
            // 软键盘收起后延迟执行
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

    public void runAsyncTask() {
        // Any earlier dialog is dismissed before the field is replaced, so an old dialog is not
        // left on screen.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setMessage(getString(R.string.user_manage_loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        VdsAgent.showDialog((Dialog) loadingDialog);
        // The string argument is not read; doInBackground takes the code from couponTextValue.
        new AddCounponTask().execute("");
    }
    protected class AddCounponTask extends IxnorixAsyncTask<String, Void, Boolean> {
        DataResult couponAdd;

        @Override
        protected void onPreExecute() {
            if (isLoading) {
                cancel(true);
            } else {
                isLoading = true;
                super.onPreExecute();
            }
        }
        @Override
        protected Boolean doInBackground(String... params) {
            ApiDataProvider provider = new ApiDataProvider();
            // The full result is kept in a field so that onPostExecute can read its error message
            // when the Boolean result is false.
            couponAdd = provider.couponAdd(CouponAddActivity.this.mContext, couponTextValue,"");
            return couponAdd.isSuccess();
        }
        @Override
        protected void onPostExecute(Boolean couponAdd1) {
            try {
                // isLoading is cleared first, so the guard resets even if a later UI call throws
                // and is caught below.
                isLoading = false;
                loadingDialog.dismiss();
                if (couponAdd1) {
                    Toast toast =Toast.makeText(mContext, R.string.add_success, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    finish();
                } else {
                    DialogUtils.showTipDialog(mContext, couponAdd.getErrorMsg());
                }
            } catch (Exception e) {
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(couponAdd1);
        }
    }
    @Override
    protected void onResume() {
        // Counts a view of this screen on every resume, including a return from another screen.
        AnalyticsFacade.countView("添加优惠券");
        super.onResume();
    }
}
