/*
 * Follows the current page of a ViewPager whose items are fragments, framework or support, and
 * reports page changes as dynamic-layout visibility events. handle pushes each current fragment's
 * view onto the caller's stack. It also records the fragment itself when the app state treats that
 * view as a fragment view. end takes the last recorded fragment; when it differs by identity from
 * the foreground fragment, end posts events closing the old one and opening the new one. It then
 * empties the record.
 */
package com.growingio.android.sdk.autoburry.page.visitor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.growingio.android.sdk.autoburry.AutoBuryAppState;
import com.growingio.android.sdk.autoburry.page.PageHelper;
import com.growingio.android.sdk.base.event.FragmentLifecycleEvent;
import com.growingio.android.sdk.utils.ClassExistHelper;
import com.growingio.android.sdk.utils.LogUtil;
import com.growingio.eventcenter.EventCenter;

import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class FragmentVisitor implements ViewVisitor {
    private final String TAG = "GIO.FragmentVisitor";
    private List<Object> list = new LinkedList<>();
    private AutoBuryAppState appState;

    public FragmentVisitor(AutoBuryAppState appState) {
        this.appState = appState;
    }

    @Override
    @TargetApi(11)
    public boolean handle(Activity activity, Object parent, Stack<View> stack) {
        LogUtil.i(TAG, "handle FragmentVisitor " + activity.toString());

        // The parent must be a ViewPager. A current item that is not a fragment, or whose getView
        // is null, pushes nothing.
        ViewPager pager = (ViewPager) parent;
        Object child = PageHelper.getViewPagerCurrentItem(pager);
        View childView = null;

        if (ClassExistHelper.instanceOfSupportFragment(child)) {
            childView = ((android.support.v4.app.Fragment)child).getView();
        }

        if (child instanceof android.app.Fragment) {
            childView = ((android.app.Fragment)child).getView();
        }

        if (childView != null) {

            if (appState.isFragmentView(activity, childView)) {
                list.add(child);
            }

            stack.push(childView);
        }

        // Returns true for every pager, even when no view was pushed.
        return true;
    }


    @Override
    public boolean end() {

        boolean used;

        if (list.size() > 0) {

            // The latest recorded fragment wins when several pagers were seen. The list is cleared
            // whether or not events were posted, and end returns true whenever anything was
            // recorded.
            Object child = list.get(list.size() - 1);

            Object last = appState.getForegroundFragment();

            if (child != null && child != last) {
                // 把之前fragment的状态结束掉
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

            list.clear();
            used = true;
        } else {
            used = false;
        }

        return used;
    }
}
