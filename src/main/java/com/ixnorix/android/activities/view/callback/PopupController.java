/*
 * Two-method contract: setHideView with an index and string, and showPop.
 */
package com.ixnorix.android.activities.view.callback;

public interface PopupController {
    public void setHideView(int index, String str);

    public void showPop();
}
