// Stand-in for GrowingIO's FragmentLifecycleEvent: which page (fragment or view) changed, and how.
package com.growingio.android.sdk.base.event;

public class FragmentLifecycleEvent {

    public enum EVENT_TYPE {
        ON_DYNAMIC_LAYOUT_VISIBLE
    }

    public final EVENT_TYPE eventType;
    public final Object target;
    public boolean isFromSystem = true;
    public boolean otherArguments;

    private FragmentLifecycleEvent(EVENT_TYPE eventType, Object target) {
        this.eventType = eventType;
        this.target = target;
    }

    public static FragmentLifecycleEvent createFragmentEvent(EVENT_TYPE eventType, Object target) {
        return new FragmentLifecycleEvent(eventType, target);
    }
}
