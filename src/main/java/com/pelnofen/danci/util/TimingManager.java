/*
 * Runs a timer on a background thread that wakes every 500 ms. It calls onInterval each time the
 * accumulated count reaches a multiple of 25 seconds. It calls onFinishTiming once the wall-clock
 * time since start reaches the requested duration. startTiming stops any previous thread before
 * starting a new one, and both callbacks run on the timer thread.
 */
package com.pelnofen.danci.util;

import android.os.Process;

public class TimingManager {
    /**
     * Static, so the count carries over across threads and instances; interval callbacks depend on
     * this count, not on each run's start time.
     */
    private static long totalMills = 0;
    private TimeThread timeThread;

    public void startTiming(long millis, TimingCallback callback) {
        if (timeThread != null) {
            timeThread.stopTimer();
            timeThread = null;
        }
        timeThread = new TimeThread(millis);
        timeThread.setTimingCallback(callback);
        timeThread.start();
    }

    public void stopTiming() {
        if (timeThread != null)
            timeThread.stopTimer();
    }


    public interface TimingCallback {

        void onInterval();

        void onFinishTiming();
    }

    class TimeThread extends Thread {

        private long duration;

        private long start = 0;

        /**
         * Volatile so that a stopTimer call from another thread is seen. The loop checks it only
         * after each sleep, so stopping can lag by up to 500 ms.
         */
        private volatile boolean stop = false;

        private TimingCallback timingCallback;

        public TimeThread(long duration) {
            this.duration = duration;
        }

        public void setTimingCallback(TimingCallback timingCallback) {
            this.timingCallback = timingCallback;
        }

        @Override
        public synchronized void start() {
            start = System.currentTimeMillis();
            super.start();
        }

        public void stopTimer() {
            stop = true;
        }

        @Override
        public void run() {
            // Lowers the timer thread's own priority.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // No Runnable was given to this thread, so super.run does nothing here.
            super.run();
            while(!stop) {
                try {
                    Thread.sleep(500);
                    totalMills += 500;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // After 50 passes of 500 ms the count is 25000, and onInterval fires.
                if (totalMills > 0 && (totalMills % 25000) == 0) {
                    if (timingCallback != null) timingCallback.onInterval();
                }
                long cost = System.currentTimeMillis() - start;
                // Because the check runs after each sleep, finishing can come up to 500 ms after
                // the requested duration.
                if (cost >= duration) {
                    if (timingCallback != null) timingCallback.onFinishTiming();
                    stop = true;
                }
            }
        }
    }
}
