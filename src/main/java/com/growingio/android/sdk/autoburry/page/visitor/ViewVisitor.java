package com.growingio.android.sdk.autoburry.page.visitor;

import android.app.Activity;
import android.view.View;

import java.util.Stack;

/**
 * Visits the views of a page one by one. handle is called for each view with the path of views
 * above it; end is called once after the last view.
 */
public interface ViewVisitor {

    /** Returns whether this visitor took the view. */
    boolean handle(Activity activity, Object parent, Stack<View> stack);

    /** Returns whether the visit found anything. */
    boolean end();
}
