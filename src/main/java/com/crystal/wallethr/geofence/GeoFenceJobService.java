package com.crystal.wallethr.geofence;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * A JobScheduler entry point that re-registers geofences off the main thread. onStartJob saves the
 * parameters, starts a thread that runs GeofenceHelper.addGeoFences, and returns true so the job
 * stays active. The job ends when the helper's completion callback reaches callFinished, which
 * calls jobFinished.
 */
public class GeoFenceJobService extends JobService {

    /**
     * The parameters are kept so callFinished, running on the worker thread, can report the job
     * that started this run.
     */
    private JobParameters params;

    @Override
    public boolean onStartJob(JobParameters params) {
        this.params = params;
        startJobInNewThread(this);
        return true;
    }

    private void startJobInNewThread(GeoFenceJobService jobService) {
        Thread t = new Thread(new JobRunnable(jobService));
        t.start();
    }

    private void callFinished() {
        if (this.params != null) {
            // false means no reschedule is requested for this run.
            this.jobFinished(params, false);
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks JobScheduler to reschedule the job if it is stopped before
        // jobFinished is called.
        return true;
    }

    private class JobRunnable implements Runnable {

        GeoFenceJobService mHandler;

        JobRunnable(GeoFenceJobService jobService) {
            this.mHandler = jobService;
        }

        @Override
        public void run() {
            GeofenceHelper.addGeoFences(mHandler, new GeofenceHelper.GeoFenceRequestListener() {
                @Override
                public void onCompleted() {
                    if (mHandler != null) {
                        mHandler.callFinished();
                    }
                }
            });
        }
    }
}
