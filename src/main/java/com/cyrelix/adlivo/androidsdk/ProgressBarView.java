/*
 * Horizontal progress bar drawn as a track background with a fill image whose width is progress
 * percent of the view's width. The width is known only after layout, so onSizeChanged and
 * setProgress both recompute the fill. Its images are released when the view leaves the window.
 */
package com.cyrelix.adlivo.androidsdk;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jm.co.shallwead.sdk.Manager_Image;

/**
 * ProgressBar Util Class
 * - Loading 처리하기위해
 * 공통으로 사용함 
 */
final class ProgressBarView extends LinearLayout
{
	private Activity activity=null;
	// fill image
	private ImageView fillImage=null;
	private int progress = 0;
	private int width=0;		//this view's width.
	
	//Creates a new instance.
    public ProgressBarView(Activity activity) {
    	super(activity);
		this.activity = activity;
		
		this.setBackgroundDrawable(Manager_Image.acquire_AssetDrawable(this,"assets/adlivo/progressbar/progress_off.png"));
		
		this.fillImage = new ImageView(this.activity);
		this.fillImage.setImageDrawable(Manager_Image.acquire_AssetDrawable(this,"assets/adlivo/progressbar/progress_on.png"));
		this.fillImage.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// Width is still 0 here, so the fill starts empty until onSizeChanged runs.
		this.addView(this.fillImage,this.width*this.progress/100,LinearLayout.LayoutParams.FILL_PARENT);
	}
    
	@Override
	protected final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		this.width = w;		
		if (this.width>0) {
			// A width of 300 and progress of 40 give a fill of 300*40/100 = 120 px.
			this.fillImage.setLayoutParams(new LayoutParams(this.width*this.progress/100,LinearLayout.LayoutParams.FILL_PARENT));
			this.requestLayout();
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	protected final void onDetachedFromWindow() {
		Manager_Image.releaseAll(this);
		super.onDetachedFromWindow();
	}
    
	final void setProgress(final int progress) {
		this.progress = progress;
		// Before the first size change the width is 0, so the fill stays 0 wide until
		// onSizeChanged applies the stored progress.
		this.fillImage.setLayoutParams(new LayoutParams(this.width*this.progress/100,LinearLayout.LayoutParams.FILL_PARENT));
		this.requestLayout();
	}
}
