/*
 * Loads a fixed list of image assets on a background thread, grouped by the views that draw them,
 * after first calling banner.gc(). It then preloads ArounderList and CityNewsStore. Only after all
 * of that does it post a BannerViewBuilder to AppContext's handler, so the banner's views are
 * built once their images have been loaded. The builder reaches the banner through this thread's
 * banner field.
 */
package com.cyrelix.adlivo.androidsdk;

import com.cyrelix.adlivo.app.AppContext;
import com.cyrelix.adlivo.log.Logger;

/**
 * assets 실제 메모리 로딩처리
 */
final class AssetPreloadThread extends Thread
{
	/**
	 * The banner that owns this preload; BannerViewBuilder reads it back through this field.
	 */
	final AdLivoBanner banner;
	
	//Creates a new instance.
	AssetPreloadThread(final AdLivoBanner banner) {
		super();
		
		this.banner = banner;
	}
	
	@Override
	public final void run() {
		
		// Calls banner.gc() before any loading, as AdSelectionThread also does before its work.
		this.banner.gc();
        
        Logger.debug("Constructor2");
        
        // 버튼 
        this.banner.preloadAsset("assets/adlivo/btn_banner_n.png");
        
        //로딩화면 
        this.banner.preloadAsset("assets/adlivo/bg_defaultad.png");
                
        //arounders
        this.banner.preloadAsset("assets/adlivo/arounders/bg_dialog.png");
        // Arounder dialog images. ArounderDialog acquires bg_dialog and its close, confirm and
        // detail buttons from these same paths.
        this.banner.preloadAsset("assets/adlivo/arounders/bg_text_banner.png"); 
        this.banner.preloadAsset("assets/adlivo/arounders/btn_close_n.png");
        this.banner.preloadAsset("assets/adlivo/arounders/btn_confirm_n.png");
        this.banner.preloadAsset("assets/adlivo/arounders/btn_confirm_p.png");
        this.banner.preloadAsset("assets/adlivo/arounders/btn_show_detail_n.png");               
        
        //뉴스 
        this.banner.preloadAsset("assets/adlivo/citynews/bg_green.png");        
        
        //cpi
        this.banner.preloadAsset("assets/adlivo/cpi/bg_bottom.png");
        // cpi backgrounds and buttons come in _n and _p pairs, which pair up as normal and pressed
        // images the way ArounderDialog's confirm button uses them.
        this.banner.preloadAsset("assets/adlivo/cpi/bg_middle.png");
        this.banner.preloadAsset("assets/adlivo/cpi/bg_top.png");
        this.banner.preloadAsset("assets/adlivo/cpi/btn_cancel_n.png"); 
        this.banner.preloadAsset("assets/adlivo/cpi/btn_cancel_p.png");
        this.banner.preloadAsset("assets/adlivo/cpi/btn_confirm_n.png"); 
        this.banner.preloadAsset("assets/adlivo/cpi/btn_confirm_p.png");   
        this.banner.preloadAsset("assets/adlivo/cpi/icon_page_nonselected.png");
        
        //apk 
        this.banner.preloadAsset("assets/adlivo/cpi/apk/bg_line.png");
        this.banner.preloadAsset("assets/adlivo/cpi/apk/icon_point.png");          
        
        //마켓
        this.banner.preloadAsset("assets/adlivo/cpi/google/btn_confirm_logo_n.png");
        this.banner.preloadAsset("assets/adlivo/cpi/google/btn_confirm_logo_p.png");
        this.banner.preloadAsset("assets/adlivo/cpi/google/icon_logo.png");
        this.banner.preloadAsset("assets/adlivo/cpi/google/icon_point.png");         
              
        this.banner.preloadAsset("assets/adlivo/cpi/tstore/bg_line.png");
        this.banner.preloadAsset("assets/adlivo/cpi/tstore/btn_confirm_logo_n.png");    
        this.banner.preloadAsset("assets/adlivo/cpi/tstore/btn_confirm_logo_p.png");
        this.banner.preloadAsset("assets/adlivo/cpi/tstore/icon_logo.png");
        this.banner.preloadAsset("assets/adlivo/cpi/tstore/icon_point.png"); 
        
        //install 
        this.banner.preloadAsset("assets/adlivo/install/bg_dialog_download.png");
        this.banner.preloadAsset("assets/adlivo/install/icon_progress_ball.png"); 
               
        //progressbar 
        this.banner.preloadAsset("assets/adlivo/progressbar/progress_off.png");
        // ProgressBarView draws its empty track and its fill from these two images.
        this.banner.preloadAsset("assets/adlivo/progressbar/progress_on.png"); 
        
        //toolbar
        this.banner.preloadAsset("assets/adlivo/toolbar/bg_toolbar.png");
        // Toolbar buttons come in _n/_p pairs, with extra _d files only for back and forward.
        this.banner.preloadAsset("assets/adlivo/toolbar/btn_app_n.png");
        this.banner.preloadAsset("assets/adlivo/toolbar/btn_app_p.png");        
        this.banner.preloadAsset("assets/adlivo/toolbar/btn_back_d.png");
        this.banner.preloadAsset("assets/adlivo/toolbar/btn_back_n.png");
        this.banner.preloadAsset("assets/adlivo/toolbar/btn_back_p.png");
        this.banner.preloadAsset("assets/adlivo/toolbar/btn_cancel_n.png");
        this.banner.preloadAsset("assets/adlivo/toolbar/btn_cancel_p.png");
        this.banner.preloadAsset("assets/adlivo/toolbar/btn_closeimagead_n.png");
        this.banner.preloadAsset("assets/adlivo/toolbar/btn_closeimagead_p.png");
        this.banner.preloadAsset("assets/adlivo/toolbar/btn_exit_n.png");        
        this.banner.preloadAsset("assets/adlivo/toolbar/btn_exit_p.png");
        this.banner.preloadAsset("assets/adlivo/toolbar/btn_forward_d.png");
        this.banner.preloadAsset("assets/adlivo/toolbar/btn_forward_n.png");
        this.banner.preloadAsset("assets/adlivo/toolbar/btn_forward_p.png");
        this.banner.preloadAsset("assets/adlivo/toolbar/btn_refresh_n.png");
        this.banner.preloadAsset("assets/adlivo/toolbar/btn_refresh_p.png");
                
        // The list preloads also run again at the start of every AdRefreshThread.
        ArounderList.preload();
        CityNewsStore.preload();
        
        // Logs the banner's constructed flag before BannerViewBuilder gets to set it on the main
        // thread.
        Logger.debug(" Constructor3 " + this.banner.constructed);
		
        // build the views on the main thread.
        AppContext.getHandler().post(new BannerViewBuilder(this));		
	}
}
