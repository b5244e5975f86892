/*
 * Password login screen for a phone number or email, with third-party login hooks, shown as a
 * support Fragment. onCreateView inflates the layout once and reuses it afterwards, rebinding
 * views and prefilling a saved digits-only user name. A tap on the login button validates the
 * fields and hides the keyboard, then calls login2, which shows a blocking dialog and runs
 * LoginTask. LoginTask and ThirdLoginTask store the provider's answer in the shared loginData
 * field, persist the user in AppPrefs on success, and report to loginListener. The small helper
 * listener and runnable classes in this package reach back into package-private fields such as
 * loginListener, userNameEdit, passwordEdit and thirdLoginDialog.
 */
package com.ixnorix.android.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.xiaoneng.uiapi.Ntalker;

import com.ixnorix.android.activities.UserFindPasswordByPhoneActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.callback.LoginListener;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.ImageUtils;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.AppUtils;
import com.facebook.appevents.AppEventsLogger;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.reyun.sdk.TrackingIO;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

@Instrumented
public class LoginFragment extends Fragment implements View.OnClickListener {

	/**
	 * Host activity, captured in onCreateView and used for dialogs, toasts and provider calls; it
	 * stays null until the view is first created.
	 */
	Context context;
	private final String tag = getClass().getName();
	/**
	 * Set true only on a successful login and passed to loginListener.loginResult together with
	 * resultMessage.
	 */
	private boolean loginSuccess = false;
	/**
	 * Reset to the cancel-login text by fillUserName, then replaced by the success text or the
	 * server's error message once a login finishes.
	 */
	private String resultMessage;
	LoginListener loginListener;
	private LoadingDialog loadingDialog;
	LoadingDialog thirdLoginDialog;
	EditText userNameEdit;
	EditText passwordEdit;
	private String userName;
	private String password;
	/**
	 * Written by whichever login task ran last and read afterwards by that task's result handler.
	 */
	private UserManageDataResult loginData;
	private View rootView;
	/**
	 * Decoded together with the first inflated root view and recycled in onDestroy.
	 */
	private Bitmap backgroundBitmap;
	private HeaderView headerView;
	private View loginButton;
	private AppEventsLogger eventsLogger;
	private View findPasswordView;
	/**
	 * 1, 2 or 3 selects QQ, SINA or WEIXIN, both in thirdPartyLogin and in
	 * ThirdPartyAuthListener.onComplete.
	 */
	int thirdPartyType;
	String thirdPartyUid;
	String thirdPartyName;
	/**
	 * Stays empty unless the WEIXIN auth callback fills it; requestThirdLogin sends it with each
	 * third-party request.
	 */
	String unionId = "";
	String accessToken;
	/**友盟保存获取的appId和appSecret用于wx,qq,sina**/
	private String appId;
	private String appSecret;
	private View changeLoginView;


	/**
	 * goBack and LoginTask's success path call the listener without checking for null, so set it
	 * before the user can tap those controls.
	 */
	public void setListener(LoginListener listener) {
		this.loginListener = listener;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reassigned on every view creation, so context follows the current host activity.
		context = (Context) this.getActivity();
		eventsLogger = AppEventsLogger.newLogger(context);
		// Layout inflation and background decoding happen only on the first call; later calls
		// reuse the same view tree and bitmap.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_user_login_by_phone, null);
			// Requests the background at an eighth of each display dimension, e.g. a 1080x1920
			// display passes 135 and 240.
			backgroundBitmap = ImageUtils.ReadBitmapById(context,
					R.drawable.login_background,
					getActivity().getWindowManager().getDefaultDisplay().getWidth() / 8,
					getActivity().getWindowManager().getDefaultDisplay().getHeight() / 8);
			rootView.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
		}
		// A reused root view can still be attached to the previous container, and Android refuses
		// to add a view that already has a parent, so it is detached first.
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}
		// Views are looked up again and the name is refilled on every call, so the fields always
		// point into the returned tree before listeners are attached.
		bindViews(rootView);
		fillUserName();
		bindListeners();
		return rootView;
	}

	/**
	 * Refills the name field on each resume, so a user name saved to AppPrefs while the fragment
	 * was away shows up on return.
	 */
	@Override
	public void onResume() {
		VdsAgent.onFragmentResume(this);
		super.onResume();
		fillUserName();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the pixels of the bitmap that onCreateView decoded; the root view's background
		// drawable still refers to it.
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
		}
	}

	/**
	 * Finds the header, both inputs, the login button and the two text links, and gives the
	 * user-name field initial focus; bindListeners and onClick depend on these fields being set
	 * first.
	 */
	private void bindViews(View root) {
		headerView = (HeaderView) root.findViewById(R.id.header_view);
		userNameEdit = (EditText) root.findViewById(R.id.et_zh);
		userNameEdit.requestFocus();
		userNameEdit.setFocusable(true);
		passwordEdit = (EditText) root.findViewById(R.id.et_mima);
		loginButton = root.findViewById(R.id.btn_login);
		// The header's right text button opens registration through RegistClickListener, and its
		// left image goes back through GoBackClickListener.
		headerView.initWithLeftImageMidTextRightText("密码登录", "注册");
		findPasswordView = root.findViewById(R.id.tv_find_password);
		changeLoginView = root.findViewById(R.id.tv_change_login);
	}

	//onClick
	@Override
	@Instrumented
	public void onClick(View v) {
		// The branches below compare the clicked view's id with the bound views' ids, so the login
		// button, find-password link and change-login link must have distinct ids.
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == loginButton.getId()) {
			// The trimmed name is written back to the field; LoginTask later reads these userName
			// and password fields rather than the task arguments.
			userName = userNameEdit.getText().toString().trim();
			userNameEdit.setText(userName);
			password = passwordEdit.getText().toString().trim();
			if (!AppUtils.isEmail(userName)
					&& datetime.util.StringUtil.isEmpty(userName)) {
				userNameEdit.requestFocus();
				userNameEdit.setFocusable(true);
				Toast toast=Toast.makeText(context, "请输入正确的邮箱或电话", Toast.LENGTH_LONG); toast.show();
				VdsAgent.showToast(toast);
			} else {
				if (!TextUtils.isEmpty(userName)
						&& !TextUtils.isEmpty(password)) {
					//隐藏键盘
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					// hideSoftInputFromWindow returns true when it actually hid the keyboard; in
					// that case login2 runs 250 ms later through the main handler, otherwise it
					// runs at once.
					if(imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)){
						AppGlobals.getMainHandler().postDelayed(new DelayedLoginRunnable(this), 250L);
					}else {
						login2();
					}
					
				} else {
					// Only one prompt is shown and the name is checked first, so with both fields
					// empty the user sees the name message.
					if(TextUtils.isEmpty(userName)) {
						Toast toast=Toast.makeText(getActivity(), R.string.please_input_user_name_phone, Toast.LENGTH_LONG);
						toast.show();
						VdsAgent.showToast(toast);
					} else if(TextUtils.isEmpty(password)) {
						Toast toast=Toast.makeText(getActivity(), R.string.please_input_password, Toast.LENGTH_LONG);
						toast.show();
						VdsAgent.showToast(toast);
					}
				}
			}
		} else if(id == findPasswordView.getId()) {
			context.startActivity(new Intent(context, UserFindPasswordByPhoneActivity.class));
		} else if(id == changeLoginView.getId()) {
			// The change-login link is handled by the listener's goBack, the same call the header
			// back button makes.
			goBack();
		} else if (id == userNameEdit.getId()) {
			userNameEdit.requestFocus();
			userNameEdit.setFocusable(true);
		}
	}

	private void goBack() {
		loginListener.goBack();
	}

	/**
	 * Called directly from onClick or through DelayedLoginRunnable. The loading dialog cannot be
	 * cancelled, and only LoginTask.onLoginResult dismisses it. The single empty string passed to
	 * the task is ignored.
	 */
	final void login2() {
		// login
		loadingDialog = new LoadingDialog(this.context);
		loadingDialog.setMessage(getString(R.string.user_manage_loading));
		loadingDialog.setCancelable(false);
		loadingDialog.show();
		VdsAgent.showDialog(loadingDialog);

		// do login job.
		new LoginTask().execute(new String[]{""});

	}

	/**
	 * One auth callback serves all platforms; it reads thirdPartyType to tell which platform
	 * answered.
	 */
	UMAuthListener authListener = new ThirdPartyAuthListener(this);

	/**第三方登录请求**/
	protected class ThirdLoginTask extends IxnorixAsyncTask {

		/**
		 * ThirdLoginTask wraps the third-party request. The background step ignores its params,
		 * because requestThirdLogin reads the fragment's third-party fields instead.
		 */
		@Override
		protected Object doInBackground(Object[] params) {
			return requestThirdLogin((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// The cast relies on requestThirdLogin, which returns only Boolean values.
			onThirdLoginResult((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown only while the activity is not finishing; an exception, such as
			// getActivity() returning null after detach, is swallowed.
			try {
				if (thirdLoginDialog != null && !getActivity().isFinishing()) {
					thirdLoginDialog.show();
					VdsAgent.showDialog(thirdLoginDialog);
				}
			} catch (Exception e) {
			}
		}

		protected Boolean requestThirdLogin(String... idAndToken) {
			UserProvider up = new UserProvider();
			// Sends the uid, token and unionId gathered by ThirdPartyAuthListener, the app id and
			// secret chosen in thirdPartyLogin, and the stored push id.
			loginData = up.userThirdLogin(context,  thirdPartyUid, thirdPartyType, accessToken,appSecret, appId, AppPrefs.getPushId(), unionId);

			// A null provider result counts as failure rather than throwing.
			if (loginData != null) {
				return loginData.isSuccess();
			} else {
				return false;
			}

		}

		protected void onThirdLoginResult(Boolean result) {
			try {
				if (thirdLoginDialog != null && !getActivity().isFinishing()) {
					thirdLoginDialog.dismiss();
				}
				// requestThirdLogin never returns null, so this unboxing cannot fail.
				if (result) {
					AppPrefs.saveUserInfo(loginData.getUserInfo());
					AppPrefs.putLogin(true);
					AppPrefs.putUploadedPushId(AppPrefs.getPushId());
					// User types 0 and 4 keep the userName field (set only by the password form's
					// login tap) for later prefill; any other type saves an empty name.
					if(loginData.getUserInfo().getType() == 0
							|| loginData.getUserInfo().getType() == 4) {
						AppPrefs.saveUserName(userName);
					} else {
						AppPrefs.saveUserName("");
					}
					resultMessage = getString(R.string.login_success);
					loginSuccess = true;
					AnalyticsEvents.login(result, "");
					if (loginListener != null) {
						loginListener.loginResult(loginSuccess, resultMessage);
					}
				} else {
					// On failure the server's error message is toasted and sent to analytics, and
					// loginListener is not notified.
					Toast toast=Toast.makeText(getActivity(), loginData.getErrorMsg(), Toast.LENGTH_SHORT);
					toast.show();
					VdsAgent.showToast(toast);
					resultMessage = loginData.getErrorMsg();
					AnalyticsEvents.login(result, resultMessage);
				}

			} catch (Exception e) {

			}

			// The base class's post-execute runs after the handler, whether or not the handler
			// threw.
			super.onPostExecute(result);
		}
	}

	/**
	 * Records the platform type, creates the dialog that the auth listener shows, picks the app
	 * credentials for that platform, and asks the share SDK for user info, which then calls back
	 * into ThirdPartyAuthListener. Types other than 1, 2 and 3 only create the dialog and apply
	 * the share config.
	 */
	private void thirdPartyLogin(int type) {
		this.thirdPartyType = type;
		thirdLoginDialog = new LoadingDialog(context);
		SHARE_MEDIA platform = SHARE_MEDIA.SINA;
		UMShareConfig config = new UMShareConfig();
		config.isNeedAuthOnGetUserInfo(true);
		UMShareAPI.get(context).setShareConfig(config);
		if (type == 2) {
			platform = SHARE_MEDIA.SINA;
			appId = "YOUR_WEIBO_APP_KEY";
			appSecret = "YOUR_WEIBO_APP_SECRET";

			UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), platform, authListener);
		} else if(type == 3) {
			platform = SHARE_MEDIA.WEIXIN;
			// Without WEIXIN installed a tip is shown and no request is made, so appId and
			// appSecret keep whatever an earlier call set.
			if (!UMShareAPI.get(context).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
				DialogUtils.showTipDialog(context, R.string.wx_not_installed);
			} else {
				appId = "YOUR_WECHAT_APP_ID";
				appSecret = "YOUR_WECHAT_APP_SECRET";
				UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), platform, authListener);
			}

		}else if (type == 1) {
			platform = SHARE_MEDIA.QQ;
			appId = "YOUR_QQ_APP_ID";
			appSecret = "YOUR_QQ_APP_KEY";
			UMShareAPI.get(getContext()).getPlatformInfo(getActivity(), platform, authListener);
		}
	}

	/**
	 * Preference key that is set true after a WEIXIN authorization that returned data and false
	 * after a WEIXIN error.
	 */
	String wxCacheKey = "wx_cache_ok_key";

	/**
	 * The login button and the two links go through onClick; the header buttons use helper classes
	 * that each hold a reference to this fragment.
	 */
	private void bindListeners() {
		loginButton.setOnClickListener(this);
		changeLoginView.setOnClickListener(this);
		findPasswordView.setOnClickListener(this);
		headerView.setHeaderTxtBtnClickListener(new RegistClickListener(this));
		headerView.setHeaderGoBackClickListener(new GoBackClickListener(this));
	}

	private void fillUserName() {
		resultMessage = getString(R.string.cancel_login);
		String userName = AppPrefs.getUserName();
		if(!TextUtils.isEmpty(userName)) {
			if(TextUtils.isDigitsOnly(userName)) {
				userNameEdit.setText(userName);
				// After a prefill, ShowKeyboardRunnable toggles the keyboard 500 ms later.
				AppGlobals.getMainHandler().postDelayed(new ShowKeyboardRunnable(this), 500L);
			}
		}
	}
	
	/**
	 * This hook and the two below pass fragment visibility and lifecycle changes to VdsAgent
	 * alongside the framework calls.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		VdsAgent.onFragmentHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		VdsAgent.onFragmentPause(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
	}

	/**
	 * Password login task: requestLogin calls the provider with the fields that onClick captured,
	 * and onLoginResult applies the outcome and closes the dialog that login2 opened.
	 */
	protected class LoginTask extends IxnorixAsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return requestLogin((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoginResult((Boolean) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * The idAndToken argument is unused; the request uses the userName and password fields.
		 */
		protected Boolean requestLogin(String... idAndToken) {
			UserProvider up = new UserProvider();
			loginData = up.userLogin(context, userName, password);
			return loginData.isSuccess();
		}

		protected void onLoginResult(Boolean result) {
			try {
				// Dismissed first, so the dialog closes on both success and failure.
				loadingDialog.dismiss();
				if (result != null && result) {
					// The numeric user id is sent to the tracking and chat SDKs as a string, e.g.
					// 1024 becomes "1024".
					TrackingIO.setLoginSuccessBusiness(loginData.getUserInfo().getUserId()+"");
					eventsLogger.logEvent("LoginSuccess");
					com.renrovel.analytics.AnalyticsFacade.countView("手机登录");
					Ntalker.getBaseInstance().login(loginData.getUserInfo().getUserId()+"",loginData.getUserInfo().getUserId()+"",0);
					AppPrefs.saveUserInfo(loginData.getUserInfo());
					AppPrefs.putLogin(true);
					AppPrefs.putUploadedPushId(AppPrefs.getPushId());
					if(loginData.getUserInfo().getType() == 0
							|| loginData.getUserInfo().getType() == 4) {
						AppPrefs.saveUserName(userName);
					} else {
						AppPrefs.saveUserName("");
					}
					resultMessage = getString(R.string.login_success);
					loginSuccess = true;
					AnalyticsEvents.login(result, "");
					// A user with no phone number is sent to goBind instead of loginResult; both
					// calls go to loginListener without a null check.
					if(loginData.getUserInfo() != null && com.tp.util.StringUtils.isEmpty(loginData.getUserInfo().getPhoneNum())) {
						loginListener.goBind();
					} else {
						loginListener.loginResult(loginSuccess, resultMessage);
					}
				} else {
					Toast toast=Toast.makeText(getActivity(), loginData.getErrorMsg(), Toast.LENGTH_SHORT);
					toast.show();
					VdsAgent.showToast(toast);
					resultMessage = loginData.getErrorMsg();
					AnalyticsEvents.login(result, resultMessage);
				}
			} catch (Exception e) {
				// Any exception in the handler is only logged at debug level, and the listener is
				// then not told the outcome.
				LogUtils.d(getClass().getName(), e.getMessage(), e);
			}
			// Runs after the try block, even when the handler threw.
			super.onPostExecute(result);
		}
	}
}
