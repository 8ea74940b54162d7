/*
 * Sends report and click events as fire-and-forget POSTs. Each call builds its JSON body on the
 * caller's thread and posts it from a new thread.
 */
package com.cyrelix.adlivo.androidsdk;

import org.json.JSONException;
import org.json.JSONObject;

import com.cyrelix.adlivo.log.Logger;

/**
 * Reports to the server, each call on its own thread.
 */
final class AdReporter
{
	static void report(final String adKey, final int appId)
	{
		try
		{
			send("report", new JSONObject().put("AdKey", adKey).put("AppId", appId));
		}
		catch (JSONException e)
		{
			// If building the body fails, the error is logged and nothing is sent.
			Logger.error(e);
		}
	}

	static void reportClick(final String adKey, final JSONObject client)
	{
		try
		{
			send("click", new JSONObject().put("AdKey", adKey).put("Client", client));
		}
		catch (JSONException e)
		{
			Logger.error(e);
		}
	}

	private static void send(final String path, final JSONObject body)
	{
		// The reply from post is discarded, so a failed send is logged only inside post.
		new Thread()
		{
			@Override
			public void run()
			{
				AdLivo.post(path, body);
			}
		}.start();
	}
}
