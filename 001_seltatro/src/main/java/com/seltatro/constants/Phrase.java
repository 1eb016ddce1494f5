/*
 * Holds shared phrases for logging and dialog titles as string constants, with a private
 * constructor so it is never instantiated.
 */
package com.seltatro.constants;

public final class Phrase {
	
	public static final String HIT_OK = "Hit Ok";
	public static final String HIT_CANCEL = "Hit Cancel";
	
	/** Logging - Started form */
	public static final String STARTED_FORM = "Started Form";
	
	public static final String TITLE_CONFIRM_REMOVE = "Confirm Remove";
	
	// constructor
	private Phrase() {}
	
}
