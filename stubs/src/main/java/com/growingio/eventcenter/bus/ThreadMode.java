// Stand-in for GrowingIO's event-bus ThreadMode: on which thread a subscriber gets an event.
package com.growingio.eventcenter.bus;

public enum ThreadMode {
    POSTING,
    MAIN,
    BACKGROUND
}
