/*
 * Wraps the app's user-account server calls, such as login, registration, passwords, profile
 * edits, passengers, sharing and rewards, in blocking methods that return result objects. Most
 * methods follow one path: build a request, fill it with setData, send it through
 * ItripClient.execute, and repeat on any non-200 reply up to two more times with a one-second
 * pause before each repeat. A 200 reply is parsed into the request's nested response type, and
 * either the payload or the server's error code and message is copied into the result. The class
 * keeps no state of its own, but several methods read the push id from AppPrefs and
 * getUserCenterBaseInfo writes user info back to AppPrefs. Login-style calls also return the
 * reply's cookie headers and raw body text for the caller to keep.
 */
package com.ixnorix.android.phone.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.phone.provider.entity.CountryCodeEntity;
import com.ixnorix.android.phone.provider.entity.PassengerEntity;
import com.ixnorix.android.phone.provider.result.AppShareDataResult;
import com.ixnorix.android.phone.provider.result.AppShareWithMoneyDataResult;
import com.ixnorix.android.phone.provider.result.CheckUserResult;
import com.ixnorix.android.phone.provider.result.CountryCodeListDataResult;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.phone.provider.result.EmailRegistDataResult;
import com.ixnorix.android.phone.provider.result.PassengerListDataResult;
import com.ixnorix.android.phone.provider.result.SdkBindResult;
import com.ixnorix.android.phone.provider.result.UserCenterBaseInfoDataResult;
import com.ixnorix.android.phone.provider.result.UserDataResult;
import com.ixnorix.android.phone.provider.result.UserLoginGetSmsResult;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.phone.provider.result.UserValidateLoginDataResult;
import com.ixnorix.android.phone.provider.result.WinAccountDataResult;
import com.ixnorix.android.phone.provider.result.WinApplyDataResult;
import com.ixnorix.android.phone.provider.result.WinCheckDataResult;
import com.ixnorix.android.request.WinAccountRequest;
import com.ixnorix.android.request.FindPasswordByPhoneRequest;
import com.ixnorix.android.request.CheckPhoneRequest;
import com.ixnorix.android.request.FindPasswordSendCodeRequest;
import com.ixnorix.android.request.PassengerAddRequest;
import com.ixnorix.android.request.PassengerListRequest;
import com.ixnorix.android.request.PassengerUpdateRequest;
import com.ixnorix.android.request.ShareRequest;
import com.ixnorix.android.request.SmsLoginRequest;
import com.ixnorix.android.request.PushIdUploadRequest;
import com.ixnorix.android.request.BindSdkRequest;
import com.ixnorix.android.request.ProfileRequest;
import com.ixnorix.android.request.FindPasswordByEmailRequest;
import com.ixnorix.android.request.SmsLoginRequest2;
import com.ixnorix.android.request.SmsLoginWithAreaCodeRequest;
import com.ixnorix.android.request.SendPhoneCodeRequest;
import com.ixnorix.android.request.WebviewLoginRequest;
import com.ixnorix.android.request.UpdateEmailRequest;
import com.ixnorix.android.request.PhoneRelationRequest;
import com.ixnorix.android.request.SdkRelationRequest;
import com.ixnorix.android.request.LoginRequest;
import com.ixnorix.android.request.SmsCodeRequest;
import com.ixnorix.android.request.UnionUpdateEmailRequest;
import com.ixnorix.android.request.UnionPhoneRequest;
import com.ixnorix.android.request.UnionSdkRequest;
import com.ixnorix.android.request.LogoutRequest;
import com.ixnorix.android.request.ModifyPasswordRequest;
import com.ixnorix.android.request.RegisterRequest;
import com.ixnorix.android.request.SendRegisterSmsCodeRequest;
import com.ixnorix.android.request.RegisterWithSmsRequest;
import com.ixnorix.android.request.LoginWithoutRegisterRequest;
import com.ixnorix.android.request.UserInfoRequest;
import com.ixnorix.android.request.AddPasswordRequest;
import com.ixnorix.android.request.SdkLoginRequest;
import com.ixnorix.android.request.UpdateBirthdayRequest;
import com.ixnorix.android.request.UpdateEnNameRequest;
import com.ixnorix.android.request.UpdateNicknameRequest;
import com.ixnorix.android.request.SdkBindPhoneRequest;
import com.ixnorix.android.request.UpdatePhoneRequest;
import com.ixnorix.android.request.SendPhoneCodeRequest2;
import com.ixnorix.android.request.ValidatePhoneCodeRequest;
import com.ixnorix.android.request.UpdatePortraitRequest;
import com.ixnorix.android.request.UpdateSexRequest;
import com.ixnorix.android.request.UpdateNameZhRequest;
import com.ixnorix.android.request.LoginValidateRequest;
import com.ixnorix.android.request.VerifyCodeRequest;
import com.ixnorix.android.request.RewardApplyRequest;
import com.ixnorix.android.request.WinCheckRequest;
import com.ixnorix.android.request.ShareRequest2;
import com.ixnorix.android.request.SdkBindPhoneRequest2;
import com.ixnorix.android.request.NoPwdLoginRequest;
import com.ixnorix.android.request.CountryCodesRequest;
import com.ixnorix.android.request.PassengerDeleteRequest;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;

/**
 * The class has no fields, so one instance can serve any number of calls; all state lives in the
 * request objects, in AppPrefs and in the result each method hands back.
 */
public class UserProvider {

	// 普通登陆
	public UserManageDataResult userLogin(Context context, String identifier,
			String password) {
		// The result is created before any request so there is always something to return, whether
		// the attempts fail or parsing throws; in those cases it holds only what was set before
		// the failure.
		UserManageDataResult result = new UserManageDataResult();
		LoginRequest request = new LoginRequest(context);
		// The push id is read from AppPrefs at call time and sent with the identifier and
		// password, so whatever was last stored there is what the server receives.
		request.setData(identifier, password, AppPrefs.getPushId());
		// The first attempt is made outside the loop, so a 200 on the first try costs no pause at
		// all.
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		// retry++ < 2 allows two extra passes: retry 0 passes and becomes 1, 1 passes and becomes
		// 2, and 2 stops the loop. That makes at most three requests, and any 200 ends the loop
		// early. Every non-200 code, whether it is a client error or a server error, is repeated
		// the same way.
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				// The pause blocks the calling thread, so in the worst case this method holds its
				// caller for two seconds plus the time of three requests. If the thread is
				// interrupted, the pause ends early and the repeat still happens.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			// The same request object is sent again without a new setData call, so the data set
			// before the first attempt is reused for each repeat.
			returnInfo = ItripClient.execute(context, request);

		}
		// Parsing and copying share one try block. If parseFrom or any getter throws, the stack
		// trace is printed and the result is returned with whatever fields were already set, and
		// no exception reaches the caller.
		try {
			// Only a 200 reply is parsed. A 200 can still carry a server-level failure, and that
			// case is read from the response's isSuccess flag rather than from the HTTP status.
			if (returnInfo.code == HttpStatus.SC_OK) {
				LoginRequest.LoginResponse response = new LoginRequest.LoginResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				// The reply's time value is turned into a Date as milliseconds and stored as the
				// response's expiry before any field is read.
				response.setExpireDate(new Date(returnInfo.time));
				// The success flag is copied before the branch, so it always matches the parsed
				// response on the 200 path.
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					// On success the caller gets three things: the parsed user entity, the reply's
					// cookie headers, and the whole body as a String decoded with the platform
					// default charset.
					result.setUserInfo(response.getUserInfoEntity());
					result.setCookieHeaders(returnInfo.cookieHeaders);
					result.setUserInfoJsonStr(new String(returnInfo.bytes));
				} else {
					// A server-level failure reports the code and message from the parsed body,
					// not the HTTP status, so callers can tell it apart from a transport failure.
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				// This branch runs only when all three attempts returned non-200. The error code
				// is the last reply's code and the message is its error text. Success is never set
				// here, so it keeps the value the result class starts with.
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends the caller's string and the stored push id through WebviewLoginRequest, then parses
	 * the reply with LoginRequest.LoginResponse. A successful reply therefore fills the same user,
	 * cookie and body fields as userLogin.
	 */
	public UserManageDataResult userLoginWebView(Context context, String result) {
		// Named resultData because the parameter already uses the name result; the two must not be
		// mixed up when editing.
		UserManageDataResult resultData = new UserManageDataResult();
		WebviewLoginRequest request = new WebviewLoginRequest(context);
		request.setData(result, AppPrefs.getPushId());
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		// This uses the same bounded loop as userLogin: up to three requests, with a one-second
		// pause before each repeat.
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				LoginRequest.LoginResponse response = new LoginRequest.LoginResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				resultData.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					resultData.setUserInfo(response.getUserInfoEntity());
					resultData.setCookieHeaders(returnInfo.cookieHeaders);
					// The raw body kept here is the same text that LoginResponse just parsed, so
					// callers can store or reparse the full reply.
					resultData.setUserInfoJsonStr(new String(returnInfo.bytes));
				} else {
					resultData.setErrorCode(response.getErrorCode());
					resultData.setErrorMsg(response.getErrorMessage());
				}
			} else {
				resultData.setErrorCode(returnInfo.getCode());
				resultData.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultData;
	}

	// 手机号加短信验证登录 注册
	public UserManageDataResult userLoginByPhoneAndCode(Context context,
			String phone, String code) {
		// The phone and SMS code are sent without an area code, and the push id comes from
		// AppPrefs rather than the caller.
		UserManageDataResult result = new UserManageDataResult();
		// The reply is parsed with SmsLoginRequest2's own response type. On success the user,
		// cookie headers and body text are returned, as with password login.
		SmsLoginRequest2 request = new SmsLoginRequest2(context);
		request.setData(phone, code, AppPrefs.getPushId());
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		// A wrong or expired code normally comes back as a 200 with isSuccess false, so the loop
		// does not repeat it; only non-200 replies are sent again.
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				SmsLoginRequest2.SmsLoginResponse response = new SmsLoginRequest2.SmsLoginResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					result.setUserInfo(response.getUserInfoEntity());
					result.setCookieHeaders(returnInfo.cookieHeaders);
					result.setUserInfoJsonStr(new String(returnInfo.bytes));
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public UserManageDataResult userRegisterAndLogin(Context context,
			String pushId, String areaCode, String phone) {
		// The caller's pushId and the one stored in AppPrefs are passed as separate
		// arguments, and they may differ.
		UserManageDataResult result = new UserManageDataResult();
		LoginWithoutRegisterRequest request = new LoginWithoutRegisterRequest(
				context);
		// Argument order matters. The caller's pushId goes first, then areaCode and phone, and the
		// stored push id goes last. The first, second, third and fourth values are all Strings, so
		// a swap would still compile.
		request.setData(pushId, areaCode, phone, AppPrefs.getPushId());
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				// A successful reply is treated like a login: the user entity, cookie headers and
				// body text are all copied for the caller to keep.
				LoginWithoutRegisterRequest.LoginWithoutRegisterResponse response = new LoginWithoutRegisterRequest.LoginWithoutRegisterResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					result.setUserInfo(response.getUserInfoEntity());
					result.setCookieHeaders(returnInfo.cookieHeaders);
					result.setUserInfoJsonStr(new String(returnInfo.bytes));
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 检查用户
	public CheckUserResult checkUser(Context context, String identifier) {
		// Only the check result from NoPwdLoginRequest's response is returned. No user entity,
		// cookie headers or body text are copied into this result.
		CheckUserResult result = new CheckUserResult();
		NoPwdLoginRequest request = new NoPwdLoginRequest(context);
		// Only the identifier is sent; no password or push id is attached to this request.
		request.setData(identifier);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				NoPwdLoginRequest.NoPwdLoginResponse response = new NoPwdLoginRequest.NoPwdLoginResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					// The check result is copied as the response gives it. This method does not
					// interpret it, so its meaning depends on CheckUserResult and the caller.
					result.setResult(response.getCheckResult());
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 第三方登陆
	public UserManageDataResult userThirdLogin(Context context, String openId,
			int source, String token, String appKey, String appSecret,
			String tokenSecret, String termination) {
		UserManageDataResult result = new UserManageDataResult();
		SdkLoginRequest request = new SdkLoginRequest(context);
		// All seven values are forwarded in this fixed order. Every one except source is a String,
		// so swapping appKey with appSecret, or token with tokenSecret, would still compile and
		// would only show up as a server-side failure.
		request.setData(openId, source, token, appKey, appSecret, tokenSecret,
				termination);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				SdkLoginRequest.SdkLoginResponse response = new SdkLoginRequest.SdkLoginResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				// On success the user, cookie headers and body text are copied exactly as in the
				// password and SMS logins, so callers can treat the result the same way.
				if (response.isSuccess()) {
					result.setUserInfo(response.getUserInfoEntity());
					result.setCookieHeaders(returnInfo.cookieHeaders);
					result.setUserInfoJsonStr(new String(returnInfo.bytes));
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 第三方绑定用户
	public UserManageDataResult userBindSdkInfo(Context context,
			String openId, int source, String token, String appKey,
			String appSecret, String tokenSecret, String termination) {
		// Takes the same inputs as userThirdLogin and sends them through BindSdkRequest. Its
		// success path differs in what it copies into this result.
		UserManageDataResult result = new UserManageDataResult();
		BindSdkRequest request = new BindSdkRequest(context);
		request.setData(openId, source, token, appKey, appSecret, tokenSecret,
				termination);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				BindSdkRequest.BindSdkResponse response = new BindSdkRequest.BindSdkResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				// No user entity is copied on success; only cookie headers and the raw body come
				// back, so a caller who needs user data must read it from the body string.
				if (response.isSuccess()) {
					result.setCookieHeaders(returnInfo.cookieHeaders);
					result.setUserInfoJsonStr(new String(returnInfo.bytes));
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 退出登陆
	public UserManageDataResult userLogout(Context context) {
		UserManageDataResult result = new UserManageDataResult();
		// LogoutRequest is sent as constructed, with no setData call, so nothing from the caller
		// or AppPrefs is added to it.
		LogoutRequest request = new LogoutRequest(context);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				LogoutRequest.LogoutResponse response = new LogoutRequest.LogoutResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				// Cookie headers are copied whenever a 200 reply arrives, even when isSuccess is
				// false. The login methods copy them only on success.
				result.setCookieHeaders(returnInfo.cookieHeaders);

				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 验证登陆
	public UserValidateLoginDataResult userValidateLogin(Context context) {
		// The fresh result is the value returned when there is no network, so its default fields
		// are what callers see in that case.
		UserValidateLoginDataResult result = new UserValidateLoginDataResult();
		LoginValidateRequest request = new LoginValidateRequest(context);
		// Without a network, no request is made and the untouched result comes back at once: no
		// success flag, no login flag and no error code is set.
		if (AppUtils.isNetworkAvailable(context)) {
			HttpReturn returnInfo = ItripClient.execute(context, request);
			int retry = 0;
			// The loop runs only after the network check passes. A connection lost in the meantime
			// still goes through the usual three attempts.
			while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				returnInfo = ItripClient.execute(context, request);

			}
			try {
				if (returnInfo.code == HttpStatus.SC_OK) {
					LoginValidateRequest.LoginValidateResponse response = new LoginValidateRequest.LoginValidateResponse(
							context);
					response.parseFrom(returnInfo.bytes);
					response.setExpireDate(new Date(returnInfo.time));
					result.setSuccess(response.isSuccess());
					// The login flag is copied whatever isSuccess says, so it is set on every
					// parsed 200 reply. Callers should read it together with the success flag.
					result.setLogin(response.isLogin());

					if (!response.isSuccess()) {
						result.setErrorCode(response.getErrorCode());
						result.setErrorMsg(response.getErrorMessage());
					}
				} else {
					result.setErrorCode(returnInfo.getCode());
					result.setErrorMsg(returnInfo.getErr());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Both branches return the same object; only the online branch may have filled it.
			return result;
		} else {
			return result;
		}
	}

	// 注册
	public EmailRegistDataResult userRegist(Context context, String identifier,
			String password) {
		// EmailRegistDataResult carries a message rather than a user entity. No cookie headers or
		// body text are copied by this registration call.
		EmailRegistDataResult result = new EmailRegistDataResult();
		RegisterRequest request = new RegisterRequest(context);
		// As with userLogin, the push id is taken from AppPrefs rather than from the caller.
		request.setData(identifier, password, AppPrefs.getPushId());
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				RegisterRequest.RegisterResponse response = new RegisterRequest.RegisterResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					// On success only the server's message text is kept; the result has nothing
					// that identifies the new account.
					result.setMessage(response.getMessage());
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 注册
	public UserManageDataResult userRegistSms(Context context,
			String areaCode, String identifier, String password, String pushId,
			String credential) {
		// Here the push id comes from the caller rather than AppPrefs. The request takes it
		// first, before the area code.
		UserManageDataResult result = new UserManageDataResult();
		// On success the user entity, cookie headers and body text are copied, so a completed SMS
		// registration gives the caller the same data as a login.
		RegisterWithSmsRequest request = new RegisterWithSmsRequest(context);
		// credential goes last, after the password. It is forwarded unchanged and is not checked
		// here.
		request.setData(pushId, areaCode, identifier, password, credential);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				RegisterWithSmsRequest.RegisterWithSmsResponse response = new RegisterWithSmsRequest.RegisterWithSmsResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					result.setUserInfo(response.getUserInfoEntity());
					result.setCookieHeaders(returnInfo.cookieHeaders);
					result.setUserInfoJsonStr(new String(returnInfo.bytes));
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 注册
	public UserManageDataResult userRegistSmsForActivity(Context context,
			String areaCode, String identifier, String password, String pushId,
			String credential, String campaignId) {
		// Identical to userRegistSms except that campaignId is appended to setData. The reply is
		// parsed and copied the same way.
		UserManageDataResult result = new UserManageDataResult();
		RegisterWithSmsRequest request = new RegisterWithSmsRequest(context);
		// This is the six-argument setData overload. The first five arguments keep the order used
		// by userRegistSms, so the two methods stay in step.
		request.setData(pushId, areaCode, identifier, password, credential,
				campaignId);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				RegisterWithSmsRequest.RegisterWithSmsResponse response = new RegisterWithSmsRequest.RegisterWithSmsResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					result.setUserInfo(response.getUserInfoEntity());
					result.setCookieHeaders(returnInfo.cookieHeaders);
					result.setUserInfoJsonStr(new String(returnInfo.bytes));
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 注册获取短信验证码
	public DataResult userRegistSmsSendCode(Context context, String areaCode,
			String phone, String pushId) {
		// DataResult reports only success or an error; nothing from the reply's body is kept.
		DataResult result = new DataResult();
		SendRegisterSmsCodeRequest request = new SendRegisterSmsCodeRequest(
				context);
		// setData takes phone before areaCode, the reverse of this method's parameter order. Both
		// are Strings, so a swap would compile silently.
		request.setData(phone, areaCode, pushId);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				SendRegisterSmsCodeRequest.SendRegisterSmsCodeResponse response = new SendRegisterSmsCodeRequest.SendRegisterSmsCodeResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 手机号获取短信验证码登录
	public DataResult userLoginSmsSendCode(Context context, String phone) {
		// This is another DataResult-only call: a sent code shows up as success, and the code
		// itself never reaches the client through this method.
		DataResult result = new DataResult();
		SendPhoneCodeRequest request = new SendPhoneCodeRequest(context);
		// Only the bare phone is sent, with no area code or push id, unlike the area-code SMS
		// methods further down.
		request.setData(phone);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				SendPhoneCodeRequest.SendPhoneCodeResponse response = new SendPhoneCodeRequest.SendPhoneCodeResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 忘记密码获取短信验证码
	public DataResult userFindPswSendCode(Context context, String identifier,
			String checkNumber) {
		// identifier and checkNumber are forwarded as given. Neither is checked or trimmed here.
		DataResult result = new DataResult();
		FindPasswordSendCodeRequest request = new FindPasswordSendCodeRequest(
				context);
		// The request is built once and repeated unchanged, so every attempt sends the same
		// checkNumber.
		request.setData(identifier, checkNumber);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				SendRegisterSmsCodeRequest.SendRegisterSmsCodeResponse response = new SendRegisterSmsCodeRequest.SendRegisterSmsCodeResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 忘记密码提交
	public DataResult userFindPswSubmit(Context context, String account,
			String checkCode, String newPassword) {
		// account, checkCode and newPassword are sent together in one request. Only success or the
		// error comes back.
		DataResult result = new DataResult();
		FindPasswordByPhoneRequest request = new FindPasswordByPhoneRequest(
				context);
		// The order is account, checkCode, newPassword, and all three are Strings, so a swap would
		// compile and fail only on the server.
		request.setData(account, checkCode, newPassword);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				SendRegisterSmsCodeRequest.SendRegisterSmsCodeResponse response = new SendRegisterSmsCodeRequest.SendRegisterSmsCodeResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 修改密码
	public DataResult userModifyPassword(Context context, String oldPassword,
			String newPassword) {
		// Only success or the error is reported. The result holds no cookie headers, so any
		// session change on the server is not passed back to the caller here.
		DataResult result = new DataResult();
		ModifyPasswordRequest request = new ModifyPasswordRequest(context);
		// The old password goes first. Swapping the two String arguments would compile and send
		// the new password as the old one.
		request.setData(oldPassword, newPassword);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				ModifyPasswordRequest.ModifyPasswordResponse response = new ModifyPasswordRequest.ModifyPasswordResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 设置密码
	public DataResult userSetPassword(Context context, String password,
			String credential) {
		// Like the other account updates, this returns only success or the error code and message.
		DataResult result = new DataResult();
		AddPasswordRequest request = new AddPasswordRequest(context);
		// The credential is passed after the password and is forwarded unchanged.
		request.setData(password, credential);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				AddPasswordRequest.AddPasswordResponse response = new AddPasswordRequest.AddPasswordResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 邮箱忘记密码
	public DataResult userFindPassword(Context context, String email) {
		// Built as a UserManageDataResult but returned as DataResult, so callers see the cookie
		// headers and body text copied on success only after casting.
		UserManageDataResult result = new UserManageDataResult();
		FindPasswordByEmailRequest request = new FindPasswordByEmailRequest(
				context);
		// Only the email address is sent. Whether it is known to the server is reported through
		// the success flag and error fields.
		request.setData(email);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				FindPasswordByEmailRequest.FindPasswordByEmailResponse response = new FindPasswordByEmailRequest.FindPasswordByEmailResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					// On success the cookie headers and raw body are stored, but no user entity,
					// since the response is not asked for one.
					result.setCookieHeaders(returnInfo.cookieHeaders);
					result.setUserInfoJsonStr(new String(returnInfo.bytes));
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 国家/地区列表获取
	public CountryCodeListDataResult getCountryCodeListResult(Context context) {
		// The list result is created empty. Its list, finished flag and paging fields are set only
		// on a successful 200 reply.
		CountryCodeListDataResult result = new CountryCodeListDataResult();
		CountryCodesRequest request = new CountryCodesRequest(context);
		// setData is called with no arguments, so the request content is fixed by
		// CountryCodesRequest itself.
		request.setData();
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				CountryCodesRequest.CountryCodesResponse response = new CountryCodesRequest.CountryCodesResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					ArrayList<CountryCodeEntity> codes = response
							.getCountryCodes();
					result.setSuccess(response.isSuccess());
					// The whole list arrives in one reply, so the result is marked finished and
					// both limit and page are set to 0 instead of real paging values.
					result.setFinished(true);
					// The list object from the response is stored directly. An empty list still
					// counts as success and finished.
					result.setCountryCodeList(codes);
					result.setLimit(0);
					result.setPage(0);
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Fetches an image and decodes it into a Bitmap. Null is returned when all attempts fail, when
	 * the server reports failure, when parsing throws, or when BitmapFactory cannot decode the
	 * bytes, since decodeByteArray returns null for data it cannot read.
	 */
	public Bitmap getVerifyCodeResult(Context context) {
		// Null is the starting value, and it is the only failure signal: this method has no error
		// code or message to pass back.
		Bitmap bitmap = null;
		VerifyCodeRequest request = new VerifyCodeRequest(context);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				VerifyCodeRequest.VerifyCodeResponse response = new VerifyCodeRequest.VerifyCodeResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				// A failed parse result leaves bitmap null, so callers cannot tell a server
				// refusal from a network failure.
				if (response.isSuccess()) {
					// Decoding starts at offset 0 and spans the whole byte array returned by
					// getBytes, which is called once for the data and once for its length.
					bitmap = BitmapFactory.decodeByteArray(response.getBytes(),
							0, response.getBytes().length);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 乘机人信息列表
	public PassengerListDataResult getPassengerListResult(Context context,
			int page, int limit) {
		// Paging values go to the server, but the result's own limit and page fields are
		// overwritten with 0 further down.
		PassengerListDataResult result = new PassengerListDataResult();
		PassengerListRequest request = new PassengerListRequest(context);
		// page and limit are forwarded unchanged, with no range checks here.
		request.setData(page, limit);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				PassengerListRequest.PassengerListResponse response = new PassengerListRequest.PassengerListResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					// The list is used directly below for its size. A null list would make size()
					// throw, and the catch would then return a result with success already set.
					List<PassengerEntity> passengers = response.getPassengers();
					result.setSuccess(response.isSuccess());
					// finished is true when fewer rows came back than were asked for. With limit
					// 20, a reply of 20 rows leaves finished false and 7 rows sets it true; with
					// limit 0 it can never be true, because a size is never below 0.
					result.setFinished(passengers.size() < limit);
					result.setPassengerList(passengers);
					// Both are stored as 0 whatever was requested, so callers that page must keep
					// their own page and limit counters.
					result.setLimit(0);
					result.setPage(0);
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 更新乘机人信息列表
	public DataResult passengerUpdate(Context context, PassengerEntity entity) {
		// Returned as DataResult. On success the cookie headers and body text are stored in the
		// UserManageDataResult behind it.
		UserManageDataResult result = new UserManageDataResult();
		PassengerUpdateRequest request = new PassengerUpdateRequest(context);
		// The whole entity goes to setData; which of its fields reach the server depends on
		// PassengerUpdateRequest.
		request.setData(entity);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				PassengerUpdateRequest.PassengerUpdateResponse response = new PassengerUpdateRequest.PassengerUpdateResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					// Any updated passenger data sent back is available only inside the raw body
					// string; no passenger entity is parsed out here.
					result.setCookieHeaders(returnInfo.cookieHeaders);
					result.setUserInfoJsonStr(new String(returnInfo.bytes));
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 添加乘机人
	public DataResult passengerAdd(Context context, PassengerEntity entity) {
		// This mirrors passengerUpdate in every step except the request and response types.
		UserManageDataResult result = new UserManageDataResult();
		PassengerAddRequest request = new PassengerAddRequest(context);
		// The entity is passed whole. This method sets no identifier of its own and does not read
		// one back.
		request.setData(entity);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				PassengerAddRequest.PassengerAddResponse response = new PassengerAddRequest.PassengerAddResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					// Cookie headers and body text are stored only on success; a failed add leaves
					// both unset.
					result.setCookieHeaders(returnInfo.cookieHeaders);
					result.setUserInfoJsonStr(new String(returnInfo.bytes));
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 删除乘机人信息列表
	public DataResult passengerDelete(Context context, PassengerEntity entity) {
		// Same shape as passengerAdd and passengerUpdate, so a change to one usually needs the
		// same change in the others.
		UserManageDataResult result = new UserManageDataResult();
		PassengerDeleteRequest request = new PassengerDeleteRequest(context);
		// The whole entity is handed to setData; which of its fields identify the passenger to
		// delete depends on PassengerDeleteRequest.
		request.setData(entity);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				PassengerDeleteRequest.PassengerDeleteResponse response = new PassengerDeleteRequest.PassengerDeleteResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					result.setCookieHeaders(returnInfo.cookieHeaders);
					result.setUserInfoJsonStr(new String(returnInfo.bytes));
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 手机推送上传客户端的ID标识
	public DataResult updateClientPushId(Context context) {
		// The push id is read from AppPrefs at call time, so it must be stored before this
		// runs.
		DataResult result = new DataResult();
		// No payload is read back; the method reports only success or the error.
		PushIdUploadRequest request = new PushIdUploadRequest(context);
		// AppPrefs.getPushId is read once here and is not read again for the repeats, because the
		// request object is reused.
		request.setData(AppPrefs.getPushId());
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				LoginRequest.LoginResponse response = new LoginRequest.LoginResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 验证中奖信息
	public WinCheckDataResult getWinCheckResult(Context context) {
		// The object created here is returned on every failure path. On success it is replaced by
		// the object the response builds.
		WinCheckDataResult result = new WinCheckDataResult();
		WinCheckRequest request = new WinCheckRequest(context);
		// setData is called with no arguments, so the request content is fixed by WinCheckRequest.
		request.setData();
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				WinCheckRequest.WinCheckResponse response = new WinCheckRequest.WinCheckResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				if (response.isSuccess()) {
					// The response supplies the whole result object, so every field except success
					// comes from the parsed reply instead of being copied one by one.
					result = response.getWinCheckDataResult();
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
				// Success is set after the replacement, so the returned object carries the
				// server's flag whether it is the original or the one from the response.
				result.setSuccess(response.isSuccess());
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取帐户联系方式
	public WinAccountDataResult getWinAccountsResult(Context context,
			boolean isRefresh) {
		// Mirrors the other list fetches, but with no paging fields: the full accounts list comes
		// back in one reply.
		WinAccountDataResult result = new WinAccountDataResult();
		WinAccountRequest request = new WinAccountRequest(context);
		// isRefresh goes only into the request. Once the reply arrives, this method reads it the
		// same way for true and false.
		request.setData(isRefresh);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				WinAccountRequest.WinAccountResponse response = new WinAccountRequest.WinAccountResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					result.setSuccess(response.isSuccess());
					// The accounts list from the response is stored as is; an empty list still
					// counts as success.
					result.setAccounts(response.getAccounts());
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 发送现金奖励
	public WinApplyDataResult winApplyAccountResult(Context context,
			List<NameValuePair> paras) {
		// The reply's result message is the only payload kept on success.
		WinApplyDataResult result = new WinApplyDataResult();
		RewardApplyRequest request = new RewardApplyRequest(context);
		// The caller builds the whole form as name/value pairs. This method neither checks them
		// nor adds anything, so a missing field is reported only by the server.
		request.setData(paras);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				RewardApplyRequest.RewardApplyResponse response = new RewardApplyRequest.RewardApplyResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					result.setSuccess(response.isSuccess());
					result.setResult(response.getResultMessage());
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取用户基本资料
	public UserDataResult getUser(Context context) {
		// UserInfoRequest is sent as constructed, with no setData call, and it carries no explicit
		// token or id from this method.
		UserDataResult result = new UserDataResult();
		UserInfoRequest request = new UserInfoRequest(context);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);
		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				UserInfoRequest.UserInfoResponse response = new UserInfoRequest.UserInfoResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					// Only the user entity is stored. Unlike the login calls, no cookie headers or
					// body text are returned, so this call cannot refresh a stored session.
					result.setUser(response.getUserInfoEntity());
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 更新昵称
	public DataResult userUpdateNickName(Context context, String nickName) {
		// Like the other profile updates, this reports only success or the error. Callers who want
		// the changed profile must fetch it again, for example with getUser or
		// getUserCenterBaseInfo.
		DataResult result = new DataResult();
		UpdateNicknameRequest request = new UpdateNicknameRequest(context);
		// The nickname is forwarded as given, with no length or content checks here.
		request.setData(nickName);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);
		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				UpdateNicknameRequest.UpdateNicknameResponse response = new UpdateNicknameRequest.UpdateNicknameResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 更新电话发送验证码
	public DataResult userUpdatePhoneSendCode(Context context, String mobile,
			String areaCode) {
		DataResult result = new DataResult();
		// This uses SendPhoneCodeRequest2, not the SendPhoneCodeRequest used for SMS login, and it
		// includes an area code.
		SendPhoneCodeRequest2 request = new SendPhoneCodeRequest2(context);
		// setData takes areaCode before mobile, the reverse of this method's parameters. Both are
		// Strings, so a swap would compile.
		request.setData(areaCode, mobile);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				SendPhoneCodeRequest2.SendPhoneCodeResponse response = new SendPhoneCodeRequest2.SendPhoneCodeResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 更新电话
	public DataResult userUpdatePhoneNum(Context context, String mobile,
			String areaCode, String newMobileCode) {
		// The reply carries nothing beyond success or the error, so the new number is not echoed
		// back to the caller.
		DataResult result = new DataResult();
		UpdatePhoneRequest request = new UpdatePhoneRequest(context);
		// The order is areaCode, mobile, then newMobileCode. The same order is used by
		// userUpdatePhoneValidateCode.
		request.setData(areaCode, mobile, newMobileCode);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				UpdatePhoneRequest.UpdatePhoneResponse response = new UpdatePhoneRequest.UpdatePhoneResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 第三方渠道没有绑定手机号，修改手机号
	public DataResult userUpdatePhoneNumFirstByThird(Context context,
			String openId, String areaCode, String mobile,
			String newMobileCode, String socialOpenId) {
		// Only success or the error is reported, even though the request also carries third-party
		// identifiers.
		DataResult result = new DataResult();
		SdkBindPhoneRequest request = new SdkBindPhoneRequest(context);
		// The five Strings go in the order areaCode, openId, mobile, newMobileCode, socialOpenId,
		// which differs from the parameter order. Any swap would still compile.
		request.setData(areaCode, openId, mobile, newMobileCode, socialOpenId);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				SdkBindPhoneRequest.SdkBindPhoneResponse response = new SdkBindPhoneRequest.SdkBindPhoneResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 更新中文名称
	public DataResult userUpdateZhName(Context context, String name) {
		// The name is forwarded unchanged; only success or the error comes back.
		DataResult result = new DataResult();
		UpdateNameZhRequest request = new UpdateNameZhRequest(context);
		request.setData(name);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);
		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				UpdateNameZhRequest.UpdateNameZhResponse response = new UpdateNameZhRequest.UpdateNameZhResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 更新英文姓/名
	public DataResult userUpdateEnName(Context context, String firstname,
			String lastname) {
		DataResult result = new DataResult();
		UpdateEnNameRequest request = new UpdateEnNameRequest(context);
		// firstname goes before lastname. Both are Strings, so a reversed call compiles and stores
		// the names swapped.
		request.setData(firstname, lastname);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);
		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				UpdateEnNameRequest.UpdateEnNameResponse response = new UpdateEnNameRequest.UpdateEnNameResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取用户基本信息
	public UserCenterBaseInfoDataResult getUserCenterBaseInfo(Context context,
			String token) {
		// This is the only method here with a side effect outside its result, because of the
		// AppPrefs write below.
		UserCenterBaseInfoDataResult result = new UserCenterBaseInfoDataResult();
		ProfileRequest request = new ProfileRequest(context);
		// The token is passed explicitly instead of being read from shared storage, so the caller
		// decides which session is asked about.
		request.setData(token);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				ProfileRequest.ProfileResponse response = new ProfileRequest.ProfileResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					result.setUserCenterBaseInfo(response
							.getUserCenterBaseInfoEntity());
					// The entity is checked for null before saving. A successful reply with no
					// entity leaves the stored user info unchanged, while the result still holds
					// the null entity.
					if (response.getUserCenterBaseInfoEntity() != null) {
						// This is the only write to AppPrefs in this class. It replaces the saved
						// user info with the user nested inside the profile entity, but only on a
						// successful 200 reply.
						AppPrefs.saveUserInfo(response
								.getUserCenterBaseInfoEntity().getUserInfo());
					}
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 分享内容获取
	public AppShareDataResult getAppShare(Context context) {
		// Uses ShareRequest2 and stores its share entity. getAppShareWithMoney does the same with
		// ShareRequest and a different result type.
		AppShareDataResult result = new AppShareDataResult();
		ShareRequest2 request = new ShareRequest2(context);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				ShareRequest2.ShareResponse response = new ShareRequest2.ShareResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					// Only the share entity is kept. A successful reply with no entity gives a
					// success result whose entity is whatever the response returned.
					result.setShareEntity(response.getShareEntity());
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 分享内容获取
	public AppShareWithMoneyDataResult getAppShareWithMoney(Context context) {
		AppShareWithMoneyDataResult result = new AppShareWithMoneyDataResult();
		// Apart from the request type, the response type and the AppShareWithMoneyDataResult
		// wrapper, this is the same flow as getAppShare.
		ShareRequest request = new ShareRequest(context);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				ShareRequest.ShareResponse response = new ShareRequest.ShareResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					// The share entity is stored on success only; on failure the error fields are
					// filled instead.
					result.setShareEntity(response.getShareEntity());
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 更新性别
	public DataResult userUpdateSex(Context context, String sex) {
		DataResult result = new DataResult();
		UpdateSexRequest request = new UpdateSexRequest(context);
		// sex is sent as a String, and its value is not checked here.
		request.setData(sex);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);
		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				UpdateSexRequest.UpdateSexResponse response = new UpdateSexRequest.UpdateSexResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 更新生日
	public DataResult userUpdateBirthday(Context context, String birthday) {
		DataResult result = new DataResult();
		UpdateBirthdayRequest request = new UpdateBirthdayRequest(context);
		// The birthday string is passed through unchanged, so its format is whatever the caller
		// supplies.
		request.setData(birthday);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);
		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				UpdateBirthdayRequest.UpdateBirthdayResponse response = new UpdateBirthdayRequest.UpdateBirthdayResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 更新头像
	public DataResult userUpdatePortrait(Context context, String portrait,
			int fileType) {
		DataResult result = new DataResult();
		UpdatePortraitRequest request = new UpdatePortraitRequest(context);
		// portrait and fileType are forwarded as given. This method does not read, encode or check
		// the portrait itself.
		request.setData(portrait, fileType);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);
		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				UpdatePortraitRequest.UpdatePortraitResponse response = new UpdatePortraitRequest.UpdatePortraitResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 验证手机号和验证码
	public DataResult userUpdatePhoneValidateCode(Context context,
			String mobile, String areaCode, String newMobileCode) {
		DataResult result = new DataResult();
		// This takes the same arguments in the same order as userUpdatePhoneNum, but sends them
		// through ValidatePhoneCodeRequest. Only success or the error is reported.
		ValidatePhoneCodeRequest request = new ValidatePhoneCodeRequest(context);
		// Because the order matches userUpdatePhoneNum, callers can pass the same three values to
		// both methods.
		request.setData(areaCode, mobile, newMobileCode);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				ValidatePhoneCodeRequest.ValidatePhoneCodeResponse response = new ValidatePhoneCodeRequest.ValidatePhoneCodeResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (!response.isSuccess()) {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 第三方登录关联手机号
	public UserManageDataResult userLoginRelationPhone(Context context,
			String phoneNum, String areaCode, String code) {
		UserManageDataResult result = new UserManageDataResult();
		PhoneRelationRequest request = new PhoneRelationRequest(context);
		// The order is phoneNum, areaCode, code.
		request.setData(phoneNum, areaCode, code);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				PhoneRelationRequest.PhoneRelationResponse response = new PhoneRelationRequest.PhoneRelationResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					// On success only the user entity is copied, read through getUserInfo. No
					// cookie headers or body text are kept, unlike the login calls.
					result.setUserInfo(response.getUserInfo());
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 第三方登录关联手机号
	public UserManageDataResult userLoginUnionPhone(Context context,
			String socialOpenId) {
		UserManageDataResult result = new UserManageDataResult();
		UnionPhoneRequest request = new UnionPhoneRequest(context);
		// Only the social open id is sent; no phone number or code goes with it.
		request.setData(socialOpenId);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);
		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				UnionPhoneRequest.UnionPhoneResponse response = new UnionPhoneRequest.UnionPhoneResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					// As in userLoginRelationPhone, only the user entity comes back, with no
					// cookie headers.
					result.setUserInfo(response.getUserInfo());
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 第三方登录或注册关联邮箱
	public UserManageDataResult userLoginRelationEmail(Context context,
			String email) {
		UserManageDataResult result = new UserManageDataResult();
		UpdateEmailRequest request = new UpdateEmailRequest(context);
		// The email is forwarded unchanged; any format check is left to the server reply.
		request.setData(email);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				UpdateEmailRequest.UpdateEmailResponse response = new UpdateEmailRequest.UpdateEmailResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					// This response exposes the user through getUserInfoEntity, whereas the Union
					// and PhoneRelation responses use getUserInfo.
					result.setUserInfo(response.getUserInfoEntity());
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 第三方登录或注册关联邮箱 完善资料页
	public UserManageDataResult userLoginUnionEmail(Context context,
			String socialOpenId) {
		UserManageDataResult result = new UserManageDataResult();
		UnionUpdateEmailRequest request = new UnionUpdateEmailRequest(context);
		// The only input is the social open id. The reply is read for a user entity alone.
		request.setData(socialOpenId);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				UnionUpdateEmailRequest.UnionUpdateEmailResponse response = new UnionUpdateEmailRequest.UnionUpdateEmailResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					result.setUserInfo(response.getUserInfo());
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// sdk第三方的允许邮箱或带用户名的直接注册，无需完善资料页
	public UserManageDataResult userLoginRelationSdk(Context context,
			String openId, int source, String token, String appKey,
			String appSecret, String tokenSecret) {
		UserManageDataResult result = new UserManageDataResult();
		SdkRelationRequest request = new SdkRelationRequest(context);
		// Takes the same provider values as userThirdLogin except termination, in the same order.
		// On success only the user entity is returned, with no cookie headers.
		request.setData(openId, source, token, appKey, appSecret, tokenSecret);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				SdkRelationRequest.SdkRelationResponse response = new SdkRelationRequest.SdkRelationResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					result.setUserInfo(response.getUserInfoEntity());
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// sdk第三方的不允许邮箱或带用户名的直接注册 完善资料页
	public UserManageDataResult userLoginUnionSdk(Context context,
			String socialOpenId, int source, String token) {
		UserManageDataResult result = new UserManageDataResult();
		UnionSdkRequest request = new UnionSdkRequest(context);
		// Only three values go out: socialOpenId, source and token, in that order.
		request.setData(socialOpenId, source, token);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);
		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				UnionSdkRequest.UnionSdkResponse response = new UnionSdkRequest.UnionSdkResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					// On success the user entity is copied alone; there are no cookie headers or
					// body text, unlike userThirdLogin.
					result.setUserInfo(response.getUserInfo());
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获取短信验证码
	public UserLoginGetSmsResult getSmsCode(Context context, String phoneNum,
			String areaCode, String type, boolean isSmart) {
		UserLoginGetSmsResult result = new UserLoginGetSmsResult();
		SmsCodeRequest request = new SmsCodeRequest(context);
		// type and isSmart are forwarded unchanged. This method does not branch on either of them.
		request.setData(phoneNum, areaCode, type, isSmart);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				SmsCodeRequest.SmsCodeResponse response = new SmsCodeRequest.SmsCodeResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					// The check result is stored only when it is present, so a success without one
					// leaves the entity field as the result class starts it.
					if (response.getCheckResult() != null) {
						result.setUserGetSmsEntity(response.getCheckResult());
					}
					result.setSuccess(response.isSuccess());
					// On success the response's error code and message are copied as well, so
					// these fields can be filled even when success is true.
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 获短信验证码登录
	public UserManageDataResult userLoginBySmsCode(Context context,
			String phone, String areaCode, String code) {
		UserManageDataResult result = new UserManageDataResult();
		SmsLoginWithAreaCodeRequest request = new SmsLoginWithAreaCodeRequest(
				context);
		// The order is phone, areaCode, code, and then the push id from AppPrefs.
		request.setData(phone, areaCode, code, AppPrefs.getPushId());
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				SmsLoginRequest2.SmsLoginResponse response = new SmsLoginRequest2.SmsLoginResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					// On success the user, cookie headers and body text are copied, matching
					// userLoginByPhoneAndCode but with an area code in the request.
					result.setUserInfo(response.getUserInfoEntity());
					result.setCookieHeaders(returnInfo.cookieHeaders);
					result.setUserInfoJsonStr(new String(returnInfo.bytes));
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 通过sdk登录绑定手机号
	public SdkBindResult getSdkBindPhone(Context context, String openId,
			String areaCode, String mobile, String newMobileCode) {
		SdkBindResult result = new SdkBindResult();
		SdkBindPhoneRequest2 request = new SdkBindPhoneRequest2(context);
		// The order is openId, areaCode, mobile, newMobileCode. userUpdatePhoneNumFirstByThird
		// puts areaCode first instead.
		request.setData(openId, areaCode, mobile, newMobileCode);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				SdkBindPhoneRequest2.SdkBindPhoneResponse response = new SdkBindPhoneRequest2.SdkBindPhoneResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					response.parseFrom(returnInfo.bytes);
					response.setExpireDate(new Date(returnInfo.time));
					result.setSuccess(response.isSuccess());
					// On success the response's error code and message are copied as well, so
					// callers may see them filled next to a true success flag.
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 通过短信登录手机号
	public UserManageDataResult getSmsLoginPhone(Context context,
			String mobile, String areaCode, String code, String pushId) {
		// Unlike userLoginBySmsCode, the push id here comes from the caller rather than
		// AppPrefs.
		UserManageDataResult result = new UserManageDataResult();
		SmsLoginRequest request = new SmsLoginRequest(context);
		// The order is mobile, areaCode, code, then the caller's pushId.
		request.setData(mobile, areaCode, code, pushId);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				SmsLoginRequest.SmsLoginResponse response = new SmsLoginRequest.SmsLoginResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					result.setUserInfo(response.getUserInfoEntity());
					result.setCookieHeaders(returnInfo.cookieHeaders);
					result.setUserInfoJsonStr(new String(returnInfo.bytes));
					// The error code and message are copied on success as well as on failure, so
					// callers should check success before treating them as an error.
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 忘记密码-发短信检查手机是否注册
	public UserLoginGetSmsResult findPassWord(Context context, String mobile,
			String areaCode, String code) {
		// The result type is the same one getSmsCode uses, so callers can handle both replies with
		// the same code.
		UserLoginGetSmsResult result = new UserLoginGetSmsResult();
		CheckPhoneRequest request = new CheckPhoneRequest(context);
		// The order is mobile, areaCode, code. All three are Strings, so a swap would compile and
		// fail only on the server.
		request.setData(mobile, areaCode, code);
		HttpReturn returnInfo = ItripClient.execute(context, request);
		int retry = 0;
		while (returnInfo.code != HttpStatus.SC_OK && retry++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			returnInfo = ItripClient.execute(context, request);

		}
		try {
			if (returnInfo.code == HttpStatus.SC_OK) {
				CheckPhoneRequest.CheckPhoneResponse response = new CheckPhoneRequest.CheckPhoneResponse(
						context);
				response.parseFrom(returnInfo.bytes);
				response.setExpireDate(new Date(returnInfo.time));
				result.setSuccess(response.isSuccess());
				if (response.isSuccess()) {
					// The check result is stored without the null check that getSmsCode applies,
					// so a success with no entity stores whatever the response returned.
					result.setUserGetSmsEntity(response.getCheckResult());
					result.setSuccess(response.isSuccess());
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				} else {
					result.setErrorCode(response.getErrorCode());
					result.setErrorMsg(response.getErrorMessage());
				}
			} else {
				result.setErrorCode(returnInfo.getCode());
				result.setErrorMsg(returnInfo.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
