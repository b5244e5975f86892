/*
 * Tracks which page of a ViewPager is showing and reports page switches as dynamic-layout
 * visibility events. During a traversal, handle receives a ViewPager parent, finds the View of its
 * current page and pushes it onto the caller's stack. For pagers the app state tracks, it also
 * records that view in a list. end then compares the last recorded view with the app state's
 * foreground fragment. When they differ, it posts one event closing the old page and one opening
 * the new page, then empties the list, so handle calls must come before end.
 */
package com.growingio.android.sdk.autoburry.page.visitor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.growingio.android.sdk.autoburry.AutoBuryAppState;
import com.growingio.android.sdk.autoburry.page.PageHelper;
import com.growingio.android.sdk.base.event.FragmentLifecycleEvent;
import com.growingio.eventcenter.EventCenter;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * 自定义View访问者类
 */

public class CustomViewVisitor implements ViewVisitor {

    private static final String TAG = "GIO.BannerVisitor";

    private final AutoBuryAppState appState;
    private List<View> list = new LinkedList<>();

    public CustomViewVisitor(AutoBuryAppState appState) {
        this.appState = appState;
    }

    @Override
    @TargetApi(11)
    public boolean handle(Activity activity, Object parent, Stack<View> stack) {

        boolean usedInEnd = false;
        // The parent must be a ViewPager; any other type fails this cast.
        ViewPager pager = (ViewPager) parent;
        Object child = PageHelper.getViewPagerCurrentItem(pager);
        PagerAdapter adapter = pager.getAdapter();

        if (child == null || adapter == null) return usedInEnd;

        // 当前页不是View时，在ViewPager的子View中查找与之对应的View
        View childView = null;
        // The adapter's page object need not be a View, so the pager's children are scanned for
        // the one the adapter matches to it. No match leaves childView null, and then nothing is
        // pushed.
        if (!(child instanceof View)) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View view = pager.getChildAt(i);
                if (adapter.isViewFromObject(view, child)) {
                    childView = view;
                    break;
                }
            }
        } else {
            childView = (View) child;
        }

        if (childView != null) {

            if (appState.isTrackCustomFragment(activity, pager)) { //for specify Fragment in this Activity
                list.add(childView);
            }

            // The view is pushed whether or not it was recorded, and handle returns true exactly
            // when a page view was found.
            stack.push(childView);
            usedInEnd = true;
        }

        return usedInEnd;
    }


    @Override
    public boolean end() {
        boolean used;

        if (list.size() > 0) {

            // Only the most recently recorded view counts when several pagers were handled in one
            // pass.
            View child = list.get(list.size() - 1);

            if (child != null) {
                Object last = appState.getForegroundFragment();

                // Compared by identity, so seeing the same view again posts nothing. The outgoing
                // event carries otherArguments false and the incoming one true.
                if (last != child) {
                    if (last != null) {
                        FragmentLifecycleEvent event = FragmentLifecycleEvent.createFragmentEvent(FragmentLifecycleEvent.EVENT_TYPE.ON_DYNAMIC_LAYOUT_VISIBLE, last);
                        event.isFromSystem = false;
                        event.otherArguments = false;
                        EventCenter.getInstance().post(event);
                    }
                    FragmentLifecycleEvent event = FragmentLifecycleEvent.createFragmentEvent(FragmentLifecycleEvent.EVENT_TYPE.ON_DYNAMIC_LAYOUT_VISIBLE, child);
                    event.isFromSystem = false;
                    event.otherArguments = true;
                    EventCenter.getInstance().post(event);
                }
            }

            list.clear();
            used = true;
        } else {
            used = false;
        }

        return used;
    }

}
