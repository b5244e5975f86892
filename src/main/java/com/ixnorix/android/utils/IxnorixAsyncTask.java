/*
 * A task subclass overrides doInBackground. execute stores the params in the worker, runs
 * onPreExecute on the calling thread and submits the future to a static pool that every task
 * shares. Results and progress come back as messages to one handler on the main looper. Each
 * message carries an array of the task and its payload, and the handler calls finish or
 * onProgressUpdate. Cancellation goes through the future, and finish uses it to choose onCancelled
 * or onPostExecute. Status only moves from PENDING to RUNNING to FINISHED, so an instance runs
 * once.
 */
package com.ixnorix.android.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's own AsyncTask: doInBackground runs on a shared pool (AsyncTaskThreadFactory threads),
 * and the result comes back on the main thread through message 1 (AsyncTaskFuture.done).
 */
public abstract class IxnorixAsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    static final int MESSAGE_POST_RESULT = 1;
    static final int MESSAGE_POST_PROGRESS = 2;

    private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(5, 128, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new AsyncTaskThreadFactory());

    /**
     * Bound to the main looper, so finish and onProgressUpdate run on the UI thread whatever
     * thread sent the message; data[0] is the task and data[1] the result or the progress array.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Object[] data = (Object[]) msg.obj;
            IxnorixAsyncTask task = (IxnorixAsyncTask) data[0];
            if (msg.what == MESSAGE_POST_RESULT) {
                task.finish(data[1]);
            } else if (msg.what == MESSAGE_POST_PROGRESS) {
                task.onProgressUpdate((Object[]) data[1]);
            }
        }
    };

    private final AsyncTaskWorker<Params, Result> mWorker;
    private final AsyncTaskFuture mFuture;
    /**
     * Volatile so that getStatus sees the latest value from whichever thread asks.
     */
    private volatile Status mStatus = Status.PENDING;

    public IxnorixAsyncTask() {
        mWorker = new AsyncTaskWorkerImpl(this);
        mFuture = new AsyncTaskFuture(this, mWorker);
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    public final Status getStatus() {
        return mStatus;
    }

    public final boolean isCancelled() {
        return mFuture.isCancelled();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        return mFuture.cancel(mayInterruptIfRunning);
    }

    public final IxnorixAsyncTask<Params, Progress, Result> execute(Params... params) {
        // Any call after the first throws, whether the task is still running or already finished,
        // so a task object is single-use.
        if (mStatus != Status.PENDING) {
            throw new IllegalStateException(mStatus == Status.RUNNING
                    ? "Cannot execute task: the task is already running."
                    : "Cannot execute task: the task has already been executed.");
        }
        mStatus = Status.RUNNING;
        onPreExecute();
        // Params are stored before the future is submitted, so the worker finds them when it runs.
        mWorker.params = params;
        sExecutor.execute(mFuture);
        return this;
    }

    protected final void publishProgress(Progress... values) {
        sendMessage(MESSAGE_POST_PROGRESS, values);
    }

    /** Hands obj to the main thread; what is 1 for the result, 2 for progress. */
    final void sendMessage(int what, Object obj) {
        sHandler.obtainMessage(what, new Object[]{this, obj}).sendToTarget();
    }

    private void finish(Result result) {
        // A cancelled task gets onCancelled instead of onPostExecute even if a result arrived;
        // status becomes FINISHED only after that callback returns.
        if (isCancelled()) {
            onCancelled();
        } else {
            onPostExecute(result);
        }
        mStatus = Status.FINISHED;
    }

    abstract static class AsyncTaskWorker<Params, Result> implements Callable<Result> {
        Params[] params;

        Params[] getParams() {
            return params;
        }
    }
}
