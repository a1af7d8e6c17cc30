/*
 * Drives MainActivity under Robolectric to check two broadcast paths: the soft-keyboard state that
 * the activity works out from global-layout passes, and the logout action. The keyboard test swaps
 * in a Display shadow whose getRectSize shrinks the reported frame by a static height. Changing
 * that field between layout dispatches therefore simulates the keyboard opening and closing. A
 * receiver registered on the App collects the boolean extras, and the main looper is idled so
 * queued broadcasts arrive before the assertions. The logout test subclasses the activity to count
 * logOut calls instead of running them.
 */
package com.norrevik.customerfacing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.norrevik.customerfacing.activities.MainActivity;
import com.norrevik.customerfacing.app.ActionNames;
import com.norrevik.customerfacing.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDisplay;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The soft keyboard broadcasts and the logout broadcast. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardAndLogoutTest {

    /** The window's visible frame is the display less the soft keyboard's height. */
    @Implements(Display.class)
    public static class ShadowKeyboardDisplay extends ShadowDisplay {
        /**
         * Static because Robolectric creates the shadow instance itself; it is read on every
         * getRectSize call, so the test sets it before each layout dispatch.
         */
        static int keyboardHeight;

        @Implementation
        protected void getRectSize(Rect outRect) {
            // The system metrics stand for the full screen, so a 300-pixel keyboard gives a frame
            // of heightPixels minus 300.
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            outRect.set(0, 0, metrics.widthPixels, metrics.heightPixels - keyboardHeight);
        }
    }

    @Test
    @Config(shadows = ShadowKeyboardDisplay.class)
    public void keyboardOpeningAndClosingIsBroadcastOnceEach() {
        // The receiver is registered before the activity is built, so no broadcast from its first
        // layout is missed; a missing ACTION_KEYBOARD extra would be recorded as false.
        List<Boolean> shown = new ArrayList<>();
        App.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shown.add(intent.getBooleanExtra("ACTION_KEYBOARD", false));
            }
        }, new IntentFilter("ACTION_KEYBOARD"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = main.findViewById(R.id.content);

        // Two dispatches at the same height check that an unchanged keyboard state is broadcast
        // only once, and HEIGHT_KEY shows that the measured height is stored.
        ShadowKeyboardDisplay.keyboardHeight = 300;
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(300, App.getInstance().getPrefs().getInt("HEIGHT_KEY", 0));
        // A height of 100 is expected to be read as closed, which produces the second broadcast,
        // carrying false.
        ShadowKeyboardDisplay.keyboardHeight = 100;
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        // Broadcasts are delivered through the main looper, so it is idled before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, shown.size());
        assertEquals(true, shown.get(0));
        assertEquals(false, shown.get(1));
    }

    /**
     * Counts logOut calls instead of running the real logout.
     */
    public static class LoggingOutActivity extends MainActivity {
        int logOuts;

        @Override
        protected void logOut() {
            logOuts++;
        }
    }

    @Test
    public void logoutBroadcastReachesLogOut() {
        LoggingOutActivity main = Robolectric.buildActivity(LoggingOutActivity.class).setup().get();
        // Sent through the App context, so the activity must have registered for ACTION_LOGOUT
        // during setup.
        App.getInstance().sendBroadcast(new Intent(ActionNames.ACTION_LOGOUT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, main.logOuts);
    }
}
