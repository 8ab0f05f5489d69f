package com.unisound.edu.oraleval.sdk.sep15;

/**
 * Stand-in for Unisound's oral evaluation session (a speech-scoring service, not served here): a
 * recording that is stopped for its score or cancelled.
 */
public interface IOralEvalSDK {

    void stop();

    void cancel();

    enum EndReason {
        UserAction, MaxDuration
    }

    /**
     * The stand-in has no offline engine; its errors carry NONE.
     */
    enum OfflineSDKError {
        NONE
    }

    /**
     * Calls arrive on the recording thread.
     */
    interface ICallback {
        void onStartOralEval();

        void onStart(IOralEvalSDK sdk, int value);

        void onAudioData(IOralEvalSDK sdk, byte[] data, int offset, int length);

        void onOpusData(IOralEvalSDK sdk, byte[] data, int offset, int length);

        void onAsyncResult(IOralEvalSDK sdk, String result);

        void onError(IOralEvalSDK sdk, SDKError error, OfflineSDKError offlineError);

        void onCancel();

        void onStop(IOralEvalSDK sdk, String result, boolean offline, String audioUrl, EndReason reason);

        void onVolume(IOralEvalSDK sdk, int volume);
    }
}
