/*
 * Numeric id with a name and a separate display name.
 */
package com.seltatro.coreclasses.element;

public interface IId {
	int getId();
	String getName();
	String getDisplayName();
}
