/*
 * Checks the announcer that reads serving order ids aloud as a chain of raw sound clips. The tests
 * read the App sound player's SoundPool and count playbacks per raw resource. They save data to
 * the repository and raise status 1 so that an open MainActivity starts announcing, then step the
 * main looper clock to time each clip. assertAnnounced checks that each clip plays once, at
 * exactly its predecessor's delay.
 */
package com.norrevik.customerfacing;

import android.media.SoundPool;
import android.os.Looper;

import com.google.gson.Gson;
import com.norrevik.customerfacing.activities.MainActivity;
import com.norrevik.customerfacing.activities.SplashActivity;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.model.FacingData;
import com.norrevik.customerfacing.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The serving orders read aloud from the board. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    private final App app = App.getInstance();
    /**
     * Taken from the player's soundPool field by reflection, so playbacks can be counted per
     * resource.
     */
    private final ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(app.getSoundPlayer(), "soundPool"));

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private int plays(int rawId) {
        return sounds.getResourcePlaybacks(rawId).size();
    }

    /** Each clip is played once its predecessor's delay has passed, not a millisecond before. */
    private void assertAnnounced(int[] clips, int[] delays) {
        for (int i = 0; i < clips.length; i++) {
            assertEquals("clip " + i, 1, plays(clips[i]));
            if (i + 1 < clips.length) {
                // Stepping to one millisecond short of the delay and then one more pins the gap
                // exactly: with 1300, nothing has played at 1299 ms and the next clip plays at
                // 1300.
                idle(delays[i] - 1);
                assertEquals("clip " + (i + 1) + " early", 0, plays(clips[i + 1]));
                idle(1);
            }
        }
    }

    private void showServing(String ids) {
        // The ids are spliced into a data_serving array, so an empty string gives an empty list.
        app.getRepository().save(new Gson().fromJson("{\"data_serving\":[" + ids + "]}", FacingData.class));
        AppUtil.updateStatus(app, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void servingIdIsReadInVietnameseThenAgainAfterTheRepeatTime() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Clears any sounds played while the activity was starting.
        sounds.clearPlayed();

        showServing("{\"id\":\"A12\",\"type\":\"STORE\"}");
        assertTrue(app.getVoiceAnnouncer().isPlaying());
        // A12 is read as the intro clip, the letter, each digit and the closing clip, with these
        // gaps between them.
        assertAnnounced(new int[]{R.raw.xinmoidon, R.raw.a, R.raw.one, R.raw.two, R.raw.dennhando},
                new int[]{1300, 900, 900, 1600});

        // A second status 1 during the announcement must not restart it; the intro has still
        // played once, and the announcer stays busy until 1200 ms after the last clip.
        AppUtil.updateStatus(app, 1);
        idle(1199);
        assertEquals(1, plays(R.raw.xinmoidon));
        assertTrue(app.getVoiceAnnouncer().isPlaying());
        idle(1);
        assertFalse(app.getVoiceAnnouncer().isPlaying());

        // The gaps total 4700 ms and the hold 1200 ms, so 5900 ms have passed since the intro;
        // stopping 500 ms short of 30 seconds and then stepping 1000 ms shows that the repeat
        // comes at the 30-second mark.
        idle(30 * 1000 - 5900 - 500);
        assertEquals(1, plays(R.raw.xinmoidon));
        idle(1000);
        assertEquals(2, plays(R.raw.xinmoidon));
    }

    @Test
    public void englishVoicePrefixesEachClip() {
        app.getPrefs().putInt("KEY_VOICE_CHOICE", R.id.voice_en);
        Robolectric.buildActivity(MainActivity.class).setup();

        // Two serving ids are read one after the other; with the English choice every clip is an
        // en_ resource, and the plain letter clip never plays.
        showServing("{\"id\":\"B7\",\"type\":\"STORE\"},{\"id\":\"9\",\"type\":\"EAT_IN\"}");
        assertAnnounced(new int[]{R.raw.en_xinmoidon, R.raw.en_b, R.raw.en_seven, R.raw.en_nine, R.raw.en_dennhando},
                new int[]{1300, 1300, 1600, 1600});
        assertEquals(0, plays(R.raw.b));
        // Still playing 2499 ms after the last clip, which is longer than the 1200 ms hold in
        // Vietnamese.
        idle(2499);
        assertTrue(app.getVoiceAnnouncer().isPlaying());
    }

    @Test
    public void emptyServingListSaysNothing() {
        Robolectric.buildActivity(MainActivity.class).setup();
        showServing("");
        assertFalse(app.getVoiceAnnouncer().isPlaying());
        assertEquals(0, plays(R.raw.xinmoidon));
    }

    @Test
    public void splashReadiesEveryClip() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Every field of R.raw must have an entry in the player's sounds array after the splash.
        int loaded = ((android.util.SparseIntArray) ReflectionHelpers.getField(app.getSoundPlayer(), "sounds")).size();
        assertEquals(R.raw.class.getFields().length, loaded);
    }
}
