/*
 * Shows a panel dialog for an Arounder ad, built from asset images laid out in a 506×433 design
 * space, with close, detail and confirm buttons. The close and confirm listeners only cancel, or
 * set confirmed and dismiss. The follow-up work happens in onDismiss, which releases the dialog's
 * images. Only when confirmed does it also start a location-permitted space request, notify
 * AdLivo, report the click and open the ad's link URL.
 */
package com.cyrelix.adlivo.androidsdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jm.co.shallwead.sdk.Manager_Image;
import com.cyrelix.adlivo.app.DisplayInfo;
import com.cyrelix.adlivo.log.Logger;
import com.cyrelix.adlivo.model.AdData;
import com.cyrelix.adlivo.request.SpaceInput;
import com.cyrelix.adlivo.view.BannerLayout;

/**
 * 아루안더스 Dialog 처리 
 *
 */
final class ArounderDialog extends Dialog implements DialogInterface.OnDismissListener
{
	AdData ad;
    private BannerLayout content = null;
    
    // 사용자가 실제 아루안더스 진행처리 하는지에 대해 구분
    boolean confirmed = false;
    
	ArounderDialog(final Context context, final AdData ad) {
		super(context, android.R.style.Theme_Panel);		
        
        this.ad = ad;
        
        final WindowManager.LayoutParams param = new WindowManager.LayoutParams();
		param.copyFrom(this.getWindow().getAttributes());
		
        // Window width is four fifths of the screen, so 1080 px gives 864; the height wraps the
        // content.
        param.width = DisplayInfo.getScreenWidth() * 4 / 5;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        
        this.getWindow().setAttributes(param);
        
        this.setCancelable(true);
        this.setOnDismissListener(this);
        
        // Every addImage call below gives x, y, width and height in this 506×433 space, and the
        // background image covers all of it.
        this.content = new BannerLayout(this.getContext(),506f,433f);
        
        this.setContentView(this.content, new LinearLayout.LayoutParams(DisplayInfo.getScreenWidth()*3/4, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        this.content.addImage(Manager_Image.acquire_AssetDrawable(this,"assets/adlivo/arounders/bg_dialog.png"), 0f, 0f, 506f, 433f);
        
        final ImageView btnClose = this.content.addImage(Manager_Image.acquire_AssetDrawable(this,"assets/adlivo/arounders/btn_close_n.png"), 418f, 12f, 71f, 70f);
        btnClose.setClickable(true);
        btnClose.setOnClickListener(new CloseClickListener(this));

        //자세히 보기 버튼
        final ImageView btnDetail = this.content.addImage(Manager_Image.acquire_AssetDrawable(this,"assets/adlivo/arounders/btn_show_detail_n.png"), 205f, 251f, 105f, 22f);
        btnDetail.setClickable(true);
        btnDetail.setOnClickListener(new DetailClickListener(this));
        
        // The pressed state is added before the empty state set because StateListDrawable uses the
        // first matching entry, and an empty set matches every state.
        final StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[] { 
        		android.R.attr.state_pressed 
        	}, 
        	Manager_Image.acquire_AssetDrawable(this,"assets/adlivo/arounders/btn_confirm_p.png"));
        
        stateDrawable.addState(new int[] {  
        	}, 
        	Manager_Image.acquire_AssetDrawable(this,"assets/adlivo/arounders/btn_confirm_n.png"));
        final ImageView btnConfirm = this.content.addImage(stateDrawable, 151f, 284f, 213f, 70f);
        btnConfirm.setClickable(true);
        btnConfirm.setOnClickListener(new ConfirmClickListener(this));

    }

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		Logger.info("Dialog_Arounders onDismiss");
		
		//Image Release
		Manager_Image.releaseAll(this);
		
        // Only ConfirmClickListener sets confirmed. The close button and a back-press cancel leave
        // it false, so those dismissals only release the images.
        if (this.confirmed) {
        
        	//Location Info get
        	final SpaceInput spaceInput = new SpaceInput();
        	spaceInput.Call_PermittedLocation = true;
            
			AdLivo.createSpaceThread(spaceInput).start();
			AdLivo.notifyConfirm();
			AdReporter.reportClick(this.ad.mAdKey, AdLivo.getClientInfo());
			
			//등록된 URL실행 처리 
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.ad.mLinkURL));
			// This flag is needed for startActivity when the dialog's context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.getContext().startActivity(intent);
        }
	}
}
