/*
 * Application subclass whose onCreate publishes itself as the static instance and builds the
 * shared Prefs, FontProvider, DataRepository, SoundPlayer and VoiceAnnouncer. It also arms a
 * repeating alarm that broadcasts to AlarmRecieve. Other code reaches these objects through
 * getInstance and the getters, so they exist only after onCreate has run. The static visibility
 * flag is written through setActivityVisible and read through isActivityVisible, and AlarmTest
 * shows AlarmRecieve acting differently on it.
 */
package com.norrevik.customerfacing.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.norrevik.customerfacing.data.DataRepository;
import com.norrevik.customerfacing.receive.AlarmRecieve;
import com.norrevik.customerfacing.util.Prefs;
import com.norrevik.customerfacing.voice.ConfigProvider;
import com.norrevik.customerfacing.voice.FontProvider;
import com.norrevik.customerfacing.voice.PrefKeys;
import com.norrevik.customerfacing.voice.SoundPlayer;
import com.norrevik.customerfacing.voice.VoiceAnnouncer;

/**
 * Holds the app-wide singletons and schedules the periodic AlarmRecieve alarm.
 */
public class App extends Application {

    /**
     * Set only in onCreate; it is null until the Application is created.
     */
    private static App instance;
    /**
     * Static, so it is shared across activities rather than tied to one object; it starts false.
     */
    private static boolean activityVisible;
    private Prefs prefs;
    private FontProvider fontProvider;
    private DataRepository repository;
    private SoundPlayer soundPlayer;
    private VoiceAnnouncer voiceAnnouncer;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefs = new Prefs(this);
        fontProvider = new FontProvider(this);
        repository = new DataRepository();
        soundPlayer = new SoundPlayer(this);
        voiceAnnouncer = new VoiceAnnouncer();
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on each start, so
        // setRepeating replaces the earlier alarm instead of adding a second one. RTC_WAKEUP wakes
        // the device; the first broadcast comes 60 000 ms after start, then one every 60 000 ms.
        PendingIntent alarm = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmRecieve.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 60 * 1000, 60 * 1000, alarm);
    }

    public Prefs getPrefs() {
        return prefs;
    }

    public FontProvider getFontProvider() {
        return fontProvider;
    }

    /**
     * Returns the same DataRepository object, seen through the ConfigProvider interface.
     */
    public ConfigProvider getConfigProvider() {
        return repository;
    }

    public DataRepository getRepository() {
        return repository;
    }

    public SoundPlayer getSoundPlayer() {
        return soundPlayer;
    }

    public VoiceAnnouncer getVoiceAnnouncer() {
        return voiceAnnouncer;
    }

    public boolean isCustomerMode() {
        return true;
    }

    /**
     * Rests on the screen size that the splash stored and PrefKeys.init read back.
     */
    public boolean isLandscapeMode() {
        // A 1920 × 1080 screen gives true. Before PrefKeys.init runs, both values are 0, so the
        // result is false; equal width and height also give false.
        return PrefKeys.screenWidth > PrefKeys.screenHeight;
    }

    public static void setActivityVisible(boolean visible) {
        activityVisible = visible;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }
}
