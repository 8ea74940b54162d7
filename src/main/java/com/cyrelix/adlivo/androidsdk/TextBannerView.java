/*
 * Shows an ad's title centred on a 640 by 100 design layout, with a background image for
 * arounders. Clicking an arounder opens its dialog. Clicking any other ad reports the click,
 * records it in InstallAdList when it names a package, and opens its link. onHide starts the
 * cross-fade between the banner's two holders.
 */
package com.cyrelix.adlivo.androidsdk;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.widget.TextView;

import com.jm.co.shallwead.sdk.Manager_Image;
import com.cyrelix.adlivo.enums.AdSlot;
import com.cyrelix.adlivo.model.AdHeader;
import com.cyrelix.adlivo.view.ScaledLayout;

/**
 * Holder of a list ad or an arounder: its title on the banner.
 */
final class TextBannerView extends AdViewHolder
{
	TextBannerView(final AdLivoBanner banner, final AdHeader ad)
	{
		super(banner, ad, new ScaledLayout(banner.getContext(), 640, 100));

		final ScaledLayout layout = (ScaledLayout) this.view;
		if (ad.mSlot == AdSlot.Arounder)
			layout.placeView(Manager_Image.acquire_AssetDrawable(this.view, "assets/adlivo/arounders/bg_text_banner.png"), 0, 0, 640, 100);
		// Leaves a 40-unit margin on each side: 40 + 560 leaves 40 of the 640 width.
		final TextView title = layout.createText(ad.getTitle(), 30, 40, 20, 560, 60);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.BLACK);
	}

	@Override
	void onShow()
	{
		final AdHeader ad = (AdHeader) this.ad;
		if (ad.mSlot == AdSlot.Arounder)
		{
			new ArounderDialog(this.banner.getContext(), ad).show();
			// Arounders open a dialog and send no click report.
			return;
		}
		AdReporter.reportClick(ad.mAdKey, AdLivo.getClientInfo());
		if (ad.mDescription != null && ad.mDescription.trim().length() > 0)
			InstallAdList.add(ad);
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.mLinkURL));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.banner.getContext().startActivity(intent);
	}

	@Override
	void onHide()
	{
		// Fades out the holder at currentIndex and fades in the one at otherIndex, which run fills
		// before calling this.
		if (this.banner.holders[this.banner.currentIndex()] != null)
			this.banner.holders[this.banner.currentIndex()].view.startAnimation(this.banner.fadeOutAnimation);
		if (this.banner.holders[this.banner.otherIndex()] != null)
			this.banner.holders[this.banner.otherIndex()].view.startAnimation(this.banner.fadeInAnimation);
	}
}
