// Stand-in for GrowingIO's SubscriberMethodInfo: one handler method of an index entry; staticOwner names the class of a static handler.
package com.growingio.eventcenter.bus.meta;

import com.growingio.eventcenter.bus.ThreadMode;

public class SubscriberMethodInfo {

    public final String methodName;
    public final Class<?> eventType;
    public final ThreadMode threadMode;
    public final int priority;
    public final boolean sticky;
    public final String staticOwner;

    public SubscriberMethodInfo(String methodName, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky, String staticOwner) {
        this.methodName = methodName;
        this.eventType = eventType;
        this.threadMode = threadMode;
        this.priority = priority;
        this.sticky = sticky;
        this.staticOwner = staticOwner;
    }

    public SubscriberMethodInfo(String methodName, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this(methodName, eventType, threadMode, priority, sticky, null);
    }

    public SubscriberMethodInfo(String methodName, Class<?> eventType, ThreadMode threadMode, String staticOwner) {
        this(methodName, eventType, threadMode, 0, false, staticOwner);
    }

    public SubscriberMethodInfo(String methodName, Class<?> eventType, ThreadMode threadMode) {
        this(methodName, eventType, threadMode, 0, false, null);
    }

    public SubscriberMethodInfo(String methodName, Class<?> eventType, String staticOwner) {
        this(methodName, eventType, ThreadMode.POSTING, 0, false, staticOwner);
    }

    public SubscriberMethodInfo(String methodName, Class<?> eventType) {
        this(methodName, eventType, ThreadMode.POSTING, 0, false, null);
    }
}
