/*
 * Checks InstallAdList.checkInstallList on a stored list of three app ads. One is an installed
 * package downloaded now and is expected to be reported and dropped. One is the same package
 * downloaded fifteen days ago and is expected to be dropped without a report. One is an
 * uninstalled package and is expected to stay pending.
 */
package com.cyrelix.adlivo.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cyrelix.adlivo.model.AdHeader;
import com.cyrelix.adlivo.util.ObjectList;
import com.cyrelix.adlivo.util.TimeUtil;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class InstallTest
{
	/**
	 * Builds a slotless app ad whose Description holds the package name and whose download time is
	 * in epoch milliseconds. ShowableTest also uses it.
	 */
	static AdHeader appAd(final String key, final String pkg, final long downloaded)
	{
		final AdHeader ad = SelectionTest.ad(key, null);
		ad.mDescription = pkg;
		ad.mDownloadedTime = downloaded;
		return ad;
	}

	/**
	 * Opens and releases storage around a single read so that the polling lambda never leaves it
	 * held. An IOException gives -1, which never matches the awaited size.
	 */
	static int installListSize()
	{
		try
		{
			return AdStorage.getInstance().mInstallAdList.mAdHeaders.size();
		}
		catch (IOException e)
		{
			return -1;
		}
		finally
		{
			AdStorage.release();
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void reportsAndDropsInstalledDropsStaleKeepsPending() throws Exception
	{
		TestServer.start();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.example.puzzle");
		final ObjectList list = AdStorage.getInstance().mInstallAdList.mAdHeaders;
		list.add(appAd("A3", "com.example.puzzle", TimeUtil.now()));
		// 15 × 24 × 60 × 60 × 1000 = 1,296,000,000 ms, fifteen days before now.
		list.add(appAd("A4", "com.example.puzzle", TimeUtil.now() - 15L * 24 * 60 * 60 * 1000));
		list.add(appAd("A5", "com.example.chess", TimeUtil.now()));
		AdStorage.release();

		InstallAdList.checkInstallList();
		final String report = TestServer.posted("report");
		assertTrue(report, report.contains("\"AdKey\":\"A3\"") && report.contains("\"AppId\":3600021"));
		// The list is pruned off the test thread, so its size is polled until one entry is left.
		TestServer.until(() -> installListSize() == 1);
		assertEquals("A5", ((AdHeader) AdStorage.getInstance().mInstallAdList.mAdHeaders.get(0)).mAdKey);
		AdStorage.release();
		// Only A3's report is posted. The stale A4 and the uninstalled A5 must post nothing.
		assertEquals(1, AdServer.posts.size());
	}
}
