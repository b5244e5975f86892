// Stand-in for GrowingIO's ExitAndKillAppEvent (a debugger event type); the SDK's indexes name it, nothing here reads it.
package com.growingio.android.sdk.debugger.event;

public class ExitAndKillAppEvent {
}
