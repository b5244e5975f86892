/*
 * Future that runs the task's Callable and, once it finishes, hands the outcome back to the owning
 * IxnorixAsyncTask as message 1.
 */
package com.ixnorix.android.utils;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class AsyncTaskFuture extends FutureTask
{
    final IxnorixAsyncTask task;

    AsyncTaskFuture(IxnorixAsyncTask asynctask, Callable callable)
    {
        super(callable);
        task = asynctask;
    }

    @Override
    protected void done()
    {
        // Stays null when the work was cancelled, was interrupted or threw, so message 1 then
        // carries null; every case except cancellation is logged.
        Object obj = null;
        try {
            obj = super.get();
        }catch(InterruptedException e) {
            Log.w("IxnorixAsyncTask", e);
        }catch(CancellationException e) {

        }catch(ExecutionException e) {
            Log.w("IxnorixAsyncTask", e);
        }

        task.sendMessage(1, obj);
    }
}
