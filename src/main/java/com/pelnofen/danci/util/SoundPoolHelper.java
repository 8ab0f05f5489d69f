package com.pelnofen.danci.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * Short sounds loaded by name from raw resources and played on demand.
 */
public class SoundPoolHelper {
    private final SoundPool soundPool;
    private final Map<String, Integer> sounds = new HashMap<>();
    private int ringtoneType = RingtoneManager.TYPE_NOTIFICATION;
    private Context context;

    public SoundPoolHelper(int maxStream, int streamType) {
        // The last argument, srcQuality, has no effect; 0 is the usual value.
        soundPool = new SoundPool(maxStream, streamType, 0);
    }

    /**
     * A RingtoneManager type: the system's default sound of that type plays for a name that was
     * never loaded.
     */
    public SoundPoolHelper setRingtoneType(int ringtoneType) {
        this.ringtoneType = ringtoneType;
        return this;
    }

    public SoundPoolHelper load(Context context, String name, int resId) {
        // Kept only for the ringtone fallback; the application context avoids holding an activity.
        this.context = context.getApplicationContext();
        // Loading is asynchronous, so a play right after may be silent until the sample is ready.
        sounds.put(name, soundPool.load(context, resId, 1));
        return this;
    }

    public void play(String name, boolean loop) {
        Integer soundId = sounds.get(name);
        if (soundId != null) {
            // Loop -1 repeats until stopped and 0 plays once, at full volume on both sides.
            soundPool.play(soundId, 1f, 1f, 1, loop ? -1 : 0, 1f);
        } else if (context != null) {
            Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(ringtoneType));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    public void release() {
        soundPool.release();
    }
}
