package com.seltatro.coreclasses.security;

/**
 * Asks the user for a login.
 */
public interface ILoginPrompt
{
	/**
	 * @return the login entered, or null when none was accepted
	 */
	ILogin getLogin();
}
