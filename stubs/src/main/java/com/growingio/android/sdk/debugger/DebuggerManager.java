// Stand-in for GrowingIO's DebuggerManager (an SDK event subscriber); the SDK's indexes name it, nothing here reads it.
package com.growingio.android.sdk.debugger;

public class DebuggerManager {
}
