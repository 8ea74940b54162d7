/*
 * Writes to the Android log under one tag; error logs the throwable's text along with its stack
 * trace.
 */
package com.cyrelix.adlivo.log;

import android.util.Log;

public final class Logger
{
	private static final String TAG = "AdLivo";

	public static void debug(final String message)
	{
		Log.d(TAG, message);
	}

	public static void info(final String message)
	{
		Log.i(TAG, message);
	}

	public static void error(final Throwable e)
	{
		Log.e(TAG, String.valueOf(e), e);
	}
}
