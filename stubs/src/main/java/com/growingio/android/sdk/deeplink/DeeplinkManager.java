// Stand-in for GrowingIO's DeeplinkManager (an SDK event subscriber); the SDK's indexes name it, nothing here reads it.
package com.growingio.android.sdk.deeplink;

public class DeeplinkManager {
}
