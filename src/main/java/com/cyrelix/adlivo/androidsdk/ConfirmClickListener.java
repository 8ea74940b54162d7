/*
 * Sets confirmed before dismissing, so the dialog's onDismiss then starts the location request,
 * reports the click and opens the link.
 */
package com.cyrelix.adlivo.androidsdk;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener
{
	final ArounderDialog dialog;
	
	ConfirmClickListener(final ArounderDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		this.dialog.confirmed = true;
		
		this.dialog.dismiss();
	}
}
