/*
 * Returns the screen width in pixels; the context must be set first.
 */
package com.cyrelix.adlivo.app;

public final class DisplayInfo
{
	public static int getScreenWidth()
	{
		return ContextHolder.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
	}
}
