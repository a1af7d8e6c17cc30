/*
 * Static error and debug logging calls, each taking a tag and a message.
 */
package com.norrevik.customerfacing.util;

public class Logger {

	public static void logError(String tag, String msg) {
	}

	public static void logDebug(String tag, String message) {
	}
}
