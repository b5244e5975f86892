/*
 * Callback for switching a view between a blue and a default theme.
 */
package com.ixnorix.android.activities.view.callback;

public interface ThemeSwitcher {
    public void setBlue();

    public void setDefault();
}
