/*
 * An Identifiable rename-trackable whose only state is its name; the map name, parent name and
 * parent class name are fixed constants, so every instance reports the same collection info.
 */
package com.seltatro.coreclasses.rename;

import com.seltatro.coreclasses.interfaces.Identifiable;

public class BasicIdfTrackable implements Identifiable, IRenameTrackable
{
	private String name_ = "";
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


	public void setName(String newName)
	{
		name_ = newName;
	}


	public String getDisplayClzNm()
	{
		return getMapName();
	}


	public String getDisplayClzPlural()
	{
		// With the map name as display name, this yields "BasicIdentifiables".
		return getDisplayClzNm() + "s";
	}


} //class BasicIdfTrackable
