/*
 * Classifies a trigger from its text by a case-insensitive keyword search. Each method upper-cases
 * the whole string and reports whether its keyword appears anywhere, so a match inside a longer
 * word or name also counts. A null string throws NullPointerException.
 */
package com.seltatro.dbwrench.metaData.helper;

public class OracleTriggerParser
{

	public OracleTriggerParser()
	{
	}

	
	public boolean parseOnDelete(String queryStr)
	{
		if(queryStr.toUpperCase().indexOf("DELETE")>=0)
		{
			return true;
		}
		return false;
	}
	
	
	public boolean parseOnUpdate(String queryStr)
	{
		if(queryStr.toUpperCase().indexOf("UPDATE")>=0)
		{
			return true;
		}
		return false;
	}
	
	
	public boolean parseOnInsert(String queryStr)
	{
		if(queryStr.toUpperCase().indexOf("INSERT")>=0)
		{
			return true;
		}
		return false;
	}
	
	
	
	
	public boolean parseExecBefore(String queryStr)
	{
		if(queryStr.toUpperCase().indexOf("BEFORE")>=0)
		{
			return true;
		}
		return false;
	}
	
	
	public boolean parseForRow(String queryStr)
	{
		if(queryStr.toUpperCase().indexOf("EACH ROW")>=0)
		{
			return true;
		}
		return false;
	}
}
