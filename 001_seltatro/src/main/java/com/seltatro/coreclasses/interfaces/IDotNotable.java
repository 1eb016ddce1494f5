/*
 * Supplies one string for the implementing object through getDotNote.
 */
package com.seltatro.coreclasses.interfaces;

public interface IDotNotable
{
	String getDotNote();
}
