/*
 * Checks the city news path from feed to screen. NewsUpdater loads the local server's feed into
 * CityNewsStore. CityNewsView shows one numbered story per run. onShow opens and reports only web
 * links, and a market link opens and posts nothing.
 */
package com.cyrelix.adlivo.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import com.cyrelix.adlivo.model.AdHeader;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class CityNewsTest
{
	@Test
	public void fetchesShowsAndOpensOnlyWebStories() throws Exception
	{
		TestServer.start();
		// A feed numbered 2 with two stories. Each story is expected to be stored as its Title,
		// then _%%%_, then its Url, in feed order.
		TestServer.write("news.json", "{\"No\":2,\"Inventories\":[{\"Title\":\"Tram\",\"Url\":\"https://n.example/tram\"},"
				+ "{\"Title\":\"Park\",\"Url\":\"http://n.example/park\"}]}");
		new NewsUpdater().run();
		final AdHeader news = CityNewsStore.nextAd();
		assertEquals(2, news.mAdHTMLBannerImageIDXs.size());
		assertEquals("Park_%%%_http://n.example/park", news.mAdHTMLBannerImageIDXs.get(1));
		// A reply numbered 0 with no inventories must leave the stored stories in place, as the
		// next assertion checks.
		TestServer.write("news.json", "{\"No\":0}");
		new NewsUpdater().run();
		assertEquals(2, CityNewsStore.nextAd().mAdHTMLBannerImageIDXs.size());

		final Activity activity = Robolectric.setupActivity(Activity.class);
		final CityNewsView holder = new CityNewsView(new AdLivoBanner(activity), news);
		// Each run is expected to move to the next story, set the ad's link to that story's Url,
		// and insert a row at child index 1 holding the story's number and title.
		holder.run();
		assertEquals("https://n.example/tram", news.mLinkURL);
		final ViewGroup row = (ViewGroup) ((ViewGroup) holder.view).getChildAt(1);
		assertEquals("1", ((TextView) row.getChildAt(0)).getText().toString());
		assertEquals("Tram", ((TextView) row.getChildAt(1)).getText().toString());
		holder.run();
		assertEquals("http://n.example/park", news.mLinkURL);
		final ViewGroup next = (ViewGroup) ((ViewGroup) holder.view).getChildAt(1);
		assertEquals("2", ((TextView) next.getChildAt(0)).getText().toString());
		assertEquals("Park", ((TextView) next.getChildAt(1)).getText().toString());
		// The first row moves down to index 2, so each new row goes in at 1 above the older ones.
		assertSame(row, ((ViewGroup) holder.view).getChildAt(2));

		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		news.mLinkURL = "market://details?id=com.example.puzzle";
		// A market link is expected to open nothing and, as the final count shows, to post no
		// report.
		holder.onShow();
		assertNull(app.getNextStartedActivity());

		news.mLinkURL = "https://n.example/tram";
		holder.onShow();
		assertEquals("https://n.example/tram", app.getNextStartedActivity().getDataString());
		assertTrue(TestServer.posted("report").contains("\"AdKey\":\"CITY_NEWS_AD_KEY\""));
		// The single post is the report from the https open.
		assertEquals(1, AdServer.posts.size());
	}
}
