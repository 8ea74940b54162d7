/*
 * One process-wide holder of the Context. It is null until AdLivo.init sets it, and every getter
 * that uses it depends on that.
 */
package com.cyrelix.adlivo.app;

import android.content.Context;

public final class ContextHolder
{
	private static final ContextHolder instance = new ContextHolder();
	private Context context = null;

	public static ContextHolder getInstance()
	{
		return instance;
	}

	public Context getContext()
	{
		return this.context;
	}

	public void setContext(final Context context)
	{
		this.context = context;
	}
}
