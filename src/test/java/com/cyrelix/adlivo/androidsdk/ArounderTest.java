/*
 * Drives the Arounder dialog under Robolectric and checks its three buttons against the local
 * server's recorded posts. The setup grants fine location and sets a last GPS fix of 37.5, 127.25.
 * Detail is expected to open the ad's link and leave the dialog up. Close is expected to dismiss
 * it, start nothing and leave location not allowed. Confirm is expected to open the link, allow
 * location, post a click for R1 and a space call that carries the permitted location, and keep the
 * fix as the known location.
 */
package com.cyrelix.adlivo.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import com.cyrelix.adlivo.enums.AdSlot;
import com.cyrelix.adlivo.model.AdHeader;

import stubs.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ArounderTest
{
	@Test
	public void closeDoesNothingDetailOpensConfirmConsentsReportsAndOpens() throws Exception
	{
		TestServer.start();
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		final Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(37.5);
		location.setLongitude(127.25);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		final Activity activity = Robolectric.setupActivity(Activity.class);
		final AdHeader ad = SelectionTest.ad("R1", AdSlot.Arounder);
		ad.mLinkURL = "https://cafe.example/near";

		ArounderDialog dialog = new ArounderDialog(activity, ad);
		dialog.show();
		new DetailClickListener(dialog).onClick(null);
		assertEquals(ad.mLinkURL, app.getNextStartedActivity().getDataString());
		assertTrue(dialog.isShowing());
		new CloseClickListener(dialog).onClick(null);
		// The main looper is idled so any work the listener posted runs before the dialog's state
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(app.getNextStartedActivity());
		assertFalse(AdLivo.isLocationAllowed());

		// A second dialog is built and shown so that confirm starts from the same state as the
		// first run.
		dialog = new ArounderDialog(activity, ad);
		dialog.show();
		new ConfirmClickListener(dialog).onClick(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ad.mLinkURL, app.getNextStartedActivity().getDataString());
		assertTrue(AdLivo.isLocationAllowed());
		assertTrue(TestServer.posted("click").contains("\"AdKey\":\"R1\""));
		final String space = TestServer.posted("space");
		assertTrue(space, space.contains("\"PermittedLocation\":true") && space.contains("\"Latitude\":37.5"));
		assertEquals(37.5, DeviceInfo.getKnownLocation().mLatitude, 0);
		// Exactly two posts are expected, the click and the space call. TestServer.start cleared
		// the list, so the detail and close taps must have posted nothing.
		assertEquals(2, AdServer.posts.size());
	}
}
