/*
 * Password recovery screen: the user enters an email, and a background task asks UserProvider to
 * start recovery for it. A tap validates the input, hides the keyboard and then calls
 * runAsyncTask, which shows a loading dialog and starts LoadUserFindPasswordTask. The activity's
 * fields are shared with the task: userEmailValue is written on the click and read in the
 * background, userFindPasswordResult is written in the background and read in onPostExecute, and
 * infoDialog is created before the task starts and dismissed when it finishes. On success the
 * screen returns result code 1 and closes; on failure it shows the provider's error message.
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
import android.widget.EditText;
import android.widget.Toast;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

public class UserFindPasswordActivity extends BaseFragmentActivity {
	Context mContext;
	EditText userEmail;
	String userEmailValue;
	private View btnFind;
	private HeaderView headerView;
	private LoadingDialog infoDialog;
	private DataResult userFindPasswordResult;
	private Bitmap bitmap1;
	
	@Override
	protected void createActivityImpl() {
		// Assigned before anything else because initUI, the click handler and the task all use
		// mContext.
		mContext = this;

		initUI();

		// Must follow initUI, because btnFind and headerView are only looked up there.
		setListener();

	}

	@Override
	protected void destroyActivityImpl() {

	}

	
	
	/**
	 * Builds a new dialog on every call; it cannot be cancelled, so the user stays blocked until
	 * onPostExecute dismisses it. The empty-string argument is ignored by doInBackground.
	 */
	final void runAsyncTask(){
		infoDialog = new LoadingDialog(mContext);
		infoDialog.setMessage(getString(R.string.user_manage_loading));
		infoDialog.setCancelable(false);
		infoDialog.show();
		VdsAgent.showDialog((Dialog) infoDialog);
		new LoadUserFindPasswordTask().execute("");
	}

	private void initUI() {
		// After the layout is set, the background is decoded at one eighth of the display size,
		// for example 135x240 on a 1080x1920 screen, and kept in bitmap1 so onDestroy can recycle
		// it.
		setContentView(R.layout.user_find_password);
		/* 加载背景 */
		bitmap1 = ImageUtils.ReadBitmapById(mContext,
				R.drawable.login_background,
				getWindowManager().getDefaultDisplay().getWidth() / 8,
				getWindowManager().getDefaultDisplay().getHeight() / 8);
		findViewById(R.id.RelativeLayout1).setBackgroundDrawable(
				new BitmapDrawable(bitmap1));

		userEmail = (EditText) findViewById(R.id.et_email);
		btnFind = findViewById(R.id.btn_find);
		headerView = (HeaderView) findViewById(R.id.header_view);
		headerView.initForFindPsw(R.string.user_find,
				R.string.user_find_by_phone);
	}

	

	private void setListener() {
		btnFind.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Trimmed so that input made only of spaces counts as empty and shows the prompt
				// toast.
				userEmailValue = userEmail.getText().toString().trim();
				if (TextUtils.isEmpty(userEmailValue)) {
					Toast toast = Toast.makeText(UserFindPasswordActivity.this, R.string.input_email,
							Toast.LENGTH_SHORT);
					toast.show();
					VdsAgent.showToast(toast);
				} else {
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// hideSoftInputFromWindow returns true only when a keyboard was actually
					// hidden; only then is the task delayed by 250 ms.
					if (imm.hideSoftInputFromWindow(getWindow().getDecorView()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS)) {
						// wait for the keyboard to close before showing the dialog
						AppGlobals.getMainHandler().postDelayed(
								new Runnable() {
									@Override
									public void run() {
										runAsyncTask();
									}
								}, 250L);
					} else {
						runAsyncTask();
					}
				}

			}
		});

		// The back button and the header text button both just close the screen without setting a
		// result.
		headerView.setHeaderGoBackClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();

			}
		});
		headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();

			}
		});

	}

	protected class LoadUserFindPasswordTask extends IxnorixAsyncTask<String, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		
		}

		@Override
		protected Boolean doInBackground(String... params) {
			UserProvider user = new UserProvider();
			// Runs off the main thread; the result is kept in the field so that onPostExecute can
			// read its error message on failure.
			userFindPasswordResult = user.userFindPassword(mContext, userEmailValue);
			return userFindPasswordResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Any exception from dismissing the dialog or showing toasts is only logged, and
			// super.onPostExecute still runs afterward.
			try {
				infoDialog.dismiss();
				if (result) {
					Toast toast2 = Toast.makeText(mContext, "密码找回成功，请登录邮箱查收",
							Toast.LENGTH_LONG);
					toast2.show();
					VdsAgent.showToast(toast2);
					Intent backToLogin = new Intent();
					// Result code 1 with an empty intent tells the calling screen that recovery
					// succeeded.
					UserFindPasswordActivity.this.setResult(1, backToLogin);
					UserFindPasswordActivity.this.finish();
				} else {
					Toast toast1 = Toast.makeText(UserFindPasswordActivity.this, userFindPasswordResult
							.getErrorMsg(), Toast.LENGTH_SHORT);
					toast1.show();
					VdsAgent.showToast(toast1);
				}
			} catch (Exception e) {
				LogUtils.d(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}

	}
	
	/** 回收位图对象 */
	@Override
	protected void onDestroy() {
		
		// Checked because bitmap1 is only set in initUI.
		if(bitmap1!=null){
			bitmap1.recycle();
		}
		super.onDestroy();
	} 
	
	@Override
	protected void onResume() {
		// Records a page view on every resume, before the superclass handling.
		AnalyticsFacade.countView("找回密码");
		super.onResume();
	}
}
