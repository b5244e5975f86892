/*
 * Tells an event center which handlers the data layer has: DataSubscriber, CircleSocketCenter, and
 * two static methods. A static map keyed by class is filled once through putIndex, and
 * getSubscriberInfo reads it. Both static methods, DiagnoseLog.onDiagnoseEvent and
 * DataSubscriberInitialize.onSDKInitialize, sit in one entry under StaticSubscriberCenter, each
 * carrying the name of its owning class. do$Static$Action picks between them by the
 * "#class#method(eventType" key.
 */
package com.growingio.apt;

import com.growingio.android.sdk.data.DataSubscriberInitialize;
import com.growingio.android.sdk.data.DiagnoseLog;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class VdsSubscriberData$GIOComponent implements SubscriberInfoIndex {
    /**
     * One SubscriberInfo per class; only the static block adds to it.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Every DataSubscriber handler, for database, event, HTTP and socket events, is pinned to
        // ThreadMode.BACKGROUND.
        putIndex(new SimpleSubscriberInfo(com.growingio.android.sdk.data.DataSubscriber.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onDBEvent", com.growingio.android.sdk.base.event.DBEvent.class, com.growingio.eventcenter.bus.ThreadMode.BACKGROUND),
                new SubscriberMethodInfo("onGIOEvent", com.growingio.android.sdk.models.VPAEvent.class, com.growingio.eventcenter.bus.ThreadMode.BACKGROUND),
                new SubscriberMethodInfo("onHttpEvent", com.growingio.android.sdk.base.event.HttpEvent.class, com.growingio.eventcenter.bus.ThreadMode.BACKGROUND),
                new SubscriberMethodInfo("onSocketEvent", com.growingio.android.sdk.base.event.SocketEvent.class, com.growingio.eventcenter.bus.ThreadMode.BACKGROUND),
            }));

        putIndex(new SimpleSubscriberInfo(com.growingio.android.sdk.data.socket.CircleSocketCenter.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onNetChanged", com.growingio.android.sdk.base.event.net.NetWorkChangedEvent.class),
            }));

        // Both static methods must share this one entry, because a second putIndex with
        // StaticSubscriberCenter as the key would replace the first.
        putIndex(new SimpleSubscriberInfo(com.growingio.eventcenter.bus.meta.StaticSubscriberCenter.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onDiagnoseEvent", com.growingio.android.sdk.base.event.DiagnoseEvent.class, "com.growingio.android.sdk.data.DiagnoseLog"),
                new SubscriberMethodInfo("onSDKInitialize", com.growingio.android.sdk.base.event.InitializeSDKEvent.class, com.growingio.eventcenter.bus.ThreadMode.MAIN, "com.growingio.android.sdk.data.DataSubscriberInitialize"),
            }));

    }

    private static void putIndex(SubscriberInfo info) {
        // HashMap.put keeps only the latest entry per class.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for classes not listed in the static block.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }

    // Dispatches a static subscriber call by its "#class#method(eventType" key.
    public static void do$Static$Action (String methodName, Object event) {
           // Each case label is "#" + owner class + "#" + method + "(" + event class, built from
           // the strings registered above.
           switch (methodName) {
            case "#com.growingio.android.sdk.data.DiagnoseLog#onDiagnoseEvent(com.growingio.android.sdk.base.event.DiagnoseEvent":
                // Unchecked cast; a non-DiagnoseEvent throws ClassCastException.
                DiagnoseLog.onDiagnoseEvent((com.growingio.android.sdk.base.event.DiagnoseEvent)event);
                break;

            case "#com.growingio.android.sdk.data.DataSubscriberInitialize#onSDKInitialize(com.growingio.android.sdk.base.event.InitializeSDKEvent":
                // Unchecked cast; a non-InitializeSDKEvent throws ClassCastException.
                DataSubscriberInitialize.onSDKInitialize((com.growingio.android.sdk.base.event.InitializeSDKEvent)event);
                break;
       default:
              // Keys that match neither case only print a line.
              System.out.println("No such method to delegate");
        break;
         }
    }
}
