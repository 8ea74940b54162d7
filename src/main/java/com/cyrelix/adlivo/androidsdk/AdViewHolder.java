package com.cyrelix.adlivo.androidsdk;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.jm.co.shallwead.sdk.Manager_Image;
import com.cyrelix.adlivo.model.AdData;

/**
 * Ad View 홀더 
 * - Ad Type 별 View 부모 
 *
 */
abstract class AdViewHolder
{   
    // reference of parent object.
    AdLivoBanner banner = null;
    
    // 광고 객체
    AdData ad = null;
    
    // Content View
    View view = null;

    //Creates a new instance.
    AdViewHolder(final AdLivoBanner banner, final AdData ad, final View view) {
    	super();
    	
    	// ad may be null, as DefaultBannerView passes it.
    	this.banner = banner;
        this.ad = ad;
        this.view = view;
    }
    
    // on layout Shown event handling.
    abstract void onShow();
    
    // on layout Hidden event handling.
    abstract void onHide();
    
    // Release pointer.
    void releaseView() {
    	//Parent View Release;
    	final ViewParent viewParent = this.view.getParent();
        
		// Detaches from the parent before releasing images. A view with no parent skips the
		// removal.
		if(viewParent!=null && viewParent instanceof ViewGroup) {
			((ViewGroup)viewParent).removeView(this.view);
		}
		
		//Image Release
        Manager_Image.releaseAll(this.view);
    }   
}
