/*
 * Holds one procedure argument's name, type text and one-letter mode, and renders them as
 * declaration text. The mode predicates compare the stored letter case-insensitively through is.
 * getModeText turns the letter into a keyword, and getFormattedText joins that keyword with the
 * name and the type.
 */
package com.seltatro.dbwrench.metaData.helper.psql.proc;

public class PSqlProcArgument
{
	private String nm;
	private String typeStr;
	
	//i for inbound, o for outbound, b for both, v for  variadic, t for table mode, u for undefined
	private String mode;
	
	public static final String IN_MODE = "i";
	public static final String INOUT_MODE = "b";
	public static final String OUT_MODE = "o";
	public static final String TABLE_MODE = "t";
	public static final String VARIADIC_MODE = "v";	// variable args
	public static final String UNDEFINED_MODE = "u";
	
	public static final String INOUT_TEXT = "INOUT";
	public static final String IN_TEXT = "IN";
	public static final String OUT_TEXT = "OUT";
	public static final String VARIADIC_TEXT = "VARIADIC";

	public PSqlProcArgument(String nm, String typeStr, String mode)
	{
		this.nm = nm;
		this.typeStr = typeStr;
		this.mode = mode;
	}

	
	/**
	 * Undefined mode and table mode both give an empty string, and a letter outside the known set
	 * falls through to a fixed marker text.
	 */
	public String getModeText()
	{
		if(isModeUndefined())
		{
			return "";
		}
		if (isInput())
		{
			return IN_TEXT;
		}
		if (isOutput())
		{
			return OUT_TEXT;
		}
		if (isInOut())
		{
			return INOUT_TEXT;
		}
		if (isTableMode())
		{
			return "";
		}
		if (isVariadic())
		{
			return VARIADIC_TEXT;
		}
		return "PSqlProcArg.unknown mode";
	}
	
	
	public boolean isTableMode()
	{
		return is(TABLE_MODE);					
	}
	
	public boolean isInput()
	{
		return is(IN_MODE);			
	}
	
	
	public boolean isOutput()
	{
		return 	is(OUT_MODE);		
	}
	
	public boolean isInOut()
	{
		return is(INOUT_MODE);				
	}
	
	public boolean isVariadic()
	{
		return is(VARIADIC_MODE);	
	}
	
	
	public boolean isModeUndefined()
	{
		return is(UNDEFINED_MODE);
	}
	
	
	/**
	 * Parts are joined with spaces and the result is trimmed. Mode "i", name "a" and type "int4"
	 * give "IN a int4", and table mode with the same name and type gives "a int4" because its
	 * empty keyword leaves only a leading space. A null mode makes is throw NullPointerException.
	 */
	public String getFormattedText()
	{
		StringBuffer sb = new StringBuffer();
		if (isModeUndefined()== false)
		{
			sb.append(getModeText()).append(" ");			
		}
		if (getNm() != null)
		{
			sb.append(getNm()).append(" ");
		}
		if (getTypeStr()!=null)
		{
			sb.append(getTypeStr());
		}
		return sb.toString().trim();
	}
	
	
	public String getNm()
	{
		return nm;
	}

	
	public String getTypeStr()
	{
		return typeStr;
	}

	
	
	private boolean is(String findMode)
	{
		return 	mode.equalsIgnoreCase(findMode);		
	}

}
