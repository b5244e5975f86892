// Stand-in for GrowingIO's bus Subscriber: one handler bound to its target, called with an event.
package com.growingio.eventcenter.bus.meta;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Subscriber {

    public final Object target;
    public final SubscriberMethodInfo methodInfo;
    private final Method method;
    private final String staticKey;

    /**
     * An instance handler: the method of that name taking the event type, on target's class or a
     * superclass. A static handler (methodInfo.staticOwner set) is reached through the index
     * class's do$Static$Action and its "#owner#method(eventType" key.
     */
    public Subscriber(Object target, SubscriberMethodInfo methodInfo, Class<?> indexClass) throws NoSuchMethodException {
        this.target = target;
        this.methodInfo = methodInfo;
        if (methodInfo.staticOwner != null) {
            this.method = indexClass.getMethod("do$Static$Action", String.class, Object.class);
            this.staticKey = "#" + methodInfo.staticOwner + "#" + methodInfo.methodName + "(" + methodInfo.eventType.getName();
        } else {
            this.method = findMethod(target.getClass(), methodInfo.methodName, methodInfo.eventType);
            this.staticKey = null;
        }
        method.setAccessible(true);
    }

    private static Method findMethod(Class<?> cls, String name, Class<?> eventType) throws NoSuchMethodException {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, eventType);
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + "(" + eventType.getName() + ")");
    }

    public void invoke(Object event) {
        try {
            if (staticKey != null) {
                method.invoke(null, staticKey, event);
            } else {
                method.invoke(target, event);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
