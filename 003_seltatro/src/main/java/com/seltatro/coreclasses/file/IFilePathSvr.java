package com.seltatro.coreclasses.file;

/**
 * Keeps the last folder used for each kind of file, by name id.
 */
public interface IFilePathSvr
{
	/**
	 * @return the path stored under the name id, or null when there is none
	 */
	FilePath getFilePath(String nameId);

	/**
	 * Writes the stored paths.
	 */
	void save();
}
