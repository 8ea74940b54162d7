/*
 * A RandomAccessFile that also keeps its File; Storable uses its read and write methods.
 */
package com.cyrelix.adlivo.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

public final class StorageFile extends RandomAccessFile
{
	public final File file;

	public StorageFile(final File file, final String mode) throws FileNotFoundException
	{
		super(file, mode);
		this.file = file;
	}
}
