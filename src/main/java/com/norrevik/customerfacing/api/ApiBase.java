/*
 * Shared settings for API clients. The timeout, retry count and multiplier are static, so every
 * subclass instance sees and changes the same values; the context, prefs, tag and base URL belong
 * to each instance.
 */
package com.norrevik.customerfacing.api;

import android.content.Context;

import com.norrevik.customerfacing.util.Prefs;

public class ApiBase {

	/**
	 * Timeout in milliseconds: 30 * 1000 = 30,000, that is 30 seconds.
	 */
	protected static int timeout = 30 * 1000;
	protected static int retries = 0;
	protected static float multiplier = 1;
	protected Context context;
	/**
	 * Taken from the runtime class, so an ApiClient instance gets the tag "ApiClient".
	 */
	protected String tag = this.getClass().getSimpleName();
	protected Prefs settings;

	protected String baseUrl = "https://api.service.example/mobile/ws/";

}
