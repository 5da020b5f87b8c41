/*
 * Writes debug messages to logcat under the fixed tag DebugLogUtil.
 */
package com.talrilix.utils;

import android.util.Log;

public class DebugLogUtil {

	private static final String TAG = "DebugLogUtil";

	public static void logd(String msg) {
		Log.d(TAG, msg);
	}
}
