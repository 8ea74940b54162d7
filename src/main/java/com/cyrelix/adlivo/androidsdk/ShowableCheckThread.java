/*
 * Asks the server which cached ads for a slot may be shown, with one check thread at a time.
 * requestCheck starts a low-priority thread unless one is running or the slot's next check is less
 * than five minutes away. run calls checkShowable, then sets the next check five minutes ahead on
 * success or one minute ahead on failure. checkShowable sends the keys of locally showable ads and
 * marks exactly the returned keys showable in AdStorage.
 */
package com.cyrelix.adlivo.androidsdk;

import com.cyrelix.adlivo.enums.AdSlot;
import com.cyrelix.adlivo.log.Logger;
import com.cyrelix.adlivo.model.AdHeader;
import com.cyrelix.adlivo.packet.ShowableQuery;
import com.cyrelix.adlivo.util.ObjectList;
import com.cyrelix.adlivo.util.TimeUtil;

final class ShowableCheckThread extends Thread
{
	/**
	 * The running check thread. It is null when none is running and is cleared in run's finally.
	 */
	private static ShowableCheckThread instance = null;
	private AdSlot slot = null;
	
	private ShowableCheckThread(AdSlot slot)
	{
		this.slot = slot;
	}
	
	@Override
	public void run()
	{
		boolean result = false;
		try
		{
			boolean enabled = AdLivo.isEnabled();
			Logger.info("!!!!!! Get Showable Start " + this.slot + ", " + enabled);

			if(!enabled)
				return;
			
			result = checkShowable(this.slot);			
		}
		catch (Throwable e)
		{
			Logger.error(e);
		}
		finally
		{
			AdSlotState.markIdle(this.slot);
			Logger.info("Showable jmm result " + result);
			if(result == true)
				AdListManager.setNextCheck(slot, (TimeUtil.now() + (1000 * 60 * 5)) );
			else
				AdListManager.setNextCheck(slot, (TimeUtil.now() + (1000 * 60)) );
			ShowableCheckThread.instance = null;
		}
	}

	static boolean checkShowable(AdSlot slot)
	{
		boolean result = false;

		ShowableQuery query = new ShowableQuery();
		ObjectList list = AdListManager.getAdsForSlot(slot);
		Logger.info("Showable jmm call1 " + list.size());
		// An empty slot list, no locally showable ads or a failed query all leave result false.
		if(list.size() > 0)
		{

			for (AdHeader ad : (Iterable<AdHeader>) list)
				if (AdListManager.isShowable(ad))
					query.Call_HasAdKeys.add(ad.mAdKey);

			Logger.info("Showable jmm call2 " + query.Call_HasAdKeys.size());
			if(query.Call_HasAdKeys.size() > 0 && AdLivo.queryShowable(query))
			{
				try
				{
					AdStorage storage = AdStorage.getInstance();
					// Every stored ad is cleared first, not only this slot's. Then only ads whose
					// key appears in the reply are set, so a reply key with no stored ad changes
					// nothing.
					for (AdHeader ad : (Iterable<AdHeader>) storage.mAdList.mAdHeaders)
						ad.mShowable = false;

					for (String adKey : (Iterable<String>) query.Reply_ShowableAdKeys)
						for (AdHeader ad : (Iterable<AdHeader>) storage.mAdList.mAdHeaders)
							if (ad.mAdKey.compareTo(adKey) == 0)
							{
								ad.mShowable = true;
							}

					AdStorage.save();
					result = true;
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
		}

		if(result == false)
		{
			// 보여줄 광고를 확인하지 못함
			AdListManager.resetCheck(slot, -1);
			AdSlotState.markIdle(slot);
		}
		
		return result;
	}
	
	static void requestCheck(AdSlot slot)
	{
		if (ShowableCheckThread.instance == null)
		{
			long nextCheckTime = AdListManager.getNextCheck(slot) - TimeUtil.now();
			// Returns only when the next check is between 0 and 5 minutes away. For example, 2
			// minutes left returns, while a time already past or more than five minutes ahead
			// starts a check.
			if(0 < nextCheckTime && nextCheckTime < (1000*60*5))
				return;

			ShowableCheckThread.instance = new ShowableCheckThread(slot);
			ShowableCheckThread.instance.setPriority(Thread.MIN_PRIORITY);
			ShowableCheckThread.instance.start();
		}
	}
}
