package com.crystal.wallethr.core.web;

import android.os.Handler;
import android.os.Looper;

import com.crystal.wallethr.core.log.CrystalLog;

/**
 * One background thread with its own Looper. Submitted tasks run one at a time, in posting order.
 */
public class SynchronizationThread extends Thread {
    private static final String TAG = "SyncThread";
    private static volatile SynchronizationThread thread;
    private static final Handler UIHandler = new Handler(Looper.getMainLooper()); // Static handler for UI thread

    private Handler handler;

    /**
     * Private constructor to prevent direct instantiation.
     */
    private SynchronizationThread() {
    }

    /**
     * Starts the SynchronizationThread with a Handler-based Looper.
     */
    @Override
    public void run() {
        setName(TAG);
        Looper.prepare();
        handler = new Handler(Looper.myLooper());
        try {
            // A throwable escaping a task is logged and ends the loop. The handler stays non-null,
            // so submit keeps posting to a stopped looper without logging.
            Looper.loop();
        } catch (Throwable throwable) {
            CrystalLog.e(TAG, "Looper crashed", throwable);
        }
    }

    /**
     * Connects to the singleton instance of SynchronizationThread.
     * This method creates and starts the thread if it doesn't exist yet.
     *
     * @return the singleton instance of SynchronizationThread
     */
    public static synchronized SynchronizationThread connect() {
        // Creation happens under the class lock, so only one thread is ever started.
        if (thread == null) {
            thread = new SynchronizationThread();
            thread.start();

            // Wait for the handler to be initialized with a timeout.
            long startTime = System.currentTimeMillis();
            // Polls every 100 ms for up to 5 s. The caller blocks during this wait, even on the
            // main thread.
            while ((thread.handler == null || !thread.isAlive()) && (System.currentTimeMillis() - startTime < 5000)) {
                try {
                    Thread.sleep(100); // Sleep shortly to avoid busy waiting
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }

            // If handler is still null after timeout, throw exception
            if (thread.handler == null) {
                // The started thread stays in the field, so the next connect returns it without
                // waiting or checking.
                throw new IllegalStateException("SyncThread handler initialization timed out.");
            }
        }
        return thread;
    }

    /**
     * Submits a task to the SynchronizationThread.
     *
     * @param runnable the task to be executed on the SynchronizationThread
     */
    public void submit(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        } else {
            CrystalLog.e(TAG, "Handler is null. Cannot submit task.");
        }
    }

    /**
     * Posts a task to the UI thread.
     *
     * @param runnable the task to be executed on the UI thread
     */
    public static void runOnUIThread(Runnable runnable) {
        UIHandler.post(runnable);
    }

    /**
     * Checks if the current thread is the SynchronizationThread.
     *
     * @return true if the current thread is the SynchronizationThread, false otherwise
     */
    public static boolean isCurrentThread() {
        // True only on the single thread created by connect.
        return Thread.currentThread() instanceof SynchronizationThread;
    }
}
