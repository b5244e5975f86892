/*
 * Provides a reusable side panel view that shows the current user (nickname and avatar, or login
 * and register buttons) and entries for user center, messages, help, about and settings.
 * Construction inflates the layout into the panel, binds its views, registers the panel as their
 * click listener and draws the login state. Every constructor stores itself in the static
 * instance, so getInstance returns the most recently built panel, through which other code can
 * call setHasMessage or refreshForLogin. onResume is an ordinary method here, not a lifecycle
 * callback, so the host must call it to pick up login changes.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.AboutMeActivity;
import com.ixnorix.android.activities.MessageListActivity;
import com.ixnorix.android.activities.SettingActivity;
import com.ixnorix.android.activities.UserCenterActivity;
import com.ixnorix.android.activities.dialog.TelephoneDialog;
import com.ixnorix.android.authen.AuthenService;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.utils.Setting;
import com.ixnorix.android.utils.Tracer;

import java.util.HashMap;

public final class SettingWindow extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private View loginView;
    private View registView;
    private ImageView userImageView;
    private View userLoginPart;
    private TextView emailTextView;
    private View userCenterView;
    private View helpView;
    /**
     * Overwritten by each new panel; holds the panel, and through it its Context, until another
     * panel replaces it.
     */
    public static SettingWindow instance;
    private View messageView;
    private View menuNormalMessageIcon;
    private View menuHasMessageIcon;
    private View aboutMe;
    private View setting;
    private UserInfoEntity userInfo;

    public static SettingWindow getInstance() {
        return instance;
    }

    public SettingWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public SettingWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public SettingWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // Assigned before inflating, so getInstance already returns this panel while the
        // constructor is still running.
        instance = this;

        // attachToRoot is true, so the layout's children are added to this panel and the following
        // findViewById calls find them here.
        LayoutInflater.from(mContext).inflate(
                R.layout.setting_window, this, true);

        loginView = findViewById(R.id.login);
        registView = findViewById(R.id.regist);
        userImageView = (ImageView) findViewById(R.id.user_image);
        userLoginPart = findViewById(R.id.user_login_part);
        messageView = findViewById(R.id.menu_message_part);
        menuNormalMessageIcon = findViewById(R.id.menu_message_icon);
        menuHasMessageIcon = findViewById(R.id.menu_message_has_message_icon);
        
        emailTextView = (TextView) findViewById(R.id.email_text_view);
        userCenterView = findViewById(R.id.menu_user_center_part);
        helpView = findViewById(R.id.menu_help_part);
        aboutMe = findViewById(R.id.about);
        setting = findViewById(R.id.setting);

        setListener();
        // Drawn once at construction so the panel is correct before any host calls onResume.
        refreshForLogin();
    }

    /**
     * 刷新登录信息
     */
    public void refreshForLogin() {

        // Unlike the user center screen this panel has no account menu to toggle; it only swaps
        // the nickname, avatar and login buttons.
        if (Setting.isLogin()) {
            userInfo = Setting.getUserInfo();
            emailTextView.setText(userInfo.getNickName());
            emailTextView.setVisibility(View.VISIBLE);
            userLoginPart.setVisibility(View.GONE);

            userImageView.setTag(userInfo.getAvatar());
            ImageUtil.setDrawable(userImageView,
                    userInfo.getAvatar());
        } else {
            userImageView.setImageResource(R.drawable.user_default_icon);
            emailTextView.setVisibility(View.GONE);
            userLoginPart.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        loginView.setOnClickListener(this);
        registView.setOnClickListener(this);
        userCenterView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        aboutMe.setOnClickListener(this);
        setting.setOnClickListener(this);
        messageView.setOnClickListener(this);
    }

    public void onResume() {
        refreshForLogin();
    }

    @Override
    public void onClick(View v) {

        final int id = v.getId();
        if (id == loginView.getId()) {
            AuthenService.login(mContext, new AuthenService.OnAuthenListener() {
                @Override
                public void onFinished(boolean result, String data) {
                    refreshForLogin();
                }
            });
        } else if (id == registView.getId()) {
            AuthenService.regist(mContext, new AuthenService.OnAuthenListener() {

                @Override
                public void onFinished(boolean result, String data) {
                    refreshForLogin();
                    // A registration reporting "email" is followed by a login flow; other results
                    // just redraw the panel.
                    if ("email".equals(data)) {
                        AuthenService.login(mContext, new AuthenService.OnAuthenListener() {

                            @Override
                            public void onFinished(boolean result, String data) {
                                refreshForLogin();
                            }
                        });
                    }
                }
            });
        } else if (id == userCenterView.getId()) {
            goToUserCenterActivity();
        } else if (id == messageView.getId()) {
            goToMessageActivity();
        } else if (id == helpView.getId()) {
        	// Besides showing the dialog, each help tap records a tracking event whose "from"
        	// parameter marks this panel as the source.
        	new TelephoneDialog(mContext, R.style.Telephone_Dialog)
            .show();

		    HashMap<String, String> params = new HashMap<String, String>();
		    params.put("from", "settingwindow");
		    Tracer.openTelDialog(params);
        } else if (id == aboutMe.getId()) {
            goToAboutMe();
        } else if (id == setting.getId()) {
            goToSetting();
        } 
    }

    private void goToUserCenterActivity() {
        Intent intent = new Intent(mContext, UserCenterActivity.class);
        mContext.startActivity(intent);
    }

    private void goToMessageActivity() {
        Intent intent = new Intent(mContext, MessageListActivity.class);
        mContext.startActivity(intent);
    }

    private void goToAboutMe() {
        Intent intent = new Intent(mContext, AboutMeActivity.class);
        mContext.startActivity(intent);
    }

    private void goToSetting() {
        Intent intent = new Intent(mContext, SettingActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * The two icons are toggled as a pair, so exactly one of them is visible after each call.
     */
    public void setHasMessage(boolean hasMessage) {
        if (hasMessage) {
            menuHasMessageIcon.setVisibility(View.VISIBLE);
            menuNormalMessageIcon.setVisibility(View.GONE);
        } else {
            menuHasMessageIcon.setVisibility(View.GONE);
            menuNormalMessageIcon.setVisibility(View.VISIBLE);
        }
    }

}
