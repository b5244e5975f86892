/*
 * SMS verification page of the login flow. onCreateView keeps one root view across view
 * recreations, draws a locally generated image code and wires the register, back and submit
 * buttons. SendCodeTask asks UserProvider for an SMS code and, on success, starts a 60-second
 * countdown driven by loginRunnable on the main handler. The remaining seconds live in
 * countdownSeconds, ticks stop in onStop and resume in onStart while seconds remain, and a failed
 * send re-enables the button, draws a new image code and shows the server message.
 */
package com.ixnorix.android.activities.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.callback.LoginListener;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.result.UserLoginGetSmsResult;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.ValidateCodeHelper;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 短信验证码页：填手机号和图片验证码（本地生成）后发送短信验证码，按钮倒计时 60 秒。
 */
public class LoginFragment3 extends Fragment {

    Context context;
    LoginListener loginListener;
    TextView confirmText;
    TextView oldPhoneText;
    EditText imageCodeEdit;
    private ImageView validateCodeView;
    LoadingDialog loadingDialog;
    String userName;
    /** The image code the user typed. */
    String placeholderText;
    /** The code drawn in the image. */
    String validateCode;
    int countdownSeconds;
    /**
     * One instance serves every tick, so removeCallbacks can cancel whichever tick is pending.
     */
    Runnable loginRunnable = new CountdownRunnable(this);
    private UserLoginGetSmsResult smsResult;
    private View rootView;

    public void setListener(LoginListener listener) {
        this.loginListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Inflated once and kept. When the fragment's view is created again, the kept view is
        // first detached from its old parent, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_login_by_phone_and_code, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        HeaderView headerView = (HeaderView) rootView.findViewById(R.id.header_view);
        headerView.initWithLeftImageMidText("短信验证");
        headerView.getHeaderTxtBtn().setVisibility(View.VISIBLE);
        headerView.getHeaderTxtBtn().setText("注册");
        headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The registration result comes back through a LoginCallback bound to this
                // fragment.
                LoginLauncher.regist(context, new LoginCallback(LoginFragment3.this));
            }
        });
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Going back is left to the host; with no listener set, the button does nothing.
                if (loginListener != null) {
                    loginListener.goBack();
                }
            }
        });
        oldPhoneText = (TextView) rootView.findViewById(R.id.user_old_phone_num_text_view);
        imageCodeEdit = (EditText) rootView.findViewById(R.id.et_image_validate_code);
        confirmText = (TextView) rootView.findViewById(R.id.user_manage_edit_btn_confirm_text_view);
        validateCodeView = (ImageView) rootView.findViewById(R.id.iv_validate_code);
        confirmText.setOnClickListener(new SubmitClickListener(this));
        validateCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                refreshValidateCode();
            }
        });
        // Runs before the view is returned, so an image code is shown from the start.
        refreshValidateCode();
        return rootView;
    }

    final void refreshValidateCode() {
        // Called on creation, on a tap on the image and after a failed send, so each of these
        // shows a new picture and updates validateCode.
        validateCodeView.setImageBitmap(ValidateCodeHelper.getInstance().createBitmap());
        validateCode = ValidateCodeHelper.getInstance().getCode();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resumes a countdown that was paused by onStop. Any pending tick is removed first, so
        // only one chain of ticks runs.
        if (countdownSeconds > 0) {
            AppGlobals.getMainHandler().removeCallbacks(loginRunnable);
            AppGlobals.getMainHandler().postDelayed(loginRunnable, 1000L);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops ticks while the page is not visible; countdownSeconds keeps the remaining time for
        // onStart.
        AppGlobals.getMainHandler().removeCallbacks(loginRunnable);
    }

    protected class SendCodeTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            // The country code is fixed at 86 here. userName and placeholderText are read off the
            // main thread, so they must be set before the task is executed.
            smsResult = new UserProvider().getSmsCode(context, "86", userName, placeholderText, false);
            return smsResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // loadingDialog must already exist when this runs; it is dismissed on both outcomes.
            loadingDialog.dismiss();
            if (success) {
                // The button stays disabled while the countdown runs.
                countdownSeconds = 60;
                // First tick after one second; loginRunnable carries the countdown on from there.
                AppGlobals.getMainHandler().postDelayed(loginRunnable, 1000L);
            } else {
                confirmText.setEnabled(true);
                confirmText.setClickable(true);
                // A failed send gets a fresh image code, so the code typed before no longer
                // matches the picture.
                refreshValidateCode();
                Toast toast = Toast.makeText(context, smsResult.getErrorMsg(), Toast.LENGTH_SHORT);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }
    }
}
