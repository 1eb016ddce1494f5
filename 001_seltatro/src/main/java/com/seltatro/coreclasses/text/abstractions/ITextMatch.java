package com.seltatro.coreclasses.text.abstractions;

/**
 * Marks a found span of text by its start index and length.
 */
public interface ITextMatch
{

public abstract int getStart();
public abstract int getLength();
}
