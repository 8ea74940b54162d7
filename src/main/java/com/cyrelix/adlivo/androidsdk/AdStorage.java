/*
 * Keeps one shared, reference-counted AdStorage holding device info, ad lists, city news, nearby
 * lists and pending install ads. The first getInstance loads it from the data file, and the
 * release that brings the count to zero writes it back. Every getInstance must be paired with a
 * release, normally in a finally block, because the count is raised before anything can throw.
 * save does nothing, so changes reach the file only at that final release.
 */
package com.cyrelix.adlivo.androidsdk;

import com.jm.co.shallwead.sdk.ExSDKManager;
import com.cyrelix.adlivo.data.Storable;
import com.cyrelix.adlivo.io.StorageFile;
import com.cyrelix.adlivo.log.Logger;

import java.io.File;
import java.io.IOException;

final class AdStorage extends Storable
{
	public DeviceInfo mDevice_Local = new DeviceInfo();
	public AdListManager mAdList = new AdListManager();
	public CityNewsStore mCityNews = new CityNewsStore(); 
	public ArounderList mArounders = new ArounderList();
	public InstallAdList mInstallAdList = new InstallAdList();

	private AdStorage()
	{
	}

	private static AdStorage instance = null;
	private static int refCount = 0;
	
	private static File getDataFile()
	{
		return new File(ExSDKManager.getAdLivoVerDir().getPath() + "/adlivo_data");
	}

	static synchronized AdStorage getInstance() throws IOException
	{
		if (++refCount <= 1)
		{
			instance = new AdStorage();
			
			final StorageFile reader = new StorageFile(getDataFile(), "rw");
			// A file of 128 bytes or fewer is treated as empty and the fresh instance is kept. A
			// failed read also falls back to a fresh instance.
			if (reader.file.length() > 128)
			{
				try
				{
					instance.read(reader);
				}
				catch (Throwable e)
				{
					Logger.error(e);
					instance = new AdStorage();
				}
			}
			reader.close();
			
			// A stored country code that is not two characters long is fetched again. If it is
			// still wrong, the exception leaves the instance cached and the count raised, so the
			// caller must still release.
			if(instance.mDevice_Local.mLastKnownCountryISO == null || instance.mDevice_Local.mLastKnownCountryISO.length() != 2)
				instance.mDevice_Local.mLastKnownCountryISO = DeviceInfo.getCountryIso();
			if(instance.mDevice_Local.mLastKnownCountryISO == null || instance.mDevice_Local.mLastKnownCountryISO.length() != 2)
				throw new IOException("cant know countryiso " + instance.mDevice_Local.mLastKnownCountryISO);
		}

		return instance;
	}

	static void save()
	{
		// data is written to the file in release()
	}

	static synchronized void release()
	{
		// The count is set back to 0, so a surplus release cannot leave it negative.
		if (--refCount <= 0)
		{
			try
			{
				final StorageFile writer = new StorageFile(getDataFile(), "rw");
				instance.write(writer);
				writer.close();
			}
			catch (Throwable e)
			{
				Logger.error(e);
			}
			instance = null;
			refCount = 0;
		}
	}
}
