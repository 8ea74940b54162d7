/*
 * Keeps the stored list of ad headers and answers per-slot questions about it. getAdsForSlot and
 * resetCheck reach the list through AdStorage.getInstance and call AdStorage.release in finally,
 * so release runs on every path, failures included. isShowable hides an app ad whose package is
 * already installed. A next-check time per slot is kept in memory only.
 */
package com.cyrelix.adlivo.androidsdk;

import android.content.pm.PackageManager;

import com.cyrelix.adlivo.data.Storable;
import com.cyrelix.adlivo.enums.AdSlot;
import com.cyrelix.adlivo.log.Logger;
import com.cyrelix.adlivo.model.AdHeader;
import com.cyrelix.adlivo.util.ObjectList;

final class AdListManager extends Storable
{
	/**
	 * Public and non-static, so Storable persists it.
	 */
	public ObjectList mAdHeaders = new ObjectList(AdHeader.class);

	// next showable check per slot, in memory
	private static final long[] nextCheck = new long[AdSlot.values().length];

	public AdListManager()
	{
	}

	/**
	 * Returns a new list of this slot's headers. On failure the error is logged and whatever was
	 * gathered so far is returned, possibly an empty list.
	 */
	static ObjectList getAdsForSlot(final AdSlot slot)
	{
		final ObjectList list = new ObjectList(AdHeader.class);
		try
		{
			for (final AdHeader ad : (Iterable<AdHeader>) AdStorage.getInstance().mAdList.mAdHeaders)
				if (ad.mSlot == slot)
					list.add(ad);
		}
		catch (Throwable e)
		{
			Logger.error(e);
		}
		finally
		{
			AdStorage.release();
		}
		return list;
	}

	// an app ad whose package is installed already is not shown
	static boolean isShowable(final AdHeader ad)
	{
		// A null or blank description means the ad names no package, so it is always showable; the
		// name is trimmed before lookup.
		if (ad.mDescription == null || ad.mDescription.trim().length() == 0)
			return true;
		try
		{
			AdLivo.getContext().getPackageManager().getPackageInfo(ad.mDescription.trim(), 0);
			return false;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return true;
		}
	}

	static synchronized void setNextCheck(final AdSlot slot, final long time)
	{
		nextCheck[slot.ordinal()] = time;
	}

	static synchronized long getNextCheck(final AdSlot slot)
	{
		return nextCheck[slot.ordinal()];
	}

	/**
	 * Clears mShowable on every header of the slot and saves. The next-check time is set
	 * afterwards even if that step failed.
	 */
	static void resetCheck(final AdSlot slot, final long time)
	{
		try
		{
			for (final AdHeader ad : (Iterable<AdHeader>) AdStorage.getInstance().mAdList.mAdHeaders)
				if (ad.mSlot == slot)
					ad.mShowable = false;
			AdStorage.save();
		}
		catch (Throwable e)
		{
			Logger.error(e);
		}
		finally
		{
			AdStorage.release();
		}
		setNextCheck(slot, time);
	}
}
