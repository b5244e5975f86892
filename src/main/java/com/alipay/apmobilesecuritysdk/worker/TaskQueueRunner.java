/*
 * Takes tasks from the front of the owner's shared list at default thread priority, then reports
 * to TaskQueue when it stops.
 */
package com.alipay.apmobilesecuritysdk.worker;

import android.os.Process;

// Runs the owner's queued tasks one by one until the queue is empty.
final class TaskQueueRunner implements Runnable {
    final TaskQueue owner;

    TaskQueueRunner(TaskQueue queue) {
        this.owner = queue;
    }

    @Override
    public final void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            while (!this.owner.tasks.isEmpty()) {
                Runnable runnable = this.owner.tasks.get(0);
                // The task is removed before it runs, so one that throws is not run again by this
                // loop.
                this.owner.tasks.remove(0);
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception e) {
        } finally {
            // Also reached after a task throws: the catch ends the loop and leaves any later tasks
            // in the list.
            TaskQueue.onRunnerFinished(this.owner);
        }
    }
}
