package com.syritra.library.starpay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * A PayCallback that records what a flow reported, and a wait across Volley's and the pay task's
 * threads.
 */
public class PayResult implements PayCallback {

    /**
     * Written on Volley's or the pay task's thread and read on the test thread, so it is volatile.
     */
    public volatile String got;

    @Override
    public void onCancel() {
        got = "cancel";
    }

    @Override
    public void onFailed(int code, String msg) {
        got = code + " " + msg;
    }

    @Override
    public void onSuccess(String result) {
        got = "success " + result;
    }

    /**
     * Returns whichever report came first: cancel, failure or success.
     */
    public String await() {
        await(() -> got != null);
        return got;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) {
        // A wall-clock deadline, because sleeping does not move the main looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Callbacks posted to the main looper run only when it is idled. The sleep lets the
            // background threads move on.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Fails once ten seconds pass without the condition.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
