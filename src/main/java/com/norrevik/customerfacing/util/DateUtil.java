/*
 * Static date formatters and millisecond constants. currentTimestamp formats the current time with
 * the log pattern, for example "2000-01-31 14:05:09:042".
 */
package com.norrevik.customerfacing.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("dd/MM yyyy");

	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd MMM, yyyy, HH:mm");

	public static SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd MMM, yyyy");

	private static SimpleDateFormat shortDateFormat = new SimpleDateFormat("MMM d");

	private static SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM, yyyy");

	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	public static SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat logFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

	/**
	 * Derived in a chain: a minute is 60,000 ms, an hour 3,600,000 ms and a day 86,400,000 ms.
	 */
	public static long millisPerSecond = 1000;

	public static long millisPerMinute = millisPerSecond * 60;

	public static long millisPerHour = millisPerMinute * 60;

	public static long millisPerDay = millisPerHour * 24;

	public static String currentTimestamp() {
		return logFormat.format(new Date());
	}
}
