/*
 * Lets a user set a new password and, unless the launching intent's useType is 1, a nickname, then
 * submits both through UserProvider on a background task. createActivityImpl finds the views,
 * reads the "phone" and "useType" extras and installs the click and text listeners. The finish
 * button runs onFinishClick, which validates the input before starting LoadUserSetPasswordTask.
 * That task shares isLoading and infoDialog with the activity and sets isSetSuccess when the
 * server accepts the request. In onDestroy, the static listener, if one is registered, is told
 * whether the set succeeded, so callers should register it before this activity ends.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

public class UserSetPswActivity extends BaseFragmentActivity{
	private HeaderView headerView;
	private EditText newPasswordEditText;
	private EditText newPassword2EditText;
	private String newPassword;
	private String newPassword2;
	private View finishView;
	EditText nickNameEditText;
	Context mContext;
	private View nickNameView;
	private String nickName;
	String lastInputString;
	/**
	 * Set in onPreExecute and cleared in onPostExecute, so a second task started in between
	 * cancels itself.
	 */
	private boolean isLoading=false;
	private LoadingDialog infoDialog;
	private String phoneNum;
	/**
	 * Stays false when the user skips or goes back, so the listener then receives false.
	 */
	private boolean isSetSuccess=false;
	/**
	 * A value of 1 means password only, with the nickname row hidden; any other value shows the
	 * nickname field.
	 */
	private int useType=0;
	/**
	 * Static, so it is shared by every instance: whichever listener was set last receives the
	 * result from any instance's onDestroy.
	 */
	private static LoginLauncher.LogoutListener listener;
	public static LoginLauncher.LogoutListener getListener() {
		return listener;
	}

	public static void setListener(LoginLauncher.LogoutListener listener) {
		UserSetPswActivity.listener = listener;
	}

	@Override
	protected void createActivityImpl() {
		mContext=this;
		// initUI must run first, because initData and setListener dereference the views it looks
		// up.
		initUI();
		initData();
		setListener();
	}

	@Override
	protected void destroyActivityImpl() {
		
	}
	@Override
	protected void onDestroy() {
		// Runs on every exit path, whether a successful submit, the header text button or the back
		// button.
		if(listener != null){
			listener.onFinished(isSetSuccess, "");
		}
		super.onDestroy();
	}
	@SuppressLint("InflateParams") private void initUI(){
		View rootView = getLayoutInflater().inflate(R.layout.activity_user_set_psw, null);
		this.setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		headerView=(HeaderView) findViewById(R.id.header_view);
		newPasswordEditText=(EditText) findViewById(R.id.user_new_password_edit_text);
		newPassword2EditText=(EditText) findViewById(R.id.user_new_password2_edit_text);
		nickNameEditText=(EditText) findViewById(R.id.user_nick_name);
		finishView=findViewById(R.id.btn_login);
		nickNameView=findViewById(R.id.nick_name_parrent);
	}
	private void initData(){
		phoneNum=getIntent().getStringExtra("phone");
		useType=getIntent().getIntExtra("useType", 0);
		if(useType==1){
			headerView.initWithLeftImageMidText("设置密码");
			// The hidden field is still read and sent by onFinishClick, normally as an empty
			// string.
			nickNameView.setVisibility(View.GONE);
		}else{
			headerView.initWithLeftImageMidTextRightText("设置昵称和密码","跳过");
		}
	}
	private void setListener(){
		finishView.setOnClickListener(new View.OnClickListener() {

			@Instrumented @Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				onFinishClick();
			}
		});
		// Both header buttons finish without submitting, so isSetSuccess remains false.
		headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {

			@Instrumented @Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		headerView.setHeaderGoBackClickListener(new View.OnClickListener() {

			@Instrumented @Override
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		nickNameEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			@SuppressLint("NewApi")
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only edits that add characters are checked, so deletions are never rejected;
				// pasting two characters over one (count 2, before 1) is still checked.
				if (count>before) {
					String newStringValue = s.toString();
					// Typing a 21st character reverts the field to the 20-character text captured
					// in beforeTextChanged and moves the cursor to its end.
					if (newStringValue.length() > 20) {
						nickNameEditText.setText(lastInputString);
						nickNameEditText.setSelection(nickNameEditText.getText().toString().length());
						Toast toast = Toast.makeText(mContext,mContext.getString(R.string.user_manage_edit_nick_name_hint), Toast.LENGTH_SHORT);
						toast.show();
						VdsAgent.showToast(toast);
					} else if (!AppUtils.validateNickName(newStringValue)) {
						nickNameEditText.setText(lastInputString);
						nickNameEditText.setSelection(nickNameEditText.getText().toString().length());
						Toast toast = Toast.makeText(mContext,mContext.getString(R.string.user_manage_edit_nick_name_hint), Toast.LENGTH_SHORT);
						toast.show();
						VdsAgent.showToast(toast);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Snapshot of the text before each edit, used as the value to restore when an edit
				// is rejected.
				lastInputString = s.toString();
			}
			 
			@Override
			public void afterTextChanged(Editable s) {
		 
			}
		});
	}
	final void onFinishClick(){
		newPassword=newPasswordEditText.getText().toString().trim();
		newPassword2=newPassword2EditText.getText().toString().trim();
		nickName=nickNameEditText.getText().toString().trim();
		// The nickname is checked only when useType is 0, and its trimmed length must be 1 to 20.
		if((useType==0)&&(TextUtils.isEmpty(nickName)||(nickName.length()<1)||(nickName.length()>20))){
			Toast toast = Toast.makeText(mContext, R.string.nick_name_error, Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
		}else{
			// When both fields are empty, only the missing new password is reported.
			if(TextUtils.isEmpty(newPassword)||TextUtils.isEmpty(newPassword2)){
				if(TextUtils.isEmpty(newPassword)){
					Toast toast = Toast.makeText(mContext, R.string.please_input_new_password, Toast.LENGTH_SHORT);
					toast.show();
					VdsAgent.showToast(toast);
				} else if(TextUtils.isEmpty(newPassword2)){
					Toast toast = Toast.makeText(mContext, R.string.please_input_confirm_new_password, Toast.LENGTH_SHORT);
					toast.show();
					VdsAgent.showToast(toast);
				}
			}else{
				// The trimmed values are compared, so " abc123 " and "abc123" count as equal.
				if(newPassword2.equals(newPassword)){
					// Length bounds are inclusive: "abc12" (5 characters) is rejected, and
					// "abc123" (6 characters) is accepted.
					if((newPassword.length()<6)||(newPassword.length()>20)){
						Toast toast = Toast.makeText(mContext, R.string.password_length_error, Toast.LENGTH_SHORT);
						toast.show();
						VdsAgent.showToast(toast);
					}else{
						// The task reads the newPassword and nickName fields assigned above; the
						// string argument is not used by doInBackground.
						new LoadUserSetPasswordTask().execute("");
					}
				}else{					
					Toast toast = Toast.makeText(mContext, R.string.confirm_password_is_error, Toast.LENGTH_SHORT);
					toast.show();
					VdsAgent.showToast(toast);
				} 	
			}
		}
	}
	
	protected class LoadUserSetPasswordTask extends IxnorixAsyncTask<String, Void, Boolean> {
		private DataResult userSetPasswordResult;

		@Override
		protected void onPreExecute() {
			// A second tap while a request is in flight cancels the new task, so only one
			// submission runs at a time.
			if (isLoading) {
				cancel(true);
			} else {

				infoDialog = new LoadingDialog(mContext);
				infoDialog.setMessage("正在提交...");
				// Not cancelable, so the user cannot dismiss it while the request is pending.
				infoDialog.setCancelable(false);
				infoDialog.show();
				VdsAgent.showDialog((Dialog) infoDialog);
				isLoading = true;
				super.onPreExecute();
			}

		}

		@Override
		protected Boolean doInBackground(String... params) {
			UserProvider userProvider = new UserProvider();
			// Runs off the main thread; the result is kept in a field so that onPostExecute can
			// show its error message.
			userSetPasswordResult = userProvider.userSetPassword(mContext,newPassword,nickName);
			return userSetPasswordResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				isLoading = false;
				if (infoDialog != null) {
					infoDialog.dismiss();
				}
				if (result) {
					Toast toast = Toast.makeText(mContext, "设置成功！", Toast.LENGTH_SHORT);
					toast.show();
					VdsAgent.showToast(toast);
					// Set before finish so that onDestroy reports success to the listener.
					isSetSuccess=true;
					finish();
				} else {
					Toast toast = Toast.makeText(mContext, userSetPasswordResult.getErrorMsg(), Toast.LENGTH_SHORT);
					toast.show();
					VdsAgent.showToast(toast);
				}
			} catch (Exception e) {
				// Exceptions here are logged at debug level instead of propagating, and
				// super.onPostExecute still runs afterwards.
				LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
			}

			super.onPostExecute(result);
		}

	}
	@Override
	protected void onResume() {
		// Counted on every resume, not just the first creation.
		AnalyticsFacade.countView("设置密码");
		super.onResume();
	}
}
