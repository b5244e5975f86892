// Stand-in for GrowingIO's DataSubscriber (an SDK event subscriber); the SDK's indexes name it, nothing here reads it.
package com.growingio.android.sdk.data;

public class DataSubscriber {
}
