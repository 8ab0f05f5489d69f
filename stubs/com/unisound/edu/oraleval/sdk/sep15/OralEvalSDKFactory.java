package com.unisound.edu.oraleval.sdk.sep15;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Locale;

/**
 * Stand-in for Unisound's oral evaluation (a speech-scoring service, not served here): records the
 * microphone (16 kHz mono) until stop(), cancel() or 60 seconds, saves the recording as a WAV file
 * and reports {"score": n} from the recorded samples: the share of the time expected for the text
 * (0.6 s a word) in which the voice is above the noise floor, 0 to 100.
 */
public class OralEvalSDKFactory {

    public static IOralEvalSDK start(Context context, StartConfig config, IOralEvalSDK.ICallback callback) {
        Session session = new Session(context.getCacheDir(), config.text, callback);
        new Thread(session, "oral-eval").start();
        return session;
    }

    public static class StartConfig {
        final String text;

        public StartConfig(String text) {
            this.text = text;
        }

        /**
         * Accepted as asked; the stand-in saves WAV, having no MP3 encoder.
         */
        public void setMp3Audio(boolean mp3) {
        }
    }

    private static class Session implements IOralEvalSDK, Runnable {
        private static final int RATE = 16000;
        private static final int FRAME = RATE / 50;
        private static final int VOICE_RMS = 500;

        private final File dir;
        private final String text;
        private final ICallback callback;
        private volatile boolean stopped;
        private volatile boolean cancelled;

        Session(File dir, String text, ICallback callback) {
            this.dir = dir;
            this.text = text == null ? "" : text.trim();
            this.callback = callback;
        }

        @Override
        public void stop() {
            stopped = true;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            callback.onStartOralEval();
            int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), FRAME * 2);
            AudioRecord record;
            try {
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, size);
            } catch (RuntimeException e) {
                record = null;
            }
            if (record == null || record.getState() != AudioRecord.STATE_INITIALIZED) {
                callback.onError(this, new SDKError("录音设备不可用"), OfflineSDKError.NONE);
                return;
            }
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            long voicedFrames = 0;
            short[] frame = new short[FRAME];
            byte[] bytes = new byte[FRAME * 2];
            record.startRecording();
            callback.onStart(this, 0);
            EndReason reason = EndReason.UserAction;
            while (!stopped && !cancelled) {
                if (pcm.size() >= RATE * 2 * 60) {
                    reason = EndReason.MaxDuration;
                    break;
                }
                int read = record.read(frame, 0, FRAME);
                if (read <= 0) {
                    continue;
                }
                double sum = 0;
                for (int i = 0; i < read; i++) {
                    sum += frame[i] * (double) frame[i];
                }
                double rms = Math.sqrt(sum / read);
                if (rms > VOICE_RMS) {
                    voicedFrames++;
                }
                ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(frame, 0, read);
                pcm.write(bytes, 0, read * 2);
                callback.onAudioData(this, bytes, 0, read * 2);
                callback.onVolume(this, (int) Math.min(100, rms * 100 / Short.MAX_VALUE * 4));
            }
            record.stop();
            record.release();
            if (cancelled) {
                callback.onCancel();
                return;
            }
            int words = Math.max(1, text.isEmpty() ? 1 : text.split("\\s+").length);
            double voicedMs = voicedFrames * 20.0;
            double score = Math.min(100, 100 * voicedMs / (words * 600.0));
            try {
                File file = new File(dir, "oraleval-" + System.currentTimeMillis() + ".wav");
                writeWav(file, pcm.toByteArray());
                callback.onStop(this, String.format(Locale.US, "{\"score\":%.1f}", score), false,
                        file.getAbsolutePath(), reason);
            } catch (IOException e) {
                callback.onError(this, new SDKError("录音保存失败"), OfflineSDKError.NONE);
            }
        }

        private static void writeWav(File file, byte[] data) throws IOException {
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVE".getBytes())
                    .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(data.length);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(header.array());
                out.write(data);
            }
        }
    }
}
