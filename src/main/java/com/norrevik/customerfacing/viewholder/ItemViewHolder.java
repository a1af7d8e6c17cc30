/*
 * RecyclerView counterpart of BaseViewHolder. It holds the row view and takes resources plus the
 * config and font providers from the App application object for its subclasses.
 */
package com.norrevik.customerfacing.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrevik.customerfacing.app.App;
import com.norrevik.customerfacing.voice.ConfigProvider;
import com.norrevik.customerfacing.voice.FontProvider;

public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

	protected String tag = ItemViewHolder.class.getName();
	protected Context context;
	protected Resources resources;
	protected ConfigProvider config;
	protected FontProvider fontProvider;
	private View view;

	public ItemViewHolder(Context context, View view) {
		super(view);
		this.view = view;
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
}
