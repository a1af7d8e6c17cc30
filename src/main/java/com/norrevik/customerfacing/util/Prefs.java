/*
 * Wraps one private SharedPreferences file with typed getters and putters. A single Editor is
 * created in the constructor and reused by every put; with autoCommit on, each put is committed at
 * once.
 */
package com.norrevik.customerfacing.util;

import android.content.Context;
import android.content.SharedPreferences;

public class Prefs {

	private SharedPreferences prefs;

	private SharedPreferences.Editor editor;

	/**
	 * Never changed in this class, so every putInt and putString commits immediately.
	 */
	private boolean autoCommit = true;

	/**
	 * Default file name is "SharePref"; the other constructor opens the file it names.
	 */
	public Prefs(Context context) {
		prefs = context.getSharedPreferences("SharePref", Context.MODE_PRIVATE);
		this.editor = prefs.edit();
	}


	/**
	 * Each distinct file name opens a separate store, as FacingConfig.save does with
	 * "FACING_CONFIG".
	 */
	public Prefs(Context context, String fileName) {
		this.prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		this.editor = prefs.edit();
	}

	public long getLong(String name, long defaultValue) {
		return prefs.getLong(name, defaultValue);
	}

	public void commit() {
		// commit writes to disk synchronously on the calling thread, which matters for frequent
		// puts on the UI thread.
		editor.commit();
	}

	public void putInt(String name, int value) {
		editor.putInt(name, value);
		if (autoCommit) {
			commit();
		}
	}

	public void putString(String name, String value) {
		editor.putString(name, value);
		if (autoCommit) {
			commit();
		}
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		return prefs.getBoolean(name, defaultValue);
	}

	public int getInt(String name, int defaultValue) {
		return prefs.getInt(name, defaultValue);
	}

	public String getString(String name, String defaultValue) {
		return prefs.getString(name, defaultValue);
	}
}
