/*
 * Checks four things: the manifest-declared receivers and services, resolved through the
 * PackageManager; the storing of a refreshed push token; the orientation the secondary screens
 * request from the stored screen size; and CateActivity's per-type hooks. The orientation test
 * writes width and height prefs and calls PrefKeys.init before each activity build, because the
 * activities read those values through PrefKeys. CateActivity is subclassed so its type hooks only
 * record which one ran.
 */
package com.norrevik.customerfacing;

import android.app.admin.DeviceAdminReceiver;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.firebase.iid.FirebaseInstanceId;
import com.norrevik.customerfacing.activities.CateActivity;
import com.norrevik.customerfacing.activities.NotificationActivity;
import com.norrevik.customerfacing.activities.WebViewActivity;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.receive.BluetoothRecieve;
import com.norrevik.customerfacing.receive.MyAdmin;
import com.norrevik.customerfacing.service.MyFirebaseInstanceIDService;
import com.norrevik.customerfacing.service.MyFirebaseMessagingService;
import com.norrevik.customerfacing.voice.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The registered parts and the other screens. */
@RunWith(RobolectricTestRunner.class)
public class PartsAndScreensTest {

    /**
     * The application singleton shared by every test; values written to its prefs carry over
     * between steps of a test.
     */
    private final App app = App.getInstance();

    /**
     * Reduces resolved entries to class names; a receiver's ResolveInfo fills activityInfo while a
     * service's fills serviceInfo, so one helper serves both kinds of query.
     */
    private List<String> handlers(List<ResolveInfo> found) {
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : found) {
            names.add(info.activityInfo != null ? info.activityInfo.name : info.serviceInfo.name);
        }
        return names;
    }

    @Test
    public void partsAreDeclaredForTheirIntents() throws Exception {
        PackageManager pm = app.getPackageManager();
        // setPackage limits each query to this app, so only its own declarations can match.
        assertTrue(handlers(pm.queryBroadcastReceivers(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .setPackage(app.getPackageName()), 0)).contains(BluetoothRecieve.class.getName()));
        assertTrue(handlers(pm.queryBroadcastReceivers(new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED)
                .setPackage(app.getPackageName()), 0)).contains(MyAdmin.class.getName()));
        // A device admin receiver must carry the DEVICE_ADMIN_META_DATA entry; without
        // GET_META_DATA the metaData bundle would not be filled in.
        assertNotNull(pm.getReceiverInfo(new ComponentName(app, MyAdmin.class), PackageManager.GET_META_DATA)
                .metaData.get(DeviceAdminReceiver.DEVICE_ADMIN_META_DATA));
        assertTrue(handlers(pm.queryIntentServices(new Intent("com.google.firebase.MESSAGING_EVENT")
                .setPackage(app.getPackageName()), 0)).contains(MyFirebaseMessagingService.class.getName()));
        assertTrue(handlers(pm.queryIntentServices(new Intent("com.google.firebase.INSTANCE_ID_EVENT")
                .setPackage(app.getPackageName()), 0)).contains(MyFirebaseInstanceIDService.class.getName()));
    }

    @Test
    public void refreshedPushTokenIsStored() {
        // Starting the service with the instance-ID action is expected to run its refresh path,
        // which writes the current Firebase token to KEY_PUSH_TOKEN.
        Robolectric.buildService(MyFirebaseInstanceIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), app.getPrefs().getString("KEY_PUSH_TOKEN", null));
    }

    @Test
    public void screensGoLandscapeOnlyOnALandscapeScreen() {
        // A 480 by 800 size, taller than wide, must leave the orientation unspecified;
        // PrefKeys.init re-reads the prefs, so it has to follow each change.
        app.getPrefs().putInt("KEYWIDTH", 480);
        app.getPrefs().putInt("KEYHIEGHT", 800);
        PrefKeys.init();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
                Robolectric.buildActivity(NotificationActivity.class).create().get().getRequestedOrientation());

        // A 1920 by 1080 size, wider than tall, must lock both screens to sensor landscape;
        // WebViewActivity also needs a KEY_DATA URL to be created.
        app.getPrefs().putInt("KEYWIDTH", 1920);
        app.getPrefs().putInt("KEYHIEGHT", 1080);
        PrefKeys.init();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                Robolectric.buildActivity(NotificationActivity.class).create().get().getRequestedOrientation());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
                Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("KEY_DATA", "about:blank"))
                        .create().get().getRequestedOrientation());
    }

    /**
     * Records which type hook the activity calls for its TYPE extra, in place of the real
     * behaviour.
     */
    public static class HookedCateActivity extends CateActivity {
        final List<Integer> hooks = new ArrayList<>();

        @Override
        protected void onTypeThree() {
            hooks.add(3);
        }

        @Override
        protected void onTypeFive() {
            hooks.add(5);
        }
    }

    /**
     * Built through setup, so any hook run during the lifecycle has already been recorded when the
     * activity is returned.
     */
    private HookedCateActivity cate(int type) {
        return Robolectric.buildActivity(HookedCateActivity.class, new Intent().putExtra("TYPE", type)).setup().get();
    }

    @Test
    public void cateRunsItsTypeHooksAndGoesBackOnHome() {
        assertEquals(3, (int) cate(3).hooks.get(0));
        assertEquals(5, (int) cate(5).hooks.get(0));
        // Type 4 has no hook, so the list stays empty, and selecting the home item is expected to
        // finish the activity.
        HookedCateActivity other = cate(4);
        assertTrue(other.hooks.isEmpty());
        other.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(other.isFinishing());
    }
}
