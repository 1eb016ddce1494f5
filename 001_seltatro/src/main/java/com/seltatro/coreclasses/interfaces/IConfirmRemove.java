/*
 * Exposes a single flag for whether a removal asks for confirmation first.
 */
package com.seltatro.coreclasses.interfaces;

public interface IConfirmRemove
{
	boolean getConfirmRemove();
}
