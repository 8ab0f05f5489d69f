/*
 * Callback with a no-argument onCancel and an onConfirm that receives a View.
 */
package com.pelnofen.danci.listener;

import android.view.View;

public interface PopCallback {

    void onCancel();

    void onConfirm(View view);
}
