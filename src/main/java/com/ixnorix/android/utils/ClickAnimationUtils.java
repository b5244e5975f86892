/*
 * Plays a brief alpha animation on a view, from 0.8 up to full opacity. clickFingAnimator has an
 * empty body.
 */
package com.ixnorix.android.utils;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ClickAnimationUtils {
	/**
	 * These are static and non-final, so one change would affect every later call.
	 */
	private static float alphaTo = 1.0f, alphaFrom = 0.8f;

	public static void clickAlphaAnimator(View view) {
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "alpha", alphaFrom, alphaTo);
		animatorSet.play(anim1);
		animatorSet.start();
	}

	public static void clickFingAnimator(View view) {

	}
}
