/*
 * Wraps many account-related server calls as blocking methods: logins of several kinds,
 * registration and verification codes, password changes, passenger records, prize checks and
 * payout accounts, profile edits and share data. Each method builds one request object, loads its
 * arguments through setData, runs it with IxnorixSession.execute, and parses the final reply with
 * the matching response class. It then stamps that reply with new Date(ret.time). All but
 * getVerifyCodeResult then copy the server's success flag and either a payload or its error code
 * and message into a typed result, or copy the HttpReturn's own code and error text when no 200
 * reply arrived. The methods share no state with one another. Setting supplies the push id for
 * several requests and receives user info from getUserCenterBaseInfo.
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
import com.ixnorix.android.phone.provider.result.UserCenterBaseInfoDataResult;
import com.ixnorix.android.phone.provider.result.UserDataResult;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.phone.provider.result.UserValidateLoginDataResult;
import com.ixnorix.android.phone.provider.result.WinAccountDataResult;
import com.ixnorix.android.phone.provider.result.WinApplyDataResult;
import com.ixnorix.android.phone.provider.result.WinCheckDataResult;
import com.ixnorix.android.request.IxnorixSession;
import com.ixnorix.android.request.AppShareRequest;
import com.ixnorix.android.request.CheckUserRequest;
import com.ixnorix.android.request.CountryCodeListRequest;
import com.ixnorix.android.request.FindPasswordByPhoneRequest;
import com.ixnorix.android.request.FindPasswordSendCodeRequest;
import com.ixnorix.android.request.PassengerAddRequest;
import com.ixnorix.android.request.PassengerDeleteRequest;
import com.ixnorix.android.request.PassengerListRequest;
import com.ixnorix.android.request.PassengerUpdateRequest;
import com.ixnorix.android.request.ShareGetMoneyRequest;
import com.ixnorix.android.request.UpdateClientPushIdRequest;
import com.ixnorix.android.request.UserBindSdkInfoRequest;
import com.ixnorix.android.request.UserCenterBaseInfoRequest;
import com.ixnorix.android.request.UserFindPasswordRequest;
import com.ixnorix.android.request.UserLoginByCodeRequest;
import com.ixnorix.android.request.UserLoginBySmsSendCodeRequest;
import com.ixnorix.android.request.UserLoginForWebViewRequest;
import com.ixnorix.android.request.UserLoginRelationEmailRequest;
import com.ixnorix.android.request.UserLoginRelationPhoneRequest;
import com.ixnorix.android.request.UserLoginRelationSdkRequest;
import com.ixnorix.android.request.UserLoginRequest;
import com.ixnorix.android.request.UserLoginUnionEmailRequest;
import com.ixnorix.android.request.UserLoginUnionPhoneRequest;
import com.ixnorix.android.request.UserLoginUnionSdkRequest;
import com.ixnorix.android.request.UserLogoutRequest;
import com.ixnorix.android.request.UserModifyPasswordRequest;
import com.ixnorix.android.request.UserRegistRequest;
import com.ixnorix.android.request.UserRegistSendCodeRequest;
import com.ixnorix.android.request.UserRegistSmsRequest;
import com.ixnorix.android.request.UserRegisterAndLoginRequest;
import com.ixnorix.android.request.UserRequest;
import com.ixnorix.android.request.UserSetPasswordRequest;
import com.ixnorix.android.request.UserThirdLoginRequest;
import com.ixnorix.android.request.UserUpdateBirthdayRequest;
import com.ixnorix.android.request.UserUpdateEnNameRequest;
import com.ixnorix.android.request.UserUpdateNickNameRequest;
import com.ixnorix.android.request.UserUpdatePhoneFirstByThirdRequest;
import com.ixnorix.android.request.UserUpdatePhoneRequest;
import com.ixnorix.android.request.UserUpdatePhoneSendCodeRequest;
import com.ixnorix.android.request.UserUpdatePhoneValidateCodeRequest;
import com.ixnorix.android.request.UserUpdatePortraitRequest;
import com.ixnorix.android.request.UserUpdateSexRequest;
import com.ixnorix.android.request.UserUpdateZhNameRequest;
import com.ixnorix.android.request.UserValidateLoginRequest;
import com.ixnorix.android.request.VerifyCodeQuest;
import com.ixnorix.android.request.WinAccountRequest;
import com.ixnorix.android.request.WinApplyRequest;
import com.ixnorix.android.request.WinCheckRequest;
import com.ixnorix.android.utils.Setting;
import com.ixnorix.android.utils.AppUtils;

import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Each method sends one request through IxnorixSession, retries on any status other than 200, and
 * maps the final reply into a result object. The calling thread is blocked for the whole exchange,
 * including up to two one-second pauses. Exceptions thrown while parsing or mapping the reply are
 * caught and printed; those thrown by IxnorixSession.execute itself are not caught here. The class
 * holds no fields, so one instance can serve any number of callers.
 */
public class UserManageProvider {

	/**
	 * Sends user name, password and the push id held in Setting. On success it returns the parsed
	 * user entity, the transport's cookie headers and the whole reply body as text, so a caller
	 * gets the session data and the raw reply together in one result.
	 */
	public UserManageDataResult userLogin(Context mContext, String userName,
			String password) {
		UserManageDataResult result = new UserManageDataResult();
		UserLoginRequest request = new UserLoginRequest(mContext);
		// The push id is read once, when the call starts, and the same request object is reused
		// unchanged by every retry below.
		request.setData(userName, password, Setting.getPushId());
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		// i counts retries: with i++ < 2 the check sees 0 and then 1, so a reply that stays
		// non-200 is requested three times in all. Once a 200 arrives the && short-circuits, i++
		// is not evaluated and the loop ends.
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				// An interrupt ends this pause early; the exception is dropped and the loop goes
				// straight on to the next attempt.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			// ret is replaced by each new attempt, so only the last reply is ever examined below;
			// earlier failures leave no trace in the result.
			ret = IxnorixSession.execute(mContext, request);
		}

		// If parsing or any getter throws inside this block, the exception is printed and result
		// is returned with only the fields already set before the throw.
		try {
			// Only a 200 reply is parsed. Any other final code means the body is never read, and
			// the HttpReturn's code and error text become the result's error instead.
			if (ret.code == 200) {
				UserLoginRequest.UserLoginResponse res = new UserLoginRequest.UserLoginResponse(
						mContext);
				res.parseFrom(ret.bytes);
				// ret.time is passed to Date as milliseconds since the epoch and recorded as the
				// response's expiry date; every method in this class does this right after
				// parsing.
				res.setExpireDate(new Date(ret.time));

				// The server's own success flag, not the transport status, picks the branch: a 200
				// reply can still carry a business error code and message.
				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setUserInfo(res.getUserInfoEntity());
					// Cookie headers come from the transport reply, not from the parsed body, and
					// are handed on only when the login succeeds.
					result.setCookieHeaders(ret.cookieHeaders);
					// new String(bytes) decodes with the platform default charset, and the text
					// kept is the complete reply body, not just the user part.
					result.setUserInfoJsonStr(new String(ret.bytes));
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				// In this branch the error code is the one HttpReturn reports for the failed
				// exchange rather than a code from the server's reply body, so callers can meet
				// either kind in the same field.
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Logs in with a cookie string instead of credentials, then treats the reply exactly like
	 * userLogin, down to parsing it with UserLoginResponse, so both calls fill the same fields of
	 * the result.
	 */
	public UserManageDataResult userLoginWebView(Context mContext,String cookieStr) {
		UserManageDataResult result = new UserManageDataResult();
		UserLoginForWebViewRequest request = new UserLoginForWebViewRequest(mContext);
		// The push id from Setting travels with the cookie string, as it does with the password
		// login.
		request.setData(cookieStr, Setting.getPushId());
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				// This reply is read with the password-login response class, so parsing it depends
				// on that class's format.
				UserLoginRequest.UserLoginResponse res = new UserLoginRequest.UserLoginResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setUserInfo(res.getUserInfoEntity());
					result.setCookieHeaders(ret.cookieHeaders);
					result.setUserInfoJsonStr(new String(ret.bytes));
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 手机号码 + 手机验证码登录
	 * @param mContext
	 * @param phoneNumber 手机号码
	 * @param code 验证码
	 * @return
	 */
	public UserManageDataResult userLoginByPhoneAndCode(Context mContext, String phoneNumber, String code){
		// Fills the result exactly like userLogin: user entity, cookie headers and raw reply text
		// on success. Only the request class and its response class differ, so a caller can handle
		// both login paths alike.
		UserManageDataResult result = new UserManageDataResult();
		UserLoginByCodeRequest request = new UserLoginByCodeRequest(mContext);
		// Phone number and code go out with the Setting push id; no country code is sent here,
		// unlike userRegisterAndLogin.
		request.setData(phoneNumber, code, Setting.getPushId());
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				// The response class is the one nested in UserLoginByCodeRequest, so this reply's
				// format is tied to that request rather than to UserLoginResponse.
				UserLoginByCodeRequest.UserLoginByCodeResponse res = new UserLoginByCodeRequest.UserLoginByCodeResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setUserInfo(res.getUserInfoEntity());
					result.setCookieHeaders(ret.cookieHeaders);
					result.setUserInfoJsonStr(new String(ret.bytes));
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 手机号码 + 手机验证码注册并登录
	 * @param mContext
	 * @param countryCode 国家区号
	 * @param phoneNumber 手机号码
	 * @param code 验证码
	 * @return
	 */
	public UserManageDataResult userRegisterAndLogin(Context mContext, String countryCode, String phoneNumber, String code){
		// Sends country code, phone number and code with the Setting push id. On success it fills
		// user info, cookie headers and raw reply text just as the login calls do, so its result
		// can be used the same way.
		UserManageDataResult result = new UserManageDataResult();
		UserRegisterAndLoginRequest request = new UserRegisterAndLoginRequest(mContext);
		request.setData(countryCode, phoneNumber, code, Setting.getPushId());
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				// Parsed with the response class nested in UserRegisterAndLoginRequest; the
				// mapping into the result below matches the other login calls.
				UserRegisterAndLoginRequest.UserRegisterAndLoginResponse res = new UserRegisterAndLoginRequest.UserRegisterAndLoginResponse(mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setUserInfo(res.getUserInfoEntity());
					result.setCookieHeaders(ret.cookieHeaders);
					result.setUserInfoJsonStr(new String(ret.bytes));
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends only the user name and, on success, returns the response's check result; no cookies or
	 * user data are copied.
	 */
	public CheckUserResult checkUser(Context mContext,String userName){
		CheckUserResult result = new CheckUserResult();
		CheckUserRequest request = new CheckUserRequest(mContext);
		request.setData(userName);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				CheckUserRequest.CheckUserResponse res = new CheckUserRequest.CheckUserResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					// The value from getCheckResult is passed through unchanged; what it means is
					// decided by CheckUserResponse.
					result.setResult(res.getCheckResult());
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Forwards the caller's third-party identifiers. Unlike the other login calls, the push id
	 * comes from the clientPushId argument rather than from Setting. On success the result gets
	 * the user entity, cookie headers and raw reply text, as userLogin does.
	 */
	public UserManageDataResult userThirdLogin(Context mContext,String openId,
			int type,String token,String appKey, String appId,String clientPushId,String unionId) {
		UserManageDataResult result = new UserManageDataResult();
		UserThirdLoginRequest request = new UserThirdLoginRequest(mContext);
		// setData takes the seven values in the same order as this method's parameters, with
		// unionId last.
		request.setData(openId, type, token, appKey, appId, clientPushId,unionId);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserThirdLoginRequest.UserThirdLoginResponse res = new UserThirdLoginRequest.UserThirdLoginResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setUserInfo(res.getUserInfoEntity());
					result.setCookieHeaders(ret.cookieHeaders);
					result.setUserInfoJsonStr(new String(ret.bytes));
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends the same seven values as userThirdLogin through a different request. On success only
	 * cookie headers and the raw reply text are copied; no user entity is set, so userInfo on this
	 * result stays as the constructor left it.
	 */
	public UserManageDataResult userBindSdkInfo(Context mContext,String openId,
			int type,String token,String appKey, String appId,String clientPushId,String unionId) {
		UserManageDataResult result = new UserManageDataResult();
		UserBindSdkInfoRequest request = new UserBindSdkInfoRequest(mContext);
		request.setData(openId, type, token, appKey, appId, clientPushId,unionId);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				// The bind reply has its own response class; of it, only the success flag and
				// error fields are used below.
				UserBindSdkInfoRequest.UserBindSdkInfoResponse res = new UserBindSdkInfoRequest.UserBindSdkInfoResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setCookieHeaders(ret.cookieHeaders);
					result.setUserInfoJsonStr(new String(ret.bytes));
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sends a request with no arguments. After a 200 reply the cookie headers are stored whether
	 * or not the server reports success, so the caller gets them in both cases.
	 */
	public UserManageDataResult userLogout(Context mContext) {
		UserManageDataResult result = new UserManageDataResult();
		UserLogoutRequest request = new UserLogoutRequest(mContext);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserLogoutRequest.UserLogoutResponse res = new UserLogoutRequest.UserLogoutResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				result.setSuccess(res.isSuccess());
				// This copy sits outside the success check, unlike in the login methods, where
				// cookies are kept only on success.
				result.setCookieHeaders(ret.cookieHeaders);
				// Error fields are filled only when the server reports failure; a successful
				// logout leaves them untouched.
				if (!res.isSuccess()) {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Asks the server for the current login state. When AppUtils reports no network, no request is
	 * sent and the freshly built result is returned with nothing set by this method.
	 */
	public UserValidateLoginDataResult userValidateLogin(Context mContext) {
		UserValidateLoginDataResult result = new UserValidateLoginDataResult();
		UserValidateLoginRequest request = new UserValidateLoginRequest(mContext);
		// The network check happens once, before the first attempt; the retries below do not check
		// again.
		if(AppUtils.isNetworkAvailable(mContext)){
			HttpReturn ret = IxnorixSession.execute(mContext, request);
			int i = 0;
			while (ret.code != 200 && i++ < 2) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// Ignore
				}
				ret = IxnorixSession.execute(mContext, request);
			}

			try {
				if (ret.code == 200) {
					UserValidateLoginRequest.UserValidateLoginResponse res = new UserValidateLoginRequest.UserValidateLoginResponse(
							mContext);
					res.parseFrom(ret.bytes);
					res.setExpireDate(new Date(ret.time));
					result.setSuccess(res.isSuccess());
					// The login flag is copied whatever the success flag says, so on a failed
					// reply it holds whatever the response parsed.
					result.setLogin(res.isLogin());
					if (!res.isSuccess()) {
						result.setErrorCode(res.getErrorCode());
						result.setErrorMsg(res.getErrorMessage());
					}
				} else {
					result.setErrorCode(ret.getCode());
					result.setErrorMsg(ret.getErr());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Registers with an email address and password plus the Setting push id. A success returns
	 * only the server's message text, with no user entity or cookies.
	 */
	public EmailRegistDataResult userRegist(Context mContext, String email,
			String password) {
		EmailRegistDataResult result = new EmailRegistDataResult();
		UserRegistRequest request = new UserRegistRequest(mContext);
		request.setData(email, password,Setting.getPushId());
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserRegistRequest.UserRegistResponse res = new UserRegistRequest.UserRegistResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					// getMessage is the reply's message as the response class parsed it; it is
					// copied only on success, while failures fill the error fields instead.
					result.setMessage(res.getMessage());
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Phone registration with the code the caller supplies. The push id is the pushId argument,
	 * not Setting's. Success fills user info, cookie headers and raw reply text like a login.
	 */
	public UserManageDataResult userRegistSms(Context mContext,
			String phoneNum, String password, String validateCode,String phoneRegionCode,String pushId) {
		UserManageDataResult result = new UserManageDataResult();
		UserRegistSmsRequest request = new UserRegistSmsRequest(mContext);
		// The region code is passed first, ahead of the phone number, although this method takes
		// them the other way round; the phone calls further down reorder them the same way.
		request.setData(phoneRegionCode,phoneNum, password, validateCode,pushId);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}
		
		try {
			if (ret.code == 200) {
				UserRegistSmsRequest.UserRegistSmsResponse res = new UserRegistSmsRequest.UserRegistSmsResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				
				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setUserInfo(res.getUserInfoEntity());
					result.setCookieHeaders(ret.cookieHeaders);
					result.setUserInfoJsonStr(new String(ret.bytes));
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same registration as userRegistSms through the same request class, which takes the extra
	 * activityCode through a longer setData overload; the reply is handled identically.
	 */
	public UserManageDataResult userRegistSmsForActivity(Context mContext,
			String phoneNum, String password, String validateCode,String phoneRegionCode,String pushId,String activityCode) {
		UserManageDataResult result = new UserManageDataResult();
		UserRegistSmsRequest request = new UserRegistSmsRequest(mContext);
		// activityCode goes last, after the push id; the first five values are in the same order
		// as in userRegistSms.
		request.setData(phoneRegionCode,phoneNum, password, validateCode,pushId,activityCode);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}
		
		try {
			if (ret.code == 200) {
				UserRegistSmsRequest.UserRegistSmsResponse res = new UserRegistSmsRequest.UserRegistSmsResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				
				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setUserInfo(res.getUserInfoEntity());
					result.setCookieHeaders(ret.cookieHeaders);
					result.setUserInfoJsonStr(new String(ret.bytes));
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Asks for a code to be sent to a phone number; verifyCode travels with the region code and
	 * number. The result reports only success or the error, with no payload.
	 */
	public DataResult userRegistSmsSendCode(Context mContext,
			String phoneNum, String phoneRegionCode,String verifyCode) {
		DataResult result = new DataResult();
		UserRegistSendCodeRequest request = new UserRegistSendCodeRequest(mContext);
		// Region code first, then phone number, then verifyCode, which differs from this method's
		// parameter order.
		request.setData(phoneRegionCode,phoneNum,verifyCode);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserRegistSendCodeRequest.UserRegistSendCodeResponse res = new UserRegistSendCodeRequest.UserRegistSendCodeResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (!res.isSuccess()) {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Only the phone number is sent, with no region code or picture code; the result carries
	 * success or the error and nothing else.
	 */
	public DataResult userLoginSmsSendCode(Context mContext,
			String phoneNum) {
		DataResult result = new DataResult();
		UserLoginBySmsSendCodeRequest request = new UserLoginBySmsSendCodeRequest(mContext);
		request.setData(phoneNum);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserLoginBySmsSendCodeRequest.UserLoginBySmsSendCodeResponse res = new UserLoginBySmsSendCodeRequest.UserLoginBySmsSendCodeResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (!res.isSuccess()) {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends the phone number with the value typed for the picture code. The reply is parsed with
	 * UserRegistSendCodeResponse rather than a class of its own, and only success or the error
	 * reaches the caller.
	 */
	public DataResult userFindPswSendCode(Context mContext,
			String phoneNum,String imageValidateCodeInputValue) {
		DataResult result = new DataResult();
		FindPasswordSendCodeRequest request = new FindPasswordSendCodeRequest(mContext);
		request.setData(phoneNum,imageValidateCodeInputValue);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				// The response class belongs to UserRegistSendCodeRequest although the request
				// here is FindPasswordSendCodeRequest.
				UserRegistSendCodeRequest.UserRegistSendCodeResponse res = new UserRegistSendCodeRequest.UserRegistSendCodeResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (!res.isSuccess()) {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Submits phone number, new password and validation code in that order. The reply is again
	 * parsed with UserRegistSendCodeResponse, and only success or the error is returned.
	 */
	public DataResult userFindPswSubmit(Context mContext,String phoneNum,
			String newPsw, String validatecode) {
		DataResult result = new DataResult();
		FindPasswordByPhoneRequest request = new FindPasswordByPhoneRequest(mContext);
		request.setData(phoneNum,newPsw, validatecode);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserRegistSendCodeRequest.UserRegistSendCodeResponse res = new UserRegistSendCodeRequest.UserRegistSendCodeResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (!res.isSuccess()) {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends the old and the new password; the result carries only success or the error.
	 */
	public DataResult userModifyPassword(Context mContext,
			String oldPassword, String password) {
		DataResult result = new DataResult();
		UserModifyPasswordRequest request = new UserModifyPasswordRequest(mContext);

		// Old password first, then the new one, matching this method's parameter order.
		request.setData(oldPassword, password);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserModifyPasswordRequest.UserModifyPasswordResponse res = new UserModifyPasswordRequest.UserModifyPasswordResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (!res.isSuccess()) {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends a password together with a nick name in one request; success or the error is the only
	 * output.
	 */
	public DataResult userSetPassword(Context mContext,
			String password, String nickName) {
		DataResult result = new DataResult();
		UserSetPasswordRequest request = new UserSetPasswordRequest(mContext);

		request.setData(password, nickName);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserSetPasswordRequest.UserSetPasswordResponse res = new UserSetPasswordRequest.UserSetPasswordResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				
				result.setSuccess(res.isSuccess());
				if (!res.isSuccess()) {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Declared to return DataResult but builds a UserManageDataResult. A caller has to cast to
	 * reach the cookie headers and raw reply text that are set on success.
	 */
	public DataResult userFindPassword(Context mContext,String email) {
		UserManageDataResult result = new UserManageDataResult();
		UserFindPasswordRequest request = new UserFindPasswordRequest(mContext);
		request.setData(email);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserFindPasswordRequest.UserFindPasswordResponse res = new UserFindPasswordRequest.UserFindPasswordResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					// Cookies and reply text are copied on success, as in the login calls; no user
					// entity is parsed out of this reply.
					result.setCookieHeaders(ret.cookieHeaders);
					result.setUserInfoJsonStr(new String(ret.bytes));
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/********************************************** 注册相关 ******************************************************/
	public CountryCodeListDataResult getCountryCodeListResult(Context mContext) {
		// Fetches the whole country-code list in one request: setData takes no arguments, and on
		// success the result is marked finished with page and limit both zero, so the list is
		// treated as one complete page.
		CountryCodeListDataResult listDataResult = new CountryCodeListDataResult();
		CountryCodeListRequest request = new CountryCodeListRequest(mContext);
		request.setData();
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				CountryCodeListRequest.CountryCodeListResponse res = new CountryCodeListRequest.CountryCodeListResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				// Success is copied before the branch and again inside it with the same value; the
				// success branch adds the list, the finished flag and the zeroed paging.
				listDataResult.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					List<CountryCodeEntity> countryCodes =  res.getCountryCodes();
					listDataResult.setSuccess(res.isSuccess());
					// finished is set to true whatever the list's size, unlike the passenger list,
					// which derives it from limit.
					listDataResult.setFinished(true);
					listDataResult.setCountryCodeList(countryCodes);
					listDataResult.setLimit(0);
					listDataResult.setPage(0);
				} else {
					listDataResult.setErrorCode(res.getErrorCode());
					listDataResult.setErrorMsg(res.getErrorMessage());
				}
			} else {
				listDataResult.setErrorCode(ret.getCode());
				listDataResult.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listDataResult;
	}
	
	/**
	 * Returns a picture decoded from the reply, or null when the final status is not 200, the
	 * response reports failure, something throws, or the bytes cannot be decoded. There is no
	 * error code to read; null is the only failure signal.
	 */
	public Bitmap getVerifyCodeResult(Context mContext) {
		Bitmap bitmap = null;
		VerifyCodeQuest request = new VerifyCodeQuest(mContext);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				VerifyCodeQuest.VerifyCodeResponse res = new VerifyCodeQuest.VerifyCodeResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				if (res.isSuccess()) {
					// decodeByteArray reads the whole array from offset 0, and it returns null
					// rather than throwing when the bytes are not an image format it supports.
					bitmap = BitmapFactory.decodeByteArray(res.getBytes(), 0, res.getBytes().length);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/********************************************** 出行人相关 ******************************************************/
	public PassengerListDataResult getPassengerListResult(Context mContext, int page, int limit) {
		// Requests one page of passengers. page and limit go to the server as given, and limit
		// also decides whether the list counts as finished.
		PassengerListDataResult listDataResult = new PassengerListDataResult();
		PassengerListRequest request = new PassengerListRequest(mContext);
		request.setData(page, limit);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				PassengerListRequest.PassengerListResponse res = new PassengerListRequest.PassengerListResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				listDataResult.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					List<PassengerEntity> passengers = res.getPassengers();
					listDataResult.setSuccess(res.isSuccess());
					// A page shorter than limit marks the end: with limit 20, a reply of 7
					// passengers gives finished true, while exactly 20 gives false, so the caller
					// asks again even if the next page turns out empty. A limit of 0 never marks
					// the list finished.
					listDataResult.setFinished(passengers.size() < limit);
					listDataResult.setPassengerList(passengers);
					// The result's page and limit are reset to 0 rather than echoing the request
					// values, so callers have to track paging themselves.
					listDataResult.setLimit(0);
					listDataResult.setPage(0);
				} else {
					listDataResult.setErrorCode(res.getErrorCode());
					listDataResult.setErrorMsg(res.getErrorMessage());
				}
			} else {
				listDataResult.setErrorCode(ret.getCode());
				listDataResult.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listDataResult;
	}
	
	/**
	 * Sends the passenger entity as the request data. It returns a UserManageDataResult typed as
	 * DataResult, holding cookie headers and the raw reply text on success. No updated passenger
	 * entity is parsed out of the reply.
	 */
	public DataResult passengerUpdate(Context mContext, PassengerEntity passenger) {
		UserManageDataResult result = new UserManageDataResult();
		PassengerUpdateRequest request = new PassengerUpdateRequest(mContext);
		request.setData(passenger);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				PassengerUpdateRequest.PassengerUpdateResponse res = new PassengerUpdateRequest.PassengerUpdateResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					// The raw reply is stored in the field named userInfoJsonStr even though this
					// reply concerns a passenger; any data the server returns is reachable only
					// through that text.
					result.setCookieHeaders(ret.cookieHeaders);
					result.setUserInfoJsonStr(new String(ret.bytes));
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same flow as passengerUpdate with the add request. Anything the server returns about the new
	 * passenger is reachable only through the raw reply text kept on success.
	 */
	public DataResult passengerAdd(Context mContext, PassengerEntity passenger) {
		UserManageDataResult result = new UserManageDataResult();
		PassengerAddRequest request = new PassengerAddRequest(mContext);
		request.setData(passenger);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				PassengerAddRequest.PassengerAddResponse res = new PassengerAddRequest.PassengerAddResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setCookieHeaders(ret.cookieHeaders);
					result.setUserInfoJsonStr(new String(ret.bytes));
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same flow as passengerUpdate with the delete request. The whole passenger entity is handed
	 * to setData, not just an identifier, and success keeps cookies and raw reply text.
	 */
	public DataResult passengerDelete(Context mContext, PassengerEntity passenger) {
		UserManageDataResult result = new UserManageDataResult();
		PassengerDeleteRequest request = new PassengerDeleteRequest(mContext);
		request.setData(passenger);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				PassengerDeleteRequest.PassengerDeleteResponse res = new PassengerDeleteRequest.PassengerDeleteResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				
				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setCookieHeaders(ret.cookieHeaders);
					result.setUserInfoJsonStr(new String(ret.bytes));
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
	/**
	 * Sends the current Setting push id to the server. The reply is parsed with UserLoginResponse,
	 * of which only the success flag and error fields are used.
	 */
	public DataResult updateClientPushId(Context mContext) {
		DataResult result = new DataResult();
		UpdateClientPushIdRequest request = new UpdateClientPushIdRequest(mContext);
		// The push id is read when the call starts, so a value saved in Setting after this point
		// is not sent by this call.
		request.setData(Setting.getPushId());
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}
		try {
			if (ret.code == 200) {
				UserLoginRequest.UserLoginResponse res = new UserLoginRequest.UserLoginResponse(mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				result.setSuccess(res.isSuccess());
				if (!res.isSuccess()) {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/********************************************** 中奖相关 ******************************************************/
	public WinCheckDataResult getWinCheckResult(Context mContext) {
		// On success the result built here is thrown away and the object parsed from the reply is
		// returned instead, so which instance the caller receives depends on the outcome.
		WinCheckDataResult dataResult = new WinCheckDataResult();
		WinCheckRequest request = new WinCheckRequest(mContext);
		request.setData();
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				WinCheckRequest.WinCheckResponse res = new WinCheckRequest.WinCheckResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				if (res.isSuccess()) {
					// Whatever fields the parsed object already holds reach the caller as they
					// are; none of them are copied here one by one.
					dataResult = res.getWinCheckDataResult();
				} else {
					dataResult.setErrorCode(res.getErrorCode());
					dataResult.setErrorMsg(res.getErrorMessage());
				}
				// Success is set after the branch, so it lands on whichever object dataResult now
				// points to: the parsed one on success, the local one on failure.
				dataResult.setSuccess(res.isSuccess());
			} else {
				dataResult.setErrorCode(ret.getCode());
				dataResult.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataResult;
	}
	
	/**
	 * Passes the dateParam flag straight to the request and, on success, returns the account list
	 * parsed from the reply.
	 */
	public WinAccountDataResult getWinAccountsResult(Context mContext, boolean dateParam) {
		WinAccountDataResult dataResult = new WinAccountDataResult();
		WinAccountRequest request = new WinAccountRequest(mContext);
		request.setData(dateParam);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				WinAccountRequest.WinAccountResponse res = new WinAccountRequest.WinAccountResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				// As in the list methods, success is copied before the branch and again inside it
				// with the same value.
				dataResult.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					dataResult.setSuccess(res.isSuccess());
					dataResult.setAccounts(res.getAccounts());
				} else {
					dataResult.setErrorCode(res.getErrorCode());
					dataResult.setErrorMsg(res.getErrorMessage());
				}
			} else {
				dataResult.setErrorCode(ret.getCode());
				dataResult.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataResult;
	}
	
	/**
	 * Hands the caller's list of NameValuePair to the request unchanged. On success it returns the
	 * server's result message, otherwise the error fields.
	 */
	public WinApplyDataResult winApplyAccountResult(Context mContext, List<NameValuePair> post) {
		WinApplyDataResult dataResult = new WinApplyDataResult();
		WinApplyRequest request = new WinApplyRequest(mContext);
		request.setData(post);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				WinApplyRequest.WinApplyResponse res = new WinApplyRequest.WinApplyResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				dataResult.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					dataResult.setSuccess(res.isSuccess());
					// The message is copied only on success; on failure the result field keeps
					// whatever the constructor set.
					dataResult.setResult(res.getResultMessage());
				} else {
					dataResult.setErrorCode(res.getErrorCode());
					dataResult.setErrorMsg(res.getErrorMessage());
				}
			} else {
				dataResult.setErrorCode(ret.getCode());
				dataResult.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataResult;
	}
	
	/**
	 * Fetches the current user with no arguments. Success sets the user entity on the result and
	 * writes nothing to Setting, unlike getUserCenterBaseInfo.
	 */
	public UserDataResult getUser(Context mContext) {
		UserDataResult result = new UserDataResult();
		UserRequest request = new UserRequest(mContext);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}
		
		try {
			if (ret.code == 200) {
				UserRequest.UserResponse res = new UserRequest.UserResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				
				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setUser(res.getUserInfoEntity());
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends the new nick name; only success or the error comes back, so a caller that shows the
	 * name has to update its own copy.
	 */
	public DataResult userUpdateNickName(Context mContext,String nickName){
		DataResult dataResult = new DataResult();
		UserUpdateNickNameRequest request = new UserUpdateNickNameRequest(mContext);
		request.setData(nickName);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserUpdateNickNameRequest.UserUpdateNickNameResponse res = new UserUpdateNickNameRequest.UserUpdateNickNameResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				dataResult.setSuccess(res.isSuccess());
				if (!res.isSuccess()) {
					dataResult.setErrorCode(res.getErrorCode());
					dataResult.setErrorMsg(res.getErrorMessage());
				}
			} else {
				dataResult.setErrorCode(ret.getCode());
				dataResult.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataResult;
	}
	
	/**
	 * Asks for a code for a phone number that is to replace the current one. Region code goes
	 * first in setData, and the result carries only success or the error.
	 */
	public DataResult userUpdatePhoneSendCode(Context mContext,String phoneNum,String phoneRegionCode) {
		DataResult result = new DataResult();
		UserUpdatePhoneSendCodeRequest request = new UserUpdatePhoneSendCodeRequest(mContext);
		request.setData(phoneRegionCode,phoneNum);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserUpdatePhoneSendCodeRequest.UserUpdatePhoneSendCodeResponse res = new UserUpdatePhoneSendCodeRequest.UserUpdatePhoneSendCodeResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (!res.isSuccess()) {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends region code, new number and the code received for it. Only success or the error comes
	 * back, with no updated user data.
	 */
	public DataResult userUpdatePhoneNum(Context mContext,String phoneNum, String phoneRegionCode,
			String validateCode) {
		DataResult result = new DataResult();
		UserUpdatePhoneRequest request = new UserUpdatePhoneRequest(mContext);
		request.setData(phoneRegionCode,phoneNum,validateCode);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserUpdatePhoneRequest.UserUpdatePhoneResponse res = new UserUpdatePhoneRequest.UserUpdatePhoneResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (!res.isSuccess()) {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends the new phone number, its code and both password fields. pwd and confirmPwd are passed
	 * on without being compared here.
	 */
	public DataResult userUpdatePhoneNumFirstByThird(Context mContext,String phoneNum, String phoneRegionCode,
			String validateCode,String pwd,String confirmPwd) {
		DataResult result = new DataResult();
		UserUpdatePhoneFirstByThirdRequest request = new UserUpdatePhoneFirstByThirdRequest(mContext);
		// Order sent: region code, phone number, validation code, password, confirmation.
		request.setData(phoneRegionCode,phoneNum,validateCode,pwd,confirmPwd);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserUpdatePhoneFirstByThirdRequest.UserUpdatePhoneFirstByThirdResponse res = new UserUpdatePhoneFirstByThirdRequest.UserUpdatePhoneFirstByThirdResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				
				result.setSuccess(res.isSuccess());
				if (!res.isSuccess()) {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends the name given as zhName; success or the error is the only output.
	 */
	public DataResult userUpdateZhName(Context mContext, String zhName) {
		DataResult result = new DataResult();
		UserUpdateZhNameRequest request = new UserUpdateZhNameRequest(mContext);
		request.setData(zhName);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserUpdateZhNameRequest.UserUpdateZhNameResponse res = new UserUpdateZhNameRequest.UserUpdateZhNameResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (!res.isSuccess()) {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends family name and then given name, in the same order as the parameters; the result
	 * carries only success or the error.
	 */
	public DataResult userUpdateEnName(Context mContext, String familyName, String givenName) {
		DataResult result = new DataResult();
		UserUpdateEnNameRequest request = new UserUpdateEnNameRequest(mContext);
		request.setData(familyName, givenName);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserUpdateEnNameRequest.UserUpdateEnNameResponse res = new UserUpdateEnNameRequest.UserUpdateEnNameResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				
				result.setSuccess(res.isSuccess());
				if (!res.isSuccess()) {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends the caller's last message read time and returns the base info entity. As a side effect
	 * it saves the user info embedded in that entity into Setting.
	 */
	public UserCenterBaseInfoDataResult getUserCenterBaseInfo(Context mContext, String lastMsgReadTime) {
		UserCenterBaseInfoDataResult result = new UserCenterBaseInfoDataResult();
		UserCenterBaseInfoRequest request = new UserCenterBaseInfoRequest(mContext);
		request.setData(lastMsgReadTime);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}
		
		try {
			if (ret.code == 200) {
				UserCenterBaseInfoRequest.UserCenterBaseInfoResponse res = new UserCenterBaseInfoRequest.UserCenterBaseInfoResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				
				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					// The entity is stored on the result before the check below, so a null entity
					// still reaches the caller but nothing is saved.
					result.setUserCenterBaseInfo(res.getUserCenterBaseInfoEntity());
					if(res.getUserCenterBaseInfoEntity()!=null){
						// Setting is updated whenever the entity is present, so other code reading
						// user info from Setting sees the latest reply after this call.
						Setting.saveUserInfo(res.getUserCenterBaseInfoEntity().getUserInfo());
					}
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Fetches share data with no arguments and returns the share entity on success.
	 */
	public AppShareDataResult getAppShare(Context mContext) {
		AppShareDataResult result = new AppShareDataResult();
		AppShareRequest request = new AppShareRequest(mContext);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}
		
		try {
			if (ret.code == 200) {
				AppShareRequest.AppShareResponse res = new AppShareRequest.AppShareResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				
				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					// Only the share entity is copied; cookies and raw reply text are not kept for
					// this call.
					result.setShareEntity(res.getShareEntity());
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same flow as getAppShare through ShareGetMoneyRequest, whose nested response class is
	 * AppShareGetMoneyResponse; the share entity is copied on success.
	 */
	public AppShareWithMoneyDataResult getAppShareWithMoney(Context mContext) {
		AppShareWithMoneyDataResult result = new AppShareWithMoneyDataResult();
		ShareGetMoneyRequest request = new ShareGetMoneyRequest(mContext);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}
		
		try {
			if (ret.code == 200) {
				ShareGetMoneyRequest.AppShareGetMoneyResponse res = new ShareGetMoneyRequest.AppShareGetMoneyResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				
				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setShareEntity(res.getShareEntity());
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	
	/**
	 * Sends the value exactly as given as a string; success or the error is the only output.
	 */
	public DataResult userUpdateSex(Context mContext, String sex) {
		DataResult result = new DataResult();
		UserUpdateSexRequest request = new UserUpdateSexRequest(mContext);
		request.setData(sex);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserUpdateSexRequest.UserUpdateSexResponse res = new UserUpdateSexRequest.UserUpdateSexResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				result.setSuccess(res.isSuccess());
				if (!res.isSuccess()) {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The birthday is sent as the caller's string, in whatever format the caller built; nothing
	 * here parses or checks it.
	 */
	public DataResult userUpdateBirthday(Context mContext, String birthday) {
		DataResult result = new DataResult();
		UserUpdateBirthdayRequest request = new UserUpdateBirthdayRequest(mContext);
		request.setData(birthday);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserUpdateBirthdayRequest.UserUpdateBirthdayResponse res = new UserUpdateBirthdayRequest.UserUpdateBirthdayResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				result.setSuccess(res.isSuccess());
				if (!res.isSuccess()) {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends portrait and type together; how they are encoded is up to UserUpdatePortraitRequest,
	 * and the result carries only success or the error.
	 */
	public DataResult userUpdatePortrait(Context mContext, String portrait,int type){
		DataResult result = new DataResult();
		UserUpdatePortraitRequest request = new UserUpdatePortraitRequest(mContext);
		request.setData(portrait,type);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserUpdatePortraitRequest.UserUpdatePortraitResponse res = new UserUpdatePortraitRequest.UserUpdatePortraitResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				result.setSuccess(res.isSuccess());
				if (!res.isSuccess()) {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Sends region code, phone number and code in that order; only success or the error comes
	 * back, with no further data.
	 */
	public DataResult userUpdatePhoneValidateCode(Context mContext,String phoneNum,String phoneRegionCode, String validateCode) {
		DataResult result = new DataResult();
		UserUpdatePhoneValidateCodeRequest request = new UserUpdatePhoneValidateCodeRequest(mContext);
		request.setData(phoneRegionCode,phoneNum,validateCode);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserUpdatePhoneValidateCodeRequest.UserUpdatePhoneValidateCodeResponse res = new UserUpdatePhoneValidateCodeRequest.UserUpdatePhoneValidateCodeResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));
				
				result.setSuccess(res.isSuccess());
				if (!res.isSuccess()) {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 关联手机号-第三方sdk登录
	 * @param mContext
	 * @param phoneRegionCode
	 * @param phone
	 * @param code
	 * @return
	 */
	public UserManageDataResult userLoginRelationPhone(Context mContext,String phoneRegionCode, String phone,String code){
		// Sends region code, phone number and code. On success only the user info from getUserInfo
		// is copied: no cookie headers or raw reply text, unlike userLogin.
		UserManageDataResult result = new UserManageDataResult();
		UserLoginRelationPhoneRequest request = new UserLoginRelationPhoneRequest(mContext);
		request.setData(phoneRegionCode, phone, code);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserLoginRelationPhoneRequest.UserLoginRelationPhoneResponse res = new UserLoginRelationPhoneRequest.UserLoginRelationPhoneResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					// getUserInfo is used here, while the email and sdk relation calls use
					// getUserInfoEntity; each response class supplies its own getter.
					result.setUserInfo(res.getUserInfo()); 
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 手机号联合登录
	 * @param mContext
	 * @param phone
	 * @return
	 */
	public UserManageDataResult userLoginUnionPhone(Context mContext,String phone){
		// Only the phone number is sent; on success the user info from getUserInfo is copied, and
		// no cookies are kept.
		UserManageDataResult result = new UserManageDataResult();
		UserLoginUnionPhoneRequest request = new UserLoginUnionPhoneRequest(mContext);
		request.setData(phone);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserLoginUnionPhoneRequest.UserLoginUnionPhoneResponse res = new UserLoginUnionPhoneRequest.UserLoginUnionPhoneResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setUserInfo(res.getUserInfo()); 
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 关联邮箱登录
	 * @param mContext
	 * @param email
	 * @return
	 */
	public UserManageDataResult userLoginRelationEmail(Context mContext,String email){
		// Sends only the email address; on success the user info comes from getUserInfoEntity, and
		// no cookie headers are stored.
		UserManageDataResult result = new UserManageDataResult();
		UserLoginRelationEmailRequest request = new UserLoginRelationEmailRequest(mContext);
		request.setData(email);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserLoginRelationEmailRequest.UserLoginRelationEmailResponse res = new UserLoginRelationEmailRequest.UserLoginRelationEmailResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setUserInfo(res.getUserInfoEntity()); 
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 邮箱联合登录
	 */
	public UserManageDataResult userLoginUnionEmail(Context mContext,String email){
		// Only the email address is sent; on success getUserInfo supplies the user info, and
		// nothing else is copied.
		UserManageDataResult result = new UserManageDataResult();
		UserLoginUnionEmailRequest request = new UserLoginUnionEmailRequest(mContext);
		request.setData(email);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserLoginUnionEmailRequest.UserLoginUnionEmailResponse res = new UserLoginUnionEmailRequest.UserLoginUnionEmailResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setUserInfo(res.getUserInfo()); 
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 关联第三方sdk登录
	 * @param mContext
	 * @param openId
	 * @param type
	 * @param token
	 * @param appKey
	 * @param appId
	 * @param unionId
	 * @return
	 */
	public UserManageDataResult userLoginRelationSdk(Context mContext,String openId,int type,
            String token,String appKey, String appId,String unionId){
		// Sends six sdk values without any push id, unlike userThirdLogin and userBindSdkInfo. On
		// success only the user info from getUserInfoEntity is copied.
		UserManageDataResult result = new UserManageDataResult();
		UserLoginRelationSdkRequest request = new UserLoginRelationSdkRequest(mContext);
		// Same order as the parameters: openId, type, token, appKey, appId, unionId.
		request.setData(openId, type, token, appKey, appId, unionId);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserLoginRelationSdkRequest.UserLoginRelationSdkResponse res = new UserLoginRelationSdkRequest.UserLoginRelationSdkResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setUserInfo(res.getUserInfoEntity()); 
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 第三方sdk联合登录
	 * @param mContext
	 * @param openId
	 * @param type
	 * @param unionId
	 * @return
	 */
	public UserManageDataResult userLoginUnionSdk(Context mContext,String openId,int type,String unionId){
		// Sends only openId, type and unionId, with no token or app keys. On success the user info
		// from getUserInfo is copied, and the error fields are filled otherwise.
		UserManageDataResult result = new UserManageDataResult();
		UserLoginUnionSdkRequest request = new UserLoginUnionSdkRequest(mContext);
		request.setData(openId, type, unionId);
		HttpReturn ret = IxnorixSession.execute(mContext, request);
		int i = 0;
		while (ret.code != 200 && i++ < 2) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// Ignore
			}
			ret = IxnorixSession.execute(mContext, request);
		}

		try {
			if (ret.code == 200) {
				UserLoginUnionSdkRequest.UserLoginUnionSdkResponse res = new UserLoginUnionSdkRequest.UserLoginUnionSdkResponse(
						mContext);
				res.parseFrom(ret.bytes);
				res.setExpireDate(new Date(ret.time));

				result.setSuccess(res.isSuccess());
				if (res.isSuccess()) {
					result.setUserInfo(res.getUserInfo()); 
				} else {
					result.setErrorCode(res.getErrorCode());
					result.setErrorMsg(res.getErrorMessage());
				}
			} else {
				result.setErrorCode(ret.getCode());
				result.setErrorMsg(ret.getErr());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
