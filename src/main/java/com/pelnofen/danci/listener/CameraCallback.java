/*
 * Two-method callback, so an implementer supplies handlers for onCamera and onGallery.
 */
package com.pelnofen.danci.listener;

public interface CameraCallback {
    void onCamera();

    void onGallery();
}
