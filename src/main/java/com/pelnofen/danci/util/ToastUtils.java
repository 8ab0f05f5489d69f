/*
 * Shows short toasts through the application context, with an optional placement that applies to
 * all later toasts. setGravity stores the placement in static fields, and showShort applies it
 * whenever gravity is not -1.
 */
package com.pelnofen.danci.util;

import android.widget.Toast;

import com.pelnofen.danci.App;

public class ToastUtils {
    /**
     * Set by setGravity and kept for every later toast; -1 leaves the system's placement.
     */
    private static int gravity = -1;
    /**
     * Pixel offsets from the gravity edge; they are ignored while gravity is -1.
     */
    private static int xOffset;
    private static int yOffset;

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void showShort(String message) {
        // Uses the application context, so no Activity is needed; like any Toast, it must be made
        // on a thread that has a Looper.
        Toast toast = Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT);
        // Skipped while unset, so setGravity(-1, 0, 0) brings back the system's placement.
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.show();
    }
}
