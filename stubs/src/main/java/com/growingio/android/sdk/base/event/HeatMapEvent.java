// Stand-in for GrowingIO's HeatMapEvent (an SDK event type); the SDK's indexes name it, nothing here reads it.
package com.growingio.android.sdk.base.event;

public class HeatMapEvent {
}
