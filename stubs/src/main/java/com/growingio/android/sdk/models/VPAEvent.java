// Stand-in for GrowingIO's VPAEvent (an SDK event type); the SDK's indexes name it, nothing here reads it.
package com.growingio.android.sdk.models;

public class VPAEvent {
}
