// Stand-in for GrowingIO's CircleSubscriber (an SDK event subscriber); the SDK's indexes name it, nothing here reads it.
package com.growingio.android.sdk.circle;

public class CircleSubscriber {
}
