/*
 * API client that keeps the caller's context and takes its prefs from the App singleton, so App
 * must be created before any client is built.
 */
package com.norrevik.customerfacing.api;

import android.content.Context;

import com.norrevik.customerfacing.app.App;

public class ApiClient extends ApiBase {

	public ApiClient(Context context) {
		this.context = context;
		settings = App.getInstance().getPrefs();
	}
}
