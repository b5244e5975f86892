package com.growingio.eventcenter;

/**
 * A filter registered on the event bus through EventCenter.registerFilter.
 */
public interface EventFilter {
}
