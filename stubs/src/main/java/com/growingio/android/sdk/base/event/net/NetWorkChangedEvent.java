// Stand-in for GrowingIO's NetWorkChangedEvent (an SDK event type); the SDK's indexes name it, nothing here reads it.
package com.growingio.android.sdk.base.event.net;

public class NetWorkChangedEvent {
}
