// Stand-in for GrowingIO's event bus: subscribers come from the registered indexes; events go to every handler whose event type matches.
package com.growingio.eventcenter.bus;

import android.os.Handler;
import android.os.Looper;

import com.growingio.eventcenter.bus.meta.Subscriber;
import com.growingio.eventcenter.bus.meta.SubscriberInfo;
import com.growingio.eventcenter.bus.meta.SubscriberInfoIndex;
import com.growingio.eventcenter.bus.meta.SubscriberMethodInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus {

    private static volatile EventBus defaultInstance;

    private final List<SubscriberInfoIndex> indexes = new CopyOnWriteArrayList<>();
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();
    private final List<Object> filters = new CopyOnWriteArrayList<>();
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    private Handler mainHandler;

    public static class Builder {

        public EventBus installDefaultEventBus() {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
                return defaultInstance;
            }
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            return builder().installDefaultEventBus();
        }
        return defaultInstance;
    }

    public void addSubscriberInfoIndex(SubscriberInfoIndex index) {
        indexes.add(index);
    }

    /**
     * Subscribes each handler that the indexes list for the subscriber's class (and its
     * superclasses where the entry asks for it), highest priority first. Sticky handlers get the
     * last sticky event of their type at once.
     */
    public synchronized void register(Object subscriber) {
        List<Subscriber> added = new ArrayList<>();
        for (SubscriberInfoIndex index : indexes) {
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                SubscriberInfo info = index.getSubscriberInfo(c);
                if (info == null) {
                    continue;
                }
                for (SubscriberMethodInfo methodInfo : info.getSubscriberMethods()) {
                    try {
                        added.add(new Subscriber(subscriber, methodInfo, index.getClass()));
                    } catch (NoSuchMethodException e) {
                        throw new IllegalStateException("No handler " + methodInfo.methodName, e);
                    }
                }
                if (!info.shouldCheckSuperclass()) {
                    break;
                }
            }
        }
        for (Subscriber s : added) {
            int i = 0;
            while (i < subscribers.size() && subscribers.get(i).methodInfo.priority >= s.methodInfo.priority) {
                i++;
            }
            subscribers.add(i, s);
        }
        for (Subscriber s : added) {
            if (s.methodInfo.sticky) {
                for (Object event : stickyEvents.values()) {
                    if (s.methodInfo.eventType.isInstance(event)) {
                        deliver(s, event);
                    }
                }
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (Subscriber s : subscribers) {
            if (s.target == subscriber) {
                subscribers.remove(s);
            }
        }
    }

    public void post(Object event) {
        for (Subscriber s : subscribers) {
            if (s.methodInfo.eventType.isInstance(event)) {
                deliver(s, event);
            }
        }
    }

    public void postSticky(Object event) {
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public void registerFilter(Object eventFilter) {
        filters.add(eventFilter);
    }

    public void unRegisterFilter(Object eventFilter) {
        filters.remove(eventFilter);
    }

    /**
     * Events are handed on as they are posted, so none wait here.
     */
    public void runRegisterPoster() {
    }

    private void deliver(final Subscriber s, final Object event) {
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        switch (s.methodInfo.threadMode) {
            case MAIN:
                if (onMain) {
                    s.invoke(event);
                } else {
                    mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            s.invoke(event);
                        }
                    });
                }
                break;
            case BACKGROUND:
                if (onMain) {
                    background.execute(new Runnable() {
                        @Override
                        public void run() {
                            s.invoke(event);
                        }
                    });
                } else {
                    s.invoke(event);
                }
                break;
            default:
                s.invoke(event);
                break;
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
