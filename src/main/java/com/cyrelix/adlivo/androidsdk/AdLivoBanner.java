/*
 * Shows ads by alternating two AdViewHolder slots: shownIndex names the visible one, and
 * otherIndex names the one to fill next. showNextAd starts an AdSelectionThread. After each
 * selection, run builds the new holder in the other slot, starts the cross-fade through onHide and
 * flips shownIndex. Every run restarts the AdRefreshThread, while hiding and detaching cancel it,
 * so one refresh thread is live at a time. Images are owned by the banner through Manager_Image
 * and released on detach.
 */
package com.cyrelix.adlivo.androidsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jm.co.shallwead.sdk.Manager_Image;
import com.cyrelix.adlivo.enums.AdSlot;
import com.cyrelix.adlivo.enums.ContentType;
import com.cyrelix.adlivo.log.Logger;
import com.cyrelix.adlivo.model.AdData;
import com.cyrelix.adlivo.model.AdHeader;
import com.cyrelix.adlivo.util.TimeUtil;
import com.cyrelix.adlivo.view.BannerLayout;

/**
 * The banner view that a host app adds: it rotates the ads, cross-fading between two slots.
 */
public final class AdLivoBanner extends FrameLayout implements Runnable, View.OnClickListener
{
	AdData currentAd = null;
	long lastShownTime = 0;
	volatile boolean paused = false;
	volatile boolean constructed = false;

	LinearLayout layoutBanner = null;
	FrameLayout adLayout = null;
	BannerLayout loadingLayout = null;
	AlphaAnimation fadeInAnimation = null;
	AlphaAnimation fadeOutAnimation = null;

	/**
	 * holders names this same array, so a write through either name is seen by both.
	 */
	final AdViewHolder[] adViews = new AdViewHolder[2];
	final AdViewHolder[] holders = this.adViews;

	private int shownIndex = 0;
	private AdRefreshThread refreshThread = null;

	public AdLivoBanner(final Context context)
	{
		super(context);
		// Both constructors start asset preloading as soon as the view exists.
		new AssetPreloadThread(this).start();
	}

	public AdLivoBanner(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		new AssetPreloadThread(this).start();
	}

	int currentIndex()
	{
		return this.shownIndex;
	}

	int otherIndex()
	{
		// Toggles between the two slots: 0 gives 1 and 1 gives 0.
		return (this.shownIndex + 1) % 2;
	}

	int getBannerWidth()
	{
		// The banner is 320 by 50 dp, converted to pixels for this device.
		return AdLivo.toPixels(320);
	}

	int getBannerHeight()
	{
		return AdLivo.toPixels(50);
	}

	Object getImageOwner()
	{
		// The key under which Manager_Image records this banner's images; releaseAll(this) on
		// detach drops them all.
		return this;
	}

	void preloadAsset(final String path)
	{
		Manager_Image.acquire_AssetDrawable(this.getImageOwner(), path);
	}

	void gc()
	{
		System.gc();
	}

	void showNextAd()
	{
		new AdSelectionThread(this).start();
	}

	void prepareNextAd()
	{
		ShowableCheckThread.requestCheck(AdSlot.HTMLBanner);
		InstallAdList.checkInstallList();
	}

	/**
	 * Runs on the main thread after each selection: shows currentAd in the other slot.
	 */
	@Override
	public final void run()
	{
		if (this.constructed && this.currentAd != null)
		{
			final int next = this.otherIndex();
			// A holder still in the target slot is released before it is replaced.
			if (this.holders[next] != null)
				this.holders[next].releaseView();
			final AdHeader ad = (AdHeader) this.currentAd;
			Logger.debug("show " + ad.mAdKey + " " + ad.getTitle());
			// A header whose mContentType is LinkURL gets a CityNewsView. Every other header,
			// including one with no content type, gets a TextBannerView.
			this.holders[next] = ad.mContentType == ContentType.LinkURL ? new CityNewsView(this, ad) : new TextBannerView(this, ad);
			// Adding at index 1 requires adLayout to already hold at least one child.
			this.adLayout.addView(this.holders[next].view, 1, new FrameLayout.LayoutParams(this.getBannerWidth(), this.getBannerHeight()));
			this.holders[next].view.setVisibility(View.VISIBLE);
			// onHide runs before shownIndex changes, so inside it currentIndex is still the
			// outgoing holder and otherIndex the incoming one.
			this.holders[this.shownIndex].onHide();
			this.shownIndex = next;
		}
		// Runs even when nothing was shown, so the refresh cycle keeps going.
		this.lastShownTime = TimeUtil.now();
		if (this.refreshThread != null)
			this.refreshThread.cancel();
		this.refreshThread = new AdRefreshThread(this);
		this.refreshThread.start();
	}

	@Override
	public final void onClick(final View v)
	{
		// A click on the banner is passed to the shown holder's onShow.
		this.holders[this.shownIndex].onShow();
	}

	@Override
	protected final void onWindowVisibilityChanged(final int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
		// Any state other than VISIBLE pauses the banner. Becoming visible again picks a fresh ad,
		// but only once constructed is set.
		this.paused = visibility != View.VISIBLE;
		if (this.paused)
		{
			if (this.refreshThread != null)
				this.refreshThread.cancel();
		}
		else if (this.constructed)
			this.showNextAd();
	}

	@Override
	protected final void onDetachedFromWindow()
	{
		if (this.refreshThread != null)
			this.refreshThread.cancel();
		Manager_Image.releaseAll(this);
		super.onDetachedFromWindow();
	}
}
