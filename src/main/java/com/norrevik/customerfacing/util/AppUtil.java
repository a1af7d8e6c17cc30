/*
 * Static helpers for app-wide broadcasts, the store listing, the soft keyboard, launching apps and
 * package queries. Socket state is kept in a static volatile field: updateStatus stores it and
 * then broadcasts it through broadcastData, and getStatus reads it back. The package queries share
 * one pattern, turning PackageManager exceptions into a boolean result or a RuntimeException.
 * openStoreListing uses isPackageInstalled through hasXiaomiMarket and may call launchApp and
 * ToastUtil.
 */
package com.norrevik.customerfacing.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.norrevik.customerfacing.R;
import com.norrevik.customerfacing.app.ActionNames;
import com.norrevik.customerfacing.app.App;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppUtil {

	protected static String tag = AppUtil.class.getName();
	static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);

	/**
	 * Sends an extra-free broadcast through the App singleton, so it works without a caller
	 * context.
	 */
	public static void sendUpdateBroadcast() {
		Intent intent = new Intent();
		intent.setAction("ACTION_UPDATE_APP_MANAGER");
		App.getInstance().sendBroadcast(intent);
	}

	public static void openStoreListing(Context context) {
		String packageName = context.getPackageName();
		try {
			if (hasXiaomiMarket(context)) {
				ToastUtil.showToast(context, R.string.use_xiaomi);
				launchApp(context, "com.android.vending");
			} else {
				// If no installed app handles the market: scheme, ActivityNotFoundException falls
				// through to the web listing URL below.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
			}
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	/**
	 * Receivers read the int under "KEY_DATA"; the action comes from ActionNames.ACTION_DATA.
	 */
	public static void broadcastData(Context context, int data) {
		Intent intent = new Intent();
		intent.putExtra("KEY_DATA", data);
		intent.setAction(ActionNames.ACTION_DATA);
		context.sendBroadcast(intent);
	}

	/**
	 * The last socket state: -1 closed, 2 connecting, 1 connected.
	 */
	private static volatile int status = -1;

	/**
	 * Keeps the socket state and sends it to the board.
	 */
	public static void updateStatus(Context context, int state) {
		// Stored before broadcasting, so a receiver that calls getStatus while handling the
		// broadcast already sees the new state.
		status = state;
		broadcastData(context, state);
	}

	/**
	 * Ignores the context. Returns -1 until the first updateStatus call.
	 */
	public static int getStatus(Context context) {
		return status;
	}

	public static void broadcastValue(Context context, String action, String value) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("value", value);
		context.sendBroadcast(intent);
	}

	public static void hideKeyboard(View view, Activity activity) {
		try {

			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Uses the given view's window token, or else the focused view's. With a null view and
			// nothing focused, getCurrentFocus returns null, and the NullPointerException is
			// caught and logged below.
			imm.hideSoftInputFromWindow(view != null ? view.getWindowToken() : activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception ex) {
			Logger.logError(tag, "Err virtual" + ex.getMessage());
		}
	}

	public static boolean launchApp(Context context, String packageName) {
		Intent mIntent = new Intent(Intent.ACTION_MAIN);
		try {
			// Returns null when the package has no launcher activity or is not installed. The next
			// line then throws, the exception is caught, and the method returns false.
			mIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			context.startActivity(mIntent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	public static String getBuildType() {
		return "Release";
	}

	public static String getVersionName(Context context) {
		try {
			// The app's own package always resolves, so the NameNotFoundException branch is
			// wrapped as an unchecked error.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

	public static boolean isPackageInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			// Only the thrown NameNotFoundException is used as the test for whether the package is
			// installed.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}


	public static String getPackageName(Context context) {
		return context.getPackageName();
	}


	private static boolean hasXiaomiMarket(Context context) {
		return isPackageInstalled(context, "com.xiaomi.market");
	}
}
