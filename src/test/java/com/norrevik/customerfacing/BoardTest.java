/*
 * Robolectric tests for MainActivity's order board. showBoard can save a JSON frame into the
 * repository; it then builds and sets up the activity, pushes a socket status with
 * AppUtil.updateStatus and idles the main looper so posted UI work runs. Assertions read row views
 * by id and use the shadow drawable's source resource id to tell which image a view shows. The
 * tests cover row content and config styling, the empty board with its status icons, scrolling of
 * long lists, and a background loaded from a config URL.
 */
package com.norrevik.customerfacing;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrevik.customerfacing.activities.MainActivity;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.model.FacingData;
import com.norrevik.customerfacing.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order board. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    private final App app = App.getInstance();

    /**
     * The frame is saved before the activity exists, and the status is sent after setup, so the
     * status broadcast reaches a live activity.
     */
    private MainActivity showBoard(String json, int status) {
        if (json != null) {
            app.getRepository().save(new Gson().fromJson(json, FacingData.class));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppUtil.updateStatus(app, status);
        // Runs the main-looper tasks queued by the status broadcast before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Drawable icon(View row) {
        return ((ImageView) row.findViewById(R.id.icon)).getDrawable();
    }

    /**
     * Drawables are compared by the resource they came from, since two loads of one resource are
     * different objects.
     */
    private static int createdFrom(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void boardShowsOrdersAndAppliesTheConfig() {
        // With this frame, STORE rows get a store icon and EAT_IN rows none. text_size "2" doubles
        // the header size, time_repeat and voice_reading end up in Prefs, and an empty back_ground
        // leaves the bundled default background.
        MainActivity main = showBoard("{\"data_preparing\":[{\"id\":\"P1\",\"type\":\"STORE\"},{\"id\":\"P2\",\"type\":\"EAT_IN\"}],"
                + "\"data_serving\":[{\"id\":\"S1\",\"type\":\"STORE\",\"sub_food\":\"Tea\"},{\"id\":\"S2\",\"type\":\"EAT_IN\",\"sub_food\":\"Cake\"}],"
                + "\"config_facing\":{\"title_config\":\"Hello\",\"text_color_title\":\"#FF0000\",\"text_header_color_ser\":\"#00FF00\","
                + "\"text_header_color_per\":\"#0000FF\",\"text_content_color_ser\":\"#111111\",\"text_content_color_per\":\"#222222\","
                + "\"text_size\":\"2\",\"voice_reading\":\"en\",\"time_repeat\":45,\"back_ground\":\"\"}}", 1);

        RecyclerView preparing = main.findViewById(R.id.recyclePerparing);
        RecyclerView serving = main.findViewById(R.id.recycleServing);
        assertEquals(2, preparing.getChildCount());
        assertEquals("P1", text(preparing.getChildAt(0), R.id.name));
        // A STORE row in the preparing list shows store_per, while the serving list uses
        // store_ser, so each list has its own store icon.
        assertEquals(R.drawable.store_per, createdFrom(icon(preparing.getChildAt(0))));
        assertNull(icon(preparing.getChildAt(1)));
        // The preparing row's text takes text_content_color_per "#222222", so keys ending in _per
        // style the preparing list and keys ending in _ser style the serving list.
        assertEquals(Color.parseColor("#222222"), ((TextView) preparing.getChildAt(1).findViewById(R.id.name)).getCurrentTextColor());
        assertEquals(2, serving.getChildCount());
        assertEquals("S1", text(serving.getChildAt(0), R.id.name));
        assertEquals("Tea", text(serving.getChildAt(0), R.id.sub_food));
        assertEquals(R.drawable.store_ser, createdFrom(icon(serving.getChildAt(0))));
        assertEquals("Cake", text(serving.getChildAt(1), R.id.sub_food));

        TextView welcome = main.findViewById(R.id.welcome);
        assertEquals("Hello", welcome.getText().toString());
        assertEquals(Color.RED, welcome.getCurrentTextColor());
        TextView servingTitle = main.findViewById(R.id.title_ser);
        assertEquals(Color.GREEN, servingTitle.getCurrentTextColor());
        // With text_size "2", the serving title measures 2 × font_size_50. The 0.01 tolerance
        // absorbs float rounding.
        assertEquals(2 * main.getResources().getDimension(R.dimen.font_size_50), servingTitle.getTextSize(), 0.01);
        assertEquals(45, app.getPrefs().getInt("KEYREPEAT", 0));
        // voice_reading "en" is stored as the voice_en id rather than as the string.
        assertEquals(R.id.voice_en, app.getPrefs().getInt("KEY_VOICE_CHOICE", 0));
        assertEquals(R.drawable.bg, createdFrom(main.findViewById(R.id.root_screen).getBackground()));
        // Status 1 shows the green circle; the next test shows 2 as orange and -1 as red.
        assertEquals(R.drawable.circle_green, createdFrom(((ImageView) main.findViewById(R.id.status_conect)).getDrawable()));
    }

    @Test
    public void statusBeforeAnyDataShowsAnEmptyBoard() {
        // No frame is saved, so the lists come from the repository's initial empty FacingData.
        MainActivity main = showBoard(null, 2);
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recyclePerparing)).getChildCount());
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recycleServing)).getChildCount());
        ImageView status = main.findViewById(R.id.status_conect);
        assertEquals(R.drawable.circle_orange, createdFrom(status.getDrawable()));
        // A later status on the same activity swaps the icon in place.
        AppUtil.updateStatus(app, -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.circle_red, createdFrom(status.getDrawable()));
    }

    @Test
    public void longListsAreScrolledToTheirLastItem() {
        StringBuilder items = new StringBuilder();
        // Builds 30 EAT_IN items with ids "0" to "29". A comma goes before every item except the
        // first.
        for (int i = 0; i < 30; i++) {
            items.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"type\":\"EAT_IN\"}");
        }
        MainActivity main = showBoard("{\"data_preparing\":[" + items + "],\"data_serving\":[" + items + "]}", 1);
        for (int id : new int[]{R.id.recyclePerparing, R.id.recycleServing}) {
            RecyclerView list = main.findViewById(id);
            // Fewer than 30 children shows that rows are recycled, and a last visible position of
            // 29 shows the list scrolled to its end.
            assertTrue(list.getChildCount() < 30);
            assertEquals(29, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        }
    }

    @Test
    public void backgroundComesFromTheConfigUrl() throws InterruptedException {
        MainActivity main = showBoard(null, 1);
        View root = main.findViewById(R.id.root_screen);
        Drawable before = root.getBackground();
        // back_ground points at the bundled bg drawable through an android.resource URI.
        app.getRepository().save(new Gson().fromJson("{\"config_facing\":{\"voice_reading\":\"vi\",\"back_ground\":"
                + "\"android.resource://com.norrevik.customerfacing/" + R.drawable.bg + "\"}}", FacingData.class));
        AppUtil.updateStatus(app, 1);
        // Idles the looper and also sleeps, allowing up to 100 × 50 ms = 5 s for work on another
        // thread to post the new drawable; the loop stops as soon as the object changes.
        for (int i = 0; i < 100 && root.getBackground() == before; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checks identity rather than source resource, since the newly loaded drawable need not
        // have been created from a resource id.
        assertNotSame(before, root.getBackground());
        assertNotNull(root.getBackground());
    }
}
