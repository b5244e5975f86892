// Stand-in for GrowingIO's HeatMapSubscriber (an SDK event subscriber); the SDK's indexes name it, nothing here reads it.
package com.growingio.android.sdk.heatmap;

public class HeatMapSubscriber {
}
