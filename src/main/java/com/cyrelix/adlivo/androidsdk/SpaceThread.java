/*
 * Fetches this app's ads and settings. The request carries client info, the location permission
 * flag and, when known, coordinates, and is posted to "space". Settings from the reply go into
 * AdLivo's volatile fields. Ads are split by slot into two new lists that replace the stored ones.
 * Then every HTMLBanner ad is marked unshowable and a showable check is requested. Any failure
 * before storage is written leaves the earlier ads untouched.
 */
package com.cyrelix.adlivo.androidsdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cyrelix.adlivo.enums.AdSlot;
import com.cyrelix.adlivo.log.Logger;
import com.cyrelix.adlivo.model.AdHeader;
import com.cyrelix.adlivo.model.LocationInfo;
import com.cyrelix.adlivo.request.SpaceInput;
import com.cyrelix.adlivo.util.ObjectList;

/**
 * Asks the server for this app's ads and settings.
 */
final class SpaceThread extends Thread
{
	final SpaceInput input;

	SpaceThread(final SpaceInput input)
	{
		super();
		this.input = input;
	}

	@Override
	public final void run()
	{
		try
		{
			final JSONObject call = AdLivo.getClientInfo();
			call.put("PermittedLocation", this.input.Call_PermittedLocation);
			LocationInfo location;
			// With permission, the device's last location is stored first, so the lookup below can
			// use it.
			if (this.input.Call_PermittedLocation)
			{
				this.storeLastKnownLocation();
				location = DeviceInfo.getLocation(false);
			}
			else
				location = DeviceInfo.getKnownLocation();
			// Coordinates are sent only when a location is known.
			if (location.mKnowLocation)
			{
				call.put("Latitude", location.mLatitude);
				call.put("Longitude", location.mLongtitude);
			}

			final JSONObject reply = AdLivo.post("space", call);
			// A failed request keeps the previous settings and ads.
			if (reply == null)
				return;
			AdLivo.enabled = reply.optBoolean("Enabled");
			AdLivo.exposureBoosted = reply.optBoolean("ExposureBoosted");
			// A missing key keeps the 30000 ms default.
			AdLivo.refreshInterval = reply.optInt("RefreshInterval", 30000);

			final ObjectList banners = new ObjectList(AdHeader.class);
			final ObjectList arounders = new ObjectList(AdHeader.class);
			final JSONArray ads = reply.optJSONArray("Ads");
			// A missing Ads array yields two empty lists, which clear the stored ads.
			for (int i = 0; ads != null && i < ads.length(); i++)
			{
				final JSONObject item = ads.getJSONObject(i);
				final AdHeader ad = new AdHeader();
				// AdKey and Slot are required. A missing key throws JSONException, and a name
				// outside AdSlot throws IllegalArgumentException; both are caught below and
				// abandon the whole update. mContentType is never set here, so these ads render as
				// TextBannerView.
				ad.mAdKey = item.getString("AdKey");
				ad.mSlot = AdSlot.valueOf(item.getString("Slot"));
				ad.mTitle = item.optString("Title");
				ad.mLinkURL = item.optString("LinkURL");
				ad.mDescription = item.optString("Description");
				(ad.mSlot == AdSlot.Arounder ? arounders : banners).add(ad);
			}
			try
			{
				final AdStorage storage = AdStorage.getInstance();
				storage.mAdList.mAdHeaders = banners;
				storage.mArounders.mAdHeaders = arounders;
				AdStorage.save();
			}
			finally
			{
				AdStorage.release();
			}
			// Runs after the save, so every HTMLBanner header starts unshowable, with -1 as its
			// next-check time, until the requested check runs.
			AdListManager.resetCheck(AdSlot.HTMLBanner, -1);
			ShowableCheckThread.requestCheck(AdSlot.HTMLBanner);
		}
		catch (Throwable e)
		{
			Logger.error(e);
		}
	}

	private void storeLastKnownLocation()
	{
		try
		{
			final LocationManager manager = (LocationManager) AdLivo.getContext().getSystemService(Context.LOCATION_SERVICE);
			// Takes the first provider that has a last location. getLastKnownLocation can throw
			// SecurityException, which the outer catch logs.
			for (final String provider : manager.getAllProviders())
			{
				final Location last = manager.getLastKnownLocation(provider);
				if (last == null)
					continue;
				try
				{
					final LocationInfo known = AdStorage.getInstance().mDevice_Local.mLastKnownLocation;
					known.mKnowLocation = true;
					known.mLatitude = last.getLatitude();
					known.mLongtitude = last.getLongitude();
				}
				finally
				{
					AdStorage.release();
				}
				return;
			}
		}
		catch (Throwable e)
		{
			Logger.error(e);
		}
	}
}
