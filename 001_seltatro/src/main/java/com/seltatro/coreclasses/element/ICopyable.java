/*
 * Contract for objects that can produce a copy of themselves.
 */
package com.seltatro.coreclasses.element;

public interface ICopyable {
	ICopyable copy();
}
