/*
 * Callable body for an IxnorixAsyncTask: runs its doInBackground with the params held by the base
 * worker and returns the result.
 */
package com.ixnorix.android.utils;

class AsyncTaskWorkerImpl extends IxnorixAsyncTask.AsyncTaskWorker
{
    final IxnorixAsyncTask task;

    AsyncTaskWorkerImpl(IxnorixAsyncTask asynctask)
    {
        super();
        task = asynctask;
    }

    @Override
    public Object call()
    {
        return task.doInBackground(getParams());
    }
}
