/*
 * Checks the showable check for HTMLBanner. With the local server up, the reply filters the stored
 * list and the next check is set more than four minutes ahead. With the server URL pointing at a
 * port nothing listens on, the list empties and the next check is due within 50 to 60 seconds.
 */
package com.cyrelix.adlivo.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.cyrelix.adlivo.enums.AdSlot;
import com.cyrelix.adlivo.model.AdData;
import com.cyrelix.adlivo.model.AdHeader;
import com.cyrelix.adlivo.util.ObjectList;
import com.cyrelix.adlivo.util.TimeUtil;

@RunWith(RobolectricTestRunner.class)
public class ShowableTest
{
	// runs one check and gives how long until the next
	static long check() throws InterruptedException
	{
		// Setting the next-check time to 0 lets the loop detect a finished check, which sets it
		// above 0.
		AdListManager.setNextCheck(AdSlot.HTMLBanner, 0);
		TestServer.until(() -> {
			ShowableCheckThread.requestCheck(AdSlot.HTMLBanner);
			return AdListManager.getNextCheck(AdSlot.HTMLBanner) > 0;
		});
		// The remaining delay in milliseconds, measured from now.
		return AdListManager.getNextCheck(AdSlot.HTMLBanner) - TimeUtil.now();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void replySetsFlagsAndServerDownClearsThem() throws Exception
	{
		TestServer.start();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.example.puzzle");
		final ObjectList list = AdStorage.getInstance().mAdList.mAdHeaders;
		list.add(SelectionTest.ad("A1", AdSlot.HTMLBanner));
		list.add(SelectionTest.ad("A2", AdSlot.HTMLBanner));
		// Download time 0; A3's package was added to the shadow package manager above.
		final AdHeader app = InstallTest.appAd("A3", "com.example.puzzle", 0);
		app.mSlot = AdSlot.HTMLBanner;
		list.add(app);
		AdStorage.release();
		// The flag is set directly because this test never calls AdLivo.init.
		AdLivo.enabled = true;

		assertTrue(check() > 4 * 60 * 1000);
		final ObjectList shown = AdLivo.getAdList(AdSlot.HTMLBanner);
		// Of A1, A2 and A3, only A1 is expected to remain in the shown list.
		assertEquals(1, shown.size());
		assertEquals("A1", ((AdData) shown.get(0)).mAdKey);

		// Binds a free port and closes it at once, so the server URL names a port with no
		// listener.
		try (ServerSocket closed = new ServerSocket(0))
		{
			System.setProperty("adlivo.server", "http://localhost:" + closed.getLocalPort() + "/AD/");
		}
		final long next = check();
		// After a failed check the next one is expected more than 50 s and at most 60 s from now.
		assertTrue(next > 50 * 1000 && next <= 60 * 1000);
		assertEquals(0, AdLivo.getAdList(AdSlot.HTMLBanner).size());
	}
}
