/*
 * Shared base for the app's fragments: onAttach casts the host to BaseActivity and caches the
 * preferences, the App's config and font providers and a Handler on the attaching thread in
 * protected fields, and onCreateView inflates whatever layout id getLayoutId returns. Subclasses
 * override getLayoutId and read these fields, so the fields can be used only after attach.
 */
package com.norrevik.customerfacing.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrevik.customerfacing.R;
import com.norrevik.customerfacing.activities.BaseActivity;
import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.util.Prefs;
import com.norrevik.customerfacing.voice.ConfigProvider;
import com.norrevik.customerfacing.voice.FontProvider;

public class BaseFragment extends Fragment {

    protected final String tag = getClass().getSimpleName();
    protected BaseActivity activity;
    protected ConfigProvider repository;
    protected FontProvider fontProvider;
    protected Prefs settings;
    protected Handler handler;

    /**
     * Default layout, replaced by each subclass here except WebViewFragment, which inflates its
     * own layout in its own onCreateView.
     */
    protected int getLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public int viewMode = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity is not a BaseActivity.
        this.activity = (BaseActivity) activity;
        settings = App.getInstance().getPrefs();
        App app = (App) this.activity.getApplication();
        repository = app.getConfigProvider();
        fontProvider = app.getFontProvider();
        handler = new Handler();
        App.getInstance().isCustomerMode();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent drops the layout root's layout_ parameters; the fragment
        // manager attaches the returned view to its container.
        return inflater.inflate(getLayoutId(), null);
    }
}
