/*
 * Rename-trackable that holds a map name, parent name and parent class name set only by the
 * constructor; the null defaults on the parent fields are always replaced by whatever the
 * constructor receives.
 */
package com.seltatro.coreclasses.rename;

public class BasicRenameTrackable implements IRenameTrackable
{
	private String mapName_ = "";
	private String parentNm_ = null;
	private String parentClassNm_ = null;

	public BasicRenameTrackable(String mapName, String parentNm, String parentClassNm)
	{
		mapName_ = mapName;
		parentNm_ = parentNm;
		parentClassNm_ = parentClassNm;
	}

	public String getMapName()
	{
		return mapName_;
	}

	public String getParentClassNm()
	{
		return parentClassNm_;
	}

	public String getParentNm()
	{
		return parentNm_;
	}
}
