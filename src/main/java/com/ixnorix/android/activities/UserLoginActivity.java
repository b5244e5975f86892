/*
 * Runs a login screen as a four-page pager that cannot be swiped, so pages change only through
 * calls from the hosted fragments. The phone-login and verify-code pages are built once and
 * reused, while the bind and password-login pages are created new whenever the adapter asks for
 * them. Each move adds the page index to fragmentList, a back history cut at any earlier visit to
 * the same page, and goBack returns to the entry before the last. A static listener is told the
 * outcome once: success from loginResult, or failure if the activity is destroyed first.
 */
package com.ixnorix.android.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.fragment.BindPhoneFragment;
import com.ixnorix.android.activities.fragment.LoginFragment;
import com.ixnorix.android.activities.fragment.PhoneLoginFragment;
import com.ixnorix.android.activities.fragment.VerifyCodeFragment;
import com.ixnorix.android.activities.view.LeViewPager;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.callback.LoginListener;
import com.ixnorix.android.utils.AppPrefs;
import com.renrovel.analytics.AnalyticsFacade;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The USER_LOGIN_* constants, 0 to 3, serve at once as pager positions, history entries and
 * adapter switch cases.
 */
public class UserLoginActivity extends BaseFragmentActivity {
    /**
     * Static, so every instance shares it; set it through setListener before starting this
     * activity. It is cleared after its first onFinished call, so the outcome is reported only
     * once.
     */
    static LoginLauncher.LogoutListener listener;
	private final String TAG = getClass().getName();
    /**
     * A successful login passes data on unchanged only when it equals one of these two values.
     */
    static String dataIsClickButton = "0";
    static String dataIsAfterLogin = "1";
    private LeViewPager fragmentContant;// fragment
    String source;
    private final static int FRAGMENT_COUNT = 4;
    private final static int USER_LOGIN_MAIN = 0;
    private final static int USER_LOGIN_SMS_PSW = 1;
    private final static int USER_LOGIN_BIND = 2;
    private final static int USER_LOGIN_PHONE_PSW = 3;
    private boolean isLogin = false;
    private Context mContext;
    /**
     * Back history of page indices, most recent last. initUI seeds it with USER_LOGIN_MAIN, so
     * Back on the first page finishes the activity.
     */
    private List<Integer> fragmentList = new ArrayList<Integer>();

    public static void setListener(LoginLauncher.LogoutListener listener) {
        UserLoginActivity.listener = listener;
    }

    @Override
    protected void destroyActivityImpl() {
        // A listener still set here means no successful login was reported, so it receives false
        // with an empty string.
        if (listener != null) {
            listener.onFinished(false, "");
            listener = null;
        }
    }

    @Override
    protected void createActivityImpl() {
        mContext = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_user_login_view);
        initUI();
        // initUI comes first because it creates the pager that navigation relies on. initData then
        // reads the optional "source" extra, which getItem passes to the phone-login page.
        initData();
        AnalyticsFacade.countView("用户登陆");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("source")) {
            source = intent.getStringExtra("source");
        }
        initFragments();
    }

    private void initUI() {
        fragmentContant = (LeViewPager) findViewById(R.id.fragmeng_contant);
        fragmentContant.setAdapter(adapter);
        fragmentContant.setCurrentItem(0);
        // With swiping off, only the setCurrentItem calls in this class change pages, so
        // fragmentList stays in step with the visible page.
        fragmentContant.setCanScroll(false);
        fragmentList.add(USER_LOGIN_MAIN);
    }

    /**
     * Appends a page after cutting the history at that page's first earlier entry, so revisiting a
     * page drops everything after it. For [0, 1, 3], adding 1 gives [0, 1]; for [0, 1], adding 3
     * gives [0, 1, 3]; an empty list just receives the page.
     */
    private void addFragmentToList(int fragment) {
        int step;
        if (fragmentList.size() != 0) {
        	List<Integer> result = new ArrayList<Integer>();
			// The loop copies entries until it meets the page. The remove on the old list has no
			// lasting effect, because result replaces that list.
			for (int i = 0; i < fragmentList.size(); i++) {
				step = fragmentList.get(i);
				if (step == fragment) {
					fragmentList.remove(i);
					break;
				} else {
					result.add(step);
				}
			}
			fragmentList = result;
			fragmentList.add(fragment);
        } else {
            fragmentList.add(fragment);
        }
    }

    /**
     * Index 0 holds the PhoneLoginFragment and index 1 the VerifyCodeFragment. getItem for
     * positions 0 to 2 and the navigation methods index into this list, so it must be filled
     * before any of them run.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();

    private void initFragments() {
        fragments.add(new PhoneLoginFragment());
        fragments.add(new VerifyCodeFragment());
    }

    private FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return FRAGMENT_COUNT;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed whenever the data set is
            // reported changed, so each page is rebuilt through getItem.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for
            // the position. Building any of the first three pages also stops the reused page it
            // replaces.
            Fragment fragment = null;
            switch (position) {
                case USER_LOGIN_MAIN:
                    PhoneLoginFragment phoneLoginFragment = (PhoneLoginFragment) fragments
                            .get(position);
                    phoneLoginFragment.setListener(listenerForFragment);
                    phoneLoginFragment.setSource(source);
                    VerifyCodeFragment fragment1 = (VerifyCodeFragment) fragments
                            .get(USER_LOGIN_SMS_PSW);
                    fragment1.stop();
                    fragment = phoneLoginFragment;
                    break;
                case USER_LOGIN_SMS_PSW:
                    VerifyCodeFragment verifyCodeFragment = (VerifyCodeFragment) fragments
                            .get(position);
                    verifyCodeFragment.setListener(listenerForFragment);
                    PhoneLoginFragment phone = (PhoneLoginFragment) fragments.get(USER_LOGIN_MAIN);
                    phone.stop();
                    fragment = verifyCodeFragment;
                    break;
                case USER_LOGIN_BIND:
                    BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
                    bindPhoneFragment.setListener(listenerForFragment);
                    PhoneLoginFragment login = (PhoneLoginFragment) fragments.get(USER_LOGIN_MAIN);
                    login.stop();
                    fragment = bindPhoneFragment;
                    break;
                case USER_LOGIN_PHONE_PSW:
                    LoginFragment loginFragment = new LoginFragment();
                    loginFragment.setListener(listenerForFragment);
                    fragment = loginFragment;
                    break;
            }
            return fragment;
        }
    };

    private void goUserLoginMain() {
        fragmentContant.setCurrentItem(USER_LOGIN_MAIN, false);
        addFragmentToList(USER_LOGIN_MAIN);
    }

    LoginListener listenerForFragment = new LoginListener() {
        @Override
        public void goUserLoginByPhonePsw() {
            UserLoginActivity.this.goUserLoginByPhonePsw();
        }

        @Override
        public void loginResult(boolean result, String data) {
            // A failed result does nothing, and the user stays on the current page.
            if (result) {
                if(listener != null){
                    String ret;
                    // For example, data "0" is reported as "0", while "abc" is reported as
                    // dataIsAfterLogin.
                    if(data.equals(dataIsClickButton) || data.equals(dataIsAfterLogin)){
                        ret = data;
                    }else{
                        ret = dataIsAfterLogin;
                    }
                    listener.onFinished(result, ret);
                    // Clearing it keeps destroyActivityImpl from reporting a failure after this
                    // success.
                    listener = null;
                }
				try
				{
					String currentUser = String.valueOf(AppPrefs.getUserInfo().getUserId());
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
                // The FSA flag is set to false and committed on every successful login, whether or
                // not a listener was set.
                AppPrefs.putBoolean("FSA",false);
                AppPrefs.commit();
                finish();
            }
        }

        @Override
        public void goUserLoginByPhoneCode() {
        }

        @Override
        public void goSmsLogin() {
            goUserSmsPassWordFragment();
        }

        @Override
        public void goBind() {
            UserLoginActivity.this.goBind();
        }

        @Override
        public void goLoginByPhone() {
            UserLoginActivity.this.goLoginByPhone();
        }

        @Override
        public void goLoginByEmail() {
        }

        @Override
        public void goBack() {
            UserLoginActivity.this.goBack();
        }
    };

    public void goBind() {
        // Once the bind page has been shown, type stays USER_LOGIN_BIND for the rest of this
        // activity, and the Back key then skips goBack.
        type = USER_LOGIN_BIND;
        fragmentContant.setCurrentItem(USER_LOGIN_BIND, false);
        adapter.startUpdate(fragmentContant);
        addFragmentToList(USER_LOGIN_BIND);
    }

    /**
     * Shows the verify-code page and records it. It then copies the phone number, verification
     * code and phone code from the phone-login page into it, so both reused fragments must exist.
     */
    public void goUserSmsPassWordFragment() {
        fragmentContant.setCurrentItem(USER_LOGIN_SMS_PSW, false);
        adapter.startUpdate(fragmentContant);
        addFragmentToList(USER_LOGIN_SMS_PSW);

        PhoneLoginFragment phoneFragment = (PhoneLoginFragment) fragments.get(USER_LOGIN_MAIN);
        VerifyCodeFragment verifyCodeFragment = (VerifyCodeFragment) fragments
                .get(USER_LOGIN_SMS_PSW);
        verifyCodeFragment.setData(phoneFragment.getPhoneNum(), phoneFragment.getVerifyCode(),
                phoneFragment.getPhoneCode());
    }

    final void goUserLoginByPhonePsw() {
        fragmentContant.setCurrentItem(USER_LOGIN_PHONE_PSW, false);
        addFragmentToList(USER_LOGIN_PHONE_PSW);
    }

    /**
     * E-mail login has no page in this pager; it opens its own screen.
     */
    public void goUserLoginByEmail() {
        startActivity(new Intent(this, UserLoginByEmailActivity.class));
    }

    /**
     * Like goBack, this reads the second-to-last history entry, but when that entry is the
     * verify-code page nothing changes. A history of fewer than two entries leads to the main
     * page.
     */
    final void goLoginByPhone() {
        int fragmentLength = fragmentList.size();
        if (fragmentLength >= 2) {
            int previous = fragmentList.get(fragmentLength - 2);
            switch (previous) {
                case USER_LOGIN_SMS_PSW:
                    break;
                case USER_LOGIN_BIND:
                    goBind();
                    break;
                case USER_LOGIN_MAIN:
                    goUserLoginMain();
                    break;
                case USER_LOGIN_PHONE_PSW:
                    goUserLoginByPhonePsw();
                    break;
            }
        } else {
            goUserLoginMain();
        }
    }

    int type;

    /**
     * The navigation method called here re-adds the previous page, which cuts the history. For [0,
     * 1, 3] the previous entry is 1, so goUserSmsPassWordFragment runs and the history becomes [0,
     * 1].
     */
    final void goBack() {
        int fragmentLength = fragmentList.size();
        if (fragmentLength <= 1) {
            finish();
        } else {
            int previous = fragmentList.get(fragmentLength - 2);
            switch (previous) {
                case USER_LOGIN_BIND:
                    goBind();
                    break;
                case USER_LOGIN_SMS_PSW:
                    goUserSmsPassWordFragment();
                    break;
                case USER_LOGIN_MAIN:
                    goUserLoginMain();
                    // The verify-code page is stopped on every return to the main page, because
                    // getItem, which also stops it, may not run again for a cached page.
                    VerifyCodeFragment fragment = (VerifyCodeFragment) fragments
                            .get(USER_LOGIN_SMS_PSW);
                    fragment.stop();
                    break;
                case USER_LOGIN_PHONE_PSW:
                    goUserLoginByPhonePsw();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every Back key press is handled by goBack, except after the bind page has been shown,
        // when the default handling applies.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (type == USER_LOGIN_BIND) {
                return super.onKeyDown(keyCode, event);
            } else {
                goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to UMShareAPI, so that library receives the results of
        // screens it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
