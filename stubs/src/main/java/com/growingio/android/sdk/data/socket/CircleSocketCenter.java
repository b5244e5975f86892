// Stand-in for GrowingIO's CircleSocketCenter (an SDK event subscriber); the SDK's indexes name it, nothing here reads it.
package com.growingio.android.sdk.data.socket;

public class CircleSocketCenter {
}
