/*
 * Base for non-RecyclerView holders. The constructor takes resources plus the config and font
 * providers from the application object, and the view is attached later through setView.
 */
package com.norrevik.customerfacing.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.voice.ConfigProvider;
import com.norrevik.customerfacing.voice.FontProvider;

public abstract class BaseViewHolder {

	protected String tag = BaseViewHolder.class.getSimpleName();
	protected Context context;
	protected Resources resources;
	protected ConfigProvider config;
	protected FontProvider fontProvider;
	private View view;

	public BaseViewHolder(Context context) {
		this.context = context;
		this.resources = context.getResources();
		// The application context must be App, or this cast throws ClassCastException.
		App app = (App) context.getApplicationContext();
		this.config = app.getConfigProvider();
		this.fontProvider = app.getFontProvider();
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}
}
