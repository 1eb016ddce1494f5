/*
 * Single hook asking an object to recompute its derived values.
 */
package com.seltatro.coreclasses.interfaces;

public interface IRecalcable
{
	void recalculate();
}
