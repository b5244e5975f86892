/*
 * Describes the heat map subscriber's four handlers and a static initializer so an event center
 * can look them up by class. putIndex fills one static map during class initialization, and
 * getSubscriberInfo reads from it. The StaticSubscriberCenter entry names
 * HeatMapSubscriberInitialize.onSDKInitialize, and do$Static$Action calls it for the matching
 * "#class#method(eventType" key.
 */
package com.growingio.apt;

import com.growingio.android.sdk.heatmap.HeatMapSubscriberInitialize;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class VdsSubscriberHeatmap$GIOComponent implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class and written only by the static block.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // None of these handlers names a thread mode, so all four use the two-argument
        // constructor's default.
        putIndex(new SimpleSubscriberInfo(com.growingio.android.sdk.heatmap.HeatMapSubscriber.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onViewTreeChange", com.growingio.android.sdk.base.event.ViewTreeStatusChangeEvent.class),
                new SubscriberMethodInfo("onActivityLifeCycleChange", com.growingio.android.sdk.base.event.ActivityLifecycleEvent.class),
                new SubscriberMethodInfo("onSocketStatusEvent", com.growingio.android.sdk.base.event.SocketStatusEvent.class),
                new SubscriberMethodInfo("onHeatMapEvent", com.growingio.android.sdk.base.event.HeatMapEvent.class),
            }));

        // Gives ThreadMode.MAIN and the owner class name, without the number and boolean some
        // other indexes add.
        putIndex(new SimpleSubscriberInfo(com.growingio.eventcenter.bus.meta.StaticSubscriberCenter.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onSDKInitialize", com.growingio.android.sdk.base.event.InitializeSDKEvent.class, com.growingio.eventcenter.bus.ThreadMode.MAIN, "com.growingio.android.sdk.heatmap.HeatMapSubscriberInitialize"),
            }));

    }

    private static void putIndex(SubscriberInfo info) {
        // Registering the same class twice would keep only the last entry.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for classes not indexed here.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }

    // Dispatches a static subscriber call by its "#class#method(eventType" key.
    public static void do$Static$Action (String methodName, Object event) {
           switch (methodName) {
            case "#com.growingio.android.sdk.heatmap.HeatMapSubscriberInitialize#onSDKInitialize(com.growingio.android.sdk.base.event.InitializeSDKEvent":
                // Casts without checking, so an event of another type throws ClassCastException.
                HeatMapSubscriberInitialize.onSDKInitialize((com.growingio.android.sdk.base.event.InitializeSDKEvent)event);
                break;
       default:
              // When no case matches, a message is printed and the method returns.
              System.out.println("No such method to delegate");
        break;
         }
    }
}
