package com.seltatro.coreclasses.text.abstractions;

/**
 * Holds text that can be set and then read back.
 */
public abstract interface ITextDisplay
{
	public abstract void setText(String text);
	public abstract String getText();
}
