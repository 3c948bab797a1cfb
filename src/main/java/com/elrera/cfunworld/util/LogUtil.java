/*
 * Writes debug and error messages through android.util.Log only while APIConstants.debug is true,
 * always under the fixed tag "CFun".
 */
package com.elrera.cfunworld.util;

import android.util.Log;

import com.elrera.cfunworld.net.APIConstants;

public class LogUtil{
	public static final String TAG = "CFun";
	public static void d(String text) {
		d(TAG, text);

	}

	public static void d(String tag,String text) {
		if (APIConstants.debug) {
			Log.d(TAG,text);
		}
	}
	public static void e(String tag,String text) {
		if (APIConstants.debug) {
			Log.e(TAG,text);
		}
	}
}
