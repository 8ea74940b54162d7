/*
 * A stored location; its coordinates count only while mKnowLocation is true.
 */
package com.cyrelix.adlivo.model;

import com.cyrelix.adlivo.data.Storable;

public class LocationInfo extends Storable
{
	public boolean mKnowLocation = false;
	public double mLatitude = 0;
	public double mLongtitude = 0;
}
