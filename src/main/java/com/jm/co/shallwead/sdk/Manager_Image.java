/*
 * Caches decoded bitmaps by resource path and records which owner holds which paths; the class
 * lock guards both maps. acquire_AssetDrawable decodes a path once and returns a new drawable over
 * the shared bitmap. releaseAll drops an owner and evicts every bitmap that no other owner still
 * holds.
 */
package com.jm.co.shallwead.sdk;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.cyrelix.adlivo.log.Logger;

/**
 * Decodes each class-loader image resource once and keeps it while an owner holds it.
 */
public final class Manager_Image
{
	private static final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private static final Map<Object, Set<String>> owners = new HashMap<Object, Set<String>>();

	public static synchronized BitmapDrawable acquire_AssetDrawable(final Object owner, final String path)
	{
		Bitmap bitmap = bitmaps.get(path);
		// A decode that returned null is stored as null, so the next call decodes again.
		if (bitmap == null)
		{
			try (InputStream in = Manager_Image.class.getClassLoader().getResourceAsStream(path))
			{
				bitmap = BitmapFactory.decodeStream(in);
			}
			catch (IOException e)
			{
				Logger.error(e);
			}
			bitmaps.put(path, bitmap);
		}
		owners.computeIfAbsent(owner, key -> new HashSet<String>()).add(path);
		// Resources.getSystem supplies the system display density, not the app's.
		return new BitmapDrawable(Resources.getSystem(), bitmap);
	}

	public static synchronized void releaseAll(final Object owner)
	{
		owners.remove(owner);
		// Example: owner A holds p1 and p2, and B holds p2; releaseAll(A) evicts p1 and keeps p2.
		bitmaps.keySet().removeIf(path -> owners.values().stream().noneMatch(paths -> paths.contains(path)));
	}
}
