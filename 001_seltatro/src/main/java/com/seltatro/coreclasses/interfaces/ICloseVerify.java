/*
 * Lets an implementer refuse a close by returning false from allowClose.
 */
package com.seltatro.coreclasses.interfaces;

public interface ICloseVerify
{
	boolean allowClose();
}
