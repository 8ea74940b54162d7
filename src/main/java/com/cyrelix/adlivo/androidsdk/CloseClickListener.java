/*
 * Closes the Arounder dialog through cancel, leaving confirmed false so onDismiss opens no link
 * and reports no click.
 */
package com.cyrelix.adlivo.androidsdk;

import android.view.View;

final class CloseClickListener implements View.OnClickListener
{
	final ArounderDialog dialog;
	
	CloseClickListener(final ArounderDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v)
    {
    	//닫기 처리의 경우 이동처리하지 않는다.
		this.dialog.cancel();
    }
}
