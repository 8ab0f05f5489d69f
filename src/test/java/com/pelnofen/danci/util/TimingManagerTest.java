package com.pelnofen.danci.util;

import static org.junit.Assert.assertEquals;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TimingManagerTest {

    /**
     * The study screen starts timing on the UI thread: only the timer's own thread runs in the
     * background, and it still reports the end of the time.
     */
    @Test
    public void timerLowersOnlyItsOwnThread() throws InterruptedException {
        // The test thread's priority, which startTiming must leave as it is.
        int before = Process.getThreadPriority(Process.myTid());
        CountDownLatch finished = new CountDownLatch(1);
        // An array, so the anonymous callback can write the value back.
        int[] timerPriority = new int[1];
        TimingManager manager = new TimingManager();
        manager.startTiming(400, new TimingManager.TimingCallback() {
            @Override
            public void onInterval() {
            }

            @Override
            public void onFinishTiming() {
                // Read inside onFinishTiming, which runs on the timer's own thread.
                timerPriority[0] = Process.getThreadPriority(Process.myTid());
                finished.countDown();
            }
        });
        // The study screen calls this on the UI thread, so lowering the caller would slow the UI.
        assertEquals(before, Process.getThreadPriority(Process.myTid()));
        // Waits at most 5 s. On a timeout the stored 0 fails the check below.
        finished.await(5, TimeUnit.SECONDS);
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, timerPriority[0]);
    }
}
