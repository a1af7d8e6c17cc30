/*
 * Shows a web page inside the app with a toolbar that has a close button, a page title and a load
 * progress bar. The address comes from the constructor; onCreate builds the overflow menu items,
 * onCreateView creates and configures the WebView, loads the address and wires the toolbar, and
 * the pause, resume and destroy callbacks are passed on to the WebView. The back key steps through
 * page history before leaving the fragment.
 */
package com.norrevik.customerfacing.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrevik.customerfacing.R;
import com.norrevik.customerfacing.callback.SizeCallback;
import com.norrevik.customerfacing.model.ContextMenuItem;
import com.norrevik.customerfacing.popupmenu.OverflowMenu;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment extends BaseFragment implements SizeCallback {

    /**
     * Built in onCreate: a share item with code 1 and a copy item with code 2 that carries the url
     * as its tag.
     */
    ArrayList<ContextMenuItem> menuItems;

    private WebView webView;
    private String url = null;
    /**
     * Set true in onCreateView and false in onDestroyView.
     */
    private boolean pageActive;
    private View toolbarView;
    private View closeButton;
    private TextView titleText;
    private View moreButton;
    private ProgressBar progressBar;

    @SuppressLint("ValidFragment")
    public WebViewFragment() {
        url = "https://vendor.example";
    }

    /**
     * The system recreates fragments through the no-argument constructor, so after such a
     * recreation the url set here is replaced by the default one.
     */
    @SuppressLint("ValidFragment")
    public WebViewFragment(String url) {
        this.url = url;
    }

    public static WebViewFragment newInstance(final String param) {
        return new WebViewFragment(param);
    }

    /**
     * Called at the end of onCreateView; the overflow click reads webView when tapped and passes
     * this fragment as the SizeCallback.
     */
    private void initToolbar(View v) {
        toolbarView = v.findViewById(R.id.ab_webview);

        moreButton = toolbarView.findViewById(R.id.ab_more_btn);

        closeButton = toolbarView.findViewById(R.id.btn_close);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        titleText = toolbarView.findViewById(R.id.ab_title);

        progressBar = toolbarView.findViewById(R.id.loading);

        // Hidden here, so the click listener below has no effect until the button is made visible.
        moreButton.setVisibility(View.GONE);

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverflowMenu.create(activity,
                        webView, WebViewFragment.this, menuItems).show();
            }
        });
    }

    private void buildMenu() {
        menuItems = new ArrayList<ContextMenuItem>();
        ContextMenuItem shareLink = new ContextMenuItem();

        shareLink.setCode(1);

        shareLink.setText(activity.getString(R.string.web_pop_sharelink));

        menuItems.add(shareLink);

        ContextMenuItem copyLink = new ContextMenuItem();
        copyLink.setCode(2);

        // The tag is the url at menu build time, not the page shown after later navigation.
        copyLink.setTag(url);

        copyLink.setText(activity.getString(R.string.web_pop_copylink));


        menuItems.add(copyLink);
    }

    @Override
    public void onSizeChanged(int width, int height) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview, null);
        // onCreateView can run again for the same instance after onDestroyView, so the WebView
        // from the previous view is destroyed before the new one replaces it.
        if (webView != null) {
            webView.destroy();
        }
        webView = v.findViewById(R.id.webview);

        webView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back walks the page history first, one page per press (on key down). Returning
                // false lets the activity handle back when there is none.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN
                        && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
        // These settings and the WebViewClient are set before loadUrl so the first load uses them.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new UrlLoadingClient());
        webView.loadUrl(url);

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);

                String tmpTitle = view.getTitle();

                // An empty page title falls back to the current URL, e.g. before the document has
                // set one.
                if ("".equals(tmpTitle)) {
                    tmpTitle = view.getUrl();
                }
                titleText.setText(tmpTitle);

                // The bar hides once progress reaches 95 rather than 100, e.g. 96 hides it and a
                // later 40 for a new page shows it again.
                if (newProgress >= 95) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }

            }
        });

        pageActive = true;
        webView.getSettings().setJavaScriptEnabled(true);
        initToolbar(v);
        return v;
    }

    @Override
    public void onDestroy() {
        // The WebView is released here, not in onDestroyView, which is why onCreateView may find
        // an old one to destroy.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        pageActive = false;
        super.onDestroyView();
    }

    @TargetApi(11)
    @Override
    public void onPause() {
        super.onPause();
        // Pauses WebView processing such as animations while the fragment is not in the
        // foreground.
        webView.onPause();
    }

    @TargetApi(11)
    @Override
    public void onResume() {
        // Resumes what onPause paused.
        webView.onResume();
        super.onResume();
    }

    /**
     * Every navigation, including links and redirects, loads in this same WebView. Returning false
     * lets the WebView load it itself, so a redirecting address is not kept in the history.
     */
    private class UrlLoadingClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
}
