/*
 * A thread with a cancel flag; cancel also interrupts, which wakes a blocked run.
 */
package com.cyrelix.adlivo.androidsdk;

class CancelableThread extends Thread
{
	volatile boolean cancelled = false;

	void cancel()
	{
		this.cancelled = true;
		this.interrupt();
	}
}
