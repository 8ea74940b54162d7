/*
 * Frees the outgoing banner holder once the incoming holder's fade-in ends.
 */
package com.cyrelix.adlivo.androidsdk;

import android.view.animation.Animation;

/**
 * Releases the holder that faded out once the banner's fade-in ends.
 */
final class FadeInListener implements Animation.AnimationListener
{
	final BannerViewBuilder builder;

	FadeInListener(final BannerViewBuilder builder) {
		super();
		this.builder = builder;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		final AdLivoBanner banner = this.builder.preloader.banner;
		// By now run has flipped shownIndex, so otherIndex is the outgoing slot. Setting it to
		// null afterwards keeps run from releasing it twice.
		final int other = banner.otherIndex();
		if (banner.holders[other] != null) {
			banner.holders[other].releaseView();
			banner.holders[other] = null;
		}
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}
}
