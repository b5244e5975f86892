/*
 * Interpolates between two ARGB colour integers. The SDK level decides which one is used: the
 * platform ArgbEvaluator or a hand-written blend done channel by channel. Callers pass boxed
 * Integers and get a boxed Integer back.
 */
package com.g.a.colour.evaluator;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.os.Build;

public abstract class ColourEvaluator {
	public static ColourEvaluator newInstance() {
		return forSdkVersion(Build.VERSION.SDK_INT);
	}

	/**
	 * Split from newInstance so that any SDK level can be chosen directly; HONEYCOMB and above get
	 * the framework evaluator.
	 */
	static ColourEvaluator forSdkVersion(int version) {
		return version >= Build.VERSION_CODES.HONEYCOMB
				? new FrameworkArgbEvaluator()
				: new ManualArgbEvaluator();
	}

	public abstract Object evaluate(float fraction, Object startValue, Object endValue);

	static class ManualArgbEvaluator extends ColourEvaluator {
		private static final int SHIFT_24 = 24;
		private static final int SHIFT_16 = 16;
		private static final int SHIFT_8 = 8;
		private static final int MASK_BYTE = 0xFF;

		@Override
		public Object evaluate(float fraction, Object startValue, Object endValue) {
			// Shifting before masking with the byte mask drops sign extension, so an opaque
			// colour, which is a negative int, still yields an alpha of 255.
			int startInt = (Integer) startValue;
			int startA = startInt >> SHIFT_24 & MASK_BYTE;
			int startR = startInt >> SHIFT_16 & MASK_BYTE;
			int startG = startInt >> SHIFT_8 & MASK_BYTE;
			int startB = startInt & MASK_BYTE;

			int endInt = (Integer) endValue;
			int endA = endInt >> SHIFT_24 & MASK_BYTE;
			int endR = endInt >> SHIFT_16 & MASK_BYTE;
			int endG = endInt >> SHIFT_8 & MASK_BYTE;
			int endB = endInt & MASK_BYTE;

			// Each channel moves linearly and is truncated toward zero: blue going from 0 to 255
			// at fraction 0.5 gives 0 + (int) 127.5 = 127.
			return (startA + (int) (fraction * (endA - startA))) << SHIFT_24 |
					(startR + (int) (fraction * (endR - startR))) << SHIFT_16 |
					(startG + (int) (fraction * (endG - startG))) << SHIFT_8 |
					(startB + (int) (fraction * (endB - startB)));
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	static class FrameworkArgbEvaluator extends ColourEvaluator {
		private final ArgbEvaluator delegate;

		FrameworkArgbEvaluator() {
			this(new ArgbEvaluator());
		}

		/**
		 * Lets the caller supply the delegate evaluator instead of building one here.
		 */
		FrameworkArgbEvaluator(ArgbEvaluator delegate) {
			this.delegate = delegate;
		}

		@Override
		public Object evaluate(float fraction, Object startValue, Object endValue) {
			return delegate.evaluate(fraction, startValue, endValue);
		}
	}
}
