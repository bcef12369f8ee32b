/*
 * Stand-in for the maker's journal library (not served by any registry): the base of a service that
 * takes journal records in through start intents.
 */
package com.quavivik.basejournal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quavivik.basejournal.capture.BaseJournalCaptureHandler;
import com.quavivik.basejournal.task.TaskCounter;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each start intent runs, in order, on one worker thread: the capture action hands its extra to the
 * capture handler, any other action goes to {@link #onHandleOtherIntent}. The service stops itself
 * once no task is pending.
 */
public abstract class BaseJournalService extends Service {

    private ExecutorService mWorker;
    private TaskCounter mTaskCounter;
    private BaseJournalCaptureHandler mCaptureHandler;
    private volatile int mLastStartId;

    @Override
    public void onCreate() {
        super.onCreate();
        mWorker = Executors.newSingleThreadExecutor();
        mTaskCounter = new TaskCounter(new TaskCounter.OnIdleListener() {
            @Override
            public void onIdle() {
                // a start that came in meanwhile keeps the service running
                stopSelf(mLastStartId);
            }
        });
        mCaptureHandler = onCreateJournalCaptureHandler(mTaskCounter);
        onCreated();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        mLastStartId = startId;
        mTaskCounter.begin();
        mWorker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (intent != null && onCreateJournalCaptureAction().equals(intent.getAction())) {
                        Serializable record = intent.getSerializableExtra(onCreateJournalCaptureDataExtraKey());
                        mCaptureHandler.capture(record);
                    } else if (intent != null) {
                        onHandleOtherIntent(intent, startId);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    mTaskCounter.end();
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mWorker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Called at the end of onCreate, once the handlers exist.
     */
    protected abstract void onCreated();

    /**
     * Builds the handler chain; returns its first handler, which takes each captured record.
     */
    protected abstract BaseJournalCaptureHandler onCreateJournalCaptureHandler(TaskCounter counter);

    /**
     * The action of capture intents.
     */
    protected abstract String onCreateJournalCaptureAction();

    /**
     * The extra under which a capture intent carries its record.
     */
    protected abstract String onCreateJournalCaptureDataExtraKey();

    /**
     * Takes a start intent with any other action; runs on the worker thread.
     */
    protected abstract void onHandleOtherIntent(Intent intent, int startId);
}
