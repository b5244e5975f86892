/*
 * Screen that loads share data holding a message, a highlight substring and a share code, and
 * shows it once loaded. createActivityImpl builds the views, starts the load and then wires the
 * clicks. GetAppShareEntityTask switches between a loading view and a refresh view. On success it
 * fills in the message, with the highlight coloured, and the code. On failure the refresh view's
 * hint and button text depend on the error code. The refresh button reloads directly when logged
 * in, or launches login first and reloads on success; the coupons row opens the coupon list.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.entity.ShareGetMoneyEntity;
import com.ixnorix.android.phone.provider.result.AppShareWithMoneyDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

@Deprecated
public class ShareAppActivity extends BaseFragmentActivity {

    Context mContext;

    private View refreshView;

    private View pageLoading;

    private TextView errorHint;

    private TextView refreshButton;

    private TextView shareAppTextView;
    private TextView shareCode;

    private View shareToOther;
    private View goToCoupons;

    /**
     * Stays null until a successful load; loadShare skips fetching once it is set, and
     * updateUIAfterLoad reads it.
     */
    private ShareGetMoneyEntity shareEntity;

    /**
     * Keeps two load tasks from running at once; reset in onPostExecute.
     */
    private boolean isAppShareLoading;

    private HeaderView headerView;


    /**
     * initUI must run before initData, because the task's onPreExecute already touches pageLoading
     * and refreshView.
     */
    @Override
    protected void createActivityImpl() {
        mContext = this;
        initUI();
        initData();
        setListener();
    }

    @SuppressLint("InflateParams")
    private void initUI() {
        setContentView(getLayoutInflater().inflate(R.layout.share_app_activity, null), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.initShareGetMoney(R.string.share_get_money);
        shareToOther = findViewById(R.id.share_app_layout);
        goToCoupons = findViewById(R.id.share_search_layout);
        pageLoading = findViewById(R.id.page_loading);
        refreshView = findViewById(R.id.refresh_page);
        // The button and hint are looked up inside the refresh view; the task rewrites their text
        // on failure.
        refreshButton = (TextView) refreshView.findViewById(R.id.refresh);
        errorHint = (TextView) refreshView.findViewById(R.id.hint);
        shareAppTextView = (TextView) findViewById(R.id.share_app_text_view);
        shareCode = (TextView) findViewById(R.id.share_app_user_code);
    }

    private void initData() {
        loadShare();
    }

    private void setListener() {
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ShareAppActivity.this.finish();
            }
        });


        shareToOther.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Click is only tracked; no share action here.
                VdsAgent.onClick(this, v);
            }
        });

        goToCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, CouponListActivity.class);
                startActivity(intent);
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (AppPrefs.isLogin()) {
                    loadShare();
                } else {
                    LoginLauncher.login(mContext, new LoginLauncher.LogoutListener() {
                        @Override
                        public void onFinished(boolean success, String msg) {
                            if (success) {
                                loadShare();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Does nothing when an entity is already loaded, so refresh taps after a success trigger no
     * new request.
     */
    final void loadShare() {
        if (shareEntity == null) {
            new GetAppShareEntityTask().execute("");
        }
    }

    private void updateUIAfterLoad() {
        String strHighlight = shareEntity.getShareHighlight();
        String strMsg = shareEntity.getShareMsg();

        // Colours the highlight only when both strings are non-empty and the message contains it.
        // For example, the message "Invite and get 10" with the highlight "get 10" gives index 11
        // and the span 11 to 17. Otherwise the plain message is shown.
        if (!TextUtils.isEmpty(strHighlight) && !TextUtils.isEmpty(strMsg) && strMsg.contains(strHighlight)) {
            int shareHighLightIndex = shareEntity.getShareMsg().indexOf(strHighlight);
            SpannableString msgSpannableString = getColorSpannableString(strMsg, shareHighLightIndex, strHighlight.length() + shareHighLightIndex);
            shareAppTextView.setText(msgSpannableString);
        } else {
            shareAppTextView.setText(strMsg);
        }


        //分享码
        shareCode.setText(shareEntity.getShareCode());
    }

    /**
     * Applies one foreground colour span from start (inclusive) to end (exclusive) over a
     * SpannableString of the given text.
     */
    private SpannableString getColorSpannableString(String matcherString, int start, int end) {
        SpannableString strSpan = new SpannableString(matcherString);
        int color = getResources().getColor(R.color.share_blue_color);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        strSpan.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return strSpan;
    }

    @Override
    protected void onResume() {
        // Records a page view under this screen's label before the base resume.
        AnalyticsFacade.countView("分享有礼");
        super.onResume();
    }

    /**
     * Loads share data off the main thread, showing pageLoading and hiding refreshView while it
     * runs.
     */
    protected class GetAppShareEntityTask extends IxnorixAsyncTask<String, Void, Boolean> {
        private AppShareWithMoneyDataResult appShareDs;

        @Override
        protected void onPreExecute() {
            // A second task started while one is loading cancels itself before it touches the
            // views.
            if (isAppShareLoading) {
                cancel(true);
                return;
            }

            pageLoading.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
            isAppShareLoading = true;
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Runs on a background thread; the result is kept in a field so onPostExecute can read
            // the entity and the error code.
            appShareDs = new UserProvider().getAppShareWithMoney(mContext);
            return appShareDs.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // The loading view is hidden on both outcomes; only the failure branch shows the
                // refresh view.
                pageLoading.setVisibility(View.GONE);
                if (result != null && result) {
                    shareEntity = appShareDs.getShareEntity();
                    updateUIAfterLoad();
                } else {
                    // Error code 4003 gets the login hint and login button text and clears the
                    // stored login flag, so the next refresh tap launches login first. Any other
                    // failure offers a plain retry.
                    if (appShareDs.getErrorCode() == 4003) {
                        errorHint.setText(R.string.share_not_login_hint);
                        refreshButton.setText(R.string.share_click_login_title);
                        AppPrefs.putLogin(false);
                    } else {
                        errorHint.setText(R.string.share_get_date_error);
                        refreshButton.setText(R.string.share_get_data_error_refresh);
                    }
                    refreshView.setVisibility(View.VISIBLE);
                }
                isAppShareLoading = false;
            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }

    }

    @Override
    protected void destroyActivityImpl() {

    }
}
