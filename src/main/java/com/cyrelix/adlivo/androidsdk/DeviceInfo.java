/*
 * Holds persisted device state and the static helpers that read it. getLocation returns the last
 * known location kept in AdStorage. getCountryIso tries the network country first, then
 * reverse-geocodes that location, and finally falls back to the configured locale's country.
 */
package com.cyrelix.adlivo.androidsdk;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import com.cyrelix.adlivo.data.Storable;
import com.cyrelix.adlivo.log.Logger;
import com.cyrelix.adlivo.model.LocationInfo;

final class DeviceInfo extends Storable
{
	public static final long DontGeocoding_Length = 1000*1;
	/**
	 * 1000*60*30 is 1,800,000 ms, or thirty minutes.
	 */
	public static final long DontGeocoding_Duration = 1000*60*30;
	
	public long mDeviceIDX = -1;
	public boolean mPermittedLocation = false;
	public String mLastKnownCountryISO = "";
	public LocationInfo mLastKnownLocation = new LocationInfo();
	public long mLastGeocodingUpdateTime = 0;
	public LocationInfo mLastGeocodingLocation = new LocationInfo();

	public DeviceInfo()
	{
	}
	
	static final LocationInfo getKnownLocation()
	{
		return getLocation(true);
	}

	static final LocationInfo getLocation(boolean onlyKnown_NotResampling)
	{
		LocationInfo location = new LocationInfo();
		// When only a known location is asked for and location use is not allowed, an empty
		// LocationInfo is returned without touching storage. getLocation(false) skips this check.
		if (onlyKnown_NotResampling && !AdLivo.isLocationAllowed())
			return location;

		try
		{
			AdStorage storage = AdStorage.getInstance();
			// Returns the object held in storage itself.
			location = storage.mDevice_Local.mLastKnownLocation;
		}
		catch (Exception e)
		{
			Logger.error(e);
			location = new LocationInfo();
		}
		finally
		{
			// Runs even when getInstance threw, matching the count it raised.
			AdStorage.release();
		}
		return location;
	}
	
	static final String getCountryIso()
	{
		String countryIso = "";

		// countryIso starts empty, so this branch always runs.
		if (countryIso.length() != 2)
			countryIso = ((TelephonyManager) AdLivo.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso().toUpperCase(Locale.ENGLISH);

		if (countryIso == null || countryIso.length() != 2)
		{
			// Called from within AdStorage.getInstance, this re-enters that synchronized method on
			// the same thread. The count goes to 2 and returns to 1, so nothing is written here
			// and the instance being loaded is the one read.
			LocationInfo location = getLocation(false);
			if (location.mKnowLocation)
			{
				countryIso = "";
				try
				{
					Geocoder geo = new Geocoder(AdLivo.getContext());
					List<Address> adresses = geo.getFromLocation(location.mLatitude, location.mLongtitude, 1);
					if (adresses != null && adresses.size() > 0)
						countryIso = adresses.get(0).getCountryCode();
				}
				catch (IOException e)
				{
				}
			}
		}

		if (countryIso == null || countryIso.length() != 2)
			countryIso = AdLivo.getContext().getResources().getConfiguration().locale.getCountry(); // ISO 3166

		return countryIso == null ? "" : countryIso;
	}
	
}
