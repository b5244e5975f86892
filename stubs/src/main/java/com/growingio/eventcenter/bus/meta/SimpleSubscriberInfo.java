// Stand-in for GrowingIO's SimpleSubscriberInfo: one index entry (class, whether to look at its superclass, its methods).
package com.growingio.eventcenter.bus.meta;

public class SimpleSubscriberInfo implements SubscriberInfo {

    private final Class<?> subscriberClass;
    private final boolean shouldCheckSuperclass;
    private final SubscriberMethodInfo[] methodInfos;

    public SimpleSubscriberInfo(Class<?> subscriberClass, boolean shouldCheckSuperclass, SubscriberMethodInfo[] methodInfos) {
        this.subscriberClass = subscriberClass;
        this.shouldCheckSuperclass = shouldCheckSuperclass;
        this.methodInfos = methodInfos;
    }

    @Override
    public Class<?> getSubscriberClass() {
        return subscriberClass;
    }

    @Override
    public SubscriberMethodInfo[] getSubscriberMethods() {
        return methodInfos;
    }

    @Override
    public boolean shouldCheckSuperclass() {
        return shouldCheckSuperclass;
    }
}
