/*
 * Show and hide contract for expandable panels; ViewLeft leaves both empty.
 */
package com.ixnorix.android.activities.view.expandtabview.view;

public interface ExpandPanel {

    public abstract void hide();

    public abstract void show();
}
