/*
 * Lists the event handlers of four auto-tracking classes and one static initializer so the event
 * center can find them by subscriber class. All entries go into one static map while the class is
 * initialized, through putIndex, and getSubscriberInfo later reads that map. The entry under
 * StaticSubscriberCenter points at AutoBuryObservableInitialize.onSDKInitialize by class name.
 * do$Static$Action makes that call when given the matching "#class#method(eventType" key.
 * ActivityLifecycleEvent reaches two of these classes, and ViewTreeStatusChangeEvent also reaches
 * two.
 */
package com.growingio.apt;

import com.growingio.android.sdk.autoburry.AutoBuryObservableInitialize;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class VdsObservableAutoburry$GIOComponent implements SubscriberInfoIndex {
    /**
     * Keyed by subscriber class; filled only in the static block below.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Two of these four handlers pin ThreadMode.MAIN; onActivityLifeCycleChanged and
        // onScrollChanged use the constructor without one.
        putIndex(new SimpleSubscriberInfo(com.growingio.android.sdk.autoburry.AutoBuryMessageProcessor.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onActivityLifeCycleChanged", com.growingio.android.sdk.base.event.ActivityLifecycleEvent.class),
                new SubscriberMethodInfo("onScrollChanged", com.growingio.android.sdk.base.event.ViewTreeStatusChangeEvent.class),
                new SubscriberMethodInfo("refreshPageIfNeeded", com.growingio.android.sdk.base.event.RefreshPageEvent.class, com.growingio.eventcenter.bus.ThreadMode.MAIN),
                new SubscriberMethodInfo("onMessageEvent", com.growingio.android.sdk.base.event.message.MessageEvent.class, com.growingio.eventcenter.bus.ThreadMode.MAIN),
            }));

        putIndex(new SimpleSubscriberInfo(com.growingio.android.sdk.autoburry.AutoBuryAppState.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onActivityLifeCycleChange", com.growingio.android.sdk.base.event.ActivityLifecycleEvent.class),
            }));

        putIndex(new SimpleSubscriberInfo(com.growingio.android.sdk.autoburry.page.PageObserver.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onViewTreeChanged", com.growingio.android.sdk.base.event.ViewTreeStatusChangeEvent.class),
            }));

        putIndex(new SimpleSubscriberInfo(com.growingio.android.sdk.autoburry.PageMessageProcessor.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onFragmentEvent", com.growingio.android.sdk.base.event.FragmentLifecycleEvent.class, com.growingio.eventcenter.bus.ThreadMode.MAIN),
            }));

        // The number 1000 and false follow the thread mode, and the last argument is the owning
        // class name used to build the case key in do$Static$Action.
        putIndex(new SimpleSubscriberInfo(com.growingio.eventcenter.bus.meta.StaticSubscriberCenter.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onSDKInitialize", com.growingio.android.sdk.base.event.InitializeSDKEvent.class, com.growingio.eventcenter.bus.ThreadMode.POSTING, 1000, false, "com.growingio.android.sdk.autoburry.AutoBuryObservableInitialize"),
            }));

    }

    private static void putIndex(SubscriberInfo info) {
        // A second put for the same class would drop the first entry's handlers, so each class is
        // registered exactly once here.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Classes not listed above get null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }

    // Dispatches a static subscriber call by its "#class#method(eventType" key.
    public static void do$Static$Action (String methodName, Object event) {
           // Matching is exact string equality, so the key must match the case label character for
           // character, including the missing closing parenthesis.
           switch (methodName) {
            case "#com.growingio.android.sdk.autoburry.AutoBuryObservableInitialize#onSDKInitialize(com.growingio.android.sdk.base.event.InitializeSDKEvent":
                // The event is cast without a check; any other event type throws
                // ClassCastException.
                AutoBuryObservableInitialize.onSDKInitialize((com.growingio.android.sdk.base.event.InitializeSDKEvent)event);
                break;
       default:
              // Falls through to a printed message rather than an exception when nothing matches.
              System.out.println("No such method to delegate");
        break;
         }
    }
}
