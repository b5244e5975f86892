/*
 * Callback pair reporting a loaded result string, or one pinning prevented.
 */
package com.ixnorix.android.net;

public interface LoadedListener {
	void Loaded(String result);
	void PinningPreventedLoading(String result);
}
