package com.seltatro.coreclasses.file;

import java.io.File;

/**
 * BasicFileOpener is a minimal IFileOpener that does not open the file;
 * it only reports that the call was made.
 */
public final class BasicFileOpener implements IFileOpener
{

	/**
	 * The file argument is not read.
	 */
	public void openFile(File file)
	{
		System.out.println("BasicFileOpener.openFile() Done");
	}

}
