/*
 * Named object that is also rename-trackable; its name can change, while its map name, parent name
 * and parent class name are constants shared by every instance.
 */
package com.seltatro.coreclasses.rename;

import com.seltatro.coreclasses.interfaces.Identifiable;

public class BasicIdfTrackable implements Identifiable, IRenameTrackable
{
	private String name_ = "";

	// Static Data:  //
	public static final String MAP_NM = "BasicIdentifiable";
	public static final String PAR_CLS_NM = "ParCls";
	public static final String PAR_NM = "ParNm";

	public BasicIdfTrackable(String name)
	{
		setName(name);
	}

	public String getMapName()
	{
		return MAP_NM;
	}

	public String getName()
	{
		return name_;
	}

	public String getParentClassNm()
	{
		return PAR_CLS_NM;
	}

	public String getParentNm()
	{
		return PAR_NM;
	}

	public void setName(String n)
	{
		name_ = n;
	}

	public String getDisplayClzNm()
	{
	return getMapName();
	}

	public String getDisplayClzPlural()
	{
	// The plural is the display class name with an s appended, giving BasicIdentifiables.
	return  getDisplayClzNm() + "s";
	}

}
