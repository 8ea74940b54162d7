/*
 * Runs one background pass over the pending install list. It loads the installed applications,
 * then compares each package name with the mDescription of every stored ad younger than fourteen
 * days. Matches are reported through AdReporter and removed, and ads outside the age window are
 * dropped without a report. One AdStorage reference is held for the whole pass, so the removals
 * reach the file at the release that brings the count to zero.
 */
package com.cyrelix.adlivo.androidsdk;

import android.content.pm.ApplicationInfo;

import java.util.List;

import com.cyrelix.adlivo.app.ContextHolder;
import com.cyrelix.adlivo.log.Logger;
import com.cyrelix.adlivo.model.AdHeader;
import com.cyrelix.adlivo.util.TimeUtil;

final class InstallCheckThread extends Thread
{
	private boolean running = true;

	public InstallCheckThread()
	{
	}

	public void run()
	{
		Logger.info("start Check List ======================");
		try
		{
			List<ApplicationInfo> installedApps = ContextHolder.getInstance().getContext().getPackageManager().getInstalledApplications(0);

			AdStorage storage = AdStorage.getInstance();
			for (int i = 0; i < storage.mInstallAdList.mAdHeaders.size(); i++)
			{
				AdHeader ad = (AdHeader) storage.mInstallAdList.mAdHeaders.get(i);
				long age = TimeUtil.now() - ad.mDownloadedTime; 
				// The window runs from 10 s in the future to 14 days, which is 1,209,600,000 ms
				// and fits in an int. An ad stamped 15 days ago is removed.
				if (-10000 < age && age < (1000 * 60 * 60 * 24 * 14))
				{
					boolean installed = false;
					for (ApplicationInfo item : installedApps)
					{
						Logger.info(item.packageName + " <> " + ad.mDescription);								
						// Only an exact match after trimming both sides counts.
						if (item.packageName.trim().compareTo(ad.mDescription.trim()) == 0)
						{
							Logger.info("installed " + item.packageName);
							installed = true;
							break;
						}
					}

					if (installed)
					{
						// report the detected install
						AdReporter.report(ad.mAdKey, 3600021);
						storage.mInstallAdList.mAdHeaders.remove(i);
						// Stepping i back keeps the element that shifted into slot i from being
						// skipped.
						--i;
					}
				}
				else
				{
					storage.mInstallAdList.mAdHeaders.remove(i);
					--i;
				}
			}
		}
		catch (Throwable e)
		{
			Logger.error(e);
		}
		finally
		{
			// Released even when getInstance threw, because the count was raised first.
			AdStorage.release();
		}
		Logger.info("end Check List ========================");
	}
}
