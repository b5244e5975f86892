/*
 * Maps the circle feature's subscriber and its static initializer to the events they handle, for
 * lookup by an event center. The static block builds one map through putIndex, and
 * getSubscriberInfo serves entries from it by class. CircleSubscriber takes ten event types,
 * covering view tree changes, fragment changes, web pages, snapshots and several debugger events.
 * The StaticSubscriberCenter entry names CircleSubscriberInitialize as the owner of
 * onSDKInitialize. do$Static$Action performs that call when it gets the key built from the owner
 * class, the method and the event type.
 */
package com.growingio.apt;

import com.growingio.android.sdk.circle.CircleSubscriberInitialize;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class VdsSubscriberCircle$GIOComponent implements SubscriberInfoIndex {
    /**
     * Written only while the class is initialized; read afterwards by getSubscriberInfo.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Five handlers pin ThreadMode.MAIN: onRemoveView, onShowCircle, onFirstShowCircle,
        // onWebEvent and onSnapShotEvent's neighbour onWebEvent aside, the rest use the
        // two-argument constructor.
        putIndex(new SimpleSubscriberInfo(com.growingio.android.sdk.circle.CircleSubscriber.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onViewTreeChange", com.growingio.android.sdk.base.event.ViewTreeStatusChangeEvent.class),
                new SubscriberMethodInfo("onRemoveView", com.growingio.android.sdk.debugger.event.RemoveFloatEvent.class, com.growingio.eventcenter.bus.ThreadMode.MAIN),
                new SubscriberMethodInfo("onShowCircle", com.growingio.android.sdk.debugger.event.CircleResumeEvent.class, com.growingio.eventcenter.bus.ThreadMode.MAIN),
                new SubscriberMethodInfo("onFirstShowCircle", com.growingio.android.sdk.debugger.event.FirstLaunchCircleEvent.class, com.growingio.eventcenter.bus.ThreadMode.MAIN),
                new SubscriberMethodInfo("onFragmentLifeCycleChange", com.growingio.android.sdk.base.event.AppStateFragmentEvent.class),
                new SubscriberMethodInfo("onMultiProcess", com.growingio.android.sdk.debugger.event.MultiProcessCircleEvent.class),
                new SubscriberMethodInfo("onCircleEvent", com.growingio.android.sdk.base.event.CircleEvent.class),
                new SubscriberMethodInfo("onWebEvent", com.growingio.android.sdk.base.event.CircleWebPageEvent.class, com.growingio.eventcenter.bus.ThreadMode.MAIN),
                new SubscriberMethodInfo("onGotSnapShotEvent", com.growingio.android.sdk.base.event.CircleGotWebSnapshotNodeEvent.class),
                new SubscriberMethodInfo("onSnapShotEvent", com.growingio.android.sdk.base.event.SnapShotEvent.class),
            }));

        // Carries 100 and false after the thread mode, then the owning class whose name forms the
        // first part of the case key below.
        putIndex(new SimpleSubscriberInfo(com.growingio.eventcenter.bus.meta.StaticSubscriberCenter.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onSDKInitialize", com.growingio.android.sdk.base.event.InitializeSDKEvent.class, com.growingio.eventcenter.bus.ThreadMode.MAIN, 100, false, "com.growingio.android.sdk.circle.CircleSubscriberInitialize"),
            }));

    }

    private static void putIndex(SubscriberInfo info) {
        // Putting a class twice would lose the first set of handlers, so all ten CircleSubscriber
        // methods share one entry.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Unregistered classes give null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }

    // Dispatches a static subscriber call by its "#class#method(eventType" key.
    public static void do$Static$Action (String methodName, Object event) {
           // A null key throws NullPointerException in this String switch.
           switch (methodName) {
            case "#com.growingio.android.sdk.circle.CircleSubscriberInitialize#onSDKInitialize(com.growingio.android.sdk.base.event.InitializeSDKEvent":
                // An event of another type makes this cast throw ClassCastException.
                CircleSubscriberInitialize.onSDKInitialize((com.growingio.android.sdk.base.event.InitializeSDKEvent)event);
                break;
       default:
              // With no matching key the call prints a message and returns normally.
              System.out.println("No such method to delegate");
        break;
         }
    }
}
