/*
 * Placeholder holder for an empty View shown before any ad; it carries no ad and does nothing on
 * show or hide.
 */
package com.cyrelix.adlivo.androidsdk;

import android.view.View;

final class DefaultBannerView extends AdViewHolder {
	final BannerViewBuilder builder; 
	
	DefaultBannerView(final BannerViewBuilder builder, final AdLivoBanner banner, final View view) {
		super(banner, null, view);
		this.builder = builder; 
	}
	
	@Override
	final void onShow() {
	}

	@Override
	final void onHide() {
	}
}
