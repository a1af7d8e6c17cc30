/*
 * Maps raw resource ids to SoundPool sound ids so each clip is loaded once. Playback goes through
 * a pool capped at one stream, so a new clip takes the place of the one playing. play loads a clip
 * on demand. stop halts the stream id remembered from the last play.
 */
package com.norrevik.customerfacing.voice;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays raw voice clips through a SoundPool, one stream at a time. Clips play without delay once
 * VoiceInitializer has loaded them.
 */
public class SoundPlayer {

    private final Context context;
    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(1).build();
    /** Raw resource id to SoundPool sound id. */
    private final SparseIntArray sounds = new SparseIntArray();
    private int streamId;

    public SoundPlayer(Context context) {
        this.context = context;
    }

    /**
     * Loads a raw clip once. Id 0 (no such clip) is skipped.
     */
    public void load(int resId) {
        // sounds.get returns 0 for an id it does not hold, which marks a clip that is not loaded
        // yet.
        if (resId != 0 && sounds.get(resId) == 0) {
            sounds.put(resId, soundPool.load(context, resId, 1));
        }
    }

    public void play(int resId) {
        if (resId == 0) {
            return;
        }
        load(resId);
        // The return value overwrites streamId, so stop only reaches the most recent stream.
        streamId = soundPool.play(sounds.get(resId), 1f, 1f, 1, 0, 1f);
    }

    public void stop() {
        soundPool.stop(streamId);
    }
}
