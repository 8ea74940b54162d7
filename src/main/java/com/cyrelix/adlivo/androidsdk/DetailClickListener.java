/*
 * On click, opens the link of the dialog's ad in a viewer activity.
 */
package com.cyrelix.adlivo.androidsdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DetailClickListener implements View.OnClickListener
{
	final ArounderDialog dialog;

	DetailClickListener(final ArounderDialog dialog) {
		super();
		this.dialog = dialog;
	}

	/**
	 * Opens the ad's link; the dialog stays.
	 */
	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.dialog.ad.mLinkURL));
		// Lets startActivity work from a context that may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.dialog.getContext().startActivity(intent);
	}
}
