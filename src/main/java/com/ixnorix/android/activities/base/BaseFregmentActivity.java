/*
 * Base FragmentActivity that ties each screen to app-wide state. onCreate and onDestroy pair the
 * activity count, the exit-broadcast receiver and the subclass hooks createActivityImpl and
 * destroyActivityImpl. onResume and onPause set the running flag and the current activity, and
 * report to Umeng analytics. A back press on the last app screen starts Main instead of simply
 * closing.
 */
package com.ixnorix.android.activities.base;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.ixnorix.android.phone.Main;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.IxnorixExitReceiver;
import com.ixnorix.android.utils.BitmapUtil;
import com.growingio.android.sdk.collection.GrowingIO;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Activity基类
 */
public abstract class BaseFregmentActivity extends FragmentActivity{
	
	static final String TAG = "BaseFregmentActivity";

	protected Bundle mBundle;
	private final IxnorixExitReceiver exitReceiver = new IxnorixExitReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBundle = savedInstanceState;
		// Runs before createActivityImpl, so subclass setup finds BitmapUtil's display metrics
		// already initialised.
		BitmapUtil.initDM(getWindowManager());
		if (AppGlobals.isGrowingEnable()) {
			GrowingIO growingIO = GrowingIO.startTracing(this,
					"YOUR_GROWINGIO_PROJECT_ID");
			growingIO.setChannel(AppGlobals.getCurPkgChannel());
		}
		createActivityImpl();
		// Decremented in onDestroy. onKeyDown reads this count to tell whether this is the last
		// open screen.
		AppGlobals.incrementActivity();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("exit_ixnorix");
		// Every activity listens for the "exit_ixnorix" broadcast. It must be unregistered exactly
		// once in onDestroy, or unregisterReceiver throws IllegalArgumentException.
		registerReceiver(exitReceiver, intentFilter);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarAlpha(0);
	}

	@Override
	protected void onDestroy() {
		// Tear-down reverses onCreate's set-up order, and super.onDestroy runs last.
		unregisterReceiver(exitReceiver);
		AppGlobals.decrementActivity();
		destroyActivityImpl();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Both flags are set before super.onResume, so AppGlobals already names this activity as
		// current while resume runs.
		AppGlobals.setIxnorixRunning(true);
		AppGlobals.setCurActivity(this);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		AppGlobals.setIxnorixRunning(false);
		// Any exception while hiding the soft keyboard is swallowed, so pausing always continues.
		hiddenKeyboard();
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to Main when this activity or its parent is the task root, or when at most one
		// activity is counted. For example, a count of 1 means closing this screen leaves no other
		// counted activity open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.isTaskRoot()
					|| (getParent() != null && getParent().isTaskRoot())
					|| AppGlobals.getActivityNum() <= 1) {
				startMain();
				finish();
				return true;
			}
			// Otherwise, back also returns to Main when the front task's base activity belongs to
			// another package and exactly one external activity is counted. In every other case
			// the activity just finishes and returns false, so default back handling still runs.
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTasks = am
					.getRunningTasks(Integer.MAX_VALUE);
			if (runningTasks != null && !runningTasks.isEmpty()) {
				ActivityManager.RunningTaskInfo rtInfo = runningTasks.get(0);
				ComponentName bn = rtInfo.baseActivity;
				if (!bn.getPackageName().equals(getPackageName())
						&& AppGlobals.getExtActivityNum() == 1) {
					startMain();
					finish();
					return true;
				}
			}
			finish();
		}
		return false;
	}
	
	private void startMain() {
		startActivity(getMainIntent());
	}
	
	private Intent getMainIntent() {
		Intent intent = new Intent(this, Main.class);
		intent.putExtra("isFromLuanch", false);
		return intent;
	}
	
	private void hiddenKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	protected abstract void createActivityImpl();
	protected abstract void destroyActivityImpl();
	
}
