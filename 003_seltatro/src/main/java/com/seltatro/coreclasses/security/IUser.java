package com.seltatro.coreclasses.security;

/**
 * The user of the program: the holder of the profile that the option, template and naming parts
 * save through.
 */
public interface IUser
{
	/**
	 * The name a login must carry for authenticate to pass.
	 */
	String getUserName();

	/**
	 * @return true when the login names this user and carries the right password
	 */
	boolean authenticate(ILogin login);

	/**
	 * Writes the user's profile.
	 */
	void save();
}
