/*
 * Registers and logs in a user in one background call, then records the outcome on the main
 * thread. regiserAndLoginUser stores the account, name, password and callback in fields and starts
 * a RegisterTask. The task's background step reads those fields and stores the provider's response
 * in the shared result field. handleResult then reads that response back, saves the login state in
 * AppPrefs and reports to the callback. All calls on one instance share these fields.
 */
package com.ixnorix.android.account2;

import android.content.Context;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.result.UserManageDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;
import com.tp.util.StringUtils;

public class UserRegistrar {

    private String userName;
    // 密码
    private String password;

    private String account;

    private String message;

    private UserManageDataResult result;

    private Context context;

    private RegisterCallback callback;

    public UserRegistrar(Context ctx) {
        this.context = ctx;
    }

    public void regiserAndLoginUser(String account, String userName, String password, RegisterCallback callback) {
        this.callback = callback;
        this.userName = userName;
        this.password = password;
        this.account = account;

        RegisterTask task = new RegisterTask();
        // The array element is never read, because registerAndLogin takes its inputs from the
        // outer fields rather than from params.
        task.execute(new String[]{""});
    }

    protected class RegisterTask extends IxnorixAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return registerAndLogin((String[]) params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Boolean) result);
        }

        protected Boolean registerAndLogin(String... params) {
            UserProvider provider = new UserProvider();
            // Stores the whole response in the outer result field so handleResult can later read
            // the user info and error message; a null response here would make isSuccess throw.
            result = provider.userRegisterAndLogin(context, account, userName, password);
            return result.isSuccess();
        }

        /**
         * The Boolean parameter shadows the outer result field, so the provider response is
         * reached as UserRegistrar.this.result. Any exception is logged and swallowed, and in that
         * case the callback may never be called.
         */
        protected void handleResult(Boolean result) {
            try {
                if (result) {
                    AppPrefs.saveUserInfo(UserRegistrar.this.result.getUserInfo());
                    AppPrefs.putLogin(true);
                    AppPrefs.putUploadedPushId(AppPrefs.getPushId());
                    // The user name is saved only for user type 0 or 4; every other type clears it
                    // to an empty string.
                    if (UserRegistrar.this.result.getUserInfo().getType() == 0 || UserRegistrar.this.result.getUserInfo().getType() == 4) {
                        AppPrefs.saveUserName(userName);
                    } else {
                        AppPrefs.saveUserName("");
                    }
                    message = context.getResources().getString(R.string.login_success);
                    AnalyticsEvents.login(result, message);
                } else {
                    message = UserRegistrar.this.result.getErrorMsg();
                    // A null or empty server message is replaced by a fixed fallback text, so the
                    // callback always gets something to show.
                    if (StringUtils.isEmpty(message)) {
                        message = "验证失败";
                    }
                    AnalyticsEvents.login(result, message);
                }

                if (callback != null) {
                    // Defaults to "1" when the response carries no user info.
                    String isNewUser = "1";
                    if (UserRegistrar.this.result.getUserInfo() != null) {
                        isNewUser = UserRegistrar.this.result.getUserInfo().getIsNewUser();
                    }
                    callback.onRegisterAndLoginResult(result, isNewUser, message);
                }
            } catch (Exception e) {
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }

            // Runs after the callback and outside the try, so the base post-execute step still
            // runs when handling threw.
            super.onPostExecute(result);
        }
    }

    public interface RegisterCallback {
        public void onRegisterAndLoginResult(boolean success, String isNewUser, String message);
    }
}
