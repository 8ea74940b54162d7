/*
 * An ObjectList whose element class is fixed to AdData.
 */
package com.cyrelix.adlivo.util;

import com.cyrelix.adlivo.model.AdData;

@SuppressWarnings("serial")
public final class AdDataList extends ObjectList
{
	public AdDataList()
	{
		super(AdData.class);
	}
}
