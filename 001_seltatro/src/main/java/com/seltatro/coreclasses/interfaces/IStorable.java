/*
 * Supplies the name under which an object is stored.
 */
package com.seltatro.coreclasses.interfaces;

public interface IStorable
{
	String getStorageName();
}
