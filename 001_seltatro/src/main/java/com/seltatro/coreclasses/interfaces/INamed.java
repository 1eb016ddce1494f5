/*
 * Read and write access to an object's name; Identifiable and Collector build on it.
 */
package com.seltatro.coreclasses.interfaces;

public interface INamed
{
	String getName();
	void setName(String name);
}
