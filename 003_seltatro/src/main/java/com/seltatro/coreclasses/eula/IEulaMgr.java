package com.seltatro.coreclasses.eula;

/**
 * Remembers whether the user accepted the end user licence agreement.
 */
public interface IEulaMgr
{
	/**
	 * True once setEulaAccepted(true) was called on this manager.
	 */
	boolean getEulaAccepted();

	void setEulaAccepted(boolean accepted);
}
