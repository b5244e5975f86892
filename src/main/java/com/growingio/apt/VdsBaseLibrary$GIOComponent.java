/*
 * Declares, for an event center, which methods of four subscriber classes handle which event
 * types, and runs one static handler by name. The static initializer fills a map keyed by
 * subscriber class through putIndex, and getSubscriberInfo only reads from it afterwards. The
 * StaticSubscriberCenter entry describes a static method by its name, its event type and the class
 * that owns it. do$Static$Action is where that method is actually called, chosen by a key built
 * from those same three parts.
 */
package com.growingio.apt;

import com.growingio.android.sdk.collection.CoreInitialize;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class VdsBaseLibrary$GIOComponent implements SubscriberInfoIndex {
    /**
     * Holds one SubscriberInfo per subscriber class; nothing in this class writes to it after the
     * static initializer.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Only this handler and the static one pass a ThreadMode followed by a number and a
        // boolean; the CoreAppState and DeeplinkManager handlers use the two-argument constructor.
        putIndex(new SimpleSubscriberInfo(com.growingio.android.sdk.collection.MessageProcessor.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("refreshPageIfNeed", com.growingio.android.sdk.base.event.RefreshPageEvent.class, com.growingio.eventcenter.bus.ThreadMode.MAIN, 1000, false),
            }));

        putIndex(new SimpleSubscriberInfo(com.growingio.android.sdk.collection.CoreAppState.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onActivityLifeCycleChange", com.growingio.android.sdk.base.event.ActivityLifecycleEvent.class),
                new SubscriberMethodInfo("onNetworkChanged", com.growingio.android.sdk.base.event.net.NetWorkChangedEvent.class),
                new SubscriberMethodInfo("onScreenStatusChanged", com.growingio.android.sdk.base.event.ScreenStatusEvent.class),
            }));

        putIndex(new SimpleSubscriberInfo(com.growingio.android.sdk.deeplink.DeeplinkManager.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onActivityLifecycle", com.growingio.android.sdk.base.event.ActivityLifecycleEvent.class),
                new SubscriberMethodInfo("onValidSchemaUrlIntent", com.growingio.android.sdk.base.event.ValidUrlEvent.class),
            }));

        // The trailing string names the owner of the static method, so the case key in
        // do$Static$Action is "#" + that class + "#initialize(" + the event class name.
        putIndex(new SimpleSubscriberInfo(com.growingio.eventcenter.bus.meta.StaticSubscriberCenter.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("initialize", com.growingio.android.sdk.base.event.InitializeSDKEvent.class, com.growingio.eventcenter.bus.ThreadMode.POSTING, 2000, false, "com.growingio.android.sdk.collection.CoreInitialize"),
            }));

    }

    private static void putIndex(SubscriberInfo info) {
        // HashMap.put replaces any earlier entry for the same class, so all handlers of one class
        // must sit in a single SimpleSubscriberInfo.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Yields null for any class that was not registered above.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }

    // Dispatches a static subscriber call by its "#class#method(eventType" key.
    public static void do$Static$Action (String methodName, Object event) {
           // A null methodName makes this String switch throw NullPointerException.
           switch (methodName) {
            case "#com.growingio.android.sdk.collection.CoreInitialize#initialize(com.growingio.android.sdk.base.event.InitializeSDKEvent":
                // The cast throws ClassCastException if the event passed in is not an
                // InitializeSDKEvent.
                CoreInitialize.initialize((com.growingio.android.sdk.base.event.InitializeSDKEvent)event);
                break;
       default:
              // An unknown key only prints a line and returns, so the caller gets no error.
              System.out.println("No such method to delegate");
        break;
         }
    }
}
