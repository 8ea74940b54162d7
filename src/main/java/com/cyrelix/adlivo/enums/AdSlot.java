/*
 * Ordinals index AdListManager's next-check array; names must match the server's Slot strings and
 * are what Storable writes.
 */
package com.cyrelix.adlivo.enums;

public enum AdSlot
{
	HTMLBanner, Arounder
}
