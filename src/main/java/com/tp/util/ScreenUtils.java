package com.tp.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Screen sizes read from the system's display metrics, so no Context is needed.
 */
public class ScreenUtils {

	/** Width of the layouts' design, in dp. */
	private static final float DESIGN_WIDTH_DP = 360f;

	private static DisplayMetrics metrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

	public static int dip2px(float dip) {
		return (int) (dip * metrics().density + 0.5f);
	}

	public static int getWindowWidth() {
		return metrics().widthPixels;
	}

	public static int getWindowHeight() {
		return metrics().heightPixels;
	}

	public static int getStatusBarHeight() {
		Resources res = Resources.getSystem();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/**
	 * Height of the navigation bar that the activity's window shows: the real display height less
	 * the height the window gets. 0 when there is none or the context is no activity.
	 */
	public static int getNavigationBarHeight(Context context) {
		if (!(context instanceof Activity)) {
			return 0;
		}
		android.view.Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		DisplayMetrics real = new DisplayMetrics();
		DisplayMetrics shown = new DisplayMetrics();
		display.getRealMetrics(real);
		display.getMetrics(shown);
		return Math.max(0, real.heightPixels - shown.heightPixels);
	}

	/** The width the view asks for when nothing limits it. */
	public static int getWidth(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredWidth();
	}

	/**
	 * Scales the fixed sizes of view and its children (layout size, margins, padding, text size)
	 * from the 360 dp design width to the screen width. Where the density already makes the screen
	 * 360 dp wide (ScreenAdapter), the factor is 1 and nothing changes.
	 */
	public static void resizeRecursively(View view) {
		DisplayMetrics dm = view.getResources().getDisplayMetrics();
		float factor = dm.widthPixels / (DESIGN_WIDTH_DP * dm.density);
		if (Math.abs(factor - 1f) > 0.01f) {
			resize(view, factor);
		}
	}

	private static void resize(View view, float factor) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			if (lp.width > 0) {
				lp.width = Math.round(lp.width * factor);
			}
			if (lp.height > 0) {
				lp.height = Math.round(lp.height * factor);
			}
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
				mlp.setMargins(Math.round(mlp.leftMargin * factor), Math.round(mlp.topMargin * factor),
						Math.round(mlp.rightMargin * factor), Math.round(mlp.bottomMargin * factor));
			}
			view.setLayoutParams(lp);
		}
		view.setPadding(Math.round(view.getPaddingLeft() * factor), Math.round(view.getPaddingTop() * factor),
				Math.round(view.getPaddingRight() * factor), Math.round(view.getPaddingBottom() * factor));
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * factor);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				resize(group.getChildAt(i), factor);
			}
		}
	}
}
