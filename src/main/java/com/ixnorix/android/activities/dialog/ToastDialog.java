/*
 * Shows a message in a full-width dialog pinned to the bottom of the screen, and closes it by
 * itself after timerDelay milliseconds. Callers set the message and the delay on the instance.
 * onCreate puts msg into the view once and installs the show and dismiss listeners. Each show
 * cancels any leftover timer and starts a new Timer whose task dismisses the dialog, and each
 * dismiss cancels that timer.
 */
package com.ixnorix.android.activities.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Toast-style dialog that dismisses itself after a delay.
 */
public class ToastDialog extends Dialog {
    private Context mContext;
    private String msg;
    private TextView msgView;
    /**
     * The default of 3000 closes the dialog about three seconds after it appears.
     */
    private int timerDelay = 3000; //自动关闭延时(毫秒)
    /**
     * timer and timerTask are null whenever no automatic close is pending; the show and dismiss
     * listeners set and clear them together.
     */
    private Timer timer;
    private TimerTask timerTask;

    public ToastDialog(Context context) {
        super(context, R.style.toast_dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toast_dialog);
        initView();
        setListener();
    }

    private void initView() {
        msgView = (TextView) findViewById(R.id.msg);
        // msg is read only here, during onCreate, so setMsg must be called before the first show;
        // a later call does not change the displayed text.
        msgView.setText(msg);
        // A tap outside the dialog closes it early; that dismiss goes through the dismiss listener
        // and cancels the pending timer.
        setCanceledOnTouchOutside(true);
        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.toast_dialog_animation);
        win.getDecorView().setPadding(0, 0, 0 , 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    private void setListener() {
        // These replace any show or dismiss listener set before creation, and a listener set
        // afterwards would replace them and disable the automatic close.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Clears a leftover timer from an earlier show so only the newest task is
                // scheduled.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }

                // A new Timer is created for each show because a cancelled java.util.Timer cannot
                // schedule tasks again.
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        ToastDialog.this.dismiss();
                    }
                };
                // timerDelay is read at show time, so setTimerDelay takes effect on the next show;
                // with the default the task runs 3000 ms after onShow.
                timer.schedule(timerTask, timerDelay);
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancelling here ends the Timer's thread and stops an outdated task from
                // dismissing the dialog again later.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                }
            }
        });
    }


    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Takes milliseconds; a negative value makes Timer.schedule throw IllegalArgumentException on
     * the next show.
     */
    public void setTimerDelay(int timerDelay) {
        this.timerDelay = timerDelay;
    }
}
