/*
 * Lazily creates one Handler on the main looper; synchronized, so concurrent first calls share the
 * same instance.
 */
package com.cyrelix.adlivo.app;

import android.os.Handler;
import android.os.Looper;

public final class AppContext
{
	private static Handler handler = null;

	public static synchronized Handler getHandler()
	{
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
		return handler;
	}
}
