/*
 * Serializes objects by reflection. Each public non-static field, inherited ones included, is
 * written as its name and then its value, in name order so reading matches writing. Primitives are
 * written raw. Other values carry a presence flag, followed by a string, an enum name, a counted
 * ObjectList or a nested Storable. read checks each name and throws on a mismatch, so adding,
 * removing or renaming a field makes earlier files unreadable.
 */
package com.cyrelix.adlivo.data;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.cyrelix.adlivo.io.StorageFile;
import com.cyrelix.adlivo.util.ObjectList;

/**
 * Reads and writes the public non-static fields of the runtime class, sorted by name, each after
 * its name.
 */
public abstract class Storable
{
	public void read(final StorageFile file) throws IOException
	{
		try
		{
			// Example order for AdHeader: mAdHTMLBannerImageIDXs, mAdKey, mContentType,
			// mDescription, mDownloadedTime, mLinkURL, mShowable, mSlot, mTitle.
			for (final Field field : this.storedFields())
			{
				final String name = file.readUTF();
				if (!name.equals(field.getName()))
					throw new IOException("stored field " + name + " where " + field.getName() + " belongs");
				// Passing the current value lets lists and nested objects be refilled in place.
				field.set(this, readValue(file, field.getType(), field.get(this)));
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new IOException(e);
		}
	}

	public void write(final StorageFile file) throws IOException
	{
		try
		{
			for (final Field field : this.storedFields())
			{
				file.writeUTF(field.getName());
				writeValue(file, field.getType(), field.get(this));
			}
		}
		catch (ReflectiveOperationException e)
		{
			throw new IOException(e);
		}
	}

	private List<Field> storedFields()
	{
		final List<Field> fields = new ArrayList<Field>();
		for (final Field field : this.getClass().getFields())
			if (!Modifier.isStatic(field.getModifiers()))
			{
				field.setAccessible(true);
				fields.add(field);
			}
		// Sorting by name fixes the order, which getFields does not guarantee.
		fields.sort(Comparator.comparing(Field::getName));
		return fields;
	}

	private static void writeValue(final StorageFile file, final Class<?> type, final Object value) throws IOException
	{
		if (type == long.class)
			file.writeLong((Long) value);
		else if (type == int.class)
			file.writeInt((Integer) value);
		else if (type == boolean.class)
			file.writeBoolean((Boolean) value);
		else if (type == double.class)
			file.writeDouble((Double) value);
		else
		{
			// Every non-primitive gets a presence flag, so null survives a round trip.
			file.writeBoolean(value != null);
			if (value instanceof String)
				file.writeUTF((String) value);
			else if (value instanceof Enum)
				file.writeUTF(((Enum<?>) value).name());
			else if (value instanceof ObjectList)
			{
				final ObjectList list = (ObjectList) value;
				// Writes the count, then each element as the list's element class. That class is
				// never primitive, so each element gets its own flag.
				file.writeInt(list.size());
				for (final Object item : list)
					writeValue(file, list.getElementClass(), item);
			}
			else if (value != null)
				((Storable) value).write(file);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object readValue(final StorageFile file, final Class<?> type, final Object current) throws IOException, ReflectiveOperationException
	{
		if (type == long.class)
			return file.readLong();
		if (type == int.class)
			return file.readInt();
		if (type == boolean.class)
			return file.readBoolean();
		if (type == double.class)
			return file.readDouble();
		if (!file.readBoolean())
			return null;
		if (type == String.class)
			return file.readUTF();
		// A name not in the enum throws IllegalArgumentException, not IOException.
		if (type.isEnum())
			return Enum.valueOf((Class<Enum>) type, file.readUTF());
		if (ObjectList.class.isAssignableFrom(type))
		{
			// Reuses the field's existing list, so the field must start non-null.
			final ObjectList list = (ObjectList) current;
			list.clear();
			for (int i = file.readInt(); i > 0; i--)
				list.add(readValue(file, list.getElementClass(), null));
			return list;
		}
		Storable item = (Storable) current;
		if (item == null)
		{
			// A missing nested object is built with the no-argument constructor, which must exist.
			final Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			item = (Storable) constructor.newInstance();
		}
		item.read(file);
		return item;
	}
}
