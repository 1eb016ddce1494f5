package com.seltatro.coreclasses.security;

import com.seltatro.coreclasses.interfaces.Identifiable;

/**
 * A user name with the password typed for it, as the login panels hand it on.
 */
public interface ILogin extends Identifiable
{
	String getUserName();

	/**
	 * A char array, not a String, so the password can be overwritten after use.
	 */
	char[] getPassword();
}
