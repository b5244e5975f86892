package com.growingio.eventcenter;

/**
 * An event that can cross processes as JSON. EventCenter creates the named subclass with its
 * no-arg constructor and asks it to rebuild the event from the JSON it was sent as.
 */
public abstract class MultiProcessSerializeEvent {

    public abstract Object getObjectFromJSONString(String json);
}
