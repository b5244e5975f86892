/*
 * Abstract base activity that styles the status bar with ImmersionBar, counts live activities,
 * listens for the exit_ixnorix broadcast and handles the back key. onCreate calls initImmersionBar
 * before super.onCreate, then createActivityImpl, then counts the activity, registers the receiver
 * and calls the setOrientation hook. onDestroy runs destroyActivityImpl first and then undoes the
 * registrations. On back, when leaving would end the app's own stack, it opens Main before
 * finishing.
 */
package com.ixnorix.android.activities.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.IxnorixExitReceiver;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.ImageUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseFragmentActivity extends FragmentActivity {
    final static String TAG = "BaseFregmentActivity";

    private final IxnorixExitReceiver exitReceiver = new IxnorixExitReceiver();
	/**
	 * Saved instance state kept for subclasses; null on a fresh start.
	 */
	protected Bundle mBundle;
    /**
     * Created in initImmersionBar; null-checked in onDestroy because a subclass overriding
     * initImmersionBar may leave it unset.
     */
    protected ImmersionBar mImmersionBar;

	private int statusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so bar styling is in place before any content is set.
        initImmersionBar();
        super.onCreate(savedInstanceState);
        mBundle = savedInstanceState;
        ImageUtils.initDM(this.getWindowManager());
        // Subclass setup runs before this activity is counted and before the exit receiver is
        // registered.
        createActivityImpl();
        AppGlobals.incrementActivity();
        IntentFilter filter = new IntentFilter();
        filter.addAction("exit_ixnorix");
        this.registerReceiver(exitReceiver, filter);
        
        setOrientation();
    }

    protected abstract void createActivityImpl();

    protected abstract void destroyActivityImpl();

    /**
     * Called at the end of onCreate; empty unless a subclass overrides it.
     */
    public void setOrientation() {
	}

    @Override
    protected void onDestroy() {
        // Subclass teardown runs first, while the receiver is still registered and the activity
        // still counted.
        destroyActivityImpl();
        unregisterReceiver(exitReceiver);
        AppGlobals.decrementActivity();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        AppGlobals.setIxnorixRunning(true);
        AppGlobals.setCurActivity(this);
        // Unlike in onPause here, the keyboard is hidden on resume.
        hiddenKeyboard();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        AppGlobals.setIxnorixRunning(false);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // Styling is applied to every model except "ALE-UL00", for which the builder is created
        // but init is never called.
        if (!"ALE-UL00".equals(Build.MODEL)) {
            mImmersionBar.statusBarColor(R.color.itrip_blue_color)
                    .keyboardEnable(true, 34).init();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back from the task root, or from a child of the task root, opens Main and finishes, and
        // so does back when at most one activity is counted. Otherwise the most recent running
        // task is checked, and Main opens only if that task's base activity is from another
        // package and getExtActivityNum is 1. Every other back press just finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isTaskRoot() || (getParent() != null && getParent().isTaskRoot())) {
                startMain();
                finish();
                return true;
            }

            if (AppGlobals.getActivityNum() <= 1) {
                startMain();
                finish();
                return true;
            }

            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(Integer.MAX_VALUE);
			// The empty branch means nothing extra happens when the recent task list is empty or
			// its top task starts in this app.
			if (runningTasks == null || runningTasks.isEmpty()
					|| runningTasks.get(0).baseActivity.getPackageName().equals(this.getPackageName())) {
			} else if (AppGlobals.getExtActivityNum() == 1) {
				startMain();
				finish();
				return true;
			}
			finish();
		}
		// All other keys, and back presses that only finish, report the key as not consumed.
		return false;
	}

	private void startMain() {
		Intent intent = getMainIntent();
		startActivity(intent);
	}

	private Intent getMainIntent() {
		Intent intent = new Intent(this, Main.class);
		intent.putExtra("isFromLuanch", false);
		return intent;
	}

    protected void hiddenKeyboard() {
        try {
        // Failures such as a missing window token are swallowed, so hiding the keyboard never
        // crashes the caller.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	} catch (Exception ignored) {
		}
	}
	
	public int getStatusBarHeight() {
		Resources resources = this.getResources();
		// getIdentifier returns 0 if the platform dimension is missing, and then
		// getDimensionPixelSize throws Resources.NotFoundException.
		int resourceId = resources.getIdentifier("status_bar_height",
				"dimen", "android");
		statusBar = resources.getDimensionPixelSize(resourceId);

		return statusBar;
	}
	
    public boolean isNavigationBarShow() {
        // On API 17 and above, a bar counts as shown when the real display height exceeds the
        // usable height. Below that, it counts as shown only when there is neither a permanent
        // menu key nor a back key.
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y == size.y ? false : true;
        } else {

            boolean menu = ViewConfiguration.get(this).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return (menu || back) ? false : true;
        }

    }

}
