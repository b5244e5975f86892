/*
 * Adds, removes and checks the favorite state of one product, and reports the outcomes through a
 * FavoriteCallback. Each request runs as a FavoriteTask: the background step writes the shared
 * fields action, result and validateResult, and handleResult reads them to choose toasts and
 * callbacks. The busy flag allows one task at a time. clickFavorite toggles only after a
 * successful validation, so initLoadFavorite or a first click must validate before any add or
 * remove can happen.
 */
package com.ixnorix.android.utils;

import android.content.Context;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.phone.callback.FavoriteCallback;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.phone.provider.result.FaveriteValidateDataResult;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.renrovel.analytics.GrowingTracker;

import org.json.JSONException;

/**
 * 收藏管理
 */
public class FavoriteManager {
    private int productId = 0;
    private String addAction = "add";
    private String removeAction = "remove";
    private String validateAction = "isFavirate";
    /**
     * Set in onPreExecute and cleared at the end of handleResult; while it is true, new tasks
     * cancel themselves.
     */
    private boolean busy;
    /**
     * Set to the login state by initLoadFavorite and read-and-cleared by the next handleResult, so
     * logging out on error 4003 can happen only for that one result.
     */
    private boolean needsRelogin = false;
    Context context;
    private FavoriteCallback callback;
    private DataResult result;
    /**
     * Package-private so FavoriteLoginCallback can check whether validation succeeded.
     */
    FaveriteValidateDataResult validateResult;
    private String action;
    private String favorState;

    public FavoriteManager(Context context, int product_id, FavoriteCallback callback) {
        this.context = context;
        this.callback = callback;
        this.productId = product_id;
    }

    public void initLoadFavorite() {
        // A product id of 0 or less skips loading entirely, and needsRelogin stays false.
        if (productId > 0) {
            needsRelogin = AppPrefs.isLogin();
            validateFavorite();
        }
    }

    /**
     * 收藏状态
     *
     * @return
     */
    public String getFavorState() {
        return favorState;
    }

    public void setFavorState(String favorState) {
        this.favorState = favorState;
    }

    /**
     * isFavorite is the current state: true removes the favorite, false adds it.
     */
    public void clickFavorite(boolean isFavorite) {
        if (AppPrefs.isLogin()) {
            if (validateResult != null && validateResult.isSuccess()) {
                if (isFavorite) {
                    removeFavorite();
                } else {
                    addFavorite();
                }
            } else {
                validateFavorite();
            }
        } else {
            LoginLauncher.login(context, new FavoriteLoginCallback(this, isFavorite));
        }
    }

    final void addFavorite() {
        // 统计
        AnalyticsEvents.clickFavorite("favoriteAdd");
        // Puts the time in milliseconds (as a string) and favorState into the shared
        // GrowingTracker JSON before "app_collect" is tracked. A JSONException is only printed,
        // and the event is still sent.
        try {
            GrowingTracker.trackJson
                    .put("collect_time", System.currentTimeMillis() + "")
                    .put("collect_status", favorState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GrowingTracker.track("app_collect");
        new FavoriteTask().execute(new String[]{addAction});
    }

    final void removeFavorite() {
        // 统计
        AnalyticsEvents.clickFavorite("favoriteRemove");
        new FavoriteTask().execute(new String[]{removeAction});
    }

    final void validateFavorite() {
        new FavoriteTask().execute(new String[]{validateAction});
    }

    // --------------------------------------------------------------------------回调
    private void notifyFavoriteResult(boolean isFavorite) {
        if (callback != null) {
            callback.favoriteResult(isFavorite);
        }
    }

    private void notifyLoadResult(boolean isFavorite) {
        if (callback != null) {
            callback.loadFavoritResult(isFavorite);
        }
    }

    // --------------------------------------------------------------------------内部类实现
    protected class FavoriteTask extends
            com.ixnorix.android.utils.IxnorixAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return executeRequest((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            // A task started while another is running cancels itself and leaves busy untouched, so
            // the running task still owns the flag.
            if (busy) {
                this.cancel(true);
            } else {
                busy = true;
                super.onPreExecute();
            }
        }

        protected Boolean executeRequest(String... params) {
            // Stored in a shared field because handleResult decides its toasts and callbacks by
            // comparing against it.
            action = params[0];
            ApiDataProvider provider = new ApiDataProvider();
            if (addAction.equals(action)) {
                result = provider.faveriteAddProduct(context, productId);
            } else if (removeAction.equals(action)) {
                result = provider.faveriteRemoveProduct(
                        context, productId);
            } else if (validateAction.equals(action)) {
                validateResult = provider
                        .faveriteValidateProduct(context, productId);
                // The validation result is stored in both fields, so the error branch of
                // handleResult can read the error code from result whatever the action was.
                result = validateResult;
                return validateResult.isSuccess();
            }
            return result.isSuccess();
        }

        protected void handleResult(Boolean success) {
            try {
                // Read-and-clear makes the relogin check apply only to the first result after
                // initLoadFavorite.
                boolean relogin = needsRelogin;
                needsRelogin = false;
                if (success != null && success.booleanValue()) {
                    if (addAction.equals(action)) {
                        long notifyTime = AppPrefs.getLong("notify_time", 0);
                        // 14*24*3600 = 1,209,600 fits in an int; the 1000L makes the product
                        // 1,209,600,000 ms as a long, which is 14 days. With notify_time at its
                        // default of 0, the difference always exceeds this, so the prompt is
                        // scheduled.
                        if ((System.currentTimeMillis() - notifyTime) > 14 * 24 * 3600 * 1000L) {
                            // Posted 200 ms later on the main handler; the runnable shows its
                            // dialog only if notifications are off.
                            AppGlobals.getMainHandler().postDelayed(new NotificationPromptRunnable(FavoriteManager.this), 200L);
                        }
                        Toast mto = Toast.makeText(context, "收藏成功！",
                                Toast.LENGTH_SHORT);
                        mto.show();
                        VdsAgent.showToast(mto);
                        notifyFavoriteResult(true);
                    } else if (removeAction.equals(action)) {
                        Toast mto = Toast.makeText(context, "取消收藏成功！",
                                Toast.LENGTH_SHORT);
                        mto.show();
                        VdsAgent.showToast(mto);
                        notifyFavoriteResult(false);
                    } else if (validateAction.equals(action)) {
                        notifyLoadResult(validateResult.isCollected());
                    }
                } else {
                    // A 4003 error while the relogin flag is set logs the user out through
                    // FinishCallbackAdapter. The server's error message is shown as a toast only
                    // for add and remove.
                    if (relogin && result.getErrorCode() == 4003) {
                        LoginLauncher.logout(context, new FinishCallbackAdapter(this));
                        if (addAction.equals(action) || removeAction.equals(action)) {
                            Toast mto = Toast.makeText(context,
                                    result.getErrorMsg(), Toast.LENGTH_SHORT);
                            mto.show();
                            VdsAgent.showToast(mto);
                        }
                    } else {
                        if (addAction.equals(action)) {
                            Toast mto = Toast.makeText(context, "收藏失败！",
                                    Toast.LENGTH_SHORT);
                            mto.show();
                            VdsAgent.showToast(mto);
                            // A failed add reports false and a failed remove reports true, so the
                            // callback always receives the state that did not change.
                            notifyFavoriteResult(false);
                        } else if (removeAction.equals(action)) {
                            Toast mto = Toast.makeText(context, "取消收藏失败！",
                                    Toast.LENGTH_SHORT);
                            mto.show();
                            VdsAgent.showToast(mto);
                            notifyFavoriteResult(true);
                        } else if (validateAction.equals(action)) {
                            notifyLoadResult(false);
                        }
                    }
                }
                busy = false;
            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
            }
            // Runs after handling, even when an exception was logged.
            super.onPostExecute(success);
        }
    }

}
