// Stand-in for ReYun's TaskDispatcher: one background worker per kind of business; a failing task does not stop it.
package com.reyun.sdk;

import android.util.Log;

import com.reyun.common.ReYunConst.BusinessType;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskDispatcher {

    private static final Map<BusinessType, TaskDispatcher> DISPATCHERS = new EnumMap<>(BusinessType.class);

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskDispatcher getInstance(BusinessType type) {
        TaskDispatcher dispatcher = DISPATCHERS.get(type);
        if (dispatcher == null) {
            dispatcher = new TaskDispatcher();
            DISPATCHERS.put(type, dispatcher);
        }
        return dispatcher;
    }

    public void postRunnableSafely(final Runnable task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    Log.w("TaskDispatcher", "task failed", e);
                }
            }
        });
    }
}
