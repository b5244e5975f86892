// Stand-in for GrowingIO's StaticSubscriberCenter: registering it subscribes the static handlers the indexes list under it.
package com.growingio.eventcenter.bus.meta;

public class StaticSubscriberCenter {
}
