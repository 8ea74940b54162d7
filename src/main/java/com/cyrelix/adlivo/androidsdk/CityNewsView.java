/*
 * Shows a rotating city news banner. The constructor builds a 640x100 scaled layout with a
 * background and two stacked NewsRowView rows, then posts itself so that run steps through the
 * ad's news entries every four seconds, cross-fading between the rows. Each entry is a title and a
 * link joined by the separator that NewsUpdater writes. run stores the current link on the ad, so
 * onShow opens the item now on screen, and releaseView clears the rows, which ends the cycle.
 */
package com.cyrelix.adlivo.androidsdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.jm.co.shallwead.sdk.Manager_Image;
import com.cyrelix.adlivo.log.Logger;
import com.cyrelix.adlivo.model.AdHeader;
import com.cyrelix.adlivo.view.ScaledLayout;

final class CityNewsView extends AdViewHolder implements Runnable
{
	private NewsRowView[] newsRows = null;
	/**
	 * Counts the entries shown so far. The row in use is flipIndex % 2, and the rank shown is this
	 * 1-based count.
	 */
	private int flipIndex = 0;
	private AlphaAnimation fadeIn = null, fadeOut = null;

	CityNewsView(AdLivoBanner banner, AdHeader ad)
	{
		super(banner, ad, new ScaledLayout(banner.getContext(), 640, 100));
		this.newsRows = new NewsRowView[2];
		
		this.flipIndex = 0;

		view.setVisibility(View.INVISIBLE);
		((ScaledLayout) view).placeView(Manager_Image.acquire_AssetDrawable(view, "assets/adlivo/citynews/bg_green.png"), 0, 0, 640, 100);
		for (int i = 0; i < newsRows.length; i++)
		{
			this.newsRows[i] = new NewsRowView(banner.getContext());
			((ScaledLayout) view).placeView(this.newsRows[i], 0, 0, 640, 100);
		}

		fadeIn = new AlphaAnimation(0.0f, 1.0f);
		fadeIn.setInterpolator(new AccelerateInterpolator());
		fadeIn.setDuration(850);
		fadeIn.setFillBefore(true);
		// Fill-after keeps each row at its final alpha, so a faded-out row stays hidden until it
		// fades in again.
		fadeIn.setFillAfter(true);
		fadeOut = new AlphaAnimation(1.0f, 0.0f);
		fadeOut.setInterpolator(new DecelerateInterpolator());
		fadeOut.setDuration(600);
		fadeOut.setFillBefore(true);
		fadeOut.setFillAfter(true);

		this.view.post(this);
	}

	private int otherSlot()
	{
		// Slot of the row that is not current. With flipIndex 3 the new row is in slot 1 and this
		// returns 0.
		return (this.flipIndex + 1) % 2;
	}

	@Override
	void onShow()
	{
		Logger.debug("CityNews OnClick " + this.ad.getTitle() + ", " + this.ad.mLinkURL);
		if (this.ad.mLinkURL == null)
			return;
		Uri uri = Uri.parse(this.ad.mLinkURL.trim());
		String scheme = uri.getScheme();
		// Only http and https links are opened. A null or other scheme is logged and dropped
		// without a report.
		if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)))
		{
			Logger.debug("CityNews ignored link " + this.ad.mLinkURL);
			return;
		}
		AdReporter.report(ad.mAdKey, AdLivo.getAppId());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		banner.getContext().startActivity(intent);
	}

	@Override
	void onHide()
	{
		// Cross-fades the banner's holders: the current one fades out and the other one fades in.
		if (banner.holders[banner.currentIndex()] != null)
			banner.holders[banner.currentIndex()].view.startAnimation(banner.fadeOutAnimation);
		if (banner.holders[banner.otherIndex()] != null)
			banner.holders[banner.otherIndex()].view.startAnimation(banner.fadeInAnimation);
	}

	@Override
	public void run()
	{
		Logger.debug("News Thread Started ");

		if (this.newsRows == null)
			return;

		// The cycle does not wrap. With three entries, runs show ranks 1, 2 and 3, and the fourth
		// run returns without posting again.
		if (this.flipIndex >= this.ad.mAdHTMLBannerImageIDXs.size())
			return;

		try
		{
			this.flipIndex++;

			// news[0] is the title and news[1] the link. An entry without the separator makes
			// news[1] throw, and the catch below posts no further run.
			String[] news = ((String) this.ad.mAdHTMLBannerImageIDXs.get(this.flipIndex - 1)).split("_%%%_");

			this.newsRows[this.flipIndex % 2].bind(this.flipIndex, news[0]);
			this.newsRows[this.flipIndex % 2].startAnimation(fadeIn);

			((ScaledLayout) view).bringChildToFront(this.newsRows[otherSlot()]);
			this.newsRows[otherSlot()].startAnimation(fadeOut);

			this.ad.mLinkURL = news[1];

			view.postDelayed(this, 4000);
		}
		catch (Exception e)
		{
			Logger.error(e);
		}
	}

	@Override
	void releaseView()
	{
		((ScaledLayout) view).removeAllViews();
		// A run that is already posted returns at its null check once this is cleared.
		this.newsRows = null;
		super.releaseView();
	}
}
