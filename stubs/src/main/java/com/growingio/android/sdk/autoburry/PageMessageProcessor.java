// Stand-in for GrowingIO's PageMessageProcessor (an SDK event subscriber); the SDK's indexes name it, nothing here reads it.
package com.growingio.android.sdk.autoburry;

public class PageMessageProcessor {
}
