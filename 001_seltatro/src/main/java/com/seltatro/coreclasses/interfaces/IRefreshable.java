/*
 * Single hook asking an object to bring its shown state up to date.
 */
package com.seltatro.coreclasses.interfaces;

public interface IRefreshable
{
	void refresh();
}
