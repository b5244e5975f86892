package com.alipay.apmobilesecuritysdk.worker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Tasks run one by one on a worker thread, in the order they were added to tasks.
public class TaskQueue {
    final List<Runnable> tasks = Collections.synchronizedList(new ArrayList<Runnable>());
    private boolean running;

    // Called by the runner when it stops. Tasks added meanwhile get a new runner.
    static void onRunnerFinished(TaskQueue queue) {
        synchronized (queue) {
            queue.running = false;
            if (!queue.tasks.isEmpty()) {
                queue.running = true;
                new Thread(new TaskQueueRunner(queue)).start();
            }
        }
    }
}
