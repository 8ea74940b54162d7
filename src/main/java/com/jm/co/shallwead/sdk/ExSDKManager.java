/*
 * Returns a versioned folder under the app's files directory, creating it if absent.
 */
package com.jm.co.shallwead.sdk;

import java.io.File;

import com.cyrelix.adlivo.app.ContextHolder;

public final class ExSDKManager
{
	public static File getAdLivoVerDir()
	{
		final File dir = new File(ContextHolder.getInstance().getContext().getFilesDir(), "adlivo/12");
		dir.mkdirs();
		return dir;
	}
}
