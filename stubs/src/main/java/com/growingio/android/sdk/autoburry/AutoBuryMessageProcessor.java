// Stand-in for GrowingIO's AutoBuryMessageProcessor (an SDK event subscriber); the SDK's indexes name it, nothing here reads it.
package com.growingio.android.sdk.autoburry;

public class AutoBuryMessageProcessor {
}
