/*
 * Says whether the space request may include device location.
 */
package com.cyrelix.adlivo.request;

public final class SpaceInput
{
	public boolean Call_PermittedLocation = false;
}
