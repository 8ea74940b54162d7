/*
 * Round-trips AdStorage: values set on one instance and then released are expected back from the
 * next getInstance, including device fields, enums, times and list order. The country ISO is
 * expected to come from the locale.
 */
package com.cyrelix.adlivo.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.cyrelix.adlivo.app.ContextHolder;
import com.cyrelix.adlivo.enums.AdSlot;
import com.cyrelix.adlivo.enums.ContentType;
import com.cyrelix.adlivo.model.AdHeader;

@RunWith(RobolectricTestRunner.class)
public class StorageTest
{
	@SuppressWarnings("unchecked")
	@Test
	public void readsBackWhatItWrote() throws Exception
	{
		// The context is set directly, as this test does not call TestServer.start.
		ContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication());
		AdStorage storage = AdStorage.getInstance();
		storage.mDevice_Local.mPermittedLocation = true;
		storage.mDevice_Local.mLastKnownLocation.mLongtitude = 127.25;
		final AdHeader ad = SelectionTest.ad("R1", AdSlot.Arounder);
		ad.mContentType = ContentType.LinkURL;
		ad.mDownloadedTime = 42;
		ad.mAdHTMLBannerImageIDXs.add("first");
		ad.mAdHTMLBannerImageIDXs.add("second");
		storage.mArounders.mAdHeaders.add(ad);
		// The edits are expected to outlive this release and come back from the next getInstance.
		AdStorage.release();

		storage = AdStorage.getInstance();
		assertTrue(storage.mDevice_Local.mPermittedLocation);
		assertEquals(127.25, storage.mDevice_Local.mLastKnownLocation.mLongtitude, 0);
		// News was never set, so it must read back as null.
		assertNull(storage.mCityNews.mNews);
		final AdHeader back = (AdHeader) storage.mArounders.mAdHeaders.get(0);
		AdStorage.release();
		assertEquals("R1", back.mAdKey);
		// A title that was never set must stay null after the round trip.
		assertNull(back.mTitle);
		assertEquals(AdSlot.Arounder, back.mSlot);
		assertEquals(ContentType.LinkURL, back.mContentType);
		assertEquals(42, back.mDownloadedTime);
		assertTrue(back.mShowable);
		// The list keeps its order: index 1 is still the second string added.
		assertEquals("second", back.mAdHTMLBannerImageIDXs.get(1));
	}

	@Test
	@Config(qualifiers = "fr-rFR")
	public void countryComesFromTheLocaleWhenTheNetworkHasNone()
	{
		ContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication());
		assertEquals("FR", DeviceInfo.getCountryIso());
	}
}
