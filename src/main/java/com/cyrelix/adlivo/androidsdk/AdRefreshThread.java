/*
 * Waits out the rest of the banner's refresh interval, then has the banner prepare the next ad and
 * show it unless paused. The cancelled flag is checked between stages, so a cancelled refresh
 * stops before the next stage begins.
 */
package com.cyrelix.adlivo.androidsdk;

import com.cyrelix.adlivo.log.Logger;
import com.cyrelix.adlivo.util.TimeUtil;

/**
 * 자동 갱신 처리하기위해 
 */
final class AdRefreshThread extends CancelableThread
{
	final AdLivoBanner banner;
	
	//Creates a new instance.
	AdRefreshThread(final AdLivoBanner banner) {
		super();
		
		this.banner = banner;
	}
	
	@Override
	public final void run() {
		super.run();
		
		try {
            
            ArounderList.preload();
            CityNewsStore.preload();
            
            if(super.cancelled) return;
            
            // wait for the rest of the refresh interval.
            final int offset = AdLivo.getRefreshInterval() - (int)(TimeUtil.now() - this.banner.lastShownTime);
            
            // An interval of 20000 with the ad shown 5000 ago sleeps 15000. If the interval has
            // already passed, there is no wait.
            if(offset>0) Thread.sleep(offset);
            
            if(super.cancelled) return;
            
            this.banner.prepareNextAd();
            
            if(!super.cancelled && !this.banner.paused) 
            {
                this.banner.showNextAd();
            }
        }
        catch (InterruptedException e) 
        {
            
        } 
        catch (Throwable e) 
        {
            Logger.error(e);            
        }     
	}
}
