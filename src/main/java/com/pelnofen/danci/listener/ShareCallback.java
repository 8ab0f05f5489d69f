/*
 * Interface with two no-argument handlers: onWxShare and onMomentShare.
 */
package com.pelnofen.danci.listener;

public interface ShareCallback {
    void onWxShare();

    void onMomentShare();
}
