/*
 * Holds a single Identifiable slot that set replaces and get reads back.
 */
package com.seltatro.coreclasses.element;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.Settable;

public class BasicSettable implements Settable {
	public BasicSettable () {
		super ();
	}
	
	/**
	 * @see com.seltatro.coreclasses.interfaces.Settable#get (java.lang.String)
	 */
	public Identifiable get (String className) {
		// The className argument is ignored, so any class name returns the same object. Before any
		// set call, or after set(null), this returns null.
		return idf_;
	}

	/**
	 * @see com.seltatro.coreclasses.interfaces.Settable#set (com.seltatro.coreclasses.interfaces.Identifiable)
	 */
	public void set (Identifiable idf) {
		idf_ = idf;
	}
	
	
	private Identifiable idf_ = null;
}
