package com.pgyersdk.feedback;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pgyersdk.utils.PrefsUtil;
import com.pgyersdk.utils.StringUtils;

import java.io.File;

/**
 * 反馈表单：联系邮箱、问题描述和录好的语音，打开时填入上次保存的草稿。
 */
class LoginCheckClickListener {
    /** The app draws with a GLSurfaceView, so a screenshot cannot read it from the views. */
    boolean glSurface;
    /** Shutter sound while a screenshot is taken. */
    MediaPlayer player;
    /** Told to stop while the shutter sound plays, and to start again after it. */
    ShutterSoundCallback soundCallback;
    /** The recorded voice note, null when there is none. */
    File voiceFile;

    private final LinearLayout view;
    private final EditText selfMail;
    private final EditText feedbackDesc;

    LoginCheckClickListener(Context context) {
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, 0);

        selfMail = new EditText(context);
        selfMail.setHint("Email");
        selfMail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        selfMail.setText(PrefsUtil.get("selfmail"));
        view.addView(selfMail);

        feedbackDesc = new EditText(context);
        feedbackDesc.setHint("Description");
        feedbackDesc.setMinLines(3);
        feedbackDesc.setText(PrefsUtil.get("feedback_des"));
        view.addView(feedbackDesc);

        String voicePath = PrefsUtil.get("voicefile");
        if (!StringUtils.isEmpty(voicePath) && new File(voicePath).exists()) {
            voiceFile = new File(voicePath);
        }
    }

    View getView() {
        return view;
    }

    EditText getSelfMail() {
        return selfMail;
    }

    EditText getFeedbackDesc() {
        return feedbackDesc;
    }

    /** Stops any sound the form is playing. */
    void close() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
