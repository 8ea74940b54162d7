/*
 * Builds the banner's view tree on the main thread after AssetPreloadThread has loaded the assets,
 * reaching the banner through the preloader. It stacks a stretched button image and a centred
 * layoutBanner inside the banner, and puts adLayout inside layoutBanner. It then creates the
 * fade-in and fade-out animations and fills adLayout with the loading screen, a placeholder
 * DefaultBannerView and a transparent click layer. The constructed flag records whether this
 * succeeded, and showNextAd is called either way.
 */
package com.cyrelix.adlivo.androidsdk;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jm.co.shallwead.sdk.Manager_Image;
import com.cyrelix.adlivo.log.Logger;
import com.cyrelix.adlivo.view.BannerLayout;

/**
 * 최대한 메인에서 실제 로딩 및 화면 출력처리 
 */
final class BannerViewBuilder implements Runnable
{
    final AssetPreloadThread preloader;
    
    //Creates a new instance.
    BannerViewBuilder(final AssetPreloadThread preloader) {
        super();
        
        this.preloader = preloader;
    }
    
    @Override
    public final void run() {
        try {          
            // 버튼 
            final ImageView btnImg = new ImageView(this.preloader.banner.getContext());
            btnImg.setImageDrawable(Manager_Image.acquire_AssetDrawable(this.preloader.banner.getImageOwner(), "assets/adlivo/btn_banner_n.png"));
            btnImg.setScaleType(ImageView.ScaleType.FIT_XY);
            // The button fills the parent's width. Added first, so the button image sits beneath
            // layoutBanner in the FrameLayout.
            this.preloader.banner.addView(btnImg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,this.preloader.banner.getBannerHeight()));
            
            // layout_banner
            this.preloader.banner.layoutBanner = new LinearLayout(this.preloader.banner.getContext());
            // Centring keeps adLayout, which has the fixed banner width, in the middle when the
            // banner is wider.
            this.preloader.banner.layoutBanner.setGravity(Gravity.CENTER);
            this.preloader.banner.addView(this.preloader.banner.layoutBanner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, this.preloader.banner.getBannerHeight()));
            
            // FrameLayout Create adLayout
            this.preloader.banner.adLayout = new FrameLayout(this.preloader.banner.getContext());
            this.preloader.banner.layoutBanner.addView(this.preloader.banner.adLayout,
                    new FrameLayout.LayoutParams(this.preloader.banner.getBannerWidth(), this.preloader.banner.getBannerHeight()));
                       
            // Initializing animation objects
            this.preloader.banner.fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
            // Fade-in runs alpha 0 to 1 over 850 ms, slowing at the end. Fill before and after
            // hold alpha 0 until it starts and 1 once it ends. FadeInListener receives its events.
            this.preloader.banner.fadeInAnimation.setInterpolator(new DecelerateInterpolator());
            this.preloader.banner.fadeInAnimation.setDuration(850); 
            this.preloader.banner.fadeInAnimation.setFillBefore(true);     
            this.preloader.banner.fadeInAnimation.setFillAfter(true); 
            this.preloader.banner.fadeInAnimation.setAnimationListener(new FadeInListener(this));
                    
            this.preloader.banner.fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
            // Fade-out runs alpha 1 to 0 over 700 ms, speeding up, and holds alpha 0 afterwards.
            // Unlike fade-in, it has no listener.
            this.preloader.banner.fadeOutAnimation.setInterpolator(new AccelerateInterpolator());
            this.preloader.banner.fadeOutAnimation.setDuration(700); 
            this.preloader.banner.fadeOutAnimation.setFillBefore(true);     
            this.preloader.banner.fadeOutAnimation.setFillAfter(true);        
            
            // 클릭영역 생성
            final View touchLayout = new View(this.preloader.banner.getContext());
            touchLayout.setClickable(true);
            // Clicks anywhere on the ad area go to the banner's own onClick.
            touchLayout.setOnClickListener(this.preloader.banner);
            touchLayout.setBackgroundColor(Color.TRANSPARENT);
            this.preloader.banner.adLayout.addView(touchLayout, new FrameLayout.LayoutParams(this.preloader.banner.getBannerWidth(), this.preloader.banner.getBannerHeight()));
                    
            //로딩 
            this.preloader.banner.loadingLayout = new BannerLayout(this.preloader.banner.getContext(), 640f, 100f);
            this.preloader.banner.loadingLayout.setBackgroundDrawable(Manager_Image.acquire_AssetDrawable(this.preloader.banner.getImageOwner(), "assets/adlivo/bg_defaultad.png"));
            
            // The version label sits in the 640×100 design space at x 220, width 380 and height
            // 90, in size 13 text pinned to the bottom-right corner.
            final TextView verText = this.preloader.banner.loadingLayout.addText("Ver.12", 13f, 220f, 0f, 380f, 90f);
            verText.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
            verText.setTextColor(Color.BLACK);
            
            // touchLayout was added first, then the loading screen is inserted at index 0 and the
            // placeholder view at index 1. This leaves loading at the bottom, the ad view above it
            // and the transparent click layer on top.
            this.preloader.banner.adLayout.addView(this.preloader.banner.loadingLayout, 0, new FrameLayout.LayoutParams(this.preloader.banner.getBannerWidth(), this.preloader.banner.getBannerHeight()));                       
            // The slot at currentIndex() gets a placeholder holder wrapping an empty View, so
            // adViews has a holder at the current index before any real ad is shown.
            this.preloader.banner.adViews[this.preloader.banner.currentIndex()] =  new DefaultBannerView(this, this.preloader.banner, new View(this.preloader.banner.getContext()));
            this.preloader.banner.adLayout.addView(this.preloader.banner.adViews[this.preloader.banner.currentIndex()].view, 1,
                    new FrameLayout.LayoutParams(this.preloader.banner.getBannerWidth(), this.preloader.banner.getBannerHeight()));
                            
            Logger.debug(" Well Construct " + this.preloader.banner.constructed);
            
            //완료처리 
            this.preloader.banner.constructed = true;
            
        } 
        catch (Throwable e) 
        {
            Logger.error(e);
            
            // A failure anywhere above leaves constructed false, although views added before the
            // error stay attached.
            this.preloader.banner.constructed = false;
        }
        finally
        {
            // Runs on success and failure alike, so ad selection starts even when construction
            // failed.
            this.preloader.banner.showNextAd();
        }
    }
}
