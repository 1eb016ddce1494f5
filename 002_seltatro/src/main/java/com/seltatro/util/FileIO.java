package com.seltatro.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Plain text reads and writes under FileHelper.
 */
public final class FileIO
{
	private FileIO()
	{
	}

	/**
	 * Reads everything left in the reader; the reader is not closed.
	 */
	public static String readerToString(Reader reader) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[8192];
		int len;
		// read returns -1 at the end; the reader is left there.
		while ((len = reader.read(buf)) >= 0)
		{
			sb.append(buf, 0, len);
		}
		return sb.toString();
	}

	/**
	 * Writes the text to the file in the platform encoding that FileReader reads back, replacing
	 * what the file held.
	 */
	public static void stringToFile(String text, String filePath) throws IOException
	{
		// FileWriter uses the default charset and truncates an existing file.
		Writer writer = new FileWriter(filePath);
		try
		{
			writer.write(text);
		}
		finally
		{
			// The writer is closed even when the write fails; the exception still reaches the
			// caller.
			writer.close();
		}
	}
}
