// Stand-in for GrowingIO's CoreAppState (an SDK event subscriber); the SDK's indexes name it, nothing here reads it.
package com.growingio.android.sdk.collection;

public class CoreAppState {
}
