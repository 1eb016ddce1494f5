package com.seltatro.coreclasses.file;

import com.seltatro.coreclasses.interfaces.INamed;

import java.io.File;
import java.util.List;

/**
 * Tracks the files the user opens and saves, by kind (name id): the recent files of each kind and
 * the folder to offer next.
 */
public interface IFileUseMgr
{
	/**
	 * Records the file as the most recent of its kind; saveFlag also stores its folder as the
	 * default one.
	 */
	void addRecentFile(String nameId, File file, boolean saveFlag);

	/**
	 * @return the file to offer in a file dialog for this kind, named after level when there is
	 *         one
	 */
	File getDefaultFile(String nameId, INamed level);

	/**
	 * The bound on the length of the lists getRecentFiles returns.
	 */
	int getMaxRecentFile();

	/**
	 * @return the recent files of this kind, the most recent first
	 */
	List getRecentFiles(String nameId);
}
