/*
 * Shows the about screen with a titled header, the app version text and a link row.
 * createActivityImpl sets mContext, builds the views in initUI and then wires the back and link
 * clicks in setListener. That order matters because setListener and the click handlers read fields
 * that only initUI assigns. Repeated taps on the version text count down a field; once it runs
 * out, each tap either opens ChangeUrlActivity or asks for a password through a dialog and a
 * popup, depending on a stored preference.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.popwindow.SearchServerPopup;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.renrovel.analytics.AnalyticsFacade;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import datetime.util.StringUtils;

public class AboutMeActivity extends BaseFragmentActivity {
    /**
     * Taps left before the check. It starts at 7, so the seventh tap brings it to 0, and nothing
     * resets it here, so every later tap checks again.
     */
    int i = 7;
    private View goToIxnorixView;
    private HeaderView headerView;

    // Tapping the version repeatedly opens the server switch screen once the password is stored.
    class VersionClickListener implements View.OnClickListener {
        VersionClickListener() {
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // Hands each click to the VdsAgent instrumentation before the screen's own handling.
            VdsAgent.onClick(this, v);
            AboutMeActivity.this.i = AboutMeActivity.this.i - 1;
            // While taps remain nothing visible happens; at 0 or below, the stored about_pwd
            // preference decides the branch.
            if (AboutMeActivity.this.i > 0) {
                if (AboutMeActivity.this.i == 5) {
                }
            } else if (StringUtils.isEmpty(AppPrefs.getString("about_pwd", "")) || !AppPrefs.getString("about_pwd", "").equals("tourco")) {
                // A missing or mismatched preference shows the dialog, and the popup opens only if
                // it is not already showing, so later taps do not reopen it.
                DialogUtils.showaaaDialog(AboutMeActivity.this.mContext, "输入密码");
                if (!AboutMeActivity.this.seacherServerPop.isShowing()) {
                    AboutMeActivity.this.seacherServerPop.showPopupWindow();
                }
            } else {
                // A matching preference opens ChangeUrlActivity on every such tap.
                AboutMeActivity.this.mContext.startActivity(new Intent(AboutMeActivity.this.mContext, ChangeUrlActivity.class));
            }
        }
    }

    class GoBackClickListener implements View.OnClickListener {
        GoBackClickListener() {
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            AboutMeActivity.this.finish();
        }
    }

    class GoToIxnorixClickListener implements View.OnClickListener {
        GoToIxnorixClickListener() {
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Opens a fixed web page through an ACTION_VIEW intent, so whichever app handles the
            // address shows it.
            AboutMeActivity.this.mContext.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse("http://www.voyager.example/?withfrom=android")));
        }
    }

    @SuppressLint({"InflateParams"})
    private void initUI() {
        setContentView(getLayoutInflater().inflate(R.layout.about_me, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.headerView = (HeaderView) findViewById(R.id.header_view);
        this.headerView.initForOrderDetail(R.string.about_me);
        TextView versionTv = (TextView) findViewById(R.id.about_version_view);
        this.seacherServerPop = new SearchServerPopup(this.mContext);
        versionTv.setOnClickListener(new VersionClickListener());
        try {
            // Fills the about_version format with the installed versionName; on
            // NameNotFoundException the text keeps its layout value.
            versionTv.setText(this.mContext.getResources().getString(R.string.about_version, new Object[]{getPackageManager().getPackageInfo(getPackageName(), 0).versionName}));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.goToIxnorixView = findViewById(R.id.about_me_go_to_ixnorix);
    }

    private void setListener() {
        this.headerView.setHeaderGoBackClickListener(new GoBackClickListener());
        this.goToIxnorixView.setOnClickListener(new GoToIxnorixClickListener());
    }

    @Override
    protected void createActivityImpl() {
        // Must be set before initUI, which builds the popup and reads resources through mContext.
        this.mContext = this;
        LogUtils.d("getuiTest", getIntent().toString());
        initUI();
        setListener();
    }

    SearchServerPopup seacherServerPop;
    Context mContext;

    @Override
    protected void destroyActivityImpl() {
    }

    @Override
    protected void onResume() {
        AnalyticsFacade.countView("关于");
        super.onResume();
    }
}
