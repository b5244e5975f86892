// Stand-in for GrowingIO's SubscriberInfo: the handler methods the index lists for one subscriber class.
package com.growingio.eventcenter.bus.meta;

public interface SubscriberInfo {

    Class<?> getSubscriberClass();

    SubscriberMethodInfo[] getSubscriberMethods();

    boolean shouldCheckSuperclass();
}
