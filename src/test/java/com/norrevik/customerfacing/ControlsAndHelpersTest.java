/*
 * Robolectric tests of the custom controls and helpers. Each TextView font subclass must hold the
 * identical cached Typeface from FontProvider. The edit texts must pad by standard_margin and
 * format typed digits as currency in the default locale. AnimatedExpandableListView must refuse
 * adapters of any other type. A saved FacingData config must reach the FACING_CONFIG preferences
 * as JSON, and the KEYLANG preference must set the locale of newly built activities.
 */
package com.norrevik.customerfacing;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norrevik.customerfacing.activities.MainActivity;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.customview.AnimatedExpandableListView;
import com.norrevik.customerfacing.customview.EditTextCustom;
import com.norrevik.customerfacing.customview.EditTextFormatCurrency;
import com.norrevik.customerfacing.customview.TextViewFillMeFont;
import com.norrevik.customerfacing.customview.TextViewMyriadproBold;
import com.norrevik.customerfacing.customview.TextViewMyriadproRegular;
import com.norrevik.customerfacing.customview.TextViewOpenSanBold;
import com.norrevik.customerfacing.customview.TextViewOpenSanLight;
import com.norrevik.customerfacing.customview.TextViewOpenSanRegular;
import com.norrevik.customerfacing.customview.TextViewOpenSanSemiBold;
import com.norrevik.customerfacing.customview.TextViewRobotoBold;
import com.norrevik.customerfacing.customview.TextViewRobotoLight;
import com.norrevik.customerfacing.customview.TextViewRobotoMedium;
import com.norrevik.customerfacing.customview.TextViewRobotoRegular;
import com.norrevik.customerfacing.model.FacingData;
import com.norrevik.customerfacing.voice.FontProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The custom controls and the helpers that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ControlsAndHelpersTest {

    private final App app = App.getInstance();

    @Test
    public void eachFontViewSetsItsFont() {
        FontProvider fonts = app.getFontProvider();
        // views and expected are parallel arrays. Adding a font view means adding its getter at
        // the same index.
        TextView[] views = {new TextViewFillMeFont(app), new TextViewMyriadproBold(app), new TextViewMyriadproRegular(app),
                new TextViewOpenSanBold(app), new TextViewOpenSanLight(app), new TextViewOpenSanRegular(app),
                new TextViewOpenSanSemiBold(app), new TextViewRobotoBold(app), new TextViewRobotoLight(app),
                new TextViewRobotoMedium(app), new TextViewRobotoRegular(app)};
        Typeface[] expected = {fonts.getFillMeFont(), fonts.getMyriadProBold(), fonts.getMyriadProRegular(),
                fonts.getOpenSansBold(), fonts.getOpenSansLight(), fonts.getOpenSansRegular(),
                fonts.getOpenSansSemiBold(), fonts.getRobotoBold(), fonts.getRobotoLight(),
                fonts.getRobotoMedium(), fonts.getRobotoRegular()};
        for (int i = 0; i < views.length; i++) {
            // assertSame needs the very same object, which holds because FontProvider caches each
            // Typeface by name. The class name labels any failure.
            assertSame(views[i].getClass().getSimpleName(), expected[i], views[i].getTypeface());
        }
    }

    @Test
    public void editTextsPadAndFormatCurrency() {
        // getDimensionPixelSize rounds the dimension to whole pixels, matching the int padding it
        // is compared with.
        int margin = app.getResources().getDimensionPixelSize(R.dimen.standard_margin);
        EditText custom = new EditTextCustom(app);
        assertEquals(margin, custom.getPaddingLeft());
        assertEquals(margin, custom.getPaddingBottom());

        EditText currency = new EditTextFormatCurrency(app);
        // Input counts in cents: "1" becomes 0.01, then appending 2 and 3 shifts the digits to 123
        // cents, shown as 1.23.
        currency.setText("1");
        assertEquals(NumberFormat.getCurrencyInstance().format(0.01), currency.getText().toString());
        currency.append("2");
        currency.append("3");
        assertEquals(NumberFormat.getCurrencyInstance().format(1.23), currency.getText().toString());
        // After reformatting, the cursor stays at the end, so further typing appends.
        assertEquals(currency.length(), currency.getSelectionEnd());
        // A string with no digits formats as zero.
        currency.setText("$");
        assertEquals(NumberFormat.getCurrencyInstance().format(0), currency.getText().toString());

        Locale locale = Locale.getDefault();
        // Checks that formatting follows the current default locale. "1234" shows as 12.34;
        // appending 5 makes the digits 12345, which is 123.45 in German format. The finally block
        // restores the locale for the other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            currency.setText("1234");
            currency.append("5");
            assertEquals(NumberFormat.getCurrencyInstance().format(123.45), currency.getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Minimal adapter of the accepted type, with no groups or children and views passed through,
     * only to satisfy setAdapter.
     */
    private static class GroupAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        public int getGroupCount() { return 0; }
        public int getChildrenCount(int group) { return 0; }
        public Object getGroup(int group) { return null; }
        public Object getChild(int group, int child) { return null; }
        public long getGroupId(int group) { return group; }
        public long getChildId(int group, int child) { return child; }
        public boolean hasStableIds() { return false; }
        public View getGroupView(int group, boolean expanded, View view, ViewGroup parent) { return view; }
        public View getChildView(int group, int child, boolean last, View view, ViewGroup parent) { return view; }
        public boolean isChildSelectable(int group, int child) { return false; }
    }

    @Test
    public void expandableListTakesOnlyItsOwnAdapter() {
        AnimatedExpandableListView list = new AnimatedExpandableListView(app);
        list.setAdapter(new GroupAdapter());
        List<Map<String, String>> none = Collections.emptyList();
        try {
            // A SimpleExpandableListAdapter is not an AnimatedExpandableListAdapter, so setAdapter
            // must throw ClassCastException. fail() is reached only if it does not throw.
            list.setAdapter(new SimpleExpandableListAdapter(app, none, 0, new String[0], new int[0],
                    new ArrayList<List<Map<String, String>>>(), 0, new String[0], new int[0]));
            fail();
        } catch (ClassCastException expected) {
            assertTrue(expected.getMessage().endsWith("must implement AnimatedExpandableListAdapter"));
        }
    }

    @Test
    public void configFromThePosIsSavedAsJson() {
        // Saving through the repository also saves the config it carries. The stored JSON keeps
        // the frame's field names, and 45 stays an unquoted number.
        app.getRepository().save(new Gson().fromJson("{\"config_facing\":{\"title_config\":\"Hello\",\"time_repeat\":45}}", FacingData.class));
        // The preferences file and the key are both named FACING_CONFIG. json is also the failure
        // message, so a mismatch prints what was stored.
        String json = app.getSharedPreferences("FACING_CONFIG", Context.MODE_PRIVATE).getString("FACING_CONFIG", "");
        assertTrue(json, json.contains("\"title_config\":\"Hello\"") && json.contains("\"time_repeat\":45"));
    }

    @Test
    public void storedLanguageIsAppliedToScreens() {
        // With no KEYLANG stored, the screen comes up with language "vi".
        MainActivity vietnamese = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("vi", vietnamese.getResources().getConfiguration().locale.getLanguage());
        // The upper-case "EN" still yields "en", because Locale.getLanguage reports the language
        // in lower case.
        app.getPrefs().putString("KEYLANG", "EN");
        MainActivity english = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("en", english.getResources().getConfiguration().locale.getLanguage());
    }
}
