/*
 * At start, walks the public fields of R.raw by reflection, reads each int value and passes it to
 * the app's SoundPlayer.load. Every clip is thus queued for loading before its first play.
 */
package com.norrevik.customerfacing.voice;

import android.content.Context;

import com.norrevik.customerfacing.R;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.util.Logger;

import java.lang.reflect.Field;

/**
 * Loads every raw voice clip into the SoundPlayer at start, so announcements play at once.
 */
public class VoiceInitializer {

    private final SoundPlayer soundPlayer;

    public VoiceInitializer(Context context) {
        // Casts the application context to App, so this only works inside this app's own
        // Application class.
        soundPlayer = ((App) context.getApplicationContext()).getSoundPlayer();
    }

    public void start() {
        for (Field field : R.raw.class.getFields()) {
            try {
                soundPlayer.load(field.getInt(null));
            } catch (IllegalAccessException e) {
                Logger.logError("VoiceInitializer", field.getName() + " " + e.getMessage());
            }
        }
    }
}
