/*
 * Listener with two no-argument callbacks: onShow for showing, onHide for hiding.
 */
package com.tp.base;

public interface BaseViewListener {

	/**显示*/
	public void onShow();
	
	/**隐藏*/
	public void onHide();
}
