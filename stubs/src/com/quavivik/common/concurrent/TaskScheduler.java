/*
 * Stand-in for the maker's common library (not served by any registry): runs Tasks on a background
 * pool and posts their results to the main thread.
 */
package com.quavivik.common.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs {@link Task}s.
 */
public class TaskScheduler {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task's background work, then hands its result to the main thread.
     */
    public static <P, R> Future<?> execute(final Task<P, R> task) {
        return sExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final R result = task.onDoInBackground(task.getParam());
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        task.onPostExecuteForeground(result);
                    }
                });
            }
        });
    }
}
