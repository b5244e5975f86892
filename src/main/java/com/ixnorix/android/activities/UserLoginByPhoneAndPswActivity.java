/*
 * Lets a user sign in with a phone number and password, or through one of three social platforms
 * via the Umeng social SDK, and reports the outcome to a statically held
 * AuthenService.OnAuthenListener. Password login hides the keyboard, shows a progress dialog and
 * runs LoadUserLoginTask. Social login runs doOauthVerify, collects openId, token and, where
 * given, unionId, then runs LoadUserThirdLoginTask. Both tasks write the shared userLoginResult,
 * save the session through Setting on success, and set data and isLogin before finish(). onDestroy
 * then gives isLogin and data to the listener, unless a register or email-login path already gave
 * a result and cleared it.
 */
package com.ixnorix.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnorix.android.activities.base.BaseFregmentActivity;
import com.ixnorix.android.activities.view.AoProgressDialog;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.application.AppConfig;
import com.ixnorix.android.authen.AuthenService;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserManageProvider;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.Setting;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.Tracer;
import com.renrovel.apptrack.AppTrack;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

public class UserLoginByPhoneAndPswActivity extends
		BaseFregmentActivity implements View.OnClickListener {
	
	private final String TAG = getClass().getName();
	private Context mContext;
	private HeaderView headerView;
	private AoProgressDialog loginDialog,thirdLoginDialog;
	private EditText userName, password;
	/**
	 * data holds the message that onDestroy reports. It starts as the cancel text, becomes the
	 * success text or the latest server error message, and the back button resets it to the cancel
	 * text.
	 */
	private String userNameValue, passwordValue,data,openId;
	private int thirdLoginType;
	private View btnLogin, forgetPasswordView,weiboView,qqView,weixinView,changeLoginView;
	/**
	 * Static, so every instance shares one listener and it outlives the activity. Each path that
	 * calls it sets it to null afterwards, so onDestroy does not report a second time.
	 */
	private static AuthenService.OnAuthenListener listener;
	/**
	 * Becomes true only after one of the two login tasks succeeds; onDestroy reports it.
	 */
	private boolean isLogin = false;
	private UserManageDataResult userLoginResult;
	private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	private SinaSsoHandler sinaSsoHandler;
	private UMQQSsoHandler qqSsoHandler;
	private UMWXHandler wxHandler;
	private String appId, appKey;
	/**
	 * Cleared on each goToLogin call and filled only for type 3, so other logins send it empty.
	 */
	private String unionId = "";
	/**
	 * Key under which Setting records whether the last WEIXIN authorisation finished: true in
	 * onComplete, false in onError.
	 */
	private String WX_CACHE_OK_KEY = "wx_cache_ok_key";
    private String token;
	
	public static void setListener(AuthenService.OnAuthenListener listener) {
		UserLoginByPhoneAndPswActivity.listener = listener;
	}

	@Override
	protected void destroyActivityImpl() {
	}

	@Override
	protected void createActivityImpl() {
		mContext = this;
		setContentView(R.layout.activity_user_login_by_phone);
		data = getString(R.string.cancel_login);
		// initUI must run first, because setListner and initData use the views it looks up and
		// would fail on null fields.
		initUI();
		setListner();
		initData();
	}

	private void initUI() {
		headerView = (HeaderView) findViewById(R.id.header_view);
		userName = (EditText) findViewById(R.id.et_zh);
		password = (EditText) findViewById(R.id.et_mima);
		btnLogin = findViewById(R.id.btn_login);
		headerView.initWithLeftImageMidTextRightText("手机登录", "注册");
		forgetPasswordView = findViewById(R.id.tv_find_password);
		weiboView = findViewById(R.id.login_weibo_view);
		qqView = findViewById(R.id.login_qq_view);
		weixinView = findViewById(R.id.login_weixin_view);
		changeLoginView = findViewById(R.id.tv_change_login);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == qqView.getId()){
			goToLogin(1);
		}else if (id == weixinView.getId()){
			goToLogin(3);
		}else if (id == weiboView.getId()){
			goToLogin(2);
		} else if (id == btnLogin.getId()) {
			userNameValue = userName.getText().toString().trim();
			// The trimmed name is written back so the field shows what will be sent; the password
			// is trimmed but not written back.
			userName.setText(userNameValue);
			passwordValue = password.getText().toString().trim();
			if (!TextUtils.isEmpty(userNameValue)
					&& !TextUtils.isEmpty(passwordValue)) {
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Returns true only when a visible keyboard was actually hidden.
				boolean ret = imm.hideSoftInputFromWindow(
						getWindow().getDecorView().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// When the keyboard was closed, login waits 250 ms on the main handler; otherwise
				// it starts at once.
				if (ret) {
					AppGlobals.getMainHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loginUser();
						}
					}, 250);
				} else {
					loginUser();
				}
				
			}else{
				// Only the first empty field is reported, so with both fields empty the user sees
				// the user-name prompt.
				if(TextUtils.isEmpty(userNameValue)){
					Toast.makeText(this, R.string.please_input_user_name_phone, Toast.LENGTH_LONG).show();
				}else if(TextUtils.isEmpty(passwordValue)){
					Toast.makeText(this, R.string.please_input_password, Toast.LENGTH_LONG).show();
				}
			}
		} else if (id == forgetPasswordView.getId()) {
			mContext.startActivity(new Intent(mContext,UserFindPasswordByPhoneActivity.class));
		} else if (id == changeLoginView.getId()) {
			onChangeLogin();
		}
	}

	/**
	 * Opens the email login flow. Only a successful result is passed on, after which this screen
	 * closes; on failure this screen stays open and the listener is kept.
	 */
	private void onChangeLogin() {
		AuthenService.loginByEmail(mContext, new AuthenService.OnAuthenListener() {
			
			@Override
			public void onFinished(boolean result, String data) {
				if (result) {
					if (listener != null) {
						listener.onFinished(result, data);
						listener = null;
					}
					finish();
				}
			}
		});
	}
	
	

	private void loginUser() {
		loginDialog = new AoProgressDialog(mContext);
		loginDialog.setMessage(getString(R.string.user_manage_loading));
		// Not cancelable; LoadUserLoginTask.onPostExecute dismisses it. The empty-string argument
		// to execute is not read by doInBackground.
		loginDialog.setCancelable(false);
		loginDialog.show();
		new LoadUserLoginTask().execute("");
		
	}
	
	// type: 1 = QQ, 2 = 微博, 3 = 微信
	private void goToLogin(final int type) {
		// LoadUserThirdLoginTask reads thirdLoginType later, so it must be set before the OAuth
		// callback fires.
		thirdLoginType = type;
		unionId = "";
		thirdLoginDialog = new AoProgressDialog(mContext);
		// SINA is the default, so a type other than 1, 2 or 3 still starts SINA authorisation, but
		// without adding its SSO handler.
		SHARE_MEDIA platform = SHARE_MEDIA.SINA;
		if (type == 2) {
			// Handlers are created once per activity and reused, but addToSocialSDK is called on
			// every attempt.
			if (sinaSsoHandler == null) {
				sinaSsoHandler = new SinaSsoHandler();
			}
			sinaSsoHandler.addToSocialSDK();
			platform = SHARE_MEDIA.SINA;
			appId = "";
			appKey = "YOUR_SINA_APP_KEY";
		} else if (type == 3) {
			if (wxHandler == null) {
				wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
			}
			wxHandler.setRefreshTokenAvailable(false);
			wxHandler.addToSocialSDK();
			platform = SHARE_MEDIA.WEIXIN;
			// The WEIXIN handler is already registered when this check fails. The method then
			// returns before doOauthVerify, so no dialog or callback follows.
			if(!AppUtils.isAppInstalled(mContext, "com.tencent.mm")){
				DialogUtils.showTipDialog(mContext, R.string.wx_not_installed);
				return;
			}
			appId = "YOUR_WEIXIN_APP_ID";
			appKey = "YOUR_WEIXIN_APP_SECRET";
		} else if (type == 1) {
			if (qqSsoHandler == null) {
				qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
			}
			qqSsoHandler.addToSocialSDK();
			platform = SHARE_MEDIA.QQ;
			// Runs on every QQ attempt, before doOauthVerify starts.
			qqSsoHandler.cleanQQCache();
			appId = "YOUR_QQ_APP_ID";
			appKey = "YOUR_QQ_APP_KEY";
		}
		mController.doOauthVerify(mContext,platform,new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
				thirdLoginDialog.setMessage(getString(R.string.third_login_loading));
				// The dialog is shown only while the activity is not finishing.
				if(!isFinishing()){
					thirdLoginDialog.show();
				}
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				// A WEIXIN error while the app check fails gets the not-installed tip; every other
				// error gets the generic server-error tip.
				if (platform.equals(SHARE_MEDIA.WEIXIN) && !AppUtils.isAppInstalled(mContext, "com.tencent.mm")){
					DialogUtils.showTipDialog(mContext, R.string.wx_not_installed);
				}else{
					DialogUtils.showTipDialog(mContext, R.string.third_server_error);
				}
				if (platform.equals(SHARE_MEDIA.WEIXIN) && wxHandler != null) {
					Setting.putBoolean(WX_CACHE_OK_KEY, false);
					Setting.commit();
				}
				
				if(thirdLoginDialog != null && !isFinishing()){
					thirdLoginDialog.dismiss();
				}
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {

				try {
					// SINA needs a second call, getPlatformInfo, to fetch uid and access_token.
					// The other types read them straight from the bundle.
					if (type == 2) {
						thirdLoginDialog.show();
						mController.getPlatformInfo(mContext, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {

							@Override
							public void onStart() {
							}

							@Override
							public void onComplete(int status, Map<String, Object> info) {
								if (status == 200 && info != null) {
									openId = String.valueOf(info.get("uid").toString());
									token = info.get("access_token").toString();
									new LoadUserThirdLoginTask().execute("");
								} else {
									DialogUtils.showTipDialog(mContext, R.string.third_server_error);
									if(thirdLoginDialog != null && !isFinishing()){
										thirdLoginDialog.dismiss();
									}
								}
							}
						});
					} else {
						// QQ and WeChat return openid and access_token in the bundle. WeChat also
						// returns the unionid, which is sent with that login only; each new
						// attempt clears it.
						if(type == 1){
							openId = value.getString("openid");
							token = value.getString("access_token");
						}else if(type == 3){
							openId = value.getString("openid");
							unionId = value.getString("unionid");
							token = value.getString("access_token");
							// 缓存微信登录成功的标志
							Setting.putBoolean(WX_CACHE_OK_KEY, true);
							Setting.commit();
						}
						new LoadUserThirdLoginTask().execute("");
					}
				} catch (Exception e) {
					LogUtils.e(TAG, e.getMessage());
					DialogUtils.showTipDialog(mContext, R.string.third_server_error);
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				// Cancelling only closes the dialog. No tip is shown and data stays unchanged.
				if(thirdLoginDialog != null && !isFinishing()){
					thirdLoginDialog.dismiss();
				}
			}
		});
	}

	private void setListner() {
		btnLogin.setOnClickListener(this);
		changeLoginView.setOnClickListener(this);
		forgetPasswordView.setOnClickListener(this);
		qqView.setOnClickListener(this);
		weixinView.setOnClickListener(this);
		weiboView.setOnClickListener(this);
		headerView
				.setHeaderTxtBtnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// AppConfig.isYybActivity picks which registration flow opens. In both
						// flows, success passes the result to listener and closes this screen, and
						// failure refills the user name from Setting.
						if(AppConfig.isYybActivity){
							AuthenService.registForActivity(mContext, new AuthenService.OnAuthenListener() {
								
								@Override
								public void onFinished(boolean result, String data) {
									if(result){
										if (listener != null) {
											listener.onFinished(result, data);
											listener = null;
										}
										finish();
									}else{
										userName.setText(Setting.getUserName());
									}
								}
							});
						}else{
							AuthenService.regist(mContext, new AuthenService.OnAuthenListener() {
								
								@Override
								public void onFinished(boolean result, String data) {
									if (result) {
										// A successful result whose data is "email" leaves this
										// screen open and the listener untouched.
										if(data!=null && data.equals("email")){
										}else{
											if (listener != null) {
												listener.onFinished(result, data);
												listener = null;
											}
											finish();
										}
									}else{
										userName.setText(Setting.getUserName());
									}
								}
							});
						}
						
					}
				});
		headerView
				.setHeaderGoBackClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Resetting matters after a failed login, when data holds the server
						// error; going back this way then reports the cancel text instead.
						data = getString(R.string.cancel_login);
						finish();
					}
				});
	}
	
	private void initData(){
		String name = Setting.getUserName();
		// Pre-fills only a saved name made up entirely of digits; any other saved name leaves both
		// fields empty. The posted runnable focuses the password again after 500 ms and toggles
		// the soft keyboard.
		if (!TextUtils.isEmpty(name) && TextUtils.isDigitsOnly(name)) {
			userName.setText(name);
			password.requestFocus();
			AppGlobals.getMainHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					password.requestFocus();
					InputMethodManager imm = (InputMethodManager) password
							.getContext()
							.getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 500);
		}
	}

	@Override
	protected void onDestroy() {
		// Runs on every close. Example: a failed password login leaves isLogin false and data as
		// the server message; if the user then leaves with the system back key, the listener gets
		// false and that message.
		if (listener != null) {
			listener.onFinished(isLogin, data);
			listener = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK keeps SSO handlers by request code, and forwarding here completes doOauthVerify
		// for flows that return through an activity result. Results with no matching handler are
		// ignored.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	protected class LoadUserLoginTask extends
			IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			UserManageProvider userManageProvider = new UserManageProvider();
			// Runs off the main thread and writes the shared userLoginResult field, which
			// onPostExecute reads back on the main thread.
			userLoginResult = userManageProvider.userLogin(mContext, userNameValue, passwordValue);
			return userLoginResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				loginDialog.dismiss();
				if (result) {
					Setting.saveUserInfo(userLoginResult.getUserInfo());
					Setting.putLogin(true);
					Setting.putUploadedPushId(Setting.getPushId());
					// Only users of type 0 or 4 keep the typed name saved for pre-filling. Any
					// other type clears it, so initData leaves the field empty next time.
					if (userLoginResult.getUserInfo().getType() == 0 || userLoginResult.getUserInfo().getType() == 4){
						Setting.saveUserName(userNameValue);
					}else {
						Setting.saveUserName("");
					}
					data = getString(R.string.login_success);
					isLogin = true;
					Tracer.login(result, "");	
					// finish() leads to onDestroy, which reports isLogin true and the success text
					// to listener.
					finish();
				} else {
					Toast.makeText(UserLoginByPhoneAndPswActivity.this,userLoginResult.getErrorMsg(), Toast.LENGTH_SHORT).show();
					// The activity stays open so the user can try again, and data keeps this
					// message for onDestroy.
					data = userLoginResult.getErrorMsg();
					Tracer.login(result, data);
				}
			} catch (Exception e) {
				LogUtils.d(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}
	}
	
	protected class LoadUserThirdLoginTask extends
	IxnorixAsyncTask<String, Void, Boolean> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The same dialog may already be showing from the SINA path; this guard only skips
			// showing it once the activity is finishing.
			if(thirdLoginDialog != null && !isFinishing()){
				thirdLoginDialog.show();
			}
		}
		
		@Override
		protected Boolean doInBackground(String... params) {
			UserManageProvider userManageProvider = new UserManageProvider();
			// Sends the values collected by goToLogin: thirdLoginType, token, appKey, appId, the
			// stored push id, and unionId, which is filled only for type 3.
			userLoginResult = userManageProvider.userThirdLogin(mContext, openId, thirdLoginType, token, appKey,appId,Setting.getPushId(),unionId);
			return userLoginResult.isSuccess();
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			try {
				if(thirdLoginDialog != null && !isFinishing()){
					thirdLoginDialog.dismiss();
				}
				if (result) {
					Setting.saveUserInfo(userLoginResult.getUserInfo());
					Setting.putLogin(true);
					Setting.putUploadedPushId(Setting.getPushId());
					if (userLoginResult.getUserInfo().getType() == 0 || userLoginResult.getUserInfo().getType() == 4){
						// Same rule as the password task. userNameValue here is the name last read
						// by the login button, or null if that button was never pressed.
						Setting.saveUserName(userNameValue);
					}else {
						Setting.saveUserName("");
					}
					data = getString(R.string.login_success);
					isLogin = true;
					Tracer.login(result, "");	
					finish();
				} else {
					Toast.makeText(UserLoginByPhoneAndPswActivity.this,userLoginResult.getErrorMsg(), Toast.LENGTH_SHORT).show();
					data = userLoginResult.getErrorMsg();
					Tracer.login(result, data);
				}
			} catch (Exception e) {
				LogUtils.d(getClass().getName(), e.getMessage(), e);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onResume() {
		// Counts a view on every resume, including returns from the SSO, register and password
		// recovery screens.
		AppTrack.countView("用户登陆");
		super.onResume();
	}
	
}
