/*
 * Lifecycle hooks: initial load, resume, pause and destroy.
 */
package com.ixnorix.android.activities.view.callback;

public interface ViewLifecycle {
    public abstract void initForLoad();

    public abstract void resume();

    public abstract void pause();

    public abstract void destroy();
}
