/*
 * Indexes the debugger manager's event handlers and a static debugger initializer for an event
 * center. The static initializer puts both entries into a class-keyed map through putIndex, and
 * getSubscriberInfo answers lookups from it. DebuggerManager listens to seven event types, from
 * tip views and URL schemas to socket status and app exit. The StaticSubscriberCenter entry names
 * DebuggerInitialize.onSDKInit. do$Static$Action makes that call when handed the matching key.
 */
package com.growingio.apt;

import com.growingio.android.sdk.debugger.DebuggerInitialize;
import com.growingio.eventcenter.bus.meta.SimpleSubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.HashMap;
import java.util.Map;

public class VdsSubscriberDebugger$GIOComponent implements SubscriberInfoIndex {
    /**
     * Populated once during class initialization and only read after.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Four of the seven handlers pin ThreadMode.MAIN; onActivityLifecycle, onValidUrlSchema
        // and onSocketStatusEvent use the default.
        putIndex(new SimpleSubscriberInfo(com.growingio.android.sdk.debugger.DebuggerManager.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onTipViewEvent", com.growingio.android.sdk.base.event.TipViewEvent.class, com.growingio.eventcenter.bus.ThreadMode.MAIN),
                new SubscriberMethodInfo("onActivityLifecycle", com.growingio.android.sdk.base.event.ActivityLifecycleEvent.class),
                new SubscriberMethodInfo("onValidUrlSchema", com.growingio.android.sdk.base.event.ValidUrlEvent.class),
                new SubscriberMethodInfo("onSocketStatusEvent", com.growingio.android.sdk.base.event.SocketStatusEvent.class),
                new SubscriberMethodInfo("onRemoveViewEvent", com.growingio.android.sdk.debugger.event.RemoveFloatEvent.class, com.growingio.eventcenter.bus.ThreadMode.MAIN),
                new SubscriberMethodInfo("onPluginReady", com.growingio.android.sdk.debugger.event.DebuggerPluginReadyEvent.class, com.growingio.eventcenter.bus.ThreadMode.MAIN),
                new SubscriberMethodInfo("onExitAndKillApp", com.growingio.android.sdk.debugger.event.ExitAndKillAppEvent.class, com.growingio.eventcenter.bus.ThreadMode.MAIN),
            }));

        // Passes 500 and false after ThreadMode.POSTING, then the owner class name that starts the
        // case key below.
        putIndex(new SimpleSubscriberInfo(com.growingio.eventcenter.bus.meta.StaticSubscriberCenter.class, true,
            new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onSDKInit", com.growingio.android.sdk.base.event.InitializeSDKEvent.class, com.growingio.eventcenter.bus.ThreadMode.POSTING, 500, false, "com.growingio.android.sdk.debugger.DebuggerInitialize"),
            }));

    }

    private static void putIndex(SubscriberInfo info) {
        // A duplicate class key overwrites the earlier handlers.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Null for any class not registered.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }

    // Dispatches a static subscriber call by its "#class#method(eventType" key.
    public static void do$Static$Action (String methodName, Object event) {
           // A null methodName throws NullPointerException here.
           switch (methodName) {
            case "#com.growingio.android.sdk.debugger.DebuggerInitialize#onSDKInit(com.growingio.android.sdk.base.event.InitializeSDKEvent":
                // The unchecked cast fails with ClassCastException for any other event type.
                DebuggerInitialize.onSDKInit((com.growingio.android.sdk.base.event.InitializeSDKEvent)event);
                break;
       default:
              // No match only prints a message; the event is not handled.
              System.out.println("No such method to delegate");
        break;
         }
    }
}
