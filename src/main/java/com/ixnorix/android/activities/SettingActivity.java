/*
 * Settings screen that builds its layout, shows or hides the logout row from the stored login
 * flag, wires the row clicks and fills in the cache size from a background thread. One onClick
 * routes taps to clearing the cache, checking for upgrades, opening the passenger list (logging in
 * first if needed), sharing, the about screen, and a confirmed logout that finishes the screen. A
 * share entity is fetched in the background while the layout is built. It is later handed to
 * ShareHelper together with shareListener, which shows and dismisses a loading dialog around the
 * share. onActivityResult forwards results to the share SDK.
 */
package com.ixnorix.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.activities.view.MessageDialog;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.ShareEntity;
import com.ixnorix.android.phone.provider.result.AppShareDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.CacheManager;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.ShareHelper;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;
import com.tencent.bugly.beta.Beta;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {

    TextView cacheSizeTextView;
    Context mContext;
    /**
     * Placeholder text until readCacheSize replaces it; written on the worker thread and read
     * inside the main-thread post.
     */
    String cachedFileSize = "0.0MB";

    private HeaderView headerView;

    private View clearCacheView;
    private View checkUpdateView;
    private View passengerView;
    private View userLogoutView;
    private View shareAppView;
    private View aboutMeView;
    private ShareEntity shareEntity;
    /**
     * Set while a GetAppShareEntityTask is in flight so a second task cancels itself in
     * onPreExecute; cleared in onPostExecute.
     */
    private boolean isAppShareLoading;
    /**
     * Created fresh in shareToOther before each share; every shareListener callback uses it.
     */
    LoadingDialog thirdLoginDialog;


    /**
     * initUI must run first, because refreshLogin, setListener and readCacheSize all use views
     * that it looks up.
     */
    @Override
    protected void createActivityImpl() {
        mContext = this;
        initUI();
        refreshLogin();
        setListener();
        readCacheSize();
    }

    /**
     * Starts a fetch only when no entity is held yet; overlapping tasks are also stopped by
     * isAppShareLoading.
     */
    private void loadShare() {

        if (shareEntity == null) {
            new GetAppShareEntityTask().execute("");
        }

    }

    @Override
    protected void destroyActivityImpl() {

    }

    private void initUI() {
        // Inflating with a null parent and passing explicit MATCH_PARENT params makes the root
        // fill the window.
        setContentView(getLayoutInflater().inflate(R.layout.setting_activity, null), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.initForHeaderClose(R.string.setting);
        this.cacheSizeTextView = (TextView) findViewById(R.id.setting_cache_size);
        this.clearCacheView = findViewById(R.id.setting_clear_cache);
        this.checkUpdateView = findViewById(R.id.setting_check_udpate);
        this.passengerView = findViewById(R.id.setting_passenger_view);
        this.userLogoutView = findViewById(R.id.user_center_log_out_view);
        this.shareAppView = findViewById(R.id.user_center_menu_share_app_view);
        this.aboutMeView = findViewById(R.id.user_center_about_me_view);
        // The share request starts as soon as the views exist; shareToOther later uses whatever
        // shareEntity holds at tap time.
        loadShare();
    }

    /**
     * Called on create and again after a login succeeds from the passenger row, so the logout row
     * follows the current login state.
     */
    final void refreshLogin() {
        if (AppPrefs.isLogin()) {
            userLogoutView.setVisibility(View.VISIBLE);
        } else {
            userLogoutView.setVisibility(View.GONE);
        }
    }

    /**
     * Measures the cache on a new thread, then posts the text update to the main looper, since
     * views may only be touched there. clearCache also calls this from its worker thread to
     * refresh the figure after clearing.
     */
    public void readCacheSize() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                cachedFileSize = CacheManager.getCachedFileSize(mContext);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cacheSizeTextView.setText(cachedFileSize);
                    }
                });

            }
        }).start();


    }

    private void setListener() {
        // The back button closes this screen; every other row shares this activity's onClick.
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                SettingActivity.this.finish();
            }
        });

        this.clearCacheView.setOnClickListener(this);
        this.checkUpdateView.setOnClickListener(this);
        this.passengerView.setOnClickListener(this);
        this.userLogoutView.setOnClickListener(this);
        this.shareAppView.setOnClickListener(this);
        this.aboutMeView.setOnClickListener(this);

    }


    /**
     * Dispatches by comparing the clicked id with each stored row's id. The logout check sits
     * outside the else-if chain but only matches the logout row. The passenger row needs a login:
     * when logged out, login is launched and, on success, the list opens and the logout row is
     * shown.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == this.clearCacheView.getId()) {
            clearCache();
        } else if (v.getId() == this.checkUpdateView.getId()) {
            Beta.checkUpgrade();
        } else if (v.getId() == this.passengerView.getId()) {
            if (AppPrefs.isLogin()) {
                goToPassengerList();
            } else {
                LoginLauncher.login(mContext, new LoginLauncher.LogoutListener() {
                    @Override
                    public void onFinished(boolean success, String msg) {

                        if (success) {
                            goToPassengerList();
                            refreshLogin();
                        }

                    }
                });
            }

        } else if (v.getId() == this.shareAppView.getId()) {
            shareToOther();
        } else if (v.getId() == this.aboutMeView.getId()) {
            goToAboutMe();
        }


        if (v.getId() == this.userLogoutView.getId()) {
            // Logout only runs from the positive button; the negative button just closes the
            // dialog.
            new MessageDialog.Builder(mContext).setTitle(R.string.dialog_title)
                    .setMessage(R.string.logout_confirm)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);

                            LoginLauncher.logout(mContext, new LoginLauncher.LogoutListener() {
                                @Override
                                public void onFinished(boolean success, String msg) {
                                    // Finishes 250 ms after logout reports back, whatever the
                                    // success flag says.
                                    AppGlobals.getMainHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 250);

                                }
                            });

                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    final void goToPassengerList() {
        Intent intent = new Intent(mContext, PassengerListActivity.class);
        mContext.startActivity(intent);
    }

    private void goToHistoryList() {
        Intent intent = new Intent(mContext, ProductHistoryListActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Runs on a worker thread. It clears the shared caches, clears the app cache with the current
     * time as argument, and clears all stored preferences. Then it posts a success toast to the
     * main thread and re-reads the cache size.
     */
    private void clearCache() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                CacheManager.clearAllCache();
                CacheManager.clearAppCache(mContext, System.currentTimeMillis());
                AppPrefs.clear();
                AppGlobals.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(mContext, R.string.clear_cache_success, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    }
                });
                readCacheSize();
            }
        }).start();
    }


    @Override
    protected void onResume() {
        // Records a page view under the settings page label before the base resume.
        AnalyticsFacade.countView("设置页面");
        super.onResume();
    }

    /**
     * Share SDK callbacks. onStart shows the loading dialog with a sharing message. onResult
     * dismisses it after 5000 ms. onError and onCancel dismiss it at once and show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            thirdLoginDialog.setMessage("正在分享");
            if (mContext != null) {
                if (!thirdLoginDialog.isShowing()) {
                    thirdLoginDialog.show();
                    VdsAgent.showDialog((Dialog) thirdLoginDialog);
                }
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (thirdLoginDialog.isShowing()) {
                AppGlobals.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        thirdLoginDialog.dismiss();
                    }
                }, 5000);


            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (thirdLoginDialog.isShowing()) {
                thirdLoginDialog.dismiss();
            }
            // Only the WEIXIN, WEIXIN_CIRCLE and SINA platforms get an error toast, each with its
            // own text; errors from any other platform only close the dialog.
            if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                Toast toast = Toast.makeText(mContext, "未安装微信", Toast.LENGTH_LONG);
                toast.show();
                VdsAgent.showToast(toast);
            } else if (platform == SHARE_MEDIA.SINA) {
                Toast toast = Toast.makeText(mContext, "未安装新浪微博", Toast.LENGTH_LONG);
                toast.show();
                VdsAgent.showToast(toast);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (thirdLoginDialog.isShowing()) {
                thirdLoginDialog.dismiss();
            }
            // A cancel from any platform shows the same toast.
            Toast toast = Toast.makeText(mContext, "取消了", Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share SDK so it receives the results of activities
        // it launched.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    private void shareToOther() {
        // A new dialog is made before ShareHelper starts, so the listener callbacks for this share
        // act on it.
        thirdLoginDialog = new LoadingDialog(mContext);
        new ShareHelper(mContext, shareEntity, shareListener).StartShare();
    }

    private void goToAboutMe() {
        Intent intent = new Intent(mContext, AboutMeActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Fetches the share entity off the main thread. On success onPostExecute stores the entity. On
     * failure shareEntity stays null, so a later loadShare call would fetch again.
     */
    protected class GetAppShareEntityTask extends IxnorixAsyncTask<String, Void, Boolean> {
        private AppShareDataResult appShareDs;

        @Override
        protected void onPreExecute() {
            // A task started while another is loading cancels itself and leaves the flag set for
            // the running one.
            if (isAppShareLoading) {
                cancel(true);
                return;
            }
            isAppShareLoading = true;
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Runs on a background thread; the result object is kept in a field so onPostExecute
            // can read the entity from it.
            appShareDs = new UserProvider().getAppShare(mContext);
            return appShareDs.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                if (result != null && result) {
                    shareEntity = appShareDs.getShareEntity();
                }
                isAppShareLoading = false;
            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }

    }
}
