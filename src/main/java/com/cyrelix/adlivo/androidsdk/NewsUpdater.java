/*
 * Refreshes the city news ad in the background. If the stored update time is within the last five
 * minutes, it only calls CityNewsStore.refresh. Otherwise it POSTs to the server's swa.txt, parses
 * the JSON inventory into title-and-link entries on a new AdHeader, stores that header and the
 * current time in AdStorage, and then refreshes. A failed request only refreshes, leaving the
 * stored news and time as they were.
 */
package com.cyrelix.adlivo.androidsdk;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import com.cyrelix.adlivo.enums.ContentType;
import com.cyrelix.adlivo.log.Logger;
import com.cyrelix.adlivo.model.AdHeader;
import com.cyrelix.adlivo.util.TimeUtil;

final class NewsUpdater extends Thread
{
	@Override
	public void run()
	{
		// If storage cannot be read this stays 0, which fails the freshness test and forces a
		// download.
		long lastUpdateTime = 0;
		try
		{
			AdStorage storage = AdStorage.getInstance();
			lastUpdateTime = storage.mCityNews.mLastUpdateTime;
		}
		catch (Exception e)
		{
			Logger.error(e);
		}
		finally
		{
			AdStorage.release();
		}

		AdHeader news = new AdHeader();
		news.mAdKey = "CITY_NEWS_AD_KEY";
		news.mContentType = ContentType.LinkURL;

		long now = TimeUtil.now();
		Logger.debug("updateNews now " + now + ", " + lastUpdateTime + " " + (now - (1000 * 60 * 5) < lastUpdateTime) + ", " + (lastUpdateTime <= now));

		// News counts as fresh only when it was updated within the five minutes before now; a time
		// in the future also forces a download. For example, an update 3 minutes ago only
		// refreshes, while one 6 minutes ago fetches.
		if (now - (1000 * 60 * 5) < lastUpdateTime && lastUpdateTime <= now)
			CityNewsStore.refresh(); // updated within the last 5 minutes, keep the current news
		else
		{

			HttpURLConnection conn = null;
			OutputStream os = null;
			InputStream is = null;
			try
			{
				URL url = new URL(AdLivo.getServerUrl() + "swa.txt");
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(10000);
				conn.setUseCaches(false);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setDefaultUseCaches(false);
				// Nothing is written to this stream, so the POST body is empty.
				os = conn.getOutputStream();

				StringBuffer sb = new StringBuffer();
				conn.connect();
				is = conn.getInputStream();
				InputStreamReader isr = new InputStreamReader(is, "UTF-8");
				BufferedReader br = new BufferedReader(isr);
				String str = null;
				do
				{
					str = br.readLine();
					if (null != str)
						sb.append(str + "\n");
				} while (null != str);
				// Every line gets a trailing newline, and trim removes the surrounding whitespace
				// before parsing.
				String dataString = sb.toString().trim();
				Logger.debug(dataString);

				// A body starting with "error" leaves the header with no entries, and that empty
				// header is still stored below with a new update time.
				if (!dataString.startsWith("error"))
				{
					// response: {"No":<count>,"Inventories":[{"Title":...,"Url":...}, ...]}
					JSONObject json = new JSONObject(dataString);
					int no = json.getInt("No");
					// A "No" of zero or less skips the array. An entry missing Title or Url is
					// logged and skipped on its own.
					if (no > 0)
					{
						JSONArray ad_list = json.getJSONArray("Inventories");
						for (int i = 0; i < ad_list.length(); i++)
						{
							JSONObject ad_json = ad_list.getJSONObject(i);
							try
							{
								// Title comes first, joined with the separator that
								// CityNewsView.run splits on.
								news.mAdHTMLBannerImageIDXs.add(ad_json.getString("Title").trim() + "_%%%_" + ad_json.getString("Url").trim());
							}
							catch (Exception e)
							{
								Logger.error(e);
							}
						}
					}
				}
			}
			catch (Exception e)
			{
				Logger.error(e);
				CityNewsStore.refresh();
				// Returning here skips the store, so the old news and time remain and the next run
				// fetches again.
				return;
			}
			finally
			{
				if (os != null)
					try
					{
						os.close();
					}
					catch (Throwable e)
					{
						Logger.error(e);
					}
				if (is != null)
					try
					{
						is.close();
					}
					catch (Throwable e)
					{
						Logger.error(e);
					}
				if (conn != null)
					conn.disconnect();
			}

			try
			{
				AdStorage storage = AdStorage.getInstance();
				storage.mCityNews.mNews = news;
				storage.mCityNews.mLastUpdateTime = TimeUtil.now();
				Logger.info("lastupdatetime " + TimeUtil.now());
				AdStorage.save();
			}
			catch (Exception e)
			{
				Logger.error(e);
			}
			finally
			{
				AdStorage.release();
				// The refresh runs even if the store failed.
				CityNewsStore.refresh();
			}

		}
	}
}
