/*
 * Registers only a static handler: AutoBuryObservableInitialize is not involved here, but
 * StatusObservableInitialize.onSDKInitialize is described for InitializeSDKEvent under the
 * StaticSubscriberCenter key. The static initializer fills the map once, getSubscriberInfo reads
 * it, and do$Static$Action calls the method when given the matching key.
 */
package com.growingio.apt;

import com.growingio.android.sdk.status.StatusObservableInitialize;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class VdsObservableStatus$GIOComponent implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // This constructor takes a thread mode and the owning class name but no number or boolean,
        // unlike the static entries in the other indexes.
        putIndex(new SimpleSubscriberInfo(com.growingio.eventcenter.bus.meta.StaticSubscriberCenter.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onSDKInitialize", com.growingio.android.sdk.base.event.InitializeSDKEvent.class, com.growingio.eventcenter.bus.ThreadMode.MAIN, "com.growingio.android.sdk.status.StatusObservableInitialize"),
            }));

    }

    private static void putIndex(SubscriberInfo info) {
        // A repeated class key would replace the earlier entry.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Any class other than StaticSubscriberCenter yields null.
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
            case "#com.growingio.android.sdk.status.StatusObservableInitialize#onSDKInitialize(com.growingio.android.sdk.base.event.InitializeSDKEvent":
                // The event is cast unchecked and throws ClassCastException if it is not an
                // InitializeSDKEvent.
                StatusObservableInitialize.onSDKInitialize((com.growingio.android.sdk.base.event.InitializeSDKEvent)event);
                break;
       default:
              // Unmatched keys are reported on standard output and otherwise ignored.
              System.out.println("No such method to delegate");
        break;
         }
    }
}
