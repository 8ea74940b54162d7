/*
 * Persisted list of ads whose apps were downloaded, together with the time of the last install
 * check. add stamps an ad with the current time and stores it. checkInstallList records the check
 * time and starts an InstallCheckThread when the list is not empty. Each step takes and releases
 * AdStorage separately.
 */
package com.cyrelix.adlivo.androidsdk;

import com.cyrelix.adlivo.data.Storable;
import com.cyrelix.adlivo.log.Logger;
import com.cyrelix.adlivo.model.AdHeader;
import com.cyrelix.adlivo.util.ObjectList;
import com.cyrelix.adlivo.util.TimeUtil;

final class InstallAdList extends Storable
{
	public long mNextPollingTime_Check = 0;
	public ObjectList mAdHeaders = new ObjectList(AdHeader.class);

	public InstallAdList()
	{
	}
	
	static void checkInstallList()
	{
		long now = TimeUtil.now();

		long nextPolling = getNextPollingTime();
		long check_time = now - nextPolling;

		Logger.info("check Time " + check_time);
		// Skips only when the stored time is within the second before now. A check 500 ms ago
		// returns. A check 2 s ago, a time in the future, or -1 from a failed read goes ahead.
		if (0 < check_time && check_time < (1 * 1000))
			return;
		
		now = TimeUtil.now();
		try
		{
			AdStorage storage = AdStorage.getInstance();
			storage.mInstallAdList.mNextPollingTime_Check = now;
			AdStorage.save();
		}
		catch (Throwable e)
		{
			Logger.error(e);
		}
		finally
		{
			AdStorage.release();
		}

		try
		{
			AdStorage storage = AdStorage.getInstance();
			// An empty list returns here, and the finally still releases. If storage could not be
			// read, the thread is started anyway.
			if (storage.mInstallAdList.mAdHeaders.size() <= 0)
				return;
		}
		catch (Throwable e)
		{
			Logger.error(e);
		}
		finally
		{
			AdStorage.release();
		}
		
		new InstallCheckThread().start();
	}
	
	static void add(AdHeader ad)
	{
		try
		{
			AdStorage storage = AdStorage.getInstance();
			// InstallCheckThread measures an ad's age from this timestamp.
			ad.mDownloadedTime = TimeUtil.now();
			storage.mInstallAdList.mAdHeaders.add(ad);
			AdStorage.save();
		}
		catch (Throwable e)
		{
			Logger.error(e);
		}
		finally
		{
			AdStorage.release();
		}
	}

	private static long getNextPollingTime()
	{
		try
		{
			AdStorage storage = AdStorage.getInstance();
			return storage.mInstallAdList.mNextPollingTime_Check;
		}
		catch (Throwable e)
		{
			Logger.error(e);
			return -1;
		}
		finally
		{
			AdStorage.release();
		}
	}
}
