// Stand-in for GrowingIO's MessageEvent (an SDK event type); the SDK's indexes name it, nothing here reads it.
package com.growingio.android.sdk.base.event.message;

public class MessageEvent {
}
