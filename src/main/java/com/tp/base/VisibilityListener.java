/*
 * Callback pair for being told when a component is hidden or shown.
 */
package com.tp.base;

public interface VisibilityListener {
	void onHide();
	void onShow();
}
