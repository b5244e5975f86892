/*
 * Names each worker thread with a rising number, giving Wayfarer AsyncTask #1, #2 and so on.
 */
package com.ixnorix.android.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncTaskThreadFactory implements ThreadFactory
{
    private final AtomicInteger threadCount;

    AsyncTaskThreadFactory()
    {
        threadCount = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(Runnable runnable)
    {
        // getAndIncrement keeps the numbers unique when threads are created concurrently.
        return new Thread(runnable, (new StringBuilder("Wayfarer AsyncTask #")).append(threadCount.getAndIncrement()).toString());
    }
}
