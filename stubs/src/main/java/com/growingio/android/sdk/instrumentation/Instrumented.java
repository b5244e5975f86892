// Stand-in for GrowingIO's @Instrumented marker (left by its byte-code plugin); marks nothing at run time.
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
