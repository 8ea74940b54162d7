/*
 * The stored base fields of an ad: key, title, link and banner image indexes. getTitle returns the
 * title unchanged.
 */
package com.cyrelix.adlivo.model;

import com.cyrelix.adlivo.data.Storable;
import com.cyrelix.adlivo.util.ObjectList;

public class AdData extends Storable
{
	public String mAdKey = null;
	public String mTitle = null;
	public String mLinkURL = null;
	public ObjectList mAdHTMLBannerImageIDXs = new ObjectList(String.class);

	public final String getTitle()
	{
		return this.mTitle;
	}
}
