/*
 * Holds the SDK's process-wide state and the one HTTP helper that every network call here goes
 * through. init stores the application context, keeps the app id and starts a SpaceThread. That
 * thread's reply fills the volatile enabled, exposureBoosted and refreshInterval fields, which
 * other threads read through the getters. Stored device settings are read through
 * AdStorage.getInstance, with AdStorage.release in finally.
 */
package com.cyrelix.adlivo.androidsdk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cyrelix.adlivo.app.ContextHolder;
import com.cyrelix.adlivo.enums.AdSlot;
import com.cyrelix.adlivo.log.Logger;
import com.cyrelix.adlivo.model.AdHeader;
import com.cyrelix.adlivo.packet.ShowableQuery;
import com.cyrelix.adlivo.request.SpaceInput;
import com.cyrelix.adlivo.util.AdDataList;

/**
 * The SDK's entry: the host app calls init once, then adds an AdLivoBanner.
 */
public final class AdLivo
{
	/**
	 * Zero until init sets it.
	 */
	private static int appId = 0;

	// from the last space reply
	static volatile int refreshInterval = 30000;
	/**
	 * Written by SpaceThread and read by other threads; volatile so readers see the latest reply.
	 */
	static volatile boolean enabled = false;
	static volatile boolean exposureBoosted = false;

	public static void init(final Context context, final int appId)
	{
		// The application context outlives any Activity passed in; getContext returns null until
		// this runs.
		ContextHolder.getInstance().setContext(context.getApplicationContext());
		AdLivo.appId = appId;
		createSpaceThread(new SpaceInput()).start();
	}

	static String getServerUrl()
	{
		// A set property replaces the default base. Paths are appended with no separator, so the
		// base must end with a slash.
		return System.getProperty("adlivo.server", "http://news.example/AD/");
	}

	static Context getContext()
	{
		return ContextHolder.getInstance().getContext();
	}

	static int getAppId()
	{
		return appId;
	}

	static int toPixels(final int dp)
	{
		// Rounds dp to the nearest pixel: 320 dp at density 1.5 gives 480.5, truncated to 480, and
		// 50 dp gives 75.
		return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}

	static int getRefreshInterval()
	{
		// 30000 ms until a space reply sets it.
		return refreshInterval;
	}

	static boolean isEnabled()
	{
		return enabled;
	}

	static boolean isExposureBoosted()
	{
		return exposureBoosted;
	}

	static boolean isLocationAllowed()
	{
		try
		{
			// Any failure reading storage counts as not allowed.
			return AdStorage.getInstance().mDevice_Local.mPermittedLocation;
		}
		catch (Throwable e)
		{
			Logger.error(e);
			return false;
		}
		finally
		{
			AdStorage.release();
		}
	}

	static void notifyConfirm()
	{
		try
		{
			// Records consent, so later space requests send the permission and location.
			AdStorage.getInstance().mDevice_Local.mPermittedLocation = true;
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
	}

	/**
	 * On failure the object may lack CountryISO but is still returned.
	 */
	static JSONObject getClientInfo()
	{
		final JSONObject client = new JSONObject();
		try
		{
			client.put("AppId", appId);
			client.put("CountryISO", AdStorage.getInstance().mDevice_Local.mLastKnownCountryISO);
		}
		catch (Throwable e)
		{
			Logger.error(e);
		}
		finally
		{
			AdStorage.release();
		}
		return client;
	}

	static AdDataList getAdList(final AdSlot slot)
	{
		final AdDataList list = new AdDataList();
		// Keeps only headers with mShowable set. SpaceThread clears the flag on every HTMLBanner
		// header until a check sets it again.
		for (final AdHeader ad : (Iterable<AdHeader>) AdListManager.getAdsForSlot(slot))
			if (ad.mShowable)
				list.add(ad);
		return list;
	}

	static boolean queryShowable(final ShowableQuery query)
	{
		try
		{
			// A null reply from post means the request failed, so this returns false. Keys may
			// already have been added when a later exception occurs.
			final JSONObject reply = post("showable", new JSONObject().put("AdKeys", new JSONArray(query.Call_HasAdKeys)));
			if (reply == null)
				return false;
			final JSONArray keys = reply.getJSONArray("ShowableAdKeys");
			for (int i = 0; i < keys.length(); i++)
				query.Reply_ShowableAdKeys.add(keys.getString(i));
			return true;
		}
		catch (Exception e)
		{
			Logger.error(e);
			return false;
		}
	}

	static SpaceThread createSpaceThread(final SpaceInput input)
	{
		return new SpaceThread(input);
	}

	/**
	 * POSTs the body to the server path and returns its JSON reply, or null on failure.
	 */
	static JSONObject post(final String path, final JSONObject body)
	{
		HttpURLConnection conn = null;
		try
		{
			// Example: path "space" is appended directly to the base URL.
			conn = (HttpURLConnection) new URL(getServerUrl() + path).openConnection();
			conn.setRequestMethod("POST");
			// Only connecting is bounded, at 10 seconds.
			conn.setConnectTimeout(10000);
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			try (OutputStream os = conn.getOutputStream())
			{
				os.write(body.toString().getBytes("UTF-8"));
			}
			final StringBuilder sb = new StringBuilder();
			// An error status makes getInputStream throw, so the method returns null.
			try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8")))
			{
				// Rejoins the lines with '\n', which JSON parsing ignores between tokens.
				for (String line = br.readLine(); line != null; line = br.readLine())
					sb.append(line).append('\n');
			}
			Logger.debug(path + " " + sb);
			return new JSONObject(sb.toString());
		}
		catch (Exception e)
		{
			Logger.error(e);
			return null;
		}
		finally
		{
			if (conn != null)
				conn.disconnect();
		}
	}
}
