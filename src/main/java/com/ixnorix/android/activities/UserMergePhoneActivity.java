/*
 * Lets the current account link a phone number: the user picks a country code, requests an SMS
 * code, then submits the phone and code. initData sets the header, an optional warning dialog and
 * a tip banner from intent extras. It then calls initCountryCode, which fills the spinner from a
 * cache or a background load and sets countryCode, which both network requests read. Sending a
 * code starts a 60-second countdown on the main handler. doAfterRelation routes the submit result,
 * and one error code offers a follow-up union request that doAfterUnion handles. A static listener
 * is told in onDestroy whether binding succeeded.
 */
package com.ixnorix.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.adapter.CheckableSpinnerAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.activities.view.MessageDialog;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.CountryCodeEntity;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.phone.provider.result.CountryCodeListDataResult;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;
import com.tp.util.StringUtils;

import java.util.List;

public class UserMergePhoneActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private final String TAG = this.getClass().getName();
	private HeaderView headerView;

	private View btnLogin;
	EditText phoneNumTextView;
	TextView btnConfirmCode;
	EditText phoneNumValidateCode1EditText;

	private ImageView validateCodeImageView;

	private EditText imageValidateCodeEditText;

	private Context mContext;
	private Spinner countryCodeSpinner;

	CheckableSpinnerAdapter countryCodeAdapter;

	private LoadingDialog loginDialog;

	private String userPhoneValue;
	private String validateImageCode;
	private String validateCode;

	CountryCodeEntity countryCode;
	List<CountryCodeEntity> listCountryCodes;

	private UserManageDataResult userLoginResult;
	private CountryCodeListDataResult countryCodeListDataResult;

	private DataResult sendCodeResult;
	private UserManageDataResult userBindPhoneResult;

	private String imageValidateCodeInputValue;

	/**
	 * Seconds left before the send-code button is usable again; set to 60 after a successful send
	 * and decremented once per second by countRunable.
	 */
	int count;

	private TextView tipLoninTextView;

	/**
	 * Static so a caller can register it through setListener before this activity exists.
	 * onDestroy notifies it once and then clears it, so a later instance does not report to the
	 * same listener.
	 */
	private static LoginLauncher.LogoutListener listener;

	/**
	 * Set to true only in the success branches of doAfterRelation and doAfterUnion; it is the flag
	 * reported to the listener.
	 */
	private boolean isBindSuccess = false;
	
	private View tipView;
	
	private ImageView topImage;
	
	private TextView tipContentView;
	
	/**
	 * Message handed to the listener; it is set once in createActivityImpl to the cancel_login
	 * string and not changed afterwards.
	 */
	private String data;

	/**
	 * Reposts itself every 1000 ms while count is positive. Starting from 60, the label shows 59
	 * down to 0, and the next run restores the label and re-enables the button, about 61 seconds
	 * after the first post.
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

	/**
	 * Overwrites any earlier listener; whichever instance is destroyed next reports to it.
	 */
	public static void setListener(LoginLauncher.LogoutListener listener) {
		UserMergePhoneActivity.listener = listener;
	}

	@Override
	protected void destroyActivityImpl() {
	}

	/**
	 * Order matters: initUI must find the views before setListner attaches handlers and initData
	 * fills them. data is set first so it is ready even if the activity finishes early.
	 */
	@Override
	protected void createActivityImpl() {
		mContext = this;
		setContentView(R.layout.activity_user_login_bind_phone);
		data = getString(R.string.cancel_login);
		initUI();
		setListner();		
		initData();
	}
	
	/**
	 * Runs on every exit, including cancel paths, so the listener receives false unless a bind
	 * succeeded.
	 */
	@Override
	protected void onDestroy() {
		if (listener != null) {
			listener.onFinished(isBindSuccess, data);
			listener = null;
		}
		super.onDestroy();
	}

	private void initUI() {
		headerView = (HeaderView) findViewById(R.id.header_view);
		btnLogin = findViewById(R.id.btn_login);
		phoneNumTextView = (EditText) findViewById(R.id.user_old_phone_num_text_view);
		btnConfirmCode = (TextView) findViewById(R.id.user_manage_edit_btn_confirm_text_view);
		phoneNumValidateCode1EditText = (EditText) findViewById(R.id.user_phone_num_validate1_edit_text);
		validateCodeImageView = (ImageView) findViewById(R.id.iv_validate_code);
		imageValidateCodeEditText = (EditText) findViewById(R.id.et_image_validate_code);
		tipLoninTextView = (TextView) findViewById(R.id.tip_text1);
		countryCodeSpinner = (Spinner) findViewById(R.id.user_regist_country_code);
		tipView = findViewById(R.id.tip_view);
		topImage = (ImageView) findViewById(R.id.sign_logo);
		tipContentView = (TextView) findViewById(R.id.tip_text2);
	}

	/**
	 * Reads the extras title, rightText, phone and source; source defaults to 0 when absent.
	 */
	private void initData() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String rightText = intent.getStringExtra("rightText");
		String phone = intent.getStringExtra("phone");
		int source = intent.getIntExtra("source", 0);
		if (StringUtils.isEmpty(title)) {
			title = "关联手机";
		}
		// A header with a right-hand text button is used only when rightText is non-empty.
		if (StringUtils.isEmpty(rightText)) {
			headerView.initWithLeftImageMidText(title);
		} else {
			headerView.initWithLeftImageMidTextRightText(title, rightText);
		}
		// A non-empty phone extra triggers a confirmation dialog. The positive button only closes
		// it, and the negative button finishes the activity.
		if(!StringUtils.isEmpty(phone)){
			MessageDialog.Builder builder = new MessageDialog.Builder(mContext);
			builder.setTitle("重要提醒").setMessage(
					"修改关联手机后，您需要使用新手机号登录，原有手机号将无法登录。是否继续修改？").setCancelable(true)
			.setPositiveButton("修改", new DialogInterface.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(DialogInterface dialog, int which) {
					VdsAgent.onClick(this, dialog, which);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(DialogInterface dialog, int which) {
					VdsAgent.onClick(this, dialog, which);
					finish();
				}
			}).create().show();
		}
		// Source 1 swaps the logo for the tip banner. Source 2 does the same and also shows
		// tipLoninTextView. Any other value leaves the layout defaults.
		if(source == 1){
			tipView.setVisibility(View.VISIBLE);
			topImage.setVisibility(View.GONE);
			tipContentView.setText("探测到您的账号存在安全风险，请先关联手机提高安全性！");
		}else if(source == 2){
			topImage.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
			tipLoninTextView.setVisibility(View.VISIBLE);
			tipContentView.setText("探测到您的账号存在安全风险，建议关联手机提高安全性！");
		}	
		// Country codes load last, after the header and banner are set up.
		initCountryCode();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == btnLogin.getId()) {
			// The trimmed number is written back to the field so what is shown matches what is
			// submitted.
			userPhoneValue = phoneNumTextView.getText().toString().trim();
			phoneNumTextView.setText(userPhoneValue);
			// The SMS code is not trimmed, so a code made only of spaces passes the emptiness
			// check.
			validateCode = phoneNumValidateCode1EditText.getText().toString();
			if (TextUtils.isEmpty(userPhoneValue)) {
				Toast toast = Toast.makeText(UserMergePhoneActivity.this,
						R.string.please_input_user_name, Toast.LENGTH_LONG);
				toast.show();
				VdsAgent.showToast(toast);
			} else if (TextUtils.isEmpty(validateCode)) {
				Toast toast = Toast.makeText(UserMergePhoneActivity.this, "请输入短信验证码",
						Toast.LENGTH_LONG);
				toast.show();
				VdsAgent.showToast(toast);
			} else {
				// hideSoftInputFromWindow returns true only when it actually hid a keyboard, so
				// the 250 ms delay applies only in that case and otherwise the request is sent at
				// once.
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Wait for the soft keyboard to close before submitting
				if (imm.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)) {
					AppGlobals.getMainHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							relationPhone();
						}
					}, 250);
				} else {
					relationPhone();
				}
			}
		}else if (id == btnConfirmCode.getId()) {
			userPhoneValue = phoneNumTextView.getText().toString().trim();
			// The button stays disabled from here until the task reports back: failure re-enables
			// it at once, and success leaves it to the countdown.
			if (!TextUtils.isEmpty(userPhoneValue)) {
				loginDialog = new LoadingDialog(mContext);
				loginDialog.setMessage(getString(R.string.user_manage_loading));
				loginDialog.show();
				VdsAgent.showDialog((Dialog) loginDialog);
				btnConfirmCode.setClickable(false);
				btnConfirmCode.setEnabled(false);
				new LoadSendCodeTask().execute("");
			} else {
				DialogUtils.showTipDialog(mContext, R.string.please_input_phone);
			}
		}else if (id == validateCodeImageView.getId()) {
		}
	}

	final void relationPhone() {
		new LoadUserLoginRelationPhoneTask().execute("");
	}
	
	/**
	 * Reached only from the dialog that doAfterRelation shows for error code 4403.
	 */
	final void unionPhone() {
		new LoadUserLoginUnionPhoneTask().execute("");
	}

	private void setListner() {
		btnLogin.setOnClickListener(this);
		btnConfirmCode.setOnClickListener(this);
		validateCodeImageView.setOnClickListener(this);

		headerView.setHeaderTxtBtnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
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
	}

	/**
	 * Runs on the main thread from the relation task's onPostExecute. The checks run in order:
	 * null result, success, then error codes 4403, 4402 and 4401, then the server's own message
	 * for any other failure.
	 */
	private void doAfterRelation() {
		if (userBindPhoneResult == null) {
			Toast toast = Toast.makeText(mContext, "绑定手机失败！", Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
		} else if (userBindPhoneResult.isSuccess()) {
			Toast toast = Toast.makeText(mContext, "关联手机成功！", Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
			// On success the cached user info gets the new number and is saved back, and finish
			// then lets onDestroy report true.
			UserInfoEntity info = AppPrefs.getUserInfo();
			if (info != null) {
				info.setPhoneNum(userPhoneValue);
				AppPrefs.saveUserInfo(info);
			}
			isBindSuccess = true;
			finish();
		} else if(userBindPhoneResult.getErrorCode() == 4403){			
			String message = "您将要关联的手机号"+ userPhoneValue + "已注册Wanderly，关联后将合并你的所有内容（包含：奖金、订单、收藏等）。" + "是否继续关联？";
			MessageDialog.Builder builder = new MessageDialog.Builder(mContext);
			builder.setTitle("关联手机号").setMessage(
					message).setCancelable(true)
			.setPositiveButton("关联", new DialogInterface.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(DialogInterface dialog, int which) {
					VdsAgent.onClick(this, dialog, which);
					unionPhone();
				}
			}).setNegativeButton("放弃关联", new DialogInterface.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(DialogInterface dialog, int which) {
					VdsAgent.onClick(this, dialog, which);
					finish();
				}
			}).create().show();
		}else if(userBindPhoneResult.getErrorCode() == 4402){
			MessageDialog.Builder builder = new MessageDialog.Builder(mContext);
			builder.setTitle("无法关联").setMessage(
					"该手机号已关联其它账号，无法关联。请更换手机号重试尝试!").setCancelable(true)
			.setPositiveButton("更换手机", new DialogInterface.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(DialogInterface dialog, int which) {
					VdsAgent.onClick(this, dialog, which);
					phoneNumTextView.setText("");
					phoneNumValidateCode1EditText.setText("");
				}
			}).setNegativeButton("取消关联", new DialogInterface.OnClickListener() {

				@Override
				@Instrumented
				public void onClick(DialogInterface dialog, int which) {
					VdsAgent.onClick(this, dialog, which);
					finish();
				}
			}).create().show();
		}else if(userBindPhoneResult.getErrorCode() == 4401){
			Toast toast = Toast.makeText(mContext, "该手机已经关联本账号，无需更改", Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
		}else{
			Toast toast = Toast.makeText(mContext, userBindPhoneResult.getErrorMsg(), Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
		}
	}
	
	/**
	 * Any outcome other than a non-null successful result gets the same generic failure toast, and
	 * the activity stays open.
	 */
	private void doAfterUnion() {
		if (userBindPhoneResult != null && userBindPhoneResult.isSuccess()) {
			Toast toast = Toast.makeText(mContext, "关联手机成功！", Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
			UserInfoEntity info = AppPrefs.getUserInfo();
			if (info != null) {
				info.setPhoneNum(userPhoneValue);
				AppPrefs.saveUserInfo(info);
			}
			isBindSuccess = true;
			finish();
		} else {	
			Toast toast = Toast.makeText(mContext, "关联手机失败！", Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
		}
	}

	/**
	 * Sends an SMS code for userPhoneValue using the selected country code. It keeps the full
	 * result in sendCodeResult so a failure can show the server's message.
	 */
	protected class LoadSendCodeTask extends
			IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			UserProvider userProvider = new UserProvider();
			sendCodeResult = userProvider.userUpdatePhoneSendCode(mContext,
					userPhoneValue, countryCode.getPhoneCode());
			return sendCodeResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Any exception raised while updating the UI is logged instead of rethrown, and
			// super.onPostExecute still runs afterwards.
			try {
				loginDialog.dismiss();
				if (result) {
					Toast toast = Toast.makeText(mContext, R.string.send_code_susccess,
							Toast.LENGTH_SHORT);
					toast.show();
					VdsAgent.showToast(toast);
					// Setting count before posting countRunable is what starts the 60-second
					// countdown.
					count = 60;
					AppGlobals.getMainHandler().postDelayed(countRunable, 1000);
				} else {
					DialogUtils.showTipDialog(mContext,
							sendCodeResult.getErrorMsg());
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
	 * Submits the country code, phone and SMS code to link the number. Its result feeds
	 * doAfterRelation.
	 */
	protected class LoadUserLoginRelationPhoneTask extends
			IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// isLoading is shared with the union task, so while either submission is running, a
			// new one cancels itself before showing a dialog.
			if (isLoading) {
				cancel(true);
			} else {
				loginDialog = new LoadingDialog(mContext);
				loginDialog.setMessage("正在提交...");
				loginDialog.setCancelable(false);
				loginDialog.show();
				VdsAgent.showDialog((Dialog) loginDialog);
				isLoading = true;
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			UserProvider userProvider = new UserProvider();
			userBindPhoneResult = userProvider.userLoginRelationPhone(
					mContext, countryCode.getPhoneCode(), userPhoneValue,
					validateCode);
			return userBindPhoneResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				// Cleared before doAfterRelation runs, so a union request started from its dialog
				// is not cancelled by the guard.
				isLoading = false;
				if (loginDialog != null) {
					loginDialog.dismiss();
				}
				doAfterRelation();
			} catch (Exception e) {
				LogUtils.debug(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Set in onPreExecute and cleared in onPostExecute of both submit tasks; it keeps only one
	 * submission active at a time.
	 */
	private boolean isLoading = false;

	/**
	 * Sends the merge request that follows a 4403 relation result. Its result feeds doAfterUnion.
	 */
	protected class LoadUserLoginUnionPhoneTask extends
			IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			if (isLoading) {
				cancel(true);
			} else {
				loginDialog = new LoadingDialog(mContext);
				loginDialog.setMessage("正在提交...");
				loginDialog.setCancelable(false);
				loginDialog.show();
				VdsAgent.showDialog((Dialog) loginDialog);
				isLoading = true;
				super.onPreExecute();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			UserProvider userProvider = new UserProvider();
			// Only the phone number is sent here; the country code and SMS code come from the
			// earlier relation request.
			userBindPhoneResult = userProvider.userLoginUnionPhone(mContext,
					userPhoneValue);
			return userBindPhoneResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				isLoading = false;
				if (loginDialog != null) {
					loginDialog.dismiss();
				}
				doAfterUnion();
			} catch (Exception e) {
				LogUtils.debug(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Records a page view on every resume, not just on first display.
	 */
	@Override
	protected void onResume() {
		AnalyticsFacade.countView("用户登录绑定手机");
		super.onResume();
	}

	/**
	 * Uses the cached list when the cache reports it as loaded, and otherwise shows a loading
	 * dialog and fetches the list in the background.
	 */
	private void initCountryCode() {
		if (AppDataCache.countryCodeLoaded) {
			listCountryCodes = AppDataCache.countryCodes;
			// An empty list gets one default entry with phone code 86, so index 0 is always valid
			// below. The entry is added to the same list object the cache holds.
			if (listCountryCodes.size() == 0) {
				CountryCodeEntity cc = new CountryCodeEntity();
				cc.setCountryName("中国");
				cc.setPhoneCode("86");
				listCountryCodes.add(cc);
			}
			countryCodeAdapter = new CheckableSpinnerAdapter(mContext,
					R.layout.spinner_item, listCountryCodes);

			countryCodeSpinner.setAdapter(countryCodeAdapter);
			// Keeps countryCode and the adapter's checked row in step with whatever the user
			// selects.
			countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
						@Override
						@Instrumented
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							VdsAgent.onItemSelected(this, parent, view, position, id);
							countryCode = listCountryCodes.get(position);
							countryCodeAdapter.setCurrentPosion(position);
						}
					});

			countryCodeSpinner.setSelection(0);
			// Assigned directly so countryCode is usable without waiting for the selection
			// callback.
			countryCode = listCountryCodes.get(0);
		} else {
			loginDialog = new LoadingDialog(mContext);
			loginDialog.setMessage(getString(R.string.user_phone_regist_loading));
			loginDialog.show();
			VdsAgent.showDialog((Dialog) loginDialog);
			new LoadRegionCodeTask().execute("");
		}

	}

	/**
	 * Fetches the country code list when the cache was not loaded and then fills the spinner the
	 * same way initCountryCode does.
	 */
	protected class LoadRegionCodeTask extends
			IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			UserProvider userProvider = new UserProvider();
			countryCodeListDataResult = userProvider
					.getCountryCodeListResult(mContext);
			return countryCodeListDataResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				loginDialog.dismiss();
				// The same single-entry default is applied here when the fetched list is empty.
				listCountryCodes = countryCodeListDataResult.getDataList();
				if (listCountryCodes.size() == 0) {
					CountryCodeEntity cc = new CountryCodeEntity();
					cc.setCountryName("中国");
					cc.setPhoneCode("86");
					listCountryCodes.add(cc);
				}
				countryCodeAdapter = new CheckableSpinnerAdapter(mContext,
						R.layout.spinner_item, listCountryCodes);
				countryCodeSpinner.setAdapter(countryCodeAdapter);
				countryCodeSpinner
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
							@Override
							@Instrumented
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								VdsAgent.onItemSelected(this, parent, view, position, id);
								countryCode = listCountryCodes.get(position);
								countryCodeAdapter.setCurrentPosion(position);
							}
						});

				countryCodeSpinner.setSelection(0);
				countryCode = listCountryCodes.get(0);
			} catch (Exception e) {
				LogUtils.debug(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}
	}
}
