/*
 * Tests WebViewActivity, which loads the URL passed as KEY_DATA, and the OverflowMenu popup. The
 * first test drives the page's WebChromeClient with fake WebViews that return a fixed title and
 * URL. It then reaches the WebView's key listener by reflection to check back navigation, and last
 * the close button. The second test builds a two-item menu anchored on the web view, shows it, and
 * checks its rows and the position and code passed to the listener when a row is tapped.
 */
package com.norrevik.customerfacing;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrevik.customerfacing.activities.WebViewActivity;
import com.norrevik.customerfacing.model.ContextMenuItem;
import com.norrevik.customerfacing.popupmenu.OverflowMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen and its overflow menu. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Used both as the loaded address and as the fake page's URL, so the title fallback can be
     * compared with it.
     */
    private static final String URL = "https://shop.example/menu";

    private WebViewActivity open() {
        Intent intent = new Intent().putExtra("KEY_DATA", URL);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** A page whose title is the given one. */
    private static WebView page(WebViewActivity activity, String title) {
        // Fixes title and URL, so progress calls can be fed a chosen title without loading
        // anything.
        return new WebView(activity) {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getUrl() {
                return URL;
            }
        };
    }

    @Test
    public void pageLoadsWithTitleProgressBackAndClose() {
        WebViewActivity activity = open();
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(URL, shadow.getLastLoadedUrl());

        WebChromeClient chrome = shadow.getWebChromeClient();
        TextView title = activity.findViewById(R.id.ab_title);
        View progress = activity.findViewById(R.id.loading);
        // At 94 the title is shown and the loading view stays visible; at 95 an empty title falls
        // back to the URL and the loading view is hidden.
        chrome.onProgressChanged(page(activity, "Menu"), 94);
        assertEquals("Menu", title.getText().toString());
        assertEquals(View.VISIBLE, progress.getVisibility());
        chrome.onProgressChanged(page(activity, ""), 95);
        assertEquals(URL, title.getText().toString());
        assertEquals(View.INVISIBLE, progress.getVisibility());

        // Views offer no getter for their key listener, so it is read from View's ListenerInfo by
        // reflection.
        View.OnKeyListener keys = ReflectionHelpers.getField(
                ReflectionHelpers.callInstanceMethod(View.class, webView, "getListenerInfo"), "mOnKeyListener");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadow.setCanGoBack(true);
        // While the page can go back, back on key down is consumed and the down and up pair leads
        // to exactly one goBack; once it cannot, the key is not consumed and is left to the
        // activity.
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
        keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        shadow.setCanGoBack(false);
        assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));

        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void overflowMenuListsItemsAndReportsTheTappedOne() {
        WebViewActivity activity = open();
        ContextMenuItem share = new ContextMenuItem();
        share.setCode(1);
        share.setText("Share link");
        ContextMenuItem copy = new ContextMenuItem();
        copy.setCode(2);
        copy.setText("Copy link");
        ArrayList<ContextMenuItem> items = new ArrayList<>();
        items.add(share);
        items.add(copy);
        // Holds the position and code that the listener receives.
        int[] tapped = new int[2];
        View anchor = activity.findViewById(R.id.webview);

        OverflowMenu menu = OverflowMenu.create(activity, anchor, (position, code) -> {
            tapped[0] = position;
            tapped[1] = code;
        }, items);
        menu.show();
        // Idling lets the popup lay out, so its width can be checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(menu.isShowing());
        assertTrue(menu.getContentView().getWidth() > 0);

        ListView list = menu.getContentView().findViewById(R.id.menu_listview);
        assertEquals(2, list.getAdapter().getCount());
        // The row at position 1 has no icon, so its icon view is gone.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Copy link", ((TextView) row.findViewById(R.id.item_context_menu_text)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.item_context_menu_icon).getVisibility());

        // Tapping row 1 reports position 1 and that item's code 2, and the menu then dismisses
        // itself.
        list.performItemClick(row, 1, 1);
        assertEquals(1, tapped[0]);
        assertEquals(2, tapped[1]);
        assertFalse(menu.isShowing());
    }
}
