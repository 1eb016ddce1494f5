/*
 * Keeps FilePath entries in a sorted map keyed by their name and looks them up by that name; a key
 * that holds no FilePath gives null.
 */
package com.seltatro.coreclasses.file;

import java.util.Map;
import java.util.TreeMap;

public final class BasicFilePathSvr implements IFilePathSvr
{

	private void loadMaps()
	{
		filePathMap_.put("filePath.desc.db", null);
		filePathMap_.put("filePath.desc.script", null);
		filePathMap_.put("filePath.desc.jpeg", null);
		filePathMap_.put("filePath.desc.png", null);
	}

	public void setFilePath(FilePath filePath)
	{
		// Keyed by the path's own name, so a second FilePath with the same name replaces the
		// first.
		filePathMap_.put(filePath.getName(), filePath);
	}

	public FilePath getFilePath(String namId)
	{
		FilePath filePath = null;
		Object obj = filePathMap_.get(namId);
		// The instanceof test gives null both for absent keys and for keys mapped to null.
		if (obj instanceof FilePath)
		{
			filePath = (FilePath) obj;
		}
		return filePath;
	}

	/**
	 * save is a no-op for this class
	 */
	public void save()
	{
	}

	// private map
	private Map filePathMap_ = new TreeMap();
}
