/*
 * Background task that asks CustomViewManager for the current activity's click counts between two
 * dates. The dates are fixed at construction, and the activity alias is read only when the task
 * runs.
 */
package com.renrovel.visiualfunc;

final class ClicksumRequestRunnable implements Runnable {
    final String startDate;
    final String endDate;

    ClicksumRequestRunnable(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void run() {
        CustomViewManager.requestActivityObjClicksum(ActivityTracker.
                getActivityAliasName(), startDate, endDate);
    }
}
