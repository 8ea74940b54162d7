/*
 * Keeps an in-memory set of slots marked idle, guarded by the class lock; nothing here ever
 * removes a slot.
 */
package com.cyrelix.adlivo.androidsdk;

import java.util.EnumSet;

import com.cyrelix.adlivo.enums.AdSlot;

/**
 * Notes the slots for which no showable check runs, in memory.
 */
final class AdSlotState
{
	private static final EnumSet<AdSlot> idle = EnumSet.noneOf(AdSlot.class);

	static synchronized void markIdle(final AdSlot slot)
	{
		idle.add(slot);
	}
}
