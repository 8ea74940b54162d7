/*
 * Three banner checks under Robolectric. The first runs a full init against the local server and
 * must end with the one showable HTML banner on screen, with a tap that opens, reports and records
 * it. The second refreshes a paused banner, which must keep its current ad. The third checks that
 * the progress bar fills its share of the width.
 */
package com.cyrelix.adlivo.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.cyrelix.adlivo.enums.AdSlot;
import com.cyrelix.adlivo.model.AdData;
import com.cyrelix.adlivo.model.AdHeader;
import com.cyrelix.adlivo.util.TimeUtil;

@RunWith(RobolectricTestRunner.class)
public class BannerTest
{
	@Before
	public void setUp() throws Exception
	{
		TestServer.start();
	}

	@Test
	public void showsShowableListAdAndTapReportsRecordsAndOpensIt() throws Exception
	{
		// The space reply lists A2 and A3, but showable.txt names only A3. The SDK's HTMLBanner
		// list is therefore expected to narrow to one ad, which the wait below polls for.
		TestServer.write("space.json", "{\"Enabled\":true,\"RefreshInterval\":4000,\"Ads\":[{\"AdKey\":\"A2\",\"Slot\":\"HTMLBanner\"},"
				+ "{\"AdKey\":\"A3\",\"Slot\":\"HTMLBanner\",\"LinkURL\":\"https://apps.example/puzzle\",\"Description\":\"com.example.puzzle\"}]}");
		TestServer.write("showable.txt", "A3\n");
		TestServer.write("news.json", "{\"No\":0}");
		AdLivo.init(RuntimeEnvironment.getApplication(), 7);
		TestServer.until(() -> AdLivo.getAdList(AdSlot.HTMLBanner).size() == 1);

		final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		final AdLivoBanner banner = new AdLivoBanner(controller.get());
		controller.get().setContentView(banner);
		// Holders fill in off the test thread. TestServer.until polls while idling the main looper
		// until the current holder is a TextBannerView.
		TestServer.until(() -> banner.holders[banner.currentIndex()] instanceof TextBannerView);
		assertEquals("A3", banner.holders[banner.currentIndex()].ad.mAdKey);

		banner.onClick(banner);
		final Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://apps.example/puzzle", intent.getDataString());
		final String click = TestServer.posted("click");
		// AppId 7 is the value passed to AdLivo.init above.
		assertTrue(click, click.contains("\"AdKey\":\"A3\"") && click.contains("\"AppId\":7"));
		// The tapped app ad, whose Description is the package com.example.puzzle, is expected to
		// be added first to the stored install list.
		assertEquals("A3", ((AdHeader) AdStorage.getInstance().mInstallAdList.mAdHeaders.get(0)).mAdKey);
		AdStorage.release();
		controller.pause().stop().destroy();
	}

	@Test
	public void pausedBannerShowsNoNextAd() throws Exception
	{
		final AdLivoBanner banner = new AdLivoBanner(Robolectric.setupActivity(Activity.class));
		final AdData shown = new AdHeader();
		banner.currentAd = shown;
		// The last show is set a minute back. This leaves the paused flag as the only thing in
		// this setup that should keep a new ad off the banner.
		banner.lastShownTime = TimeUtil.now() - 60000;
		banner.paused = true;
		new AdRefreshThread(banner).run();
		// The refresh may start AdSelectionThread instances. Joining every live one ensures any
		// selection has finished before the ad is compared.
		for (final Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof AdSelectionThread)
				thread.join();
		assertSame(shown, banner.currentAd);
	}

	@Test
	public void progressBarFillsItsShareOfTheWidth()
	{
		final ProgressBarView bar = new ProgressBarView(Robolectric.setupActivity(Activity.class));
		bar.setProgress(40);
		bar.layout(0, 0, 300, 10);
		// 40 percent of the 300-pixel width is 120, the width expected on the fill child.
		assertEquals(120, bar.getChildAt(0).getLayoutParams().width);
	}
}
