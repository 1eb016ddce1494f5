package com.seltatro.coreclasses.security;

/**
 * BasicLogin holds a user name and password; the name is fixed at construction.
 */
public final class BasicLogin implements ILogin
{
	public BasicLogin(String userName, char[] password)
	{
		userName_ = userName;
		// The array is kept as passed, so clearing it in the caller also clears it here.
		password_ = password;
	}

	public String getUserName()
	{
		return userName_;
	}

	public char[] getPassword()
	{
		// Returns the stored array itself, so changes to it show in this login.
		return password_;
	}

	public String getName()
	{
		return getUserName();
	}

	/**
	 * setName() has no effect since the user name is fixed at construction.
	 */
	public void setName(String newName)
	{
		// do nothing, name is not mutable
	}

	public static String clazz()
	{
		return "Login";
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

	private final String userName_;
	private final char[] password_;
}
