/*
 * Four no-argument hooks for an implementing view: initForLoad, pause, resume and destroy.
 */
package com.ixnorix.android.activities.view;

public interface IViewLazyLoad {
	public void initForLoad();

	public void pause();

	public void resume();

	public void destroy();
}
