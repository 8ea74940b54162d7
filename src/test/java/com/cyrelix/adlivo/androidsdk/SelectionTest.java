/*
 * Checks which ad AdSelectionThread puts on a banner as the stored sources change. With nothing
 * stored the banner gets null. With only news stored it gets the city news ad. With two list ads
 * it gets the one not currently shown.
 */
package com.cyrelix.adlivo.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.cyrelix.adlivo.enums.AdSlot;
import com.cyrelix.adlivo.model.AdHeader;
import com.cyrelix.adlivo.util.TimeUtil;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest
{
	/**
	 * Shared builder, also used by the other tests. It makes a showable ad with the given key and
	 * a slot that may be null.
	 */
	static AdHeader ad(final String key, final AdSlot slot)
	{
		final AdHeader ad = new AdHeader();
		ad.mAdKey = key;
		ad.mSlot = slot;
		ad.mShowable = true;
		return ad;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void picksAmongTheSourcesThatHoldAds() throws Exception
	{
		TestServer.start();
		AdStorage storage = AdStorage.getInstance();
		storage.mCityNews.mLastUpdateTime = TimeUtil.now();
		AdStorage.release();
		// Every storage edit in this test is followed by CityNewsStore.refresh before a selection
		// runs.
		CityNewsStore.refresh();
		ArounderList.preload();
		final AdLivoBanner banner = new AdLivoBanner(Robolectric.setupActivity(Activity.class));

		banner.currentAd = ad("old", AdSlot.HTMLBanner);
		new AdSelectionThread(banner).run();
		// With no source holding ads, the old ad is expected to be replaced by null rather than
		// kept.
		assertNull(banner.currentAd);

		final AdHeader news = ad("CITY_NEWS_AD_KEY", null);
		news.mAdHTMLBannerImageIDXs.add("Story_%%%_https://news.example/1");
		storage = AdStorage.getInstance();
		storage.mCityNews.mNews = news;
		AdStorage.release();
		CityNewsStore.refresh();
		new AdSelectionThread(banner).run();
		assertEquals("CITY_NEWS_AD_KEY", banner.currentAd.mAdKey);

		storage = AdStorage.getInstance();
		storage.mCityNews.mNews = null;
		storage.mAdList.mAdHeaders.add(ad("A1", AdSlot.HTMLBanner));
		storage.mAdList.mAdHeaders.add(ad("A2", AdSlot.HTMLBanner));
		AdStorage.release();
		CityNewsStore.refresh();
		final AdHeader shown = ad("A1", AdSlot.HTMLBanner);
		// The selection is repeated twenty times, so one that only sometimes avoids the shown A1
		// is very likely to fail here.
		for (int i = 0; i < 20; i++)
		{
			banner.currentAd = shown;
			new AdSelectionThread(banner).run();
			assertEquals("A2", banner.currentAd.mAdKey);
		}
	}
}
