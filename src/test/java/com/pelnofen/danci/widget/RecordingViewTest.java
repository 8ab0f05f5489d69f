/*
 * Checks that RecordingView's ring sweeps in proportion to its progress, with 12000 as a full
 * circle.
 */
package com.pelnofen.danci.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordingViewTest {

    /**
     * The recording page animates progress to 12000 over its 60 s window: the ring fills with it.
     */
    @Test
    public void ringFillsOverTheRecordingWindow() {
        RecordingView view = new RecordingView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 100);
        float[] sweep = new float[1];
        // This Canvas draws nothing and keeps only the last sweep angle passed to drawArc, so the
        // test can read that angle back.
        Canvas canvas = new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                sweep[0] = sweepAngle;
            }
        };
        view.setProgress(6000);
        view.draw(canvas);
        // 6000 of 12000 is half of the circle, so the sweep is 180 degrees; 12000 gives the full
        // 360.
        assertEquals(180f, sweep[0], 0f);
        view.setProgress(12000);
        view.draw(canvas);
        assertEquals(360f, sweep[0], 0f);
    }
}
