/*
 * Persists the arounder headers and hands them out round-robin. The headers come from an in-memory
 * snapshot that preload copies from storage.
 */
package com.cyrelix.adlivo.androidsdk;

import java.util.ArrayList;
import java.util.List;

import com.cyrelix.adlivo.data.Storable;
import com.cyrelix.adlivo.log.Logger;
import com.cyrelix.adlivo.model.AdData;
import com.cyrelix.adlivo.model.AdHeader;
import com.cyrelix.adlivo.util.ObjectList;

final class ArounderList extends Storable
{
	public ObjectList mAdHeaders = new ObjectList(AdHeader.class);

	private static List<AdData> loaded = new ArrayList<AdData>();
	private static int next = 0;

	public ArounderList()
	{
	}

	static void preload()
	{
		try
		{
			// The copy is made outside the lock, so only the swap is guarded. On failure the
			// previous snapshot stays.
			final List<AdData> ads = new ArrayList<AdData>(AdStorage.getInstance().mArounders.mAdHeaders);
			synchronized (ArounderList.class)
			{
				loaded = ads;
			}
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

	static synchronized AdData nextAd()
	{
		if (loaded.isEmpty())
			return null;
		// Example: with three ads, successive calls return indices 0, 1, 2, 0.
		return loaded.get(next++ % loaded.size());
	}
}
