// Stand-in for GrowingIO's older VdsAgent import path: the same no-op hooks as autoburry.VdsAgent.
package com.growingio.android.sdk.agent;

public class VdsAgent extends com.growingio.android.sdk.autoburry.VdsAgent {
}
