/*
 * Accepts an Identifiable through set and returns one looked up by map name through get.
 */
package com.seltatro.coreclasses.interfaces;

public interface Settable
{
	void set(Identifiable item);
	Identifiable get(String mapName);
}
