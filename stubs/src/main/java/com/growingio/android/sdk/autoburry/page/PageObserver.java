// Stand-in for GrowingIO's PageObserver (an SDK event subscriber); the SDK's indexes name it, nothing here reads it.
package com.growingio.android.sdk.autoburry.page;

public class PageObserver {
}
