/*
 * Implemented by objects that can hand out a RenameMgr.
 */
package com.seltatro.coreclasses.rename;

public interface IRenameMgrSource
{
	RenameMgr getRenameMgr();
}
