package com.seltatro.coreclasses.text.abstractions;

/**
 * Colors the text of an object that is passed in untyped.
 */
public abstract interface ITextColorer
{
	public void colorText(Object o);
}
