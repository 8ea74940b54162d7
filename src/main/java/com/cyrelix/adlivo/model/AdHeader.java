/*
 * Adds slot, content type, package name, download time, and the showable flag that
 * AdLivo.getAdList filters on.
 */
package com.cyrelix.adlivo.model;

import com.cyrelix.adlivo.enums.AdSlot;
import com.cyrelix.adlivo.enums.ContentType;

public class AdHeader extends AdData
{
	public AdSlot mSlot = null;
	public ContentType mContentType = null;
	// an app ad's package name
	public String mDescription = null;
	public long mDownloadedTime = 0;
	public boolean mShowable = false;
}
