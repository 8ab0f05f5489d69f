package com.unisound.edu.oraleval.sdk.sep15;

/**
 * Stand-in for Unisound's error report (a speech-scoring service, not served here).
 */
public class SDKError {
    public final String message;

    public SDKError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
