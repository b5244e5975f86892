/*
 * Resolves one fixed host with `AppUtils.isDNSOk` and stores the inverted result in the shared
 * flag `AppGlobals.dnsUnavailable`.
 */
package com.ixnorix.android.utils;

final class DnsCheckTask implements Runnable {

    @Override
    public void run() {
        boolean dnsOk = AppUtils.isDNSOk("mobile.tourapp.example");
        AppGlobals.dnsUnavailable = !dnsOk;
    }

}
