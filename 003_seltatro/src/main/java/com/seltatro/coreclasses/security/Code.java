package com.seltatro.coreclasses.security;

import com.seltatro.coreclasses.interfaces.Identifiable;

/**
 * A licence code as the user typed it, with its type: 0 for the standard code, 1 for the upgrade
 * code.
 */
public final class Code implements Identifiable
{
	public Code(String text, int type)
	{
		// Null text is kept as an empty string, so getText() never returns null and callers can
		// trim it directly.
		text_ = text != null ? text : "";
		type_ = type;
	}

	public String getText()
	{
		return text_;
	}

	public int getType()
	{
		return type_;
	}

	public String getName()
	{
		// Every code has the same name; only the text tells two codes apart.
		return clazz();
	}

	/**
	 * setName() has no effect since the name is fixed to clazz()
	 */
	public void setName(String newName)
	{
		// do nothing, name is not mutable
	}

	public static String clazz()
	{
		return "Code";
	}

	public String getMapName()
	{
		return clazz();
	}

	public String getDisplayClzNm()
	{
		return clazz();
	}

	public String getDisplayClzPlural()
	{
		return getDisplayClzNm() + "s";
	}

	public String toString()
	{
		return clazz() + ": " + text_;
	}

	private final String text_;
	private final int type_;
}
