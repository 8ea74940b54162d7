/*
 * Picks the banner's next ad on a background thread from three sources: the HTML-banner ad list,
 * ArounderList and CityNewsStore. The chosen AdData is written to banner.currentAd, which ends up
 * null when every source is empty. The banner itself is then posted as a Runnable to AppContext's
 * handler to display it.
 */
package com.cyrelix.adlivo.androidsdk;

import com.cyrelix.adlivo.app.AppContext;
import com.cyrelix.adlivo.log.Logger;
import com.cyrelix.adlivo.model.AdData;
import com.cyrelix.adlivo.enums.AdSlot;
import com.cyrelix.adlivo.util.AdDataList;

/**
 * 광고 선택 (별도스레드) 
 */
final class AdSelectionThread extends Thread 
{
	final AdLivoBanner banner;
	
	//Creates a new instance.
	AdSelectionThread(final AdLivoBanner banner) {
		super();
		
		this.banner = banner;
	}
	
	@Override
    public final void run() {       
	      this.banner.gc();
	        
	        final AdDataList adList = AdLivo.getAdList(AdSlot.HTMLBanner);
	        
	        Logger.debug("showNextAd " + adList.size());
	        
	        //이전 최근광고는 리스트에서 제거후 처리하기위해  
	        if (this.banner.currentAd != null && adList.size() > 1) {
	            // Drops every list entry whose mAdKey equals the ad now shown, so the same ad is
	            // not picked twice in a row. The i-- rechecks the slot the next element shifts
	            // into. This is skipped when only one ad is listed. If all entries share that key,
	            // the list empties and selection falls to the other sources.
	            for (int i = 0 ; i < adList.size() ; i++) {
	                if (((AdData) adList.get(i)).mAdKey.compareTo(this.banner.currentAd.mAdKey) == 0){
	                	adList.remove(i--);
	                } 
	            }
	        }
	         
	        final AdData arounderData = ArounderList.nextAd();
	        final AdData citynewsData = CityNewsStore.nextAd();
	        
	         // With no list ads, Arounder and CityNews share the pick. When both exist, Arounder
	         // wins 25% of the time, or 35% when exposure is boosted.
	         if (adList.size() <= 0) {
	             if (arounderData == null) {
	                 if (citynewsData == null) {
	                     this.banner.currentAd = null;
	                 } else {
	                     this.banner.currentAd = citynewsData;
	                 }
	             } else {
	                 if (citynewsData == null) {
	                     this.banner.currentAd = arounderData; 
	                 } else {
	                	 if (Math.random() < (AdLivo.isExposureBoosted() ? 0.35f : 0.25f)) {
	                         this.banner.currentAd = arounderData;
	                     } else {
	                         this.banner.currentAd = citynewsData;
	                     }
	                 }
	             }
	         } else {
	             if (arounderData == null) {
	                 if (citynewsData != null) {
	                	 if (Math.random() < 0.3f) {
	                         this.banner.currentAd = citynewsData;
	                     } else {
	                         // Math.random() * size truncates to 0..size-1, so a size of 3 gives
	                         // index 0, 1 or 2.
	                         this.banner.currentAd = (AdData) adList.get((int) (Math.random() * adList.size()));
	                     }
	                 } else {
	                     this.banner.currentAd = (AdData) adList.get((int) (Math.random() * adList.size()));
	                 }
	                     
	             } else {
	                 if (citynewsData == null) {
	                	 if (Math.random() < (AdLivo.isExposureBoosted() ? 0.35f : 0.25f)) {
	                         this.banner.currentAd = arounderData;
	                     } else {
	                         this.banner.currentAd = (AdData) adList.get((int) (Math.random() * adList.size()));
	                     }
	                 } else {
	                	 // One draw splits three ways. Unboosted, Arounder gets 25%, CityNews 40%
	                	 // (0.25 to 0.65) and the list 35%. Boosted, the split is 35%, 30% and
	                	 // 35%.
	                	 final double p = Math.random();
	                         
	                         // 아루안더스 / 시티뉴스 / 광고리스트
	                         if (p < (AdLivo.isExposureBoosted() ? 0.35f : 0.25f)) {
	                             this.banner.currentAd = arounderData;
	                         } else if (p < 0.65f) {
	                        	 this.banner.currentAd = citynewsData;
	                         } else {
	                        	 this.banner.currentAd = (AdData) adList.get((int) (Math.random() * adList.size()));
	                         }
	                     }
	                 }
	             }
	        
	         AppContext.getHandler().post(this.banner);
    }
}
