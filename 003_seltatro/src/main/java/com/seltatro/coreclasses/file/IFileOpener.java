package com.seltatro.coreclasses.file;

import java.io.File;

/**
 * Opens a file the user picked, e.g. from the recent files menu.
 */
public interface IFileOpener
{
	/**
	 * No result and no checked exception reach the caller, so the implementation reports failures
	 * itself.
	 */
	void openFile(File file);
}
