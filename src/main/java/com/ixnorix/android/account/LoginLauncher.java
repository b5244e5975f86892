/*
 * Static entry points for the account screens and for logout. Each screen method passes the
 * listener to the target activity class through its static setter and starts that activity, so the
 * listener travels outside the Intent. logout stores the context and callback in static fields,
 * clears the login flag, broadcasts loginAction and reports success to the callback at once. It
 * then posts a LogoutRunnable whose LogoutTask calls the server in the background and clears
 * cookies afterwards. The task reads appContext, so logout must have run first.
 */
package com.ixnorix.android.account;

import android.content.Context;
import android.content.Intent;

import cn.xiaoneng.uiapi.Ntalker;

import com.ixnorix.android.activities.UserLoginActivity;
import com.ixnorix.android.activities.UserMergePhoneActivity;
import com.ixnorix.android.activities.UserPhoneNumberRegistActivity;
import com.ixnorix.android.activities.UserPhoneNumberRegistActivityForActivity;
import com.ixnorix.android.activities.UserRegistActivity;
import com.ixnorix.android.activities.UserSetPswActivity;
import com.ixnorix.android.activities.fragment.OrderListFragment;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

public class LoginLauncher {
    private static Context appContext;
    private static LogoutListener logoutCallback;
    /**
     * Broadcast action sent on logout; it is public and not final, so any code can change it.
     */
    public static String loginAction = "login_message";

    // Tells the server about the logout, then clears the stored cookies.
    protected static class LogoutTask extends IxnorixAsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            return requestLogout((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            clearSession((Boolean) result);
        }

        protected Boolean requestLogout(String... params) {
            return Boolean.valueOf(new UserProvider().userLogout(LoginLauncher.appContext).isSuccess());
        }

        /**
         * Runs for a true or a false result, so local cookies are cleared even when the server
         * call failed; createInstance comes before getInstance so that the sync manager exists.
         */
        protected void clearSession(Boolean result) {
            CookieSyncManager.createInstance(LoginLauncher.appContext);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            AppGlobals.getCookieStore().clear();
            super.onPostExecute(result);
        }
    }

    public interface LogoutListener {
        void onFinished(boolean success, String message);
    }

    public static void login(Context context, LogoutListener listener) {
        // Only the two login methods set this flag; the registration and password methods leave it
        // alone.
        OrderListFragment.pendingReload = true;
        Intent intent = new Intent(context, UserLoginActivity.class);
        UserLoginActivity.setListener(listener);
        context.startActivity(intent);
    }

    public static void login(Context context, LogoutListener listener, String source) {
        OrderListFragment.pendingReload = true;
        Intent intent = new Intent(context, UserLoginActivity.class);
        UserLoginActivity.setListener(listener);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void setPassword(Context context, LogoutListener listener) {
        Intent intent = new Intent(context, UserSetPswActivity.class);
        UserSetPswActivity.setListener(listener);
        context.startActivity(intent);
    }

    public static void loginBindPhone(Context context, LogoutListener listener, String rightName, int source) {
        Intent intent = new Intent(context, UserMergePhoneActivity.class);
        UserMergePhoneActivity.setListener(listener);
        intent.putExtra("rightText", rightName);
        // Uses the same "source" key as login, which sends a String; here it is an int, so the
        // receiving screen must read it with the matching getter.
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void regist(Context context, LogoutListener listener) {
        Intent intent = new Intent(context, UserPhoneNumberRegistActivity.class);
        UserPhoneNumberRegistActivity.setListener(listener);
        context.startActivity(intent);
    }

    public static void registForActivity(Context context, LogoutListener listener) {
        Intent intent = new Intent(context, UserPhoneNumberRegistActivityForActivity.class);
        UserPhoneNumberRegistActivityForActivity.setListener(listener);
        context.startActivity(intent);
    }

    public static void registForEmail(Context context, LogoutListener listener) {
        Intent intent = new Intent(context, UserRegistActivity.class);
        UserRegistActivity.setListener(listener);
        context.startActivity(intent);
    }

    public static void logout(Context context, LogoutListener callback) {
        appContext = context;
        // Login state is cleared locally first, whatever the server later answers.
        AppPrefs.putLogin(false);
        appContext.sendBroadcast(new Intent(loginAction));
        logoutCallback = callback;
        if (logoutCallback != null) {
            // Reports success with an empty message before the server has been contacted.
            logoutCallback.onFinished(true, "");
        }
        AnalyticsEvents.logout();
        Ntalker.getBaseInstance().logout();
        // The server call and cookie clearing run later through the business handler, not within
        // this call.
        AppGlobals.getBusinessHandler().post(new LogoutRunnable());
    }
}
