/*
 * Static entry points that open the login, registration, password and phone-binding screens, each
 * handing its listener to the target activity through a static setter before starting it. Logout
 * works in two stages. First it clears the login flag, broadcasts LoginMessage, reports success to
 * the listener at once and logs out of Tracer and Ntalker. Then it posts a task to the business
 * handler that calls the server logout and afterwards wipes the WebView cookies and the app cookie
 * store. LogoutTask reads the context that logout stores in a static field, so it relies on logout
 * having run first.
 */
package com.ixnorix.android.authen;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.xiaoneng.uiapi.Ntalker;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.UserLoginActivity;
import com.ixnorix.android.activities.UserLoginByEmailActivity;
import com.ixnorix.android.activities.UserMergePhoneActivity;
import com.ixnorix.android.activities.UserPhoneNumberRegistActivity;
import com.ixnorix.android.activities.UserPhoneNumberRegistActivityForActivity;
import com.ixnorix.android.activities.UserRegistActivity;
import com.ixnorix.android.activities.UserSetPswActivity;
import com.ixnorix.android.activities.fragment.OrderListFragment;
import com.ixnorix.android.phone.provider.UserManageProvider;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.Setting;
import com.ixnorix.android.utils.Tracer;
import com.growingio.android.sdk.collection.GrowingIO;

public class AuthenService {
    /**
     * Written only by logout and read by LogoutTask in both its background and post-execute steps;
     * it holds the context from the most recent logout call.
     */
    private static Context mContext;
    /**
     * Replaced on each logout call.
     */
    private static OnAuthenListener logoutListener;
    /**
     * Action of the broadcast sent on logout; receivers must register for this exact string.
     */
    public static String LoginMessage = "login_message";

    /**
     * pendingReload is set before launching so the order list reloads after this login.
     */
    public static void login(Context context, OnAuthenListener listener) {
        OrderListFragment.pendingReload = true;
        Intent intent = new Intent(context, UserLoginActivity.class);
        // The listener reaches the activity through a static setter, not through the intent, and
        // is set before startActivity.
        UserLoginActivity.setListener(listener);
        context.startActivity(intent);
    }

    public static void login(Context context, OnAuthenListener listener, String title) {
        OrderListFragment.pendingReload = true;
        Intent intent = new Intent(context, UserLoginActivity.class);
        UserLoginActivity.setListener(listener);
        // The title travels under "source" as a String, while loginBindPhone stores an int under
        // the same key.
        intent.putExtra("source", title);
        context.startActivity(intent);
    }

    public static void loginByEmail(Context context, OnAuthenListener listener) {
        Intent intent = new Intent(context, UserLoginByEmailActivity.class);
        UserLoginByEmailActivity.setListener(listener);
        context.startActivity(intent);
    }

    public static void setPassword(Context context, OnAuthenListener listener) {
        Intent intent = new Intent(context, UserSetPswActivity.class);
        UserSetPswActivity.setListener(listener);
        context.startActivity(intent);
    }

    public static void loginBindPhone(Context context, OnAuthenListener listener, String rightText, int source) {
        Intent intent = new Intent(context, UserMergePhoneActivity.class);
        UserMergePhoneActivity.setListener(listener);
        intent.putExtra("rightText", rightText);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public static void regist(Context context, OnAuthenListener listener) {
        Intent intent = new Intent(context, UserPhoneNumberRegistActivity.class);
        UserPhoneNumberRegistActivity.setListener(listener);
        context.startActivity(intent);
    }

    public static void registForActivity(Context context, OnAuthenListener listener) {
        Intent intent = new Intent(context, UserPhoneNumberRegistActivityForActivity.class);
        UserPhoneNumberRegistActivityForActivity.setListener(listener);
        context.startActivity(intent);
    }

    public static void registForEmail(Context context, OnAuthenListener listener) {
        Intent intent = new Intent(context, UserRegistActivity.class);
        UserRegistActivity.setListener(listener);
        context.startActivity(intent);
    }

    public static void logout(Context context, OnAuthenListener listener) {
        mContext = context;
        // The flag is cleared before the broadcast, so a receiver that checks Setting when the
        // broadcast arrives already sees the logged-out state.
        Setting.putLogin(false);
        mContext.sendBroadcast(new Intent(LoginMessage));
        logoutListener = listener;
        if (logoutListener != null) {
            // The listener is told success with an empty message before the server logout runs,
            // and the result of LogoutTask never reaches it.
            logoutListener.onFinished(true, "");
        }
        Tracer.logout();
        Ntalker.getBaseInstance().logout();
        // Only the network logout and the analytics user reset are deferred to the business
        // handler.
        AppGlobals.getBusinessHandler().post(new Runnable() {
            @Override
            public void run() {
                new LogoutTask().execute("");
                GrowingIO.getInstance().setCS1("uesr_id", null);
            }
        });
    }

    public interface OnAuthenListener extends LoginLauncher.LogoutListener {
        public void onFinished(boolean success, String message);
    }

    protected static class LogoutTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            UserManageProvider provider = new UserManageProvider();
            // Only the success flag comes back, and onPostExecute clears cookies whether it is
            // true or false.
            return provider.userLogout(mContext).isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // createInstance must come before CookieSyncManager.getInstance, which throws if no
            // instance exists yet.
            CookieSyncManager.createInstance(mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            // The app's own cookie store is cleared too, so requests made outside WebView also
            // drop the session.
            AppGlobals.getCookieStore().clear();

            super.onPostExecute(result);
        }
    }

}
