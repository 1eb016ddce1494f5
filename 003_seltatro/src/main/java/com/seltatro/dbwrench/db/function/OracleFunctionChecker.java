package com.seltatro.dbwrench.db.function;

import java.util.ArrayList;
import java.util.List;

public class OracleFunctionChecker
{

	/** private static members */
	private static OracleFunctionChecker instance = new OracleFunctionChecker();

	/** private members */
	private List<String> functions;
	
	/** private constructors */
	private OracleFunctionChecker()
	{
		initList();
	}
	
	/** public static members */
	
	//get the singleton instance of the checker
	public static OracleFunctionChecker getInstance()
	{
		return instance;
	}
	
	/** public methods */
	
	//is the given string a known function name
	public boolean isFunction(String name)
	{
		// Names are lower-cased before lookup, so matching ignores case; a null name is never a
		// function.
		if (name == null) { return false; }
		
		String lowerCaseName = name.toLowerCase();
		if (functions.contains(lowerCaseName))
		{
			return true;
		}
		return false;
	}
	
	/** private methods */
	
	//populate the function list
	private void initList()
	{
		functions = new ArrayList<String>();
		// Entries must be stored in lower case, because isFunction only looks up lower-cased
		// names.
		functions.add("sysdate");
	}
	
}
