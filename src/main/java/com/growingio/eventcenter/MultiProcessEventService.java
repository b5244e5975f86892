package com.growingio.eventcenter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The event center of all processes: each process registers a listener, and every event posted by
 * one process is handed to all of them. Sticky events are kept by class name for processes that
 * ask later.
 */
public class MultiProcessEventService extends Service {

    private final RemoteCallbackList<MultiProcessListener> listeners = new RemoteCallbackList<>();
    private final Map<String, MultiProcessEvent> stickyEvents = new ConcurrentHashMap<>();

    private final IMultiProcessEventManager.Stub manager = new IMultiProcessEventManager.Stub() {

        @Override
        public void post(MultiProcessEvent event) {
            broadcast(event, false);
        }

        @Override
        public void postSticky(MultiProcessEvent event) {
            stickyEvents.put(event.getObjClassName(), event);
            broadcast(event, true);
        }

        @Override
        public MultiProcessEvent getStickEvent(String name) {
            return stickyEvents.get(name);
        }

        @Override
        public List<MultiProcessEvent> getInheritanceStickEvent(String className) {
            List<MultiProcessEvent> events = new ArrayList<>();
            try {
                Class<?> type = Class.forName(className);
                for (MultiProcessEvent event : stickyEvents.values()) {
                    try {
                        if (type.isAssignableFrom(Class.forName(event.getObjClassName()))) {
                            events.add(event);
                        }
                    } catch (ClassNotFoundException e) {
                        // An event class this process does not have cannot be a subclass.
                    }
                }
            } catch (ClassNotFoundException e) {
                // No such class here: nothing can match it.
            }
            return events;
        }

        @Override
        public void clearMultiProcessStickEvent() {
            stickyEvents.clear();
        }

        @Override
        public void registerListener(MultiProcessListener listener) {
            listeners.register(listener);
        }
    };

    private synchronized void broadcast(MultiProcessEvent event, boolean sticky) {
        int count = listeners.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                if (sticky) {
                    listeners.getBroadcastItem(i).onPostSticky(event);
                } else {
                    listeners.getBroadcastItem(i).onPost(event);
                }
            } catch (RemoteException e) {
                // The process is gone; RemoteCallbackList drops its listener.
            }
        }
        listeners.finishBroadcast();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return manager;
    }
}
