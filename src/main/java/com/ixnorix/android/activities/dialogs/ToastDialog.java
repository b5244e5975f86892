/*
 * Toast-like message strip at the bottom of the screen that closes itself after a delay. setMsg
 * has to be called before the dialog is first created, because onCreate copies msg into the view
 * only once; timerDelay is read again on every show. ShowTimerListener starts the countdown,
 * DismissTimerTask dismisses the dialog when it fires, and TimerCancelDismissListener clears the
 * timer fields on each dismiss.
 */
package com.ixnorix.android.activities.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

import java.util.Timer;
import java.util.TimerTask;

public class ToastDialog extends Dialog {

	private String msg;
	private TextView messageView;
	private Context context;
	/**
	 * Shared with the listeners in this package, which create, cancel and null these fields; both
	 * are null while no countdown is running.
	 */
	Timer timer;
	TimerTask timerTask;
	/**
	 * Milliseconds until auto-dismiss; 3000 closes the dialog three seconds after each show.
	 */
	int timerDelay = 3000;
	
	public ToastDialog(Context context) {
		super(context, R.style.toast_dialog);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.toast_dialog);
		
		initView();
		initListeners();
	}
	
	private void initView() {
		messageView = (TextView)findViewById(R.id.msg);
		messageView.setText(msg);
		// A touch outside dismisses as well, and TimerCancelDismissListener then stops the pending
		// timer.
		setCanceledOnTouchOutside(true);
		
		final Window window = getWindow();
	    window.setGravity(Gravity.BOTTOM);
	    window.setWindowAnimations(R.style.toast_dialog_animation);
	    window.getDecorView().setPadding(0, 0, 0, 0);
	    final WindowManager.LayoutParams lp = window.getAttributes();
	    lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
	    lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
	    window.setAttributes(lp);
	}

	private void initListeners() {
		setOnShowListener(new ShowTimerListener(this));
		
		setOnDismissListener(new TimerCancelDismissListener(this));
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setTimerDelay(int timerDelay) {
		this.timerDelay = timerDelay;
	}
}
