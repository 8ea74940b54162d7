/*
 * A raw ArrayList that records its element class at construction. Storable needs that class to
 * decode each element, because Java erases list types.
 */
package com.cyrelix.adlivo.util;

import java.util.ArrayList;

/**
 * A raw list that keeps its element class, so Storable can read the elements back.
 */
@SuppressWarnings({ "rawtypes", "serial" })
public class ObjectList extends ArrayList
{
	private final Class<?> elementClass;

	public ObjectList(final Class<?> elementClass)
	{
		super();
		this.elementClass = elementClass;
	}

	public final Class<?> getElementClass()
	{
		return this.elementClass;
	}
}
