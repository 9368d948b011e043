/*
 * Wraps Android's Log so every message goes out under the single tag LogUtils, with the caller's
 * tag prefixed to the text as tag-->msg.
 */
package com.obbetor.da.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "LogUtils";
	/**
	 * Because this is a compile-time true constant, each method logs unconditionally; setting it
	 * to false silences all of them.
	 */
	private static final boolean LOGGER = true;

	public static void v(String tag, String msg) {
		if (LOGGER) {
			Log.v(TAG, tag + "-->" + msg);
		}
	}

	public static void d(String tag, String msg) {
		if (LOGGER) {
			Log.d(TAG, tag + "-->" + msg);
		}
	}

	public static void i(String tag, String msg) {
		if (LOGGER) {
			Log.i(TAG, tag + "-->" + msg);
		}
	}

	public static void w(String tag, String msg) {
		if (LOGGER) {
			Log.w(TAG, tag + "-->" + msg);
		}
	}

	public static void e(String tag, String msg) {
		if (LOGGER) {
			Log.e(TAG, tag + "-->" + msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (LOGGER) {
			Log.e(TAG, tag + "-->" + msg, tr);
		}
	}
}
