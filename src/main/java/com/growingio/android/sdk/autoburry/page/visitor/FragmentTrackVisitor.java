/*
 * Remembers the last fragment, framework or support, seen during a traversal. When the traversal
 * ends, it reports that fragment as the newly visible page if it differs from the app state's
 * foreground fragment. handle only records and always returns false; end compares, posts a pair of
 * dynamic-layout visibility events and resets the record.
 */
package com.growingio.android.sdk.autoburry.page.visitor;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import com.growingio.android.sdk.autoburry.AutoBuryAppState;
import com.growingio.android.sdk.autoburry.util.FragmentUtil;
import com.growingio.android.sdk.base.event.FragmentLifecycleEvent;
import com.growingio.android.sdk.utils.ClassExistHelper;
import com.growingio.android.sdk.utils.LogUtil;
import com.growingio.eventcenter.EventCenter;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class FragmentTrackVisitor implements ViewVisitor {
    private final String TAG = "GIO.FragmentTrackVisitor";

    /**
     * Held weakly so the recorded fragment can still be collected; end treats a cleared reference
     * as no page.
     */
    private WeakReference<Object> currentPage;

    private AutoBuryAppState appState;

    public FragmentTrackVisitor(AutoBuryAppState appState) {
        this.appState = appState;
    }

    @Override
    public boolean handle(Activity activity, Object parent, Stack<View> stack) {
        LogUtil.i(TAG, "handle FragmentTrackVisitor " + parent.getClass().getName());

        if (parent instanceof Fragment || ClassExistHelper.instanceOfSupportFragment(parent)) {
            // Later calls overwrite earlier ones, so the last fragment handled in a pass wins.
            currentPage = new WeakReference<>(parent);
        }
        return false;
    }

    @Override
    public boolean end() {

        Object lastFragment = appState.getForegroundFragment();

        Object currentF = currentPage == null ? null : currentPage.get();

        boolean isChild = false;

        // The isParent test runs only when both objects are the same kind of fragment; mixed or
        // non-fragment pairs leave isChild false.
        if (ClassExistHelper.instanceOfSupportFragment(currentF) && lastFragment instanceof android.support.v4.app.Fragment) {
            isChild = FragmentUtil.isParent((android.support.v4.app.Fragment) currentF, (android.support.v4.app.Fragment) lastFragment);
        } else if ((currentF instanceof Fragment) && (lastFragment instanceof Fragment)) {
            isChild = FragmentUtil.isParent((Fragment) currentF, (Fragment) lastFragment);
        }

        boolean used = currentF != null ? true : false;

        // No events are posted when nothing was recorded, when the recorded fragment is already in
        // the foreground, or when the isParent check held. Otherwise the old foreground fragment
        // gets otherArguments false and the new one true.
        if (currentF != null && lastFragment != currentF && !isChild) {
            if (lastFragment != null) {
                FragmentLifecycleEvent event = FragmentLifecycleEvent.createFragmentEvent(FragmentLifecycleEvent.EVENT_TYPE.ON_DYNAMIC_LAYOUT_VISIBLE, lastFragment);
                event.isFromSystem = false;
                event.otherArguments = false;
                EventCenter.getInstance().post(event);
            }
            FragmentLifecycleEvent event = FragmentLifecycleEvent.createFragmentEvent(FragmentLifecycleEvent.EVENT_TYPE.ON_DYNAMIC_LAYOUT_VISIBLE, currentF);
            event.isFromSystem = false;
            event.otherArguments = true;
            EventCenter.getInstance().post(event);
            used = true;
        }
        // Cleared so the next traversal starts without a stale page.
        currentPage = null;
        return used;
    }

}
