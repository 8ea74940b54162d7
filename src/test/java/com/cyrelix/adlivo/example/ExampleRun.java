/*
 * Builds ExampleActivity and advances the main looper in 250 ms steps until example.seconds (20 by
 * default) of wall time have passed. Each step also sleeps 250 ms of real time, so background
 * threads run alongside the looper.
 */
package com.cyrelix.adlivo.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start: a host activity with the banner, run for -Dexample.seconds against
 * -Dadlivo.server. Not a test; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun
{
	@Test
	public void run() throws InterruptedException
	{
		// Sends Android log output to standard output so the run's logs can be seen.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(ExampleActivity.class).setup();
		final long end = System.currentTimeMillis() + 1000L * Integer.getInteger("example.seconds", 20);
		while (System.currentTimeMillis() < end)
		{
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
	}
}
