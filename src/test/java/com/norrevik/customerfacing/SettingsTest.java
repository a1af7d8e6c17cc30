/*
 * Exercises the settings fragment that MainActivity shows when its setting view is clicked: the
 * values it displays, how it checks and stores what is typed, and its update, connect and back
 * buttons. Every test starts with the settings open, and each click idles the main looper so
 * fragment transactions and posted work finish before the checks. The reloaded helper drains the
 * services the app has started and reports whether any carried the RELOAD_SERVICE request, which
 * is how saving or connecting asks the socket service to reconnect. After each action the board
 * fragment, StatusOrderFragment, is expected back in the content container.
 */
package com.norrevik.customerfacing;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrevik.customerfacing.activities.MainActivity;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.fragments.SettingFragment;
import com.norrevik.customerfacing.fragments.StatusOrderFragment;
import com.norrevik.customerfacing.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, opened from the board. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final App app = App.getInstance();
    private final Prefs prefs = app.getPrefs();
    private MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening the settings also drains the started-service queue, so later reloaded calls see
        // only the starts caused by the test's own actions.
        openSettings();
    }

    private void openSettings() {
        click(R.id.setting);
        reloaded();
    }

    /** Whether the socket service was asked to reload, beside the board's own plain starts. */
    private boolean reloaded() {
        boolean reload = false;
        // Loops until the queue is empty, so every start is consumed: a plain start followed by a
        // reload start returns true and leaves nothing for the next call.
        for (Intent start; (start = shadowOf(app).getNextStartedService()) != null; ) {
            reload |= "RELOAD_SERVICE".equals(start.getStringExtra("KEY_DATA"));
        }
        return reload;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) main.findViewById(id)).setText(value);
    }

    /**
     * Idling after the click lets fragment replacements and posted messages run; without it the
     * next lookup would still find the old fragment.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertBackOnBoard() {
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof StatusOrderFragment);
    }

    @Test
    public void settingsShowStoredValuesAndSaveGoodInput() {
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SettingFragment);
        // These are the values shown when nothing has been stored yet: port 1212, repeat 30 and
        // the Vietnamese voice.
        assertEquals("1212", text(R.id.port));
        assertEquals("30", text(R.id.time_repeat));
        assertEquals(R.id.voice_vi, ((RadioGroup) main.findViewById(R.id.voice_select)).getCheckedRadioButtonId());
        assertTrue(text(R.id.local_ip).startsWith("Local IP: "));
        assertEquals("Version: 1.0 - Release", text(R.id.version));

        // The spaces around the IP and the title check that both are trimmed before saving, while
        // port and repeat are stored as ints.
        type(R.id.ipcalback, " 127.0.0.1 ");
        type(R.id.title, " Shop ");
        type(R.id.port, "1300");
        type(R.id.time_repeat, "20");
        click(R.id.btn_save);

        assertEquals("127.0.0.1", prefs.getString("IP_CALBACK", ""));
        assertEquals("Shop", prefs.getString("KEY_TITLE_CALLBACK", ""));
        assertEquals(1300, prefs.getInt("KEY_PORT", 0));
        assertEquals(20, prefs.getInt("KEYREPEAT", 0));
        assertTrue(reloaded());
        assertBackOnBoard();
    }

    @Test
    public void badPortIsKeptAndEmptyRepeatIsThirtyWithoutAReconnect() {
        // A non-numeric port leaves the port at 1212 and an empty repeat saves 30, yet a reload is
        // still requested.
        type(R.id.port, "12ab");
        type(R.id.time_repeat, "");
        click(R.id.btn_save);
        assertEquals(1212, prefs.getInt("KEY_PORT", 1212));
        assertEquals(30, prefs.getInt("KEYREPEAT", 0));
        assertTrue(reloaded());

        // With KEY_PORT now stored as 1212, saving again with a non-numeric repeat stores 30 but
        // is expected to request no reload.
        prefs.putInt("KEY_PORT", 1212);
        openSettings();
        type(R.id.time_repeat, "x");
        click(R.id.btn_save);
        assertEquals(30, prefs.getInt("KEYREPEAT", 0));
        assertFalse(reloaded());
    }

    @Test
    public void orderChangeWithoutValueIsIgnoredAndSettingWhileStoppedOpensOnReturn() {
        // Back returns to the board, and an ACTION_ORDER_CHANGE without a value extra must leave
        // it there.
        click(R.id.back);
        app.sendBroadcast(new Intent("ACTION_ORDER_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertBackOnBoard();

        // A second, stopped activity receives the SETTING order change, and the settings must be
        // showing once it is restarted and resumed.
        ActivityController<MainActivity> stopped = Robolectric.buildActivity(MainActivity.class).setup();
        stopped.pause().stop();
        app.sendBroadcast(new Intent("ACTION_ORDER_CHANGE").putExtra("value", "SETTING"));
        shadowOf(Looper.getMainLooper()).idle();
        stopped.restart().resume();
        assertTrue(stopped.get().getSupportFragmentManager().findFragmentById(R.id.content) instanceof SettingFragment);
    }

    @Test
    public void voiceConnectBackAndUpdateButtons() {
        ((RadioGroup) main.findViewById(R.id.voice_select)).check(R.id.voice_en);
        assertEquals(R.id.voice_en, prefs.getInt("KEY_VOICE_CHOICE", 0));

        // By default Robolectric lets any activity start, so update opens the market details URI
        // for this package.
        click(R.id.update);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.norrevik.customerfacing"), market.getData());

        click(R.id.btn_connect);
        assertTrue(reloaded());
        assertBackOnBoard();

        // Reopening the settings and pressing back returns to the board without a save.
        click(R.id.setting);
        click(R.id.back);
        assertBackOnBoard();
    }

    @Test
    public void updateWithTheXiaomiMarketAsksForGooglePlay() {
        // Installing that market package makes update show the use_xiaomi toast instead of opening
        // a listing.
        PackageInfo xiaomi = new PackageInfo();
        xiaomi.packageName = "com.xiaomi.market";
        shadowOf(app.getPackageManager()).installPackage(xiaomi);
        click(R.id.update);
        assertEquals(app.getString(R.string.use_xiaomi),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void updateWithoutAMarketAppOpensTheWebListing() {
        // With checkActivities on, a start fails unless something resolves its intent; only the
        // web listing is registered, so update must fall back from the market URI to the http
        // listing.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.norrevik.customerfacing"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new android.content.pm.ResolveInfo());
        click(R.id.update);
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());
    }
}
