/*
 * Decides by reflection whether a view is visible enough to take touches, reading View's hidden
 * mViewFlags and VISIBILITY_MASK members. The Field lookups are cached in statics after the first
 * call, and a view with an animation set counts as receptive whatever its flags.
 */
package com.renrovel.core;

import android.view.View;

import java.lang.reflect.Field;

public class ViewTouchUtil {

	private static Field viewFlagsField;
	private static Field visibilityMaskField;

	public static boolean canViewReceivePointerEvents(View view) {
		int VISIBILITY_MASK = 0;
		int mViewFlags = 0;

		if (viewFlagsField == null) {
			Field[] fields = View.class.getDeclaredFields();
			Field.setAccessible(fields, true);
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getName().equals("mViewFlags")) {
					viewFlagsField = fields[i];
				}
				if (fields[i].getName().equals("VISIBILITY_MASK")) {
					visibilityMaskField = fields[i];
				}
			}
		}

		try {
			mViewFlags = visibilityMaskField != null ? viewFlagsField
					.getInt(view) : 0;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		try {
			VISIBILITY_MASK = visibilityMaskField != null ? visibilityMaskField
					.getInt(view) : 0;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		// Masking leaves only the visibility bits, which equal View.VISIBLE (0) for a shown view,
		// so a GONE view (8) fails unless it is animating; when neither field is found both stay 0
		// and every view passes.
		boolean canReceive = ((VISIBILITY_MASK & mViewFlags) == View.VISIBLE ? true
				: false)
				|| (view.getAnimation() != null ? true : false);
		return canReceive;
	}
}
