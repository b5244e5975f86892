// Stand-in for GrowingIO's SubscriberInfoIndex: a generated index from subscriber class to its handler methods.
package com.growingio.eventcenter.bus.meta;

public interface SubscriberInfoIndex {

    SubscriberInfo getSubscriberInfo(Class<?> subscriberClass);
}
