/*
 * Persists one news header with its update time. refresh copies the header from storage into a
 * volatile field, which nextAd reads without locking.
 */
package com.cyrelix.adlivo.androidsdk;

import com.cyrelix.adlivo.data.Storable;
import com.cyrelix.adlivo.log.Logger;
import com.cyrelix.adlivo.model.AdHeader;

final class CityNewsStore extends Storable
{
	public long mLastUpdateTime = 0;
	public AdHeader mNews = null;

	private static volatile AdHeader loaded = null;

	public CityNewsStore()
	{
	}

	static void preload()
	{
		new NewsUpdater().start();
	}

	static void refresh()
	{
		try
		{
			loaded = AdStorage.getInstance().mCityNews.mNews;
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

	static AdHeader nextAd()
	{
		final AdHeader news = loaded;
		// Returns the news only when it lists at least one banner image index; otherwise returns
		// null.
		return news != null && news.mAdHTMLBannerImageIDXs.size() > 0 ? news : null;
	}
}
