/*
 * Returns wall-clock time in milliseconds since the epoch.
 */
package com.cyrelix.adlivo.util;

public final class TimeUtil
{
	public static long now()
	{
		return System.currentTimeMillis();
	}
}
