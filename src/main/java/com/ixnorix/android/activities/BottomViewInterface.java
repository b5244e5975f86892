/*
 * Callbacks for adding, deleting, getting and removing all counts, plus onDeleCollect.
 */
package com.ixnorix.android.activities;

public interface BottomViewInterface {
    void onCountAdd();
    void onCountDelete();
    void onGetAllCount();
    void onRemoveAllCount();
    void onDeleCollect();
}
