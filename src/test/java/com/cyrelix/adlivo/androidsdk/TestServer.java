/*
 * Shared setup for the server-backed tests. It runs one AdServer per test JVM on a free port,
 * serving a temp folder that start refills from the stubs folder every time. start also points the
 * SDK at that server through the adlivo.server property, clears the recorded posts and sets the
 * application context. write replaces one data file for a single test, and until and posted poll
 * for results that arrive off the test thread.
 */
package com.cyrelix.adlivo.androidsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import com.cyrelix.adlivo.app.ContextHolder;

import stubs.AdServer;

/**
 * The ad server stand-in, run in process on a free port with a temporary copy of stubs' data.
 */
final class TestServer
{
	private static HttpServer server = null;
	private static Path data = null;

	static void start() throws IOException
	{
		// The server and folder are created once and reused; later starts only reset what they
		// hold.
		if (server == null)
		{
			data = Files.createTempDirectory("adlivo");
			server = AdServer.start(0, data);
		}
		// Restoring the three files undoes any write made by an earlier test.
		for (final String name : new String[] { "space.json", "news.json", "showable.txt" })
			Files.copy(Path.of("stubs", name), data.resolve(name), StandardCopyOption.REPLACE_EXISTING);
		// Setting the property on every start undoes ShowableTest's switch to a closed port.
		System.setProperty("adlivo.server", "http://localhost:" + server.getAddress().getPort() + "/AD/");
		AdServer.posts.clear();
		ContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication());
	}

	static void write(final String name, final String text) throws IOException
	{
		Files.writeString(data.resolve(name), text);
	}

	// waits for the condition, idling the main looper meanwhile
	static void until(final BooleanSupplier condition) throws InterruptedException
	{
		// At most 300 polls 50 ms apart, about 15 s in all, before the final assertion fails.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static String posted(final String prefix) throws InterruptedException
	{
		until(() -> AdServer.posts.stream().anyMatch(post -> post.startsWith(prefix)));
		// Returns the first post with that prefix, for example "click {...}".
		return AdServer.posts.stream().filter(post -> post.startsWith(prefix)).findFirst().get();
	}
}
